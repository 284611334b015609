/*
 * The full constructor keeps its values in fields and copies the four the view shows into the
 * fragment arguments; the empty one leaves everything unset. onCreate treats a null activity as a
 * system rebuild and takes the host and those four values back, so the recreated sheet shows the
 * same count, number and call button. onCreateView then binds them and wires the done button.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Shown once an offer is accepted with a car: how many vendors have accepted it, the confirmation
 * number the customer quotes (random_no), and a call button when the server allows the call. Done
 * returns to the offers list.
 */
public class AcceptedBottomSheet extends BottomSheetDialogFragment {

    private Activity activity;
    private String acceptedCount, mobile, expiryDate, isWebsiteCreated, showCallButton, randomNo;
    private String bookingId, vid, carId, vendorMobile, paidWebsiteDate, paymentPaid;

    /** Used by the system to rebuild the sheet; onCreate takes what it shows back from the arguments. */
    public AcceptedBottomSheet() {
    }

    public AcceptedBottomSheet(Activity activity, String acceptedCount, String mobile, String expiryDate, String isWebsiteCreated,
                               String showCallButton, String randomNo, String bookingId, String vid, String carId,
                               String vendorMobile, String paidWebsiteDate, String paymentPaid) {
        this.activity = activity;
        this.acceptedCount = acceptedCount;
        this.mobile = mobile;
        this.expiryDate = expiryDate;
        this.isWebsiteCreated = isWebsiteCreated;
        this.showCallButton = showCallButton;
        this.randomNo = randomNo;
        this.bookingId = bookingId;
        this.vid = vid;
        this.carId = carId;
        this.vendorMobile = vendorMobile;
        this.paidWebsiteDate = paidWebsiteDate;
        this.paymentPaid = paymentPaid;
        // Only these four go into the arguments because onCreateView reads nothing else but
        // activity, which onCreate refills from getActivity().
        Bundle args = new Bundle();
        args.putString("acceptedCount", acceptedCount);
        args.putString("mobile", mobile);
        args.putString("showCallButton", showCallButton);
        args.putString("randomNo", randomNo);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is null only after the empty constructor; the arguments set by the full
        // constructor must then be present, as getArguments() is used without a null check.
        if (activity == null) {
            activity = getActivity();
            acceptedCount = getArguments().getString("acceptedCount");
            mobile = getArguments().getString("mobile");
            showCallButton = getArguments().getString("showCallButton");
            randomNo = getArguments().getString("randomNo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_accepted_bottom_sheet, container, false);
        ((TextView) view.findViewById(R.id.accepted_count)).setText(getString(R.string.status_accepted_count, acceptedCount == null ? "0" : acceptedCount));
        TextView code = view.findViewById(R.id.accepted_random_no);
        code.setText(getString(R.string.accepted_confirmation_number, randomNo));
        // Hidden only when randomNo is exactly "0"; for example "4821" is shown, and a null value
        // is not equal to "0", so it stays visible.
        code.setVisibility("0".equals(randomNo) ? View.GONE : View.VISIBLE);
        View call = view.findViewById(R.id.accepted_call_button);
        // Needs all three: showCallButton exactly "1" and a mobile that is non-null and non-empty,
        // so "1" with an empty mobile still hides the button.
        call.setVisibility("1".equals(showCallButton) && mobile != null && !mobile.isEmpty() ? View.VISIBLE : View.GONE);
        call.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))));
        view.findViewById(R.id.accepted_done_button).setOnClickListener(v -> {
            dismiss();
            // CLEAR_TOP brings back an offers screen already in the stack and clears the
            // activities above it, and finish() closes the host, so back does not return here.
            activity.startActivity(new Intent(activity, NewOfferActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        });
        return view;
    }
}
