package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data.ICallToCustomer;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Status of an offer this vendor has accepted while the customer's number is still hidden: when it
 * was floated and how many vendors accepted it. The call action goes through the activity, which
 * must be an ICallToCustomer.
 */
public class StatussBottomSheet extends BottomSheetDialogFragment {

    private final String floatBookingTime;
    private final String acceptanceCount;
    private final String bookerMobile;
    private final Activity activity;

    public StatussBottomSheet(String floatBookingTime, String acceptanceCount, String bookerMobile, Activity activity) {
        this.floatBookingTime = floatBookingTime;
        this.acceptanceCount = acceptanceCount;
        this.bookerMobile = bookerMobile;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_status_bottom_sheet, container, false);
        ((TextView) view.findViewById(R.id.status_float_time)).setText(getString(R.string.status_floated_at, String.valueOf(floatBookingTime)));
        ((TextView) view.findViewById(R.id.status_accepted_count)).setText(getString(R.string.status_accepted_count, String.valueOf(acceptanceCount)));
        ((TextView) view.findViewById(R.id.status_booker_mobile)).setText(String.valueOf(bookerMobile));
        view.findViewById(R.id.status_call_button).setOnClickListener(v -> ((ICallToCustomer) activity).callCustomer());
        view.findViewById(R.id.status_ok_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
