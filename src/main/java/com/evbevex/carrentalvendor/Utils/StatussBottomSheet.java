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

    private String floatBookingTime;
    private String acceptanceCount;
    private String bookerMobile;
    private Activity activity;

    /** Used by the system to rebuild the sheet; onCreate takes what it shows back from the arguments. */
    public StatussBottomSheet() {
    }

    public StatussBottomSheet(String floatBookingTime, String acceptanceCount, String bookerMobile, Activity activity) {
        this.floatBookingTime = floatBookingTime;
        this.acceptanceCount = acceptanceCount;
        this.bookerMobile = bookerMobile;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putString("floatBookingTime", floatBookingTime);
        args.putString("acceptanceCount", acceptanceCount);
        args.putString("bookerMobile", bookerMobile);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
            floatBookingTime = getArguments().getString("floatBookingTime");
            acceptanceCount = getArguments().getString("acceptanceCount");
            bookerMobile = getArguments().getString("bookerMobile");
        }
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
