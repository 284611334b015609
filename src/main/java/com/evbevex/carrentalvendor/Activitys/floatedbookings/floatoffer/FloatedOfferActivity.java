/*
 * Shows how far a floated booking offer has got, in three sequence steps: how many car owners it
 * was shared with, how many viewed it and how many accepted it. It also lets the vendor cancel the
 * offer or go on to choose a car. onCreate reads the booking id, binds the views and builds the
 * progress HUD, then creates the presenter and calls refreshData. refreshData fires the requests,
 * and the presenter reports back through the FloatedOfferView callbacks below. The HUD is shown
 * before each request batch or cancel, and it is dismissed in getAcceptedCount or
 * cancelOfferResponse.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance.CarAcceptanceActivity;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.transferwise.sequencelayout.SequenceStep;

public class FloatedOfferActivity extends BaseActivity implements FloatedOfferView {
    private FloatedOfferPresenter mPresenter;
    private SequenceStep sequenceStepOne, sequenceStepTwo, sequenceStepThree;
    private ConstraintLayout chooseCar, refresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String bookingId;
    private KProgressHUD hud;

    /**
     * The booking id is nested in a Bundle stored under the extra "bundle". onCreate reads it back
     * with the same two keys, so both sides must change together.
     */
    public static Intent getStartIntent(Context context, String bookingId) {
        Bundle bundle = new Bundle();
        bundle.putString("booking_id", bookingId);
        Intent intent = new Intent(context, FloatedOfferActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floated_offer);

        // If the extra is absent, bookingId stays null and is still passed to the presenter.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            bookingId = bundle.getString("booking_id");
        }

        bindView();

        // The HUD must exist before refreshData, which shows it. It is not cancellable, so it
        // stays up until a presenter callback dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        System.out.println("booking id" + bookingId);
        mPresenter = new FloatedOfferPresenter(this, this);
        refreshData();
    }

    /**
     * The presenter requests run asynchronously, so the swipe spinner is cleared as soon as they
     * are queued. The HUD covers the wait until getAcceptedCount arrives.
     */
    private void refreshData() {
        hud.show();
        mPresenter.getAcceptedCars(bookingId);
        mPresenter.getViewCars(bookingId);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void bindView() {
        AppCompatImageView carimage = findViewById(R.id.cars_image);
        Glide.with(this).load(R.drawable.car_offer_gif).into(carimage);
        swipeRefreshLayout = findViewById(R.id.pullToRefresh);
        sequenceStepTwo = findViewById(R.id.sequence_step_two);
        chooseCar = findViewById(R.id.find_car_layout_offers);
        // The choose-car row starts disabled and greyed, and getAcceptedCount enables it once at
        // least one owner has accepted. A disabled view ignores the click listener set below.
        chooseCar.setEnabled(false);
        sequenceStepOne = findViewById(R.id.sequence_step_one);
        sequenceStepThree = findViewById(R.id.sequence_step_three);
        refresh = findViewById(R.id.refresh);
        AppCompatTextView cancel_booking_offer = findViewById(R.id.cancel_booking_offer);
        cancel_booking_offer.setOnClickListener(v -> showCancelOffer());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refreshData();
        });

        refresh.setOnClickListener(v -> {
            swipeRefreshLayout.setRefreshing(true);
            refreshData();
        });

        chooseCar.setBackground(ContextCompat.getDrawable(this, R.drawable.background_disabled));
        chooseCar.setOnClickListener(v -> startActivity(CarAcceptanceActivity.getStartIntent(this, bookingId)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getAcceptedCount(String count)
    {
        hud.dismiss();
        // The presenter always passes a numeric string here, either an array length or "0". For
        // example, "2" enables the row and "0" leaves it as it is.
        if(Integer.parseInt(count) >= 1)
        {
            chooseCar.setEnabled(true);
            chooseCar.setBackground(ContextCompat.getDrawable(this, R.drawable.background_enabled));
        }
        // The count string goes into the title unchanged, for example " Offer accepted by 2 car
        // owner(s)".
        sequenceStepThree.setTitle(String.format(" Offer accepted by %s car owner(s)", count));

    }

    @Override
    public void getViewedCount(String count) {
        sequenceStepTwo.setTitle(String.format(" Offer viewed by %s car owner(s)", count));
    }

    @Override
    public void getFloatCount(String count) {
        sequenceStepOne.setTitle(String.format("Offer shared with %s car owner(s)", count));
    }

    @Override
    public void cancelOfferResponse(String status, String message) {
        hud.dismiss();
        // A status of "1" means the cancel succeeded: the user returns to Dashboard and this
        // screen finishes. The server's message is toasted in both cases.
        if(status.equalsIgnoreCase("1"))
        {
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }

        Utils.showToastMessage(this, message);
    }

    /**
     * Cancelling needs confirmation in a dialog. Only the positive button shows the HUD and calls
     * the presenter, and cancelOfferResponse later dismisses the HUD.
     */
    private void showCancelOffer() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_cancel_offer);
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        AppCompatTextView negative_button = dialog.findViewById(R.id.negative_button);
        AppCompatTextView positive_button = dialog.findViewById(R.id.positive_button);

        negative_button.setOnClickListener(v -> dialog.dismiss());

        positive_button.setOnClickListener(v -> {
            dialog.dismiss();
            hud.show();
            mPresenter.cancelOffer(bookingId);
        });
        dialog.show();
    }
}
