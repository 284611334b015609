/*
 * Shows one floated booking's details and the cars offered for it, and lets the vendor either
 * confirm one car or cancel the offer. onCreate reads the booking id from the intent and asks
 * CarAcceptancePresenter for the offers under a progress HUD. The presenter answers through the
 * CarAcceptanceView callbacks below, and each of them dismisses the HUD first. Tapping a car opens
 * a confirmation dialog that allocates it, and the cancel row opens a dialog that cancels the
 * offer. A status of "1" from either flow leaves this screen for the dashboard or the floated
 * bookings list, and each result shows its message as a toast.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.adapter.AcceptanceBookingAdapter;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking.FloatedBookingsActivity;
import com.evbevex.carrentalvendor.Model.AllBookingResponse;
import com.evbevex.carrentalvendor.Model.CarDetailsResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CarAcceptanceActivity extends BaseActivity implements CarAcceptanceView {
    private RecyclerView offerRecyclerView;
    private CarAcceptancePresenter mPresenter;
    private KProgressHUD hud;
    private String bookingId;
    private AppCompatTextView carBandName;
    private AppCompatTextView carModelInfo;
    private AppCompatTextView fromLocation;
    private AppCompatTextView fromDate;
    private AppCompatTextView pickupTime;
    private AppCompatTextView carOfferRupee;
    private CircleImageView carImage;

    /**
     * Wraps the id in a nested Bundle under the "bundle" extra, and onCreate reads it back from
     * that same key pair, so a caller that puts "booking_id" directly on the intent leaves
     * bookingId null.
     */
    public static Intent getStartIntent(Context context, String bookingId) {
        Bundle bundle = new Bundle();
        bundle.putString("booking_id", bookingId);
        Intent intent = new Intent(context, CarAcceptanceActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_acceptance);
        getSupportActionBar().hide();

        // With no "bundle" extra, bookingId stays null and the offer request below is still sent
        // with it.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            bookingId = bundle.getString("booking_id");
        }
        // Views must be bound before any presenter callback, because getOfferDetails and initData
        // write to these fields.
        bindView();

        // The HUD cannot be cancelled, so the vendor can't dismiss it by hand and only the view
        // callbacks below close it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        mPresenter = new CarAcceptancePresenter(this, this);
        System.out.println("booking id in car acceptance is" + bookingId);
        mPresenter.getAllOffers(bookingId);
        hud.show();
    }

    private void bindView() {
        carBandName = findViewById(R.id.car_band_name);
        carModelInfo = findViewById(R.id.car_model_info);
        fromLocation = findViewById(R.id.from_location);
        fromDate = findViewById(R.id.charges_info_extended);
        pickupTime = findViewById(R.id.pickup_time);
        carOfferRupee = findViewById(R.id.car_offer_rupee);
        AppCompatToggleButton viewOpenButton = findViewById(R.id.view_open_button);
        offerRecyclerView = findViewById(R.id.offers_car_recycler_view);
        carImage = findViewById(R.id.car_image);
        offerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ConstraintLayout offerDetailLayout = findViewById(R.id.offer_detail_view);
        ConstraintLayout cancelBookingLayout = findViewById(R.id.cancel_booking);
        cancelBookingLayout.setOnClickListener(v -> {
            showCancelOffer();
        });
        // A checked button hides the offer detail block and an unchecked one shows it, so the
        // first tap on an unchecked button collapses the details.
        viewOpenButton.setOnClickListener(v -> {
            if (viewOpenButton.isChecked()) {
                offerDetailLayout.setVisibility(View.GONE);
                viewOpenButton.setChecked(true);
            } else {
                offerDetailLayout.setVisibility(View.VISIBLE);
                viewOpenButton.setChecked(false);
            }
        });
    }

    @Override
    public void getOfferDetails(List<AllBookingResponse> carInfos) {
        // The HUD is dismissed before the null check, so a failed or empty load just closes it and
        // leaves the list blank.
        hud.dismiss();
        if (carInfos != null) {
            if (carInfos.size() != 0) {
                System.out.println("feature images" + carInfos.get(0).getFeatures());
                // Only the first booking in the list is used. initData must run before the adapter
                // is built, because it copies the total payment into each car the adapter
                // receives.
                initData(carInfos);
                // A tapped row passes its CarDetailsResponse to showConfirmationDialog, which can
                // then allocate that car.
                AcceptanceBookingAdapter acceptanceBookingAdapter = new AcceptanceBookingAdapter(carInfos.get(0).getAdvanceAmountPayable(), carInfos.get(0).getCarDetailsList(), carDetailsResponse -> {
                    showConfirmationDialog(carDetailsResponse);
                });
                offerRecyclerView.setAdapter(acceptanceBookingAdapter);
            }
        }
    }

    @Override
    public void bookingConfirmation(String status, String message) {
        hud.dismiss();
        // Only status "1" navigates away. The toast is shown either way, so a failure stays on
        // this screen with its message.
        if (status.equalsIgnoreCase("1")) {
            startActivity(new Intent(CarAcceptanceActivity.this, Dashboard.class));
            CarAcceptanceActivity.this.finish();
        }
        Utils.showToastMessage(this, message);
    }

    @Override
    public void cancelOfferResponse(String status, String msg) {
        hud.dismiss();
        // On success the screen opens the floated bookings list and finishes itself, so pressing
        // back does not return to the cancelled offer.
        if (status.equalsIgnoreCase("1")) {
            startActivity(new Intent(CarAcceptanceActivity.this, FloatedBookingsActivity.class));
            CarAcceptanceActivity.this.finish();
        }
        Utils.showToastMessage(this, msg);
    }

    private void initData(List<AllBookingResponse> carInfos) {
        carBandName.setText(carInfos.get(0).getCarBandName());
        carModelInfo.setText(carInfos.get(0).getCarModel());
        // A Total_payment of "4500" shows as "₹ 4500".
        carOfferRupee.setText(String.format("₹ %s", carInfos.get(0).getTotalPayment()));
        // A From_city of "Pune" and a To_city of "Goa" give "Pune - Goa"; the width 2 in %2s only
        // pads a one-letter name.
        fromLocation.setText(String.format("%s - %2s", carInfos.get(0).getFromCity(), carInfos.get(0).getToCity()));
        fromDate.setText(String.format("%s to %2s", Utils.convertTimestampToDate(carInfos.get(0).getFromDate()), Utils.convertTimestampToDate(carInfos.get(0).getToDate())));
        pickupTime.setText(String.format("Pick up time : %s", carInfos.get(0).getPickupTime()));
        // Copies the booking's total into every offered car, so each adapter row carries the same
        // payment figure.
        if (!carInfos.get(0).getCarDetailsList().isEmpty()) {
            for (int i = 0; i < carInfos.get(0).getCarDetailsList().size(); i++) {
                carInfos.get(0).getCarDetailsList().get(i).setTotalPayment(carInfos.get(0).getTotalPayment());
            }
        }
        // Picasso loads the booking's image_path asynchronously into the round image view.
        Picasso.with(this).load(carInfos.get(0).getImagePath()).into(carImage);
    }

    /**
     * Confirming dismisses the dialog, shows the HUD and sends the cancel request, and
     * cancelOfferResponse later closes the HUD.
     */
    private void showCancelOffer() {
        final Dialog dialog = new Dialog(CarAcceptanceActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_cancel_offer);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true); //Optional
        AppCompatTextView negativeButton = dialog.findViewById(R.id.negative_button);
        AppCompatTextView positiveButton = dialog.findViewById(R.id.positive_button);

        negativeButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            hud.show();
            mPresenter.cancelOffer(bookingId);
        });
        dialog.show();
    }

    /**
     * Asks the vendor to confirm the tapped car. The update_app view confirms by sending
     * allocateCar with this screen's booking id and that car's id, and the HUD then stays up until
     * bookingConfirmation arrives.
     */
    private void showConfirmationDialog(CarDetailsResponse carInfos) {
        final Dialog dialog = new Dialog(CarAcceptanceActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_confirmation_booking);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true); //Optional
        AppCompatTextView notNowButton = dialog.findViewById(R.id.not_now);
        AppCompatTextView updateAppButton = dialog.findViewById(R.id.update_app);

        notNowButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        updateAppButton.setOnClickListener(v -> {
            dialog.dismiss();
            hud.show();
            mPresenter.allocateCar(bookingId, carInfos.getCarId());
        });
        dialog.show();
    }
}
