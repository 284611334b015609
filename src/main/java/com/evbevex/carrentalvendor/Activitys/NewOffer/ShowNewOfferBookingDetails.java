/*
 * Shows one booking offer to the signed-in vendor and lets them accept it, reject it with a
 * reason, confirm it with a code, or start a call with the booker. onCreate reads the vendor id
 * and booking-block settings from shared preferences, binds the views, builds the price break-up
 * dialog once and prepares the push receiver. onResume registers that receiver and calls
 * getFloatBooking, which posts the booking and vendor ids, turns each returned entry into a
 * SearchBean kept in searchBean, and renders it through SetAllFindViewId. Fields such as
 * is_accepted, is_cancelled_by_vendor, booker_mobile, ownCarId and amt_to_vendor are filled by
 * that fetch and read later by the back handling, the call requests and the accept and reject
 * dialogs. Accepting goes through the block check, an optional price re-entry, a confirm dialog
 * and then the car-selection screen. Rejecting posts the chosen reason and restarts this activity
 * so the offer reloads.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.First.LoginActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.dialog.DialogRefresh;
import com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data.ICallToCustomer;
import com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data.IRefreshData;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Model.PricingResponse;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.AppConstants;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.evbevex.carrentalvendor.Utils.DecimalInputFilter;
import com.evbevex.carrentalvendor.Utils.MyUtils;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.StatussBottomSheet;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ICallToCustomer so the StatussBottomSheet opened for accepted offers can call back
 * into callCustomer, which starts the same call flow as tapping the driver call layout.
 */
public class ShowNewOfferBookingDetails extends BaseActivity implements ICallToCustomer {


    /**
     * Views in the main layout whose text and visibility are set from the fetched offer, mostly in
     * SetAllFindViewId.
     */
    TextView booking_reference_no, travel_type, from_date, to_date, car_type, passenger_Name, booking_status, you_will_get,
            passenger_Mobile, txt_random_number, extra_km, txt_toll_permit, total_payment,
            txt_Remarks, extra_hour, id_route_details, txt_incentive_to_vendor, pickup_location, offer_from;
    /**
     * Row containers that SetAllFindViewId shows or hides by travel type; for example, One Way and
     * Local both hide lay_to_date, and Local hides id_lay_incentive.
     */
    ConstraintLayout lay_add_km, lay_add_hour, lay_to_date, id_lay_incentive, userLayout, call_layout, driverCallLayout;
    /**
     * accept and reject are hidden once the offer is closed, cancelled by the vendor or already
     * accepted; bookingInfoLayout is hidden when the offer is closed or the fetch fails.
     */
    ConstraintLayout accept, reject, bookingInfoLayout;
    private ConstraintLayout layOfferAcceptance, priceBreakupLayout2;
    ConstraintLayout floatedByFriendLayout;
    ConstraintLayout showFullGoingAddressLayout;
    private LinearLayout layButtonOfferAccept;
    private ConstraintLayout priceBreakup;
    private EditText textVerificationCode;
    AppCompatToggleButton showPaymentToggle;
    /**
     * Rows inside the price break-up dialog, looked up from dialogShowPriceBreakUpLayout after it
     * is built in onCreate; getFloatBooking relabels and hides them per travel type.
     */
    private AppCompatTextView confirmYourBooking, bookerName, nightDriverAllowance, driverAllowance, estimateBillingKm, estimateKmPrice, totalEstimatedBilling,
            estimatedBillingServiceTax, ratePerKm, billingDays, showKmIncluded, nightDriverAllowanceText, driverAllowanceText,
            estimateBillingKmText, estimatedKmPriceText, ratePerKmText, billiDaysText, showKmIncludedText, estimatedBillingServiceTaxText, totalEstimatedPricingArray;
    private ImageView icDialogClose;
    private View view;
    /**
     * booking_id comes from the launching intent; Car_id and ownCarId stay "0" until the fetch
     * replaces them from "Car_id" and "own_car_id"; cancelReson is set by the reject dialog's
     * radio listener.
     */
    String booking_id = "", cancelReson = "", vendor_id = "", vendor_mobile = "", Car_id = "0", ownCarId = "0";

    TextView acceptButton;
    AppCompatTextView offerAcceptedText;
    /**
     * Built once in onCreate and reused, so the rows filled by getFloatBooking are the ones the
     * user sees when the break-up link is tapped.
     */
    Dialog dialogShowPriceBreakUpLayout;
    /**
     * The two output formats share the pattern "dd-MMM-yyyy" and the two parse formats share
     * "dd/MM/yyyy"; SetAllFindViewId turns a slash-separated day/month/year string into day,
     * abbreviated month in the device locale, and year, joined by dashes.
     */
    private final SimpleDateFormat toDateFormat = new SimpleDateFormat("dd-MMM-yyyy",
            Locale.getDefault());
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    private final SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private final SimpleDateFormat parseToFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * Offer state written by getFloatBooking (amt_to_vendor, isDrop, is_accepted,
     * is_cancelled_by_vendor, booker_mobile, booker_name, floatBookingTime), by SetAllFindViewId
     * (fullAddress), and by onCreate from "user_pref" (the block settings and payment values).
     */
    private String amt_to_vendor, isDrop, is_cancelled_by_vendor, is_accepted, hasActiveCar, floatBookingTime, booker_mobile,
            booker_name, isClosed, fullAddress, isBlockForBooking, isBlockedDate, isUnBlockedDate, isBlockedBookingUrl,
            isRejectanceToShow = "0", paymentPaid, pacakgeId;
    /**
     * Taken from the "acceptance_count" intent extra, not from the response; it is passed on to
     * the bottom sheet and to the car-selection screen.
     */
    String acceptanceCount;
    private SearchBean searchBean;
    /**
     * Holds the integer "is_no_to_show"; a value of 1 shows the call layout and keeps the
     * accepted-offer bottom sheet from opening.
     */
    private int contactToShow = 0;
    Context context;
    String TAG = getClass().getSimpleName();
    private AppCompatTextView iternaryText;
    AppCompatTextView goingToText, amountFromVendor, pickUpLocationTag, showFullAddressLayout, showPriceBreakUp;
    private AppCompatImageView offerImage;
    AppCompatTextView offerStatus;
    AppCompatImageView offerStatusImage;
    View offerClosedLayout;
    ConstraintLayout offerStatusLayout;
    AppCompatTextView noActiveOfferTag;
    /**
     * Set true only when the fetch returns status "1" with a non-empty data array; onBackPressed
     * asks for confirmation only while it is true.
     */
    private Boolean isOfferFound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_booking_details);
        context = this;
        // The block flag, block and unblock dates, and guideline URL read here drive
        // showContactDialog; an empty stored value hides the matching row there.
        SharedPreferences blockPrefs = getSharedPreferences("user_pref", MODE_PRIVATE);

        isBlockForBooking = blockPrefs.getString("is_block_for_booking", "");
        isBlockedDate = blockPrefs.getString("is_block_date", "");
        isUnBlockedDate = blockPrefs.getString("is_unblock_date", "");
        isBlockedBookingUrl = blockPrefs.getString("is_block_booking_url", "");

        paymentPaid = blockPrefs.getString("payment_paid", "");
        pacakgeId = blockPrefs.getString("payment_id", "");


        ZohoSalesIQ.showLauncher(false);
        new Notification_Click().go(this, "Booking Offers", "no");
        // requireNonNull throws at once if the theme provides no action bar, rather than failing
        // later on the home-button call.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        iternaryText = findViewById(R.id.trip_status);
        offerImage = findViewById(R.id.offer_image);
        passenger_Name = findViewById(R.id.passenger_Name);
        passenger_Mobile = findViewById(R.id.passenger_Mobile);
        booking_reference_no = findViewById(R.id.booking_reference_no);
        travel_type = findViewById(R.id.travel_type);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        userLayout = findViewById(R.id.user_layout);
        call_layout = findViewById(R.id.call_layout);
        bookerName = findViewById(R.id.booker_name);
        confirmYourBooking = findViewById(R.id.confirm_your_booking);
        driverCallLayout = findViewById(R.id.call_driver_layout);
        txt_random_number = findViewById(R.id.txt_random_number);
        booking_status = findViewById(R.id.booking_status);

        pickup_location = findViewById(R.id.pickup_location);
        total_payment = findViewById(R.id.total_payment);
        you_will_get = findViewById(R.id.you_will_get);
        offer_from = findViewById(R.id.offer_from);
        // Animates the "offer from" label before its text is set; the text itself is written later
        // by SetAllFindViewId.
        MyUtils.Companion.animateText(offer_from);
        txt_Remarks = findViewById(R.id.txt_Remarks);
        txt_toll_permit = findViewById(R.id.txt_toll_permit);
        extra_hour = findViewById(R.id.extra_hour);
        extra_km = findViewById(R.id.extra_km);
        car_type = findViewById(R.id.car_type);
        id_route_details = findViewById(R.id.id_route_details);
        txt_incentive_to_vendor = findViewById(R.id.txt_incentive_to_vendor);

        layOfferAcceptance = findViewById(R.id.lay_offer_acceptance);
        layButtonOfferAccept = findViewById(R.id.lay_offer_accept);
        textVerificationCode = findViewById(R.id.text_verification_code);

        priceBreakupLayout2 = findViewById(R.id.price_breakup_layout_2);
        totalEstimatedPricingArray = findViewById(R.id.total_estimated_pricing_array);

        accept = findViewById(R.id.accept);
        reject = findViewById(R.id.reject);
        lay_add_km = findViewById(R.id.lay_add_km);
        lay_add_hour = findViewById(R.id.lay_add_hr);
        lay_to_date = findViewById(R.id.lay_to_date);
        id_lay_incentive = findViewById(R.id.id_lay_incentive);
        // acceptButton and findYourCar resolve the same view id; the click handler is attached
        // through findYourCar.
        acceptButton = findViewById(R.id.find_your_car);

        showPaymentToggle = findViewById(R.id.show_payment_toggle);
        amountFromVendor = findViewById(R.id.amount_from_vendor);
        pickUpLocationTag = findViewById(R.id.pick_up_location_text);
        offerAcceptedText = findViewById(R.id.offer_accepted_text);
        goingToText = findViewById(R.id.going_to_text);
        floatedByFriendLayout = findViewById(R.id.floated_by_friend_layout);
        showFullAddressLayout = findViewById(R.id.show_full_address);
        showPriceBreakUp = findViewById(R.id.show_price_break_up);
        showFullGoingAddressLayout = findViewById(R.id.show_full_going_address);
        offerStatus = findViewById(R.id.offer_status);
        offerStatusLayout = findViewById(R.id.offer_status_layout);
        offerStatusImage = findViewById(R.id.offer_status_image);
        bookingInfoLayout = findViewById(R.id.booking_info_layout);
        offerClosedLayout = findViewById(R.id.offer_closed_layout);
        noActiveOfferTag = findViewById(R.id.no_active_offer_tag);
        Button positiveButton = findViewById(R.id.positive_button);
        AppCompatTextView rejectButton = findViewById(R.id.reject_button);
        AppCompatTextView findYourCar = findViewById(R.id.find_your_car);

        // The "find your car" button goes through onAcceptClick, which reads the searchBean field;
        // the accept layout gets its own listener in SetAllFindViewId, which uses the bean passed
        // in instead.
        findYourCar.setOnClickListener(view -> onAcceptClick());
        rejectButton.setOnClickListener(view -> onRejectClick());

        positiveButton.setOnClickListener(view -> onPositiveButtonClick());

        showPaymentToggle.setOnClickListener(view -> onToggleClick());

        // Both address links open the same dialog, which shows whatever fullAddress holds when
        // tapped.
        showFullGoingAddressLayout.setOnClickListener(view -> showFullAddress());

        showFullAddressLayout.setOnClickListener(view -> showFullAddress());

        // This listener is replaced further down by one that shows the prebuilt dialog, so this
        // one never takes effect.
        showPriceBreakUp.setOnClickListener(view -> showPriceBreakUpLayout());

        showFullAddressLayout.getPaint().setUnderlineText(true);
        showPriceBreakUp.getPaint().setUnderlineText(true);
        Utils.animateNewBookings(showPriceBreakUp);
        // Must run before the lookups that follow: it creates dialogShowPriceBreakUpLayout and
        // sets its content view, without which the dialog field would be null and none of the
        // break-up rows could be found.
        showPriceBreakUpLayout();
        icDialogClose = dialogShowPriceBreakUpLayout.findViewById(R.id.ic_dialog_close);
        totalEstimatedBilling = dialogShowPriceBreakUpLayout.findViewById(R.id.total_estimated_billing);
        estimatedBillingServiceTaxText = dialogShowPriceBreakUpLayout.findViewById(R.id.estimated_billing_service_tax_text);
        estimatedBillingServiceTax = dialogShowPriceBreakUpLayout.findViewById(R.id.estimated_billing_service_tax);
        priceBreakup = dialogShowPriceBreakUpLayout.findViewById(R.id.price_breakup);
        nightDriverAllowance = dialogShowPriceBreakUpLayout.findViewById(R.id.night_driver_allowance);
        nightDriverAllowanceText = dialogShowPriceBreakUpLayout.findViewById(R.id.night_driver_allowance_text);
        driverAllowance = dialogShowPriceBreakUpLayout.findViewById(R.id.driver_allowance);
        driverAllowanceText = dialogShowPriceBreakUpLayout.findViewById(R.id.driver_allowance_text);
        estimateBillingKm = dialogShowPriceBreakUpLayout.findViewById(R.id.estimate_billing_km);
        estimateBillingKmText = dialogShowPriceBreakUpLayout.findViewById(R.id.estimate_billing_km_text);
        estimateKmPrice = dialogShowPriceBreakUpLayout.findViewById(R.id.estimate_km_price);
        estimatedKmPriceText = dialogShowPriceBreakUpLayout.findViewById(R.id.estimate_km_price_text);
        ratePerKm = dialogShowPriceBreakUpLayout.findViewById(R.id.rate_per_km);
        billiDaysText = dialogShowPriceBreakUpLayout.findViewById(R.id.billing_days_text);
        ratePerKmText = dialogShowPriceBreakUpLayout.findViewById(R.id.rate_per_km_text);
        billingDays = dialogShowPriceBreakUpLayout.findViewById(R.id.billing_days);
        showKmIncluded = dialogShowPriceBreakUpLayout.findViewById(R.id.show_km_included);
        showKmIncludedText = dialogShowPriceBreakUpLayout.findViewById(R.id.show_km_included_text);
        // The view field belongs to the dialog layout; SetAllFindViewId makes it visible when the
        // offer carries remarks.
        view = dialogShowPriceBreakUpLayout.findViewById(R.id.view);


        // Shows the single dialog built above rather than building a new one, so the values
        // already written into its rows stay visible.
        showPriceBreakUp.setOnClickListener(view1 -> {

            dialogShowPriceBreakUpLayout.show();

        });
        icDialogClose.setOnClickListener(view1 -> dialogShowPriceBreakUpLayout.dismiss());
        // The vendor id and mobile come from the "VenderID" preferences; vendor_mobile is later
        // sent as the caller in connectCallBetweenTwoParties.
        SharedPreferences sharedPreferences = context.getSharedPreferences("VenderID", MODE_PRIVATE);
        vendor_id = sharedPreferences.getString("vid", "");
        vendor_mobile = sharedPreferences.getString("S_mobile", "");

        // With no stored vendor id the user is sent to login and this activity finishes, so no
        // fetch is made.
        if (vendor_id.equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                booking_id = intent.getStringExtra("booking_id");
                // A booking id of "0" or an empty one returns the user to the offer list instead
                // of loading details.
                if (!booking_id.equals("0") && !booking_id.isEmpty()) {
                    // acceptance_count is parsed as an int; for example "3" shows "This Offer is
                    // accepted by 3 Car Owner(s)", while "0" leaves the label hidden. hasActiveCar
                    // is read only inside this block, so without the extra it stays null and the
                    // no-active-car dialog is skipped.
                    if (intent.getStringExtra("acceptance_count") != null) {
                        acceptanceCount = intent.getStringExtra("acceptance_count");
                        hasActiveCar = intent.getStringExtra("has_active_car");
                        if (Integer.parseInt(acceptanceCount) > 0) {
                            offerAcceptedText.setVisibility(View.VISIBLE);
                            offerAcceptedText.setText(String.format("This Offer is accepted by %s Car Owner(s)", acceptanceCount));
                        }
                    }
                    // The call request is sent with ownCarId, which is "0" until the fetch has
                    // filled it.
                    driverCallLayout.setOnClickListener(view -> {
                        if (!vendor_id.equals("") && !booking_id.equals("")) {
                            showCallOption(booking_id, vendor_id, ownCarId);
                        }
                    });

                    layButtonOfferAccept.setOnClickListener(view1 -> {

                        offerAccept();

                    });
                    // Only builds the receiver and filter; registration and the detail fetch both
                    // happen in onResume, which runs after onCreate and again on every later
                    // resume.
                    openFirebaseActivity();
                } else {
                    moveToNewOfferActivity();
                }
            } else {
                moveToNewOfferActivity();
            }
        }
    }

    /**
     * Checked hides the remarks text and unchecked shows it; each branch sets the toggle's checked
     * state back to the value it just read.
     */
    void onToggleClick() {
        if (showPaymentToggle.isChecked()) {

            txt_Remarks.setVisibility(View.GONE);
            showPaymentToggle.setChecked(true);

        } else {
            txt_Remarks.setVisibility(View.VISIBLE);
            showPaymentToggle.setChecked(false);

        }
    }


    /**
     * fullAddress is set by SetAllFindViewId (the pickup location, or the from-city for Local
     * trips), so before the fetch finishes the dialog shows no text.
     */
    void showFullAddress() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_show_address);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatTextView fulAddress = dialog.findViewById(R.id.full_address);
        fulAddress.setText(fullAddress);
        dialog.show();
    }

    /**
     * Builds and sizes the dialog but does not show it; showing is left to the break-up link's
     * click listener.
     */
    void showPriceBreakUpLayout() {
        dialogShowPriceBreakUpLayout = new Dialog(this);
        dialogShowPriceBreakUpLayout.setContentView(R.layout.layout_price_breakup);
        dialogShowPriceBreakUpLayout.setCancelable(true);
        Window window = dialogShowPriceBreakUpLayout.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Loads the offer with a form POST and redraws the screen from the result; a failed request,
     * an unreadable body or a non-"1" status each hide the details and show the closed layout. A
     * spinner blocks the screen until a response or error arrives.
     */
    public void getFloatBooking() {
        KProgressHUD progressHUD = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.rentalhub.example/wsnew/get_details_of_particular_booking",
                s -> {
                    try {
                        progressHUD.dismiss();
                        JSONObject jsonObject1 = new JSONObject(s);
                        String status = jsonObject1.getString("status");
                        String message = jsonObject1.getString("message");
                        JSONArray jsonArray = null;
                        // Status "1" with an empty data array marks the offer as not found but
                        // leaves the screen as laid out, because the loop below runs zero times.
                        if (status.equals("1")) {
                            jsonArray = jsonObject1.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                isOfferFound = true;
                            } else {
                                isOfferFound = false;
                            }
                        } else {

                            isOfferFound = false;
                            bookingInfoLayout.setVisibility(View.GONE);
                            reject.setVisibility(View.GONE);
                            accept.setVisibility(View.GONE);
                            offerAcceptedText.setVisibility(View.GONE);
                            offerStatusLayout.setVisibility(View.GONE);
                            offerClosedLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Each entry overwrites the shared fields and searchBean and rewrites the
                        // same views, so with several entries the last one processed decides what
                        // remains on screen.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A failing entry is logged and the next one is shown
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                System.out.println("json object is" + jsonObject);
                                String bookingId = jsonObject.getString("booking_id");
                                Car_id = jsonObject.getString("Car_id");
                                booker_name = jsonObject.getString("booker_name");
                                isDrop = jsonObject.getString("is_drop");
                                String isAirportDrop = jsonObject.getString("is_airport_drop");
                                booker_mobile = jsonObject.getString("booker_mobile");
                                String bookingReferenceNo = jsonObject.getString("booking_reference_no");
                                String travelType = jsonObject.getString("Travel_type");
                                String isFriendFloat = jsonObject.getString("is_friend_float");
                                String fromDate = jsonObject.getString("From_date");
                                System.out.println("is closed flag" + jsonObject.getString("is_closed"));
                                String isClosed = jsonObject.getString("is_closed");
                                String toDate = jsonObject.getString("To_date");
                                String bookerFirmName = jsonObject.getString("booker_firm_name");
                                String fromCity = jsonObject.getString("From_city");
                                String toCity = jsonObject.getString("To_city");
                                String pickupTime = jsonObject.getString("Pickup_time");
                                String localTo = jsonObject.getString("local_to");
                                String pickupLocation = jsonObject.getString("Pickup_location");
                                String total_payment = jsonObject.getString("Total_payment");
                                String paidPayment = jsonObject.getString("Paid_payment");
                                String advanceAmountPayable = jsonObject.getString("advance_amount_payable");
                                floatBookingTime = jsonObject.getString("time_offer");
                                isRejectanceToShow = jsonObject.getString("is_rejectance_to_show");
                                is_cancelled_by_vendor = jsonObject.getString("is_cancelled_by_vendor");
                                is_accepted = jsonObject.getString("is_accepted");
                                // getInt throws when "is_no_to_show" is missing or not numeric;
                                // the per-entry catch below then logs it, and this entry is not
                                // rendered.
                                contactToShow = jsonObject.getInt("is_no_to_show");
                                String remarks = jsonObject.getString("remarks");
                                String tollPermitFlag = jsonObject.getString("is_toll_included");
                                amt_to_vendor = jsonObject.getString("amt_to_vendor");
                                String kmInclude = jsonObject.getString("km_included");
                                final String bookingMedium = jsonObject.getString("medium");
                                final String master_name = jsonObject.getString("master_name");
                                final String pricingArray = jsonObject.getString("pricing_array");
                                final String route_details = jsonObject.getString("route_details");
                                final String onewayRemark = jsonObject.getString("oneway_remark");
                                final String kmValueToVendor = jsonObject.getString("km_value_to_vendor");
                                final String hrsValueToVendor = jsonObject.getString("hrs_value_to_vendor");
                                final String IncentiveToVendor = jsonObject.getString("incentive_to_vendor");
                                final String carBand = jsonObject.getString("car_band_name");
                                final String paidByMe = jsonObject.getString("paid_by_me");
                                final String noOfDays = jsonObject.getString("No_of_days");
                                final String randomNO = jsonObject.getString("random_no");
                                final String showCallButton = jsonObject.getString("show_call_button");
                                ownCarId = jsonObject.getString("own_car_id");


                                // For an accepted offer where contact details are not yet shown, a
                                // non-cancelable bottom sheet opens with the offer time,
                                // acceptance count and booker mobile.
                                if ("1".equalsIgnoreCase(is_accepted)) {
                                    if (contactToShow != 1) {
                                        StatussBottomSheet bottomSheet = new StatussBottomSheet(floatBookingTime, acceptanceCount, booker_mobile, this);
                                        bottomSheet.show(getSupportFragmentManager(), "Show");
                                        bottomSheet.setCancelable(false);
                                    }
                                }
                                if ("1".equalsIgnoreCase(is_accepted)) {
                                    userLayout.setVisibility(View.VISIBLE);
                                    bookerName.setText(String.format("Mr. %s", booker_name));
                                }
                                // Either the server's call-button flag or contactToShow of 1
                                // reveals the call layout and the random number.
                                if (showCallButton.equals("1") || contactToShow == 1) {
                                    call_layout.setVisibility(View.VISIBLE);
                                    confirmYourBooking.setVisibility(View.VISIBLE);
                                    txt_random_number.setText(randomNO);
                                    confirmYourBooking.setText(getString(R.string.confirm_booking_with_user_taga_1));
                                }
                                // The vendor-cancelled case is checked first, so an offer that is
                                // both cancelled and accepted shows the red failed state, not the
                                // accepted one.
                                if (is_cancelled_by_vendor.equals("1")) {
                                    reject.setVisibility(View.GONE);
                                    accept.setVisibility(View.GONE);
                                    offerStatusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_failed_icon));
                                    offerImage.setVisibility(View.GONE);
                                    offerStatusLayout.setVisibility(View.VISIBLE);
                                    offerStatus.setText(R.string.accepted_by_me_tag);
                                    offerStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                } else if (is_accepted.equals("1")) {
                                    offerStatusLayout.setVisibility(View.VISIBLE);
                                    offerStatus.setText(R.string.rejected_by_me_tag);
                                    offerStatusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_success_icon));
                                    offerStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_green));
                                    accept.setVisibility(View.GONE);
                                    reject.setVisibility(View.GONE);
                                    layOfferAcceptance.setVisibility(View.VISIBLE);
                                }
                                // A closed offer hides the details and action buttons even if the
                                // branches above just showed the status or acceptance views.
                                if ("1".equalsIgnoreCase(isClosed)) {
                                    bookingInfoLayout.setVisibility(View.GONE);
                                    reject.setVisibility(View.GONE);
                                    accept.setVisibility(View.GONE);
                                    offerAcceptedText.setVisibility(View.GONE);
                                    offerStatusLayout.setVisibility(View.GONE);
                                    offerClosedLayout.setVisibility(View.VISIBLE);
                                }


                                // If either conversion throws, "Not Found" reaches
                                // SetAllFindViewId, where parsing it with "dd/MM/yyyy" throws a
                                // ParseException that the per-entry catch logs.
                                String from_date = "Not Found";
                                String to_date = "Not Found";
                                try {
                                    from_date = ClassDate.timestampToDateConverter(fromDate);
                                    to_date = ClassDate.timestampToDateConverter(toDate);

                                } catch (Exception ex) {
                                    Log.e("Error", ex.getMessage());
                                }

                                if (isFriendFloat.equalsIgnoreCase("1")) {
                                    floatedByFriendLayout.setVisibility(View.VISIBLE);
                                }

                                // The field is pointed at the new bean before its setters run, so
                                // onAcceptClick and the price dialog read the same object that is
                                // filled here.
                                SearchBean search = new SearchBean();
                                searchBean = search;
                                search.setBooking_id(bookingId);
                                search.setLocalTo(localTo);
                                search.setIsFriendFloat(isFriendFloat);
                                // The bean's drop flag holds "is_airport_drop", while the isDrop
                                // field holds "is_drop"; SetAllFindViewId uses the field for the
                                // Outstation label and the bean's value for the Local direction.
                                search.setIsDrop(isAirportDrop);
                                search.setPaid_payment(paidPayment);
                                search.setAdvanceAmountPayabble(advanceAmountPayable);
                                search.setBookerFirmName(bookerFirmName);
                                search.setBookingMedium(bookingMedium);
                                search.setBooking_type(jsonObject.getString("Booking_type"));
                                search.setBooker_name(booker_name);
                                search.setBooker_mobile(booker_mobile);
                                search.setBooking_reference_no(bookingReferenceNo);
                                search.setTravel_type(travelType);
                                search.setFrom_city(fromCity);
                                search.setTo_city(toCity);
                                search.setFrom_date(from_date);
                                search.setTo_date(to_date);
                                search.setPickup_time(pickupTime);
                                search.setPickup_location(pickupLocation);
                                search.setTotal_payment(total_payment);
                                search.setYou_Will_Get(amt_to_vendor);
                                search.setIs_cancelled_by_vendor(is_cancelled_by_vendor);
                                search.setRemark(remarks);
                                search.setKm_include(kmInclude);
                                search.setMaster_name(master_name);
                                search.setPricing_array(pricingArray);
                                search.setRoute_details(route_details);
                                search.setOneway_remark(onewayRemark);
                                search.setKm_value_to_vendor(kmValueToVendor);
                                search.setHrs_value_to_vendor(hrsValueToVendor);
                                search.setIncentive_to_vendor(IncentiveToVendor);
                                search.setPaid_by_me(paidByMe);
                                search.setNo_of_days(noOfDays);
                                search.setCarBandName(carBand);


                                // A toll flag of "0" shows as "Extra"; any other value, including
                                // a missing-but-present empty string, shows as "Include".
                                if (tollPermitFlag.equals("0"))
                                    search.setToll_permit_flag("Extra");
                                else
                                    search.setToll_permit_flag("Include");


                                // pricing_array is read again on its own so that a failure here
                                // sets it to null and skips the Gson step without abandoning the
                                // rest of the entry.
                                PricingResponse pricingResponse = null;
                                String pricingArrayNew = new String();

                                try {
                                    pricingArrayNew = jsonObject.getString("pricing_array");
                                } catch (Exception ex) {
                                    pricingArrayNew = null;
                                    ex.printStackTrace();
                                }

                                try {
                                    if (pricingArrayNew != null) {
                                        // Gson maps the pricing JSON onto PricingResponse; a
                                        // malformed string throws here and lands in the catch that
                                        // shows the raw text instead.
                                        pricingResponse = new Gson().fromJson(pricingArrayNew,
                                                PricingResponse.class);

                                    }

                                    // The break-up link becomes visible only when a
                                    // PricingResponse was produced.
                                    if (pricingResponse != null) {
                                        showPriceBreakUp.setVisibility(View.VISIBLE);
                                    }
                                    System.out.println("travel type is" + travelType);
                                    // The travel type must match one of these strings exactly; any
                                    // other value leaves the dialog rows as laid out.
                                    switch (travelType) {
                                        // One-way pricing: the base row shows the route fare, the
                                        // rate row shows driver allowance when above zero, and the
                                        // km-price row shows the service tax with a "%" suffix,
                                        // for example "18%". All Outstation-specific rows are
                                        // hidden, and the km-included row shows kmInclude.
                                        case "One Way":
                                        case "oneway":
                                            if (pricingResponse != null) {
                                                billiDaysText.setText(getString(R.string.route_base_fare_tag));
                                                billingDays.setText(String.format("₹ %s", pricingResponse.getRoutePrice()));
                                                // parseDouble throws on a null or non-numeric
                                                // allowance, which sends control to the catch that
                                                // shows the raw pricing text.
                                                if (Double.parseDouble(pricingResponse.getDriverAllowance()) > 0) {
                                                    ratePerKmText.setText(getString(R.string.driver_allowance_tag));
                                                    ratePerKm.setText(String.format("₹ %s", DecimalInputFilter.setUpToTwoDecimal(Double.parseDouble(pricingResponse.getDriverAllowance()))));

                                                } else {
                                                    ratePerKmText.setVisibility(View.GONE);
                                                    ratePerKm.setVisibility(View.GONE);
                                                }
                                                if (Double.parseDouble(pricingResponse.getServiceTaxAmount()) > 0) {
                                                    estimatedKmPriceText.setText(getString(R.string.cgst_tag));
                                                    estimateKmPrice.setText(String.format("%s", pricingResponse.getServiceTaxAmount() + "%"));
                                                } else {
                                                    estimatedKmPriceText.setVisibility(View.GONE);
                                                    estimateKmPrice.setVisibility(View.GONE);
                                                }
                                                totalEstimatedBilling.setText(String.format("₹ %s", pricingResponse.getEstimatedBilling()));
                                                estimateBillingKmText.setVisibility(View.GONE);
                                                estimateBillingKm.setVisibility(View.GONE);
                                                driverAllowanceText.setVisibility(View.GONE);
                                                estimatedBillingServiceTaxText.setVisibility(View.GONE);
                                                estimatedBillingServiceTax.setVisibility(View.GONE);
                                                driverAllowance.setVisibility(View.GONE);
                                                nightDriverAllowanceText.setVisibility(View.GONE);
                                                nightDriverAllowance.setVisibility(View.GONE);
                                                showKmIncluded.setVisibility(View.VISIBLE);
                                                showKmIncludedText.setVisibility(View.VISIBLE);
                                                showKmIncluded.setText(String.format("%s", kmInclude));
                                            }
                                            break;
                                        // Local pricing: the rate row is relabelled as estimated
                                        // billing and shows package fare plus local day driver
                                        // allowance; for example 1500 and 300 give 1800, formatted
                                        // by setUpToTwoDecimal. The extra km and extra hour
                                        // charges reuse the estimated-km and service-tax rows.
                                        case "Local":
                                            if (pricingResponse != null) {
                                                billiDaysText.setText(getString(R.string.package_base_fare_tag));
                                                billingDays.setText(String.format("₹ %s", pricingResponse.getPackageFare()));
                                                double ratePerKMValue = Double.parseDouble(pricingResponse.getPackageFare()) + Double.parseDouble(pricingResponse.getLocalDayDriverAllowance());
                                                ratePerKm.setText(String.format("₹ %s", DecimalInputFilter.setUpToTwoDecimal(ratePerKMValue)));
                                                if (Double.parseDouble(pricingResponse.getServiceTaxAmount()) > 0) {
                                                    estimateKmPrice.setText(String.format("%s", pricingResponse.getServiceTaxAmount() + "%"));
                                                    estimateBillingKmText.setText(getString(R.string.cgst_tag));
                                                } else {
                                                    estimatedKmPriceText.setVisibility(View.GONE);
                                                    estimateKmPrice.setVisibility(View.GONE);
                                                }
                                                ratePerKmText.setText(getString(R.string.estimated_billing_tag));
                                                totalEstimatedBilling.setText(String.format("₹ %s", pricingResponse.getTotalPriceForLocal()));
                                                estimateBillingKmText.setText(String.format("Extra Km "));
                                                estimateBillingKm.setText(String.format("₹ %s/Km", pricingResponse.getAdditionalChargesPerKm()));
                                                estimatedBillingServiceTaxText.setText(String.format("Extra Hour"));
                                                estimatedBillingServiceTax.setText(String.format("₹ %s/Km", pricingResponse.getAdditionalChargesPerHour()));
                                                driverAllowance.setVisibility(View.GONE);
                                                nightDriverAllowanceText.setVisibility(View.GONE);
                                                nightDriverAllowance.setVisibility(View.GONE);
                                            }
                                            break;
                                        // Outstation keeps every row and fills each from the
                                        // response; values passed through Double.parseDouble print
                                        // in Java's double form, so "2500" appears as "₹ 2500.0".
                                        // The night allowance rows are hidden when that amount is
                                        // zero or below.
                                        case "Outstation":
                                            if (pricingResponse != null) {
                                                billingDays.setText(String.format("%s Day(s)", pricingResponse.getBillingDays()));
                                                ratePerKm.setText(String.format("%s/km", DecimalInputFilter.setUpToTwoDecimal(Double.parseDouble(pricingResponse.getRatePerKm()))));
                                                estimateKmPrice.setText(String.format("₹ %s", Double.parseDouble(pricingResponse.getEstimatedKmPrice())));
                                                estimateBillingKm.setText(String.format("%s(km)", pricingResponse.getEstimatedBillingKm()));
                                                driverAllowance.setText(String.format("₹ %s", Double.parseDouble(pricingResponse.getDayDriverAllowance())));
                                                nightDriverAllowance.setText(String.format("₹ %s", pricingResponse.getNightDriverAllowance()));
                                                estimatedBillingServiceTax.setText(String.format("₹ %s", Double.parseDouble(pricingResponse.getEstimatedBilling())));
                                                totalEstimatedBilling.setText(String.format("₹ %s", Double.parseDouble(pricingResponse.getEstimatedBilling())));
                                                if (Double.parseDouble(pricingResponse.getNightDriverAllowance()) <= 0) {
                                                    nightDriverAllowanceText.setVisibility(View.GONE);
                                                    nightDriverAllowance.setVisibility(View.GONE);
                                                }
                                            }
                                            break;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    priceBreakupLayout2.setVisibility(View.VISIBLE);
                                    totalEstimatedPricingArray.setText(pricingArrayNew);
                                }


                                // Can throw ParseException from the date parsing; the per-entry
                                // catch below logs it and moves on to the next entry.
                                SetAllFindViewId(search);
                            } catch (Exception e) {
                                Log.e("Error", e.getMessage());
                            }
                        }
                        // hasActiveCar comes from the launching intent; "0" prompts the vendor to
                        // add a car, and a null value skips the prompt.
                        if ("0".equalsIgnoreCase(hasActiveCar)) {
                            showNoActiveCarDialog();
                        }
                    } catch (Exception ignored) {
                        progressHUD.dismiss();
                        isOfferFound = false;
                        bookingInfoLayout.setVisibility(View.GONE);
                        reject.setVisibility(View.GONE);
                        accept.setVisibility(View.GONE);
                        offerAcceptedText.setVisibility(View.GONE);
                        offerStatusLayout.setVisibility(View.GONE);
                        noActiveOfferTag.setText(getString(R.string.something_went_wrong));
                        offerClosedLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }

                }, volleyError -> {
            progressHUD.dismiss();
            isOfferFound = false;
            bookingInfoLayout.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);
            offerAcceptedText.setVisibility(View.GONE);
            offerStatusLayout.setVisibility(View.GONE);
            noActiveOfferTag.setText(getString(R.string.something_went_wrong));
            offerClosedLayout.setVisibility(View.VISIBLE);
        }) {
            // Sent form-encoded; the booking id comes from the intent and the vendor id from
            // preferences.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("booking_id", booking_id);
                params.put("vendor_id", vendor_id);
                return params;
            }
        };
        // Each request in this class uses a 60-second timeout, one retry and a backoff multiplier
        // of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        App.requestQueue(this).add(stringRequest);

    }

    private void offerAccept() {


        // An empty code shows a toast and sends nothing; any non-empty text is passed to the
        // server as typed.
        String code = textVerificationCode.getText().toString();
        if (!code.isEmpty()) {
            apiAutoConfirmBooking(booking_id, code, ownCarId);

        } else {
            Toast.makeText(this, getString(R.string.please_provide_confirmation_code), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the code with a JSON body. A network error hides the spinner and shows a message to
     * the user.
     */
    public void apiAutoConfirmBooking(String booking_id, String code, String carId) {
        KProgressHUD progressHUD = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        progressHUD.show();
        try {
            JSONObject object = new JSONObject();
            object.put("booking_id", booking_id);
            object.put("code", code);
            // ownCarId is sent as the car id, so it is "0" unless the fetch has already filled it.
            object.put("car_id", carId);
            JsonObjectRequest objectRequest =
                    new JsonObjectRequest(Request.Method.POST, "https://www.rentalhub.example/wsnew/auto_confirm_booking", object, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                progressHUD.dismiss();

                                String status = response.getString("status");
                                String message = response.getString("message");
                                // The success dialog opens for any response that has both "status"
                                // and "message"; a status other than "1" also shows a toast asking
                                // the vendor to select a driver.
                                dialogOfferAcceptedSuccessfully(booking_id);
                                if (!status.equals("1")) {
                                    Toast.makeText(context, context.getString(R.string.please_select_your_driver), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception exception) {
                                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            error.printStackTrace();
                            progressHUD.dismiss();
                            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });

            objectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            App.requestQueue(this).add(objectRequest);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Writes the offer's labels, dates, route, toll, incentive and amounts into the main layout,
     * then attaches the accept and reject listeners to the accept and reject layouts. It reads the
     * isDrop field set by getFloatBooking alongside the bean, and stores the address used by the
     * full-address dialog.
     */
    public void SetAllFindViewId(final SearchBean ListData) throws ParseException {
        // One Way shows the extra km and extra hour charges with the rupee symbol, puts the raw
        // route text in the route row, and hides the end date.
        if (ListData.getTravel_type().equals("One Way")) {
            try {
                goingToText.setText(R.string.route_details_tag);

                lay_add_hour.setVisibility(View.VISIBLE);
                lay_add_km.setVisibility(View.VISIBLE);
                id_route_details.setText(ListData.getRoute_details());
                extra_km.setText(String.format("%s %s", getString(R.string.Rs), ListData.getKm_value_to_vendor()));
                extra_hour.setText(String.format("%s %s", getString(R.string.Rs), ListData.getHrs_value_to_vendor()));
                lay_to_date.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (ListData.getTravel_type().equals("Local")) {
            lay_to_date.setVisibility(View.GONE);
        }

        // When the paid amount exceeds the advance payable, the difference is shown rounded; for
        // example paid 2000 and advance 1450.6 give 549.4, shown as "₹ 549". Non-numeric values
        // throw out of this method.
        if (Double.parseDouble(ListData.getPaid_payment()) > Double.parseDouble(ListData.getAdvanceAmountPayabble())) {
            amountFromVendor.setVisibility(View.VISIBLE);
            double diffAmount = Double.parseDouble(ListData.getPaid_payment()) - Double.parseDouble(ListData.getAdvanceAmountPayabble());
            amountFromVendor.setText(String.format(" Amount to collect from vendor ₹ %s", Math.round(diffAmount)));
        }

        if (ListData.getTravel_type().equalsIgnoreCase("local")) {
            id_lay_incentive.setVisibility(View.GONE);
        }
        booking_reference_no.setText(ListData.getBooking_reference_no());
        travel_type.setText(ListData.getTravel_type());
        // Outstation labels read "Outstation Trip (Only Drop)" when isDrop is "1" and "Outstation
        // Trip (Round Trip)" otherwise; other types read like "Local Trip".
        if ("Outstation".equals(ListData.getTravel_type())) {
            if ("1".equalsIgnoreCase(isDrop)) {
                booking_status.setText(String.format("%s Trip (Only Drop)", ListData.getTravel_type()));
            } else {
                booking_status.setText(String.format("%s Trip (Round Trip)", ListData.getTravel_type()));

            }
        } else {
            booking_status.setText(String.format("%s Trip", ListData.getTravel_type()));
        }

        System.out.println("from date is" + ListData.getFrom_date() + ListData.getPickup_time());
        // The date strings from ClassDate are parsed as "dd/MM/yyyy" and reformatted; a value that
        // does not match, such as "Not Found", throws ParseException out of this method.
        Date date = parseFormat.parse(ListData.getFrom_date());
        assert date != null;
        String pickupDate = simpleDateFormat.format(date);
        System.out.println("from, date is" + pickupDate + "pickuptime is" + ListData.getPickup_time());

        Date date1 = parseToFormat.parse(ListData.getTo_date());
        assert date1 != null;
        String todate = toDateFormat.format(date1);

        // The "%2s" pads the pickup time to at least two characters and adds nothing to longer
        // values.
        from_date.setText(String.format("%s %2s", pickupDate, ListData.getPickup_time()));

        to_date.setText(todate);

        // Any booking medium containing "GB" gets a fixed source label; the rest show the booker's
        // firm name followed by a partner tag.
        if (ListData.getBookingMedium().contains("GB")) {

            offer_from.setText(String.format("Booking Offer From \n%s", "RideDesk"));
        } else {

            offer_from.setText(String.format("Booking Offer From \n%s (RentalHub Partner)", ListData.getBookerFirmName()));
        }

        // For non-Local trips the pickup location is shown in short form and kept whole for the
        // address dialog; Local trips set both in the block further down.
        if (!"Local".equalsIgnoreCase(ListData.getTravel_type())) {
            fullAddress = ListData.getPickup_location();
            pickup_location.setText(MyUtils.Companion.shortAddress(fullAddress));
        }

        you_will_get.setText(String.format("%s %s%s", getString(R.string.Rs), ListData.getYou_Will_Get(), getString(R.string.cash_booking_tag)));

        // The toll text gets the one-side suffix for Outstation drop trips and for One Way trips;
        // for example "Include (" plus the one-side text plus ")".
        if ("Outstation".equals(ListData.getTravel_type()) && "1".equalsIgnoreCase(isDrop)) {
            txt_toll_permit.setText(ListData.getToll_permit_flag() + " (" + getString(R.string.one_side) + ") ");

        } else if (ListData.getTravel_type().equals("One Way")) {
            txt_toll_permit.setText(ListData.getToll_permit_flag() + " (" + getString(R.string.one_side) + ") ");
        } else {
            txt_toll_permit.setText(ListData.getToll_permit_flag());
        }

        car_type.setText(ListData.getCarBandName());
        String local_go_to = "";
        // When the route has at least three comma-separated parts, it is split on "|". The text
        // becomes "* " plus the short form of the second piece, and each piece from the third on
        // adds a new line starting with "* ". This is shown only for Outstation trips. A route
        // with no "|" makes the index-1 lookup throw, which propagates to the caller's per-entry
        // catch.
        if (!ListData.getRoute_details().isEmpty()) {
            if (ListData.getRoute_details().split(",").length > 2) {
                local_go_to = MyUtils.Companion.shortAddress(ListData.getRoute_details().split("\\|")[0].trim());
                local_go_to = "* " + MyUtils.Companion.shortAddress(ListData.getRoute_details().split("\\|")[1].trim());
                String route = "";
                if (ListData.getRoute_details().split("\\|").length >= 2) {
                    for (int i = 2; i < ListData.getRoute_details().split("\\|").length; i++) {
                        route += "\n* " + MyUtils.Companion.shortAddress(ListData.getRoute_details().split("\\|")[i].trim());
                    }
                }
                if (ListData.getTravel_type().equalsIgnoreCase("Outstation")) {
                    if (route.isEmpty()) {
                        id_route_details.setText(String.format("%s", local_go_to));
                    } else {
                        id_route_details.setText(String.format("%s %2s", local_go_to, route));
                    }
                }
            }
        }


        // Local trips choose labels by local_to: when it is empty, package details and the raw
        // route are shown with the from-city as pickup. With a drop flag of "1", the destination
        // shows local_to. Otherwise the two are swapped and the "going" address link replaces the
        // pickup one. In all three cases the address dialog shows the from-city.
        if (ListData.getTravel_type().equalsIgnoreCase("Local")) {
            if (ListData.getLocalTo().isEmpty()) {
                goingToText.setText(R.string.pacakage_details_tag);
                id_route_details.setText(ListData.getRoute_details());
                pickup_location.setText(MyUtils.Companion.shortAddress(ListData.getFrom_city()));
                fullAddress = ListData.getFrom_city();
            } else {
                goingToText.setText(R.string.going_to_tag);
                if ("1".equalsIgnoreCase(ListData.getIsDrop())) {
                    id_route_details.setText(ListData.getLocalTo());
                    pickup_location.setText(MyUtils.Companion.shortAddress(ListData.getFrom_city()));
                    fullAddress = ListData.getFrom_city();
                } else {
                    id_route_details.setText(MyUtils.Companion.shortAddress(ListData.getFrom_city()));
                    pickup_location.setText(ListData.getLocalTo());
                    showFullAddressLayout.setVisibility(View.GONE);
                    showFullGoingAddressLayout.setVisibility(View.VISIBLE);
                    fullAddress = ListData.getFrom_city();
                }
            }
        }

        // Remarks make the payment toggle, itinerary title and the dialog's divider view visible;
        // empty remarks leave them in their layout state.
        if (!ListData.getRemark().isEmpty()) {
            txt_Remarks.setText(ListData.getRemark());
            showPaymentToggle.setVisibility(View.VISIBLE);
            iternaryText.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

        }
        // The incentive row shows for a non-empty value that is not the text "null" and does not
        // parse to zero; for example "250" shows, while "0" or "0.00" hide it. A value that cannot
        // be parsed hides the row through the catch.
        try {
            if (!ListData.getIncentive_to_vendor().equals("") && ListData.getIncentive_to_vendor() != null) {
                if (!ListData.getIncentive_to_vendor().equals("null") && Double.parseDouble(ListData.getIncentive_to_vendor()) != 0) {
                    id_lay_incentive.setVisibility(View.VISIBLE);
                    txt_incentive_to_vendor.setText(ListData.getIncentive_to_vendor());


                } else {
                    id_lay_incentive.setVisibility(View.GONE);
                }
            } else {
                id_lay_incentive.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            id_lay_incentive.setVisibility(View.GONE);
            Log.e(TAG, "Error " + ex.getMessage());
        }

        // Same decision as onAcceptClick but using the bean passed into this method: blocked
        // vendors get the contact dialog, a booking medium equal to "GB" (ignoring case) asks for
        // the price first, and anything else goes straight to the confirm dialog.
        accept.setOnClickListener(view -> {
            if ("1".equalsIgnoreCase(isBlockForBooking)) {
                showContactDialog();
            } else {
                if (ListData != null) {
                    if ("GB".equalsIgnoreCase(ListData.getBookingMedium())) {
                        showEnterPriceDialog();
                    } else {
                        AlertDialog_Accept(ListData.getKm_include(), ListData.getYou_Will_Get(), ListData.getToll_permit_flag());
                    }
                } else {
                    AlertDialog_Accept(ListData.getKm_include(), ListData.getYou_Will_Get(), ListData.getToll_permit_flag());

                }
            }

        });
        reject.setOnClickListener(view -> AlertDialogCancle());

    }

    /**
     * Explains that the vendor is blocked from booking, showing the block and unblock dates and a
     * guideline link from "user_pref". Each piece is hidden when its stored value is empty, and
     * the dialog can only be left through its button, which returns to the offer list.
     */
    private void showContactDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_blocked_for_booking);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton okButton = dialog.findViewById(R.id.positive_button);
        TextView blockedDate = dialog.findViewById(R.id.blocked_date);
        TextView unBlockedDate = dialog.findViewById(R.id.unblocked_date);
        TextView blockedBookingGuidelineUrl = dialog.findViewById(R.id.blocked_booking_click_here);
        LinearLayout layoutBlockedBooking = dialog.findViewById(R.id.lay_blocked_booking);


        if (isBlockedDate.equals("")) {
            blockedDate.setVisibility(View.GONE);
        } else {
            blockedDate.setText(context.getString(R.string.blocked_date) + " : " + isBlockedDate);
        }

        if (isUnBlockedDate.equals("")) {
            unBlockedDate.setVisibility(View.GONE);
        } else {
            unBlockedDate.setText(context.getString(R.string.unblocked_date) + " : " + isUnBlockedDate);
        }

        if (isBlockedBookingUrl.equals("")) {
            layoutBlockedBooking.setVisibility(View.GONE);
        }

        // Opens the guideline URL in WebActivity with a "key" extra of "login"; with no stored URL
        // the row is already hidden and the tap does nothing.
        blockedBookingGuidelineUrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isBlockedBookingUrl.equals("")) {
                    Intent webIntent = new Intent(ShowNewOfferBookingDetails.this, WebActivity.class);

                    webIntent.putExtra("URL", isBlockedBookingUrl);
                    webIntent.putExtra("key", "login");
                    startActivity(webIntent);
                }
            }
        });


        okButton.setOnClickListener(v -> {

            moveToNewOfferActivity();
            dialog.dismiss();
        });

        dialog.show();
    }

    void onRejectClick() {
        AlertDialogCancle();
    }

    /**
     * Reads the searchBean field, which getFloatBooking sets; the medium test here is an exact,
     * case-insensitive match on "GB", while the offer-source label in SetAllFindViewId uses
     * contains.
     */
    void onAcceptClick() {

        if ("1".equalsIgnoreCase(isBlockForBooking)) {
            showContactDialog();
        } else {
            if (searchBean != null) {
                if ("GB".equalsIgnoreCase(searchBean.getBookingMedium())) {
                    showEnterPriceDialog();
                } else {
                    AlertDialog_Accept(searchBean.getKm_include(), searchBean.getYou_Will_Get(), searchBean.getToll_permit_flag());
                }
            } else {
                AlertDialog_Accept(searchBean.getKm_include(), searchBean.getYou_Will_Get(), searchBean.getToll_permit_flag());

            }
        }
    }

    /**
     * Home asks for confirmation while the offer is neither accepted nor cancelled by this vendor,
     * without the isOfferFound check that onBackPressed adds; the super call still runs
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                if (!is_accepted.equals("1") && "0".equalsIgnoreCase(is_cancelled_by_vendor)) {
                    showAcceptOrRejectDialog();
                } else {
                    moveToNewOfferActivity();
                }

                break;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back prompts before leaving only for a found offer that is not yet accepted and not
        // cancelled; otherwise it goes straight to the offer list.
        if (!is_accepted.equals("1") && "0".equalsIgnoreCase(is_cancelled_by_vendor) && isOfferFound) {
            showAcceptOrRejectDialog();
        } else {
            moveToNewOfferActivity();
        }

    }


    /**
     * The positive button keeps the user on this offer, and the negative one leaves for the offer
     * list.
     */
    private void showAcceptOrRejectDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_accept_reject_offer);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);

        positiveButton.setOnClickListener(view -> dialog.dismiss());

        negativeButton.setOnClickListener(view -> {
            dialog.dismiss();
            moveToNewOfferActivity();
        });
        dialog.show();
    }

    /**
     * Finishes this activity after starting the list, so back from the list does not return here.
     */
    private void moveToNewOfferActivity() {
        Intent intent = new Intent(context, NewOfferActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Builds the reject dialog: a radio button is created for each entry of the reject_reson_1
     * array and added to the group in order. Confirming without a selection shows a toast;
     * otherwise rejectTrip is called with the selected reason and an empty price.
     */
    void AlertDialogCancle() {
        final Dialog dialog_code = new Dialog(context);
        dialog_code.setContentView(R.layout.dialog_reject_offer);
        dialog_code.setCancelable(false);
        Window window = dialog_code.getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final Button dailog_btn_neutral = dialog_code.findViewById(R.id.Cancel);
        final Button dailog_btn_cancel = dialog_code.findViewById(R.id.close);
        final AppCompatTextView currentPrice = dialog_code.findViewById(R.id.current_price);
        final AppCompatEditText enterPrice = dialog_code.findViewById(R.id.enter_price_rejance);
        final LinearLayout layVendorPrice = dialog_code.findViewById(R.id.enter_vendor_price_layout);
        final AppCompatTextView noteTag = dialog_code.findViewById(R.id.note_tag);
        final RadioGroup resonRadioGroup = dialog_code.findViewById(R.id.reson_radio_grp);

        resonRadioGroup.setOrientation(RadioGroup.VERTICAL);

        // Shows amt_to_vendor from the last fetch; before any fetch it is null.
        currentPrice.setText(String.format("Current Offer Price - ₹ %s", amt_to_vendor));


        final String[] option = getResources().getStringArray(R.array.reject_reson_1);

        // All three states are the same enabled state with the same black colour, so every radio
        // button is tinted black.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}

                },
                new int[]{


                        Color.BLACK,
                        Color.BLACK,
                        Color.BLACK
                }
        );


        for (String rejanceTag : option) {
            AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appCompatRadioButton.setButtonTintList(colorStateList);
            }
            appCompatRadioButton.setTextColor(getResources().getColor(R.color.black));
            appCompatRadioButton.setText(rejanceTag);
            resonRadioGroup.addView(appCompatRadioButton);

        }

        // cancelReson always holds the text of the most recently checked button; the confirm
        // button separately tests the group's checked id for -1 to detect no selection.
        resonRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            cancelReson = radioButton.getText().toString();
        });

        dailog_btn_neutral.setOnClickListener(v -> {
            int radioGroup = resonRadioGroup.getCheckedRadioButtonId();
            if (radioGroup == -1) {
                Toast.makeText(context, "No Reason Selected", Toast.LENGTH_SHORT).show();
            } else {
                String givePrice = "";
                rejectTrip(cancelReson, givePrice);
            }
        });

        dailog_btn_cancel.setOnClickListener(v -> dialog_code.dismiss());

        dialog_code.show();
    }

    /**
     * Posts the reject reason with the booking, vendor and car ids. Status "1" shows the message,
     * then finishes and relaunches this activity with the same intent, so onCreate and the fetch
     * run again and show the updated state. Other statuses show the server's message and leave the
     * screen as is.
     */
    public void rejectTrip(final String cancel_reason, final String vendorPrice) {

        final KProgressHUD progressHUD1 = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        progressHUD1.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalhub.example/wsnew/reject_floater_offer", s -> {
            try {
                progressHUD1.dismiss();
                JSONObject jsonObject1 = new JSONObject(s);
                String status = jsonObject1.getString("status");
                String message = jsonObject1.getString("message");
                if (status.equals("1")) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(getIntent());
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }, e -> {
            progressHUD1.dismiss();
            Log.e("Error", String.valueOf(e.getMessage()));
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", booking_id);
                params.put("vendor_id", vendor_id);
                // Car_id comes from the fetched entry and stays "0" if no entry was processed.
                params.put("car_id", Car_id);
                params.put("reason", cancel_reason);
                params.put("accepted_price", vendorPrice);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        App.requestQueue(this).add(stringRequest);

    }


    /**
     * Hands the offer to the car-selection screen; the booker's mobile travels under the
     * "vendor_mobile" key, and this activity finishes so back does not return here.
     */
    private void next_page(String booking_id) {
        Intent intent = new Intent(context, ShowCarDetailsForBooking.class);
        intent.putExtra("booking_id", booking_id);
        intent.putExtra("float_booking_time", floatBookingTime);
        System.out.println("accepted count is" + acceptanceCount);
        intent.putExtra("accepted_count", acceptanceCount);
        intent.putExtra("vendor_mobile", booker_mobile);
        startActivity(intent);
        finish();
    }


    /**
     * Offers to open the car list when the vendor has no active car; choosing it finishes this
     * activity, while the negative button only closes the dialog.
     */
    private void showNoActiveCarDialog() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_no_active_car);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        assert window != null;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatButton okButton = dialog.findViewById(R.id.ok_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);

        okButton.setOnClickListener(view -> {
            dialog.dismiss();
            startActivity(new Intent(this, AllCarsActivity.class));
            finish();
        });

        negativeButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * The typed price must equal the offer's You_Will_Get string exactly, ignoring case, before
     * the confirm dialog opens; for example an offer of "1500" rejects "1500.00" and shows "Please
     * check offer again".
     */
    private void showEnterPriceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enter_price);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        assert window != null;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatImageView closeImageView = dialog.findViewById(R.id.close_dialog);
        AppCompatButton okButton = dialog.findViewById(R.id.ok_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);
        AppCompatEditText priceEditText = dialog.findViewById(R.id.enter_price_rejance);

        okButton.setOnClickListener(view -> {
            if (searchBean.getYou_Will_Get().equalsIgnoreCase(priceEditText.getText().toString())) {
                dialog.dismiss();
                AlertDialog_Accept(searchBean.getKm_include(), searchBean.getYou_Will_Get(), searchBean.getToll_permit_flag());
            } else {
                Utils.showToastMessage(this, "Please check offer again");
            }
        });

        negativeButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        closeImageView.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The positive button in the main layout simply returns to the offer list.
     */
    void onPositiveButtonClick() {
        moveToNewOfferActivity();
    }

    /*
     * Alert Dialog Code Method....
     * */
    private void AlertDialog_Accept(final String km_incude, final String You_Will_Get, final String Toll_permit) {
        final Dialog dialog_code = new Dialog(context);
        dialog_code.setContentView(R.layout.dialog_accept_offer);
        dialog_code.setCancelable(true);
        Window window = dialog_code.getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        final AppCompatTextView who = dialog_code.findViewById(R.id.question);
        final AppCompatTextView for_what = dialog_code.findViewById(R.id.text);

        final Button dailog_btn_ok = dialog_code.findViewById(R.id.ok);
        final Button dailog_btn_cancel = dialog_code.findViewById(R.id.later);

        who.setText(R.string.confirm_booking_tag);

        String details = "";

        if (!km_incude.equals("0"))
            details = "Km Include - " + km_incude + ",";

        if (!You_Will_Get.equals(""))
            details = details + "\n" + " You Will Get" + " - ₹ " + You_Will_Get + ",";

        details = details + "\n Toll Tax Permit - " + Toll_permit;

        for_what.setText(details);


        dailog_btn_ok.setOnClickListener(v -> {

            dialog_code.dismiss();
            next_page(booking_id);

        });

        dailog_btn_cancel.setOnClickListener(v -> dialog_code.dismiss());

        dialog_code.show();
    }

    /**
     * Posts the booking and vendor ids as a JSON body to notify the customer. A non-"1" status
     * shows the server's message, a body without "status" or "message" shows a generic toast, and
     * a network error is only logged.
     */
    private void callNotification(String booking_id, String vendor_id) {
        final KProgressHUD progressHUD1 = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        progressHUD1.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalhub.example/wsnew/send_notification_to_customer", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    progressHUD1.dismiss();
                    JSONObject jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");
                    if (!status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                progressHUD1.dismiss();
                Log.e("Error", String.valueOf(e.getMessage()));
            }
        }) {

            // getBody and getBodyContentType are overridden so this StringRequest sends JSON
            // instead of form fields; getParams is not used.
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject object = new JSONObject();
                try {
                    object.put("booking_id", booking_id);
                    object.put("vendor_id", vendor_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        App.requestQueue(context).add(stringRequest);
    }


    /**
     * Asks the server to connect the vendor's mobile with the booker's. Status "1" shows the
     * server's message, "2" opens the phone dialer with the booker's number, and any other status
     * does nothing visible.
     */
    private void connectCallBetweenTwoParties() {
        final KProgressHUD progressHUD1 = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        progressHUD1.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalhub.example/wsnew/connect_call_between_two_parties", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    progressHUD1.dismiss();
                    JSONObject jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");
                    if (status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    } else if (status.equals("2")) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + booker_mobile)));
                    }
                } catch (Exception ignored) {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                progressHUD1.dismiss();
                Log.e("Error", String.valueOf(e.getMessage()));
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject object = new JSONObject();
                try {
                    object.put("call_from", vendor_mobile);
                    object.put("call_to", booker_mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        App.requestQueue(context).add(stringRequest);
    }


    /**
     * Asks the server whether a call may be placed for this booking, vendor and car. On status "1"
     * it queues the customer notification and the call-connect request together; the two are
     * independent, so neither waits for the other. Any other status shows the server's message.
     */
    private void showCallOption(final String booking_id, final String vendor_id, final String car_id) {
        final KProgressHUD progressHUD1 = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        progressHUD1.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalhub.example/wsnew/show_call_option", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    progressHUD1.dismiss();
                    JSONObject jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");
                    if (status.equals("1")) {
                        callNotification(booking_id, vendor_id);
                        connectCallBetweenTwoParties();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                progressHUD1.dismiss();
                Log.e("Error", String.valueOf(e.getMessage()));
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject object = new JSONObject();
                try {
                    object.put("booking_id", booking_id);
                    object.put("vendor_id", vendor_id);
                    object.put("car_id", car_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        App.requestQueue(context).add(stringRequest);


    }

    /**
     * Confirms a code-accepted offer. On OK it stores the booking id, a "Key" of "2" and the
     * booking type in the "Bookingss" preferences, commits them synchronously before opening
     * Booking_Details, then finishes this activity.
     */
    private void dialogOfferAcceptedSuccessfully(String booking_id) {

        Dialog dialog_code = new Dialog(context);
        dialog_code.setContentView(R.layout.dialog_acceptance_offer_new_offer);
        dialog_code.setCancelable(false);
        Window window = dialog_code.getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton dialog_btn_ok = dialog_code.findViewById(R.id.ok_button);


        dialog_btn_ok.setOnClickListener(v -> {

            dialog_code.dismiss();

            try {
                SharedPreferences settings = context.getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("booking_id", booking_id);
                editor.putString("Key", "2");
                editor.putString("booking_type", "vendor_customer");
                editor.commit();

                Intent intent = new Intent(context, Booking_Details.class);
                intent.putExtra("booking_id", booking_id);
                startActivity(intent);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        dialog_code.show();
    }

    /**
     * Created by openFirebaseActivity, registered in onResume and unregistered and cleared in
     * onPause.
     */
    BroadcastReceiver mReceiver;
    IntentFilter mIntentFilter;

    @Override
    protected void onResume() {
        super.onResume();
        // openFirebaseActivity in onCreate builds mReceiver and mIntentFilter; onPause nulls
        // mReceiver, so it is rebuilt here.
        if (mReceiver == null) {
            openFirebaseActivity();
        }
        // Registering and fetching on every resume means that coming back from any screen reloads
        // the offer and redraws it.
        registerReceiver(mReceiver, mIntentFilter);
        getFloatBooking();
    }

    @Override
    protected void onPause() {
        // The null check guards against unregistering a receiver that was never registered;
        // clearing the field makes the next onResume build a fresh one.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        super.onPause();
    }

    /**
     * Builds a receiver for the OPEN_NEW_ACTIVITY action that shows DialogRefresh with the pushed
     * message and booking id; the dialog's refresh callback leaves for the offer list.
     */
    private void openFirebaseActivity() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(AppConstants.MESSAGE);
                String bookingIdFromPush = intent.getStringExtra(AppConstants.BOOKING_ID);
                DialogRefresh.dialogRefresh(ShowNewOfferBookingDetails.this, message, bookingIdFromPush, new IRefreshData() {
                    @Override
                    public void refresh() {
                        moveToNewOfferActivity();
                    }
                });

            }
        };
        mIntentFilter = new IntentFilter(AppConstants.OPEN_NEW_ACTIVITY);

    }

    /**
     * Called back by the bottom sheet; it needs a non-empty vendor id and booking id, and it sends
     * ownCarId as loaded by the fetch.
     */
    @Override
    public void callCustomer() {
        if (!vendor_id.equals("") && !booking_id.equals("")) {
            showCallOption(booking_id, vendor_id, ownCarId);
        }
    }
}
