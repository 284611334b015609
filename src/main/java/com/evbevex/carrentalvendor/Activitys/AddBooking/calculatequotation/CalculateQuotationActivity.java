/*
 * Runs the screen where a vendor prices a trip for one chosen car and then shares that quotation
 * with a customer or books it. onCreate reads the car and the booking request from the launch
 * intent, then picks a pricing panel by the request's search type: outstation, oneway, package, or
 * anything else, which is treated as local. A next-step handler either sends server pricing to
 * CalculatePresenter and waits for a callback, or builds a lumpsum SearchListModel itself. Both
 * paths open the share/book panel and leave mSearchList, localLumpsumFlag and mBookingRequest
 * filled in. The share and book handlers read that shared state, turn dates into epoch seconds and
 * hand everything to the presenter, whose results come back through the CalculateMvpView
 * callbacks. A contact picker, behind the READ_CONTACTS permission flow, can fill in the
 * customer's name and number.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.CarForQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.LocalBookRequest;
import com.evbevex.carrentalvendor.Model.LocalPricingArrayResponse;
import com.evbevex.carrentalvendor.Model.LocalPricingRequest;
import com.evbevex.carrentalvendor.Model.LocalPricingResponse;
import com.evbevex.carrentalvendor.Model.LocalShareRequest;
import com.evbevex.carrentalvendor.Model.MinimumPricing;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.PointEarnedDialog;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Passes itself twice to CalculatePresenter and gets results back through the overridden
 * callbacks. Each of those callbacks first dismisses the shared progress hud. Handlers must run in
 * screen order: a next-step handler fills mSearchList (and mLocalPricingResponse for server-priced
 * local trips) before the share or book handlers read them.
 */
public class CalculateQuotationActivity extends BaseActivity implements CalculateMvpView {
    AppCompatTextView seats, bags, rank, carName, carInfo, toolbarTitle;
    AppCompatImageView carImage, backArrow;
    RadioButton serverPrice, lumpsumPrice, serverPriceOne, lumpsumPriceOne, serverPriceTwo, lumpsumPriceTwo;
    LinearLayout serverLayout, lumpsumLayout, serverLayoutOne, lumpsumLayoutOne, serverLayoutTwo, lumpsumLayoutTwo;
    EditText lumpsumAmountEditText, localLumpsumAmountEditText, kmIncludedEditText, kmPriceEditText, localkmIncludedEditText, localkmPriceEditText,packageKmEditText,packageDriverAllowance;
    /**
     * Set to "1" once a next-step handler accepts a typed lumpsum, and to "0" after
     * onSaveLocalPricingResponse stores server pricing. The local share and book code treats any
     * value other than "0" as lumpsum and reads the total from localLumpsumAmountEditText.
     */
    private String localLumpsumFlag = "0";
    /**
     * Lumpsum amount text sent with the local share and book requests; it stays "0" for
     * server-priced local trips.
     */
    private String localLumpsumPayment = "0";
    AppCompatTextView step;
    ConstraintLayout bookCarLayout, nextStepOneWay,shareQuotation;
    TextView customerNameText,customerMobileText;
    CheckBox tollIncludedCheckbox, tPermitCheckbox;
    /**
     * Vendor id read in onCreate from the VenderID preferences, or an empty string when none is
     * stored. It goes into pricing, share and book requests and into analytics reports.
     */
    private String vid;
    private LocalShareRequest localShareRequest;
    private SearchListModel mSearchList;
    /**
     * Writes the same onlyDrop field as dropOnlyCheckbox, so whichever of the two boxes was
     * clicked last decides the value.
     */
    CheckBox onlyDropLumpsum;
    private PointEarnedDialog pointsDialog;
    /**
     * "1" marks a drop-only trip and "0" a normal one. The value goes to the presenter with
     * outstation pricing, share and book calls, and into mSearchList when the dialog's select-car
     * path runs.
     */
    private String onlyDrop = "0";

    /**
     * Builds the launch intent. Both models go into one nested bundle under the key "bundle",
     * using the same keys onCreate reads back. Both model types must be Serializable for
     * putSerializable to accept them.
     */
    public static Intent getStartIntent(Context context, BandCar bandCar, BookingRequest bookingRequest) {
        Intent intent = new Intent(context, CalculateQuotationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("band_car", bandCar);
        bundle.putSerializable("booking_request", bookingRequest);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    private CalculatePresenter mPresenter;
    private KProgressHUD hud;
    /**
     * Suggested outstation pricing from getMinimumPricingResponse, or an empty MinimumPricing when
     * none came back. onNextStepClick writes the edited values into it before saving, so that
     * callback must have run before the server-price path is used.
     */
    private MinimumPricing mMinimumPricing;
    private BandCar bandCar;
    private BookingRequest mBookingRequest;
    CheckBox dropOnlyCheckbox;
    EditText minimunPerDayEditText, advanceAmountEditText, customerEmailId, rateEditText, nightAllowance, routeNameEditText, routePriceEditText, localHourRateEditText, localKmRateEditText, localPackageHourEditText, packageLumpsumAmount, packageKmIncludedEditText, packageExtraKmEditText, remarkEditText,mobileNumberEditText,customerNameEditText;
    ConstraintLayout nextStepLocal, nextStepPricing, nextStep;
    View choosePriceLayout, shareBookQuotationLayout, oneWayPricingLayout, localPricing, packagePricing;
    AppCompatTextView totalQuotationAmount;
    /**
     * Advance text captured by onShareClick, or "0" when the field is empty. The dialog's later
     * path reuses whatever value was captured most recently.
     */
    private String advanceAmount = "0";
    TextView txtContact;
    /**
     * Coordinates and states come from the Search preferences at the end of onCreate. A missing
     * key gives an empty string, which is sent as is.
     */
    private String fromlat, tolat, fromlong, tolong, fromstate, tostate;
    EditText dayAllowance;
    /**
     * Server-calculated local pricing saved by onSaveLocalPricingResponse. The local share and
     * book code serializes it with Gson. When localLumpsumFlag is "0", that code also takes the
     * total, the package km and the package hours from it.
     */
    private LocalPricingArrayResponse mLocalPricingResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_quotation);
        // requireNonNull throws at once if the theme supplies no action bar, instead of failing
        // later on hide.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.hide();
        // Views are bound and their click listeners attached before any code below touches a view
        // field.
        initialisationOfVariables();
        // One non-cancellable spinner is shared by every network step, and each presenter callback
        // dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        // The callback given to the points dialog opens the Dashboard and finishes this screen, so
        // a shared quotation ends the flow there.
        pointsDialog = new PointEarnedDialog(this, () -> {
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
            finish();
        });
        SharedPreferences sp = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sp.getString("vid", "");
        mPresenter = new CalculatePresenter(this, this);
        // The launch intent must carry the bundle built by getStartIntent: mBookingRequest and
        // bandCar are used further down without null checks.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                mBookingRequest = (BookingRequest) bundle.getSerializable("booking_request");
                bandCar = (BandCar) bundle.getSerializable("band_car");
                carName.setText(bandCar.getCarBandName());
                Picasso.with(this).load(bandCar.getImage()).into(carImage);
                // The model text falls back to getNewModel when getModels is null; the bag count
                // below does the same with getNewBags.
                if(bandCar.getModels() != null)
                    carInfo.setText(bandCar.getModels());
                else
                    carInfo.setText(bandCar.getNewModel());
                seats.setText(String.format("%s Seat(s)", bandCar.getSeats()));
                if(bandCar.getBags() != null)
                    bags.setText(String.format("%s Bag(s)", bandCar.getBags()));
                else
                    bags.setText(String.format("%s Bag(s)", bandCar.getNewBags()));
                rank.setText(String.format("%s Rank", bandCar.getRank()));
            }
        }
        // Each click writes "1" or "0" into mBookingRequest. The lumpsum next-step handlers later
        // force both this box and the permit box to checked and "1".
        tollIncludedCheckbox.setOnClickListener(v -> {
            if (tollIncludedCheckbox.isChecked()) {
                mBookingRequest.setIsTollIncluded("1");
            } else {
                mBookingRequest.setIsTollIncluded("0");
            }
        });
        tPermitCheckbox.setOnClickListener(v -> {
            if (tPermitCheckbox.isChecked()) {
                mBookingRequest.setIsTPermitIncluded("1");
            } else {
                mBookingRequest.setIsTPermitIncluded("0");
            }
        });
        onlyDropLumpsum.setOnClickListener(v -> {
            if (onlyDropLumpsum.isChecked()) {
                onlyDrop = "1";
            } else {
                onlyDrop = "0";
            }
        });
        // Each label is built from two colored HTML spans, with the red asterisk marking a
        // required field. isShareValidation enforces that rule for the name and the number.
        String coloredString1 = Utils.getColoredSpanned("Enter Customer Name", "#14519e");
        String coloredString2 = Utils.getColoredSpanned(" *", "#ef1d0e");
        customerNameText.setText(Html.fromHtml(coloredString1 + coloredString2));
        String coloredString11 = Utils.getColoredSpanned("Enter Customer Mobile Number", "#14519e");
        String coloredString21 = Utils.getColoredSpanned(" *", "#ef1d0e");
        customerMobileText.setText(Html.fromHtml(coloredString11 + coloredString21));
        // Hides the SalesIQ chat launcher.
        ZohoSalesIQ.showLauncher(false);
        // The hud is shown again here. The oneway and package branches dismiss it at once, while
        // the outstation and local branches leave it up until a presenter callback dismisses it.
        hud.show();
        // The search type is matched ignoring case; any value other than outstation, oneway or
        // package takes the final local branch.
        if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
            mPresenter.getMinimumPricing(mBookingRequest.getFromCity(), bandCar.getId());
            toolbarTitle.setText(R.string.outstation_pricing_tag);
        } else if (mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
            hud.dismiss();
            toolbarTitle.setText(R.string.one_way_pricing_tag);
        } else if(mBookingRequest.getSearchType().equalsIgnoreCase("package")){
            hud.dismiss();
            toolbarTitle.setText(R.string.package_pricing);
            packagePricing.setVisibility(View.VISIBLE);
            packageLumpsumAmount.setText(mBookingRequest.getPackagePrice());
            packageKmIncludedEditText.setText(mBookingRequest.getExtraKmIncluded());
            packageExtraKmEditText.setText(mBookingRequest.getExtraKmPrice());
        }else {
            toolbarTitle.setText(R.string.local_pricing_tag);
            mPresenter.getMinimumPricingForLocal(mBookingRequest.getFromCity(), bandCar.getId(), mBookingRequest.getPackageId());
        }
        // Reads the route coordinates and states for later requests; none of these values are
        // needed until a share or book handler runs.
        SharedPreferences sharedPreferences1 = getSharedPreferences("Search", Context.MODE_PRIVATE);
        fromlat = sharedPreferences1.getString("fromsLat", "");
        fromlong = sharedPreferences1.getString("fromLong", "");
        tolat = sharedPreferences1.getString("fromsLat2", "");
        tolong = sharedPreferences1.getString("fromLong2", "");
        fromstate = sharedPreferences1.getString("fromState", "");
        tostate = sharedPreferences1.getString("toState", "");
    }

    /**
     * When checked, sets onlyDrop to "1" and clears the minimum per day price. Unchecking only
     * resets onlyDrop to "0" and leaves the field as it is.
     */
    void checkboxClick() {
        if (dropOnlyCheckbox.isChecked()) {
            onlyDrop = "1";
            minimunPerDayEditText.setText("");
        } else {
            onlyDrop = "0";
        }
    }

    /**
     * Shows the outstation lumpsum panel, resets the amount to the double_zero_tag string, and
     * recolors the two toggles so the selected one has white text.
     */
    void onLumpPriceClick() {
        lumpsumLayout.setVisibility(View.VISIBLE);
        serverLayout.setVisibility(View.GONE);
        lumpsumAmountEditText.setText(R.string.double_zero_tag);
        serverPrice.setTextColor(ContextCompat.getColor(this, R.color.black));
        lumpsumPrice.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Shows the outstation server-price panel and gives it the white label. The server fields keep
     * any values already typed into them.
     */
    void onServerPriceClick() {
        serverLayout.setVisibility(View.VISIBLE);
        lumpsumLayout.setVisibility(View.GONE);
        serverPrice.setTextColor(ContextCompat.getColor(this, R.color.white));
        lumpsumPrice.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Same panel toggle as onLumpPriceClick, for the second pair of server and lumpsum panels.
     */
    void onLumpPriceClickOne() {
        lumpsumLayoutOne.setVisibility(View.VISIBLE);
        serverLayoutOne.setVisibility(View.GONE);
        lumpsumAmountEditText.setText(R.string.double_zero_tag);
        serverPriceOne.setTextColor(ContextCompat.getColor(this, R.color.black));
        lumpsumPriceOne.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Shows the second server panel and hides its lumpsum panel, recoloring the pair to match.
     */
    void onServerPriceOneClick() {
        serverLayoutOne.setVisibility(View.VISIBLE);
        lumpsumLayoutOne.setVisibility(View.GONE);
        serverPriceOne.setTextColor(ContextCompat.getColor(this, R.color.white));
        lumpsumPriceOne.setTextColor(ContextCompat.getColor(this, R.color.black));
    }


    /**
     * Same toggle for the third pair. onNextStepLocalClick reads whether serverPriceTwo is checked
     * to choose between server and lumpsum local pricing.
     */
    void onLumpPriceClickTwo() {
        lumpsumLayoutTwo.setVisibility(View.VISIBLE);
        serverLayoutTwo.setVisibility(View.GONE);
        lumpsumAmountEditText.setText(R.string.double_zero_tag);
        serverPriceTwo.setTextColor(ContextCompat.getColor(this, R.color.black));
        lumpsumPriceTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Shows the third server panel, the one whose fields isValidationLocal checks, and hides its
     * lumpsum panel.
     */
    void onServerPriceOneClickTwo() {
        serverLayoutTwo.setVisibility(View.VISIBLE);
        lumpsumLayoutTwo.setVisibility(View.GONE);
        serverPriceTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
        lumpsumPriceTwo.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Shares the quotation, routed by search type. A next-step handler must already have filled
     * mSearchList, and for server-priced local trips also mLocalPricingResponse. Oneway requests
     * match none of the branches below, so nothing is sent for them.
     */
    void onShareClick() {
        if (isShareValidation()) {
            // Stores the advance in a field, not a local, so the dialog's later path can reuse it.
            if (!advanceAmountEditText.getText().toString().isEmpty()) {
                advanceAmount = advanceAmountEditText.getText().toString();
            } else {
                advanceAmount = "0";
            }
            hud.show();
            // Joins the pickup date and time and parses them with the pattern dd MMM, yyyy hh:mm a
            // in English. If parsing fails, pickupDate stays 0 and is sent as 0.
            String date_time = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
            DateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            long pickupDate = 0;
            long returnDate = 0;

            try {
                java.util.Date d = f.parse(date_time);
                Objects.requireNonNull(d);
                pickupDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateFormat f1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            // Local trips skip the return date, so returnDate stays 0 for them.
            if (!mBookingRequest.getSearchType().equalsIgnoreCase("local")) {
                try {
                    java.util.Date d1 = f1.parse(mBookingRequest.getToDate());
                    Objects.requireNonNull(d1);
                    returnDate = d1.getTime();
                } catch (ParseException e) {
                    // fall back to today plus the included days
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(mBookingRequest.getDaysIncluded()));

                    // Formatting the shifted calendar and parsing it back with the date-only
                    // pattern drops the time of day. With daysIncluded 3, returnDate becomes local
                    // midnight three days after today. getDaysIncluded must be integer text,
                    // because Integer.parseInt is applied to it.
                    try {
                        java.util.Date d1 = f1.parse(sdf1.format(c.getTime()));
                        returnDate = d1.getTime();
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }

            // Null extra-km fields are replaced with "0" before sending. The dialog's later path
            // replaces them with empty strings instead.
            if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                if (mSearchList.getExtraKmIncluded() == null) {
                    mSearchList.setExtraKmIncluded("0");
                }

                if (mSearchList.getExtraKmPrice() == null) {
                    mSearchList.setExtraKmPrice("0");
                }
                // Epoch milliseconds are divided by 1000 so the presenter gets seconds. Outstation
                // passes false with an empty package id, while the package branch below passes
                // true with the request's package id.
                mPresenter.sendTheShareQuotation(customerNameEditText.getText().toString(), mobileNumberEditText.getText().toString(), onlyDrop, mBookingRequest, mSearchList, fromlat, tolat, fromlong, tolong, fromstate, tostate, advanceAmount, pickupDate / 1000, returnDate / 1000, false, "",remarkEditText.getText().toString());
            } else if (!mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
                if(mBookingRequest.getSearchType().equalsIgnoreCase("package")){
                    if (mSearchList.getExtraKmIncluded() == null) {
                        mSearchList.setExtraKmIncluded("0");
                    }

                    if (mSearchList.getExtraKmPrice() == null) {
                        mSearchList.setExtraKmPrice("0");
                    }
                    mPresenter.sendTheShareQuotation(customerNameEditText.getText().toString(), mobileNumberEditText.getText().toString(), onlyDrop, mBookingRequest, mSearchList, fromlat, tolat, fromlong, tolong, fromstate, tostate, advanceAmount, pickupDate / 1000, returnDate / 1000, true,mBookingRequest.getPackageId(),remarkEditText.getText().toString());
                }else {
                    // When localLumpsumFlag is not "0", the total comes from the typed lumpsum and
                    // km and hours stay "0". Otherwise all three come from mLocalPricingResponse.
                    double totalPayment;
                    String km = "0", hr = "0";
                    if (!"0".equalsIgnoreCase(localLumpsumFlag)) {
                        totalPayment = Double.parseDouble(localLumpsumAmountEditText.getText().toString());
                    } else {
                        totalPayment = mLocalPricingResponse.getTotalEstimatedPrice();
                        km = mLocalPricingResponse.getPackageKm();
                        hr = mLocalPricingResponse.getPackageHours();
                    }
                    // The id is "KD" followed by the epoch milliseconds at the moment of the call.
                    String transactionId = "KD" + System.currentTimeMillis();
                    Gson gson = new Gson();
                    // On the lumpsum path mLocalPricingResponse may not have been set; Gson then
                    // serializes the null reference as the text null.
                    String pricingArrayObj = gson.toJson(mLocalPricingResponse);
                    // Package details use %s-%2s, where %2s pads km on the left to two characters.
                    // Hours 4 and km 40 give "4-40"; hours 4 and km 8 give "4- 8". pickupDate /
                    // 1000 is passed twice, and the two checkboxes become "1" or "0".
                    localShareRequest = new LocalShareRequest(mobileNumberEditText.getText().toString(),
                            customerNameEditText.getText().toString(), "0", mBookingRequest.getCarBandId(),
                            pickupDate / 1000, pickupDate / 1000, fromstate, mBookingRequest.getFromCity(), "",
                            "", mBookingRequest.getFromCity(), mBookingRequest.getPickupTime(), vid, fromlat, fromlong, tolat, advanceAmount, tolong, localLumpsumFlag, localLumpsumPayment,
                            "0", transactionId, pricingArrayObj, totalPayment, mBookingRequest.getPackageId(), "1", String.format("%s-%2s", hr, km), tollIncludedCheckbox.isChecked() ? "1" : "0",
                            tPermitCheckbox.isChecked() ? "1" : "0",remarkEditText.getText().toString());
                    mPresenter.shareQuotationForLocal(localShareRequest);
                }

            }
        }
    }

    /**
     * Books the quotation without calling isShareValidation. It first copies the coordinates and
     * the customer's name and number into mBookingRequest. For the outstation and package calls,
     * an empty email or advance is sent as an empty string.
     */
    void onBookClick() {

            hud.show();
            String email;
            if (!customerEmailId.getText().toString().isEmpty()) {
                email = customerEmailId.getText().toString();
            } else {
                email = "";
            }
            String advancePayment;
            if (!advanceAmountEditText.getText().toString().isEmpty()) {
                advancePayment = advanceAmountEditText.getText().toString();
            } else {
                advancePayment = "";
            }
            String date_time = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
            DateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            long pickupDate = 0;
            long returnDate = 0;

            try {
                java.util.Date d = f.parse(date_time);
                Objects.requireNonNull(d);
                pickupDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Unlike onShareClick, this to-date parse has no fallback, and it runs for local trips
            // too. Any parse failure leaves returnDate at 0.
            DateFormat f1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            try {
                java.util.Date d1 = f1.parse(mBookingRequest.getToDate());
                Objects.requireNonNull(d1);
                returnDate = d1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The presenter reads these values from mBookingRequest, so they are set before any
            // branch runs.
            mBookingRequest.setFromLat(fromlat);
            mBookingRequest.setFromLong(fromlong);
            mBookingRequest.setToLong(tolong);
            mBookingRequest.setToLat(tolat);
        mBookingRequest.setVisitorName(customerNameEditText.getText().toString());
        mBookingRequest.setVisitorNumber(mobileNumberEditText.getText().toString());
            // Routing matches onShareClick: outstation sends false and an empty package id,
            // package sends true and the request's package id, and oneway sends nothing.
            if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                mPresenter.bookQuotation(mBookingRequest, vid, onlyDrop, email, mSearchList, advancePayment, pickupDate / 1000, returnDate / 1000, false, "",remarkEditText.getText().toString());
            } else if (!mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
                if(mBookingRequest.getSearchType().equalsIgnoreCase("package")){
                    System.out.println("package id is "+mBookingRequest.getPackageId());
                    mPresenter.bookQuotation(mBookingRequest, vid, onlyDrop, email, mSearchList, advancePayment, pickupDate / 1000, returnDate / 1000, true,mBookingRequest.getPackageId(),remarkEditText.getText().toString());
                }else {
                    // The local total, km and hours are chosen exactly as in onShareClick. Server
                    // pricing must already have been saved when localLumpsumFlag is "0".
                    double totalPayment;
                    String km = "0", hr = "0";
                    if (!"0".equalsIgnoreCase(localLumpsumFlag)) {
                        totalPayment = Double.parseDouble(localLumpsumAmountEditText.getText().toString());
                    } else {
                        totalPayment = mLocalPricingResponse.getTotalEstimatedPrice();
                        km = mLocalPricingResponse.getPackageKm();
                        hr = mLocalPricingResponse.getPackageHours();
                    }
                    System.out.println("totalPayment is"+totalPayment);
                    String transactionId = "KD" + System.currentTimeMillis();
                    Gson gson = new Gson();
                    String pricingArrayObj = gson.toJson(mLocalPricingResponse);
                    // The advance amount here is the typed advance, sent as "0" when empty. The
                    // email and phone come from the share/book form.
                    LocalBookRequest localBookRequest = new LocalBookRequest( "0", transactionId, mBookingRequest.getCarBandId(), pickupDate / 1000, pickupDate / 1000,
                            fromstate, mBookingRequest.getFromCity(), tostate, "", mBookingRequest.getFromCity(),
                            mBookingRequest.getPickupTime(), vid, pricingArrayObj, fromlat, fromlong, tolat, tolong, "cash", "0", "", localLumpsumFlag, localLumpsumPayment,totalPayment,totalPayment, "0", "0",advancePayment.isEmpty() ? "0" : advancePayment,email,mobileNumberEditText.getText().toString(), customerNameEditText.getText().toString(),"","","","","","0",
                            mBookingRequest.getPackageId(), "1", String.format("%s-%2s", hr, km), tollIncludedCheckbox.isChecked() ? "1" : "0",
                            tPermitCheckbox.isChecked() ? "1" : "0");
                    // Km included and extra km price come from the local lumpsum fields and are
                    // set after construction, on either pricing path.
                    localBookRequest.setKmIncluded(localkmIncludedEditText.getText().toString());
                    localBookRequest.setKmPrice(localkmPriceEditText.getText().toString());
                    mPresenter.bookQuotationForLocal(localBookRequest);
                }

            }
    }
    /**
     * Requires a non-empty customer name and a mobile number at least 10 characters long. Longer
     * text passes, so 12 characters are accepted. Only the first failing check shows a toast.
     */
    private Boolean isShareValidation(){
        if(customerNameEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Pleas enter customer name");
            return false;
        }else if(mobileNumberEditText.getText().toString().isEmpty() || mobileNumberEditText.getText().toString().length() < 10){
            Utils.showToastMessage(this,"Pleas enter valid mobile number");
            return false;
        }else {
            return true;
        }
    }
    /**
     * Oneway pricing has no next step here; the button only shows a toast.
     */
    void onNextStepOneWayClick(){
        Toast.makeText(this, "Work in progress", Toast.LENGTH_SHORT).show();
    }
    /**
     * With serverPriceTwo checked, the validated local fields go to saveLocalPricing and the flow
     * continues in onSaveLocalPricingResponse. Otherwise the three lumpsum fields are checked in
     * order. If all are filled, the share/book panel opens at once, with a lumpsum SearchListModel
     * and the same values copied into mBookingRequest.
     */
    void onNextStepLocalClick() {
        if(serverPriceTwo.isChecked()){
            //server price
            if(isValidationLocal()){
                // All pricing values are sent as the raw text of their fields, together with the
                // request's from date, package id, pickup time and the vendor id.
                LocalPricingRequest localPricingRequest = new LocalPricingRequest(mBookingRequest.getFromDate(),mBookingRequest.getPackageId(),"1",vid,mBookingRequest.getPickupTime(),
                        routePriceEditText.getText().toString(),localPackageHourEditText.getText().toString(), packageKmEditText.getText().toString(),
                        packageDriverAllowance.getText().toString(),localHourRateEditText.getText().toString(),localKmRateEditText.getText().toString());
                // The hud stays up until onSaveLocalPricingResponse dismisses it.
                hud.show();
                mPresenter.saveLocalPricing(localPricingRequest);
            }
        }else {
            if (localLumpsumAmountEditText.getText().toString().isEmpty()) {
                Utils.showToastMessage(this, getString(R.string.please_enter_lump_sum_amount));
            } else if (localkmIncludedEditText.getText().toString().isEmpty()) {
                Utils.showToastMessage(this, getString(R.string.please_enter_km_included));
            } else if (localkmPriceEditText.getText().toString().isEmpty()) {
                Utils.showToastMessage(this, getString(R.string.please_enter_extra_km_price));
            } else {
                step.setText(R.string.share_book_quotation_tag);
                localPricing.setVisibility(View.GONE);
                shareBookQuotationLayout.setVisibility(View.VISIBLE);
                totalQuotationAmount.setText(String.format("\u20b9 %s", localLumpsumAmountEditText.getText().toString()));
                // A new SearchListModel replaces any earlier one, so switching from server to
                // lumpsum pricing drops the server values.
                mSearchList = new SearchListModel();
                localLumpsumFlag = "1";
                localLumpsumPayment = localLumpsumAmountEditText.getText().toString();
                mSearchList.setLumpsum_price_flag("1");
                mSearchList.setPrice_Json(localLumpsumAmountEditText.getText().toString());
                mSearchList.setExtraKmIncluded(localkmIncludedEditText.getText().toString());
                mSearchList.setExtraKmPrice(localkmPriceEditText.getText().toString());
                // The lumpsum text must parse as an int here: 1500 passes, while 1500.50 throws
                // NumberFormatException.
                mSearchList.setLumpsum_pricing(Integer.parseInt(localLumpsumAmountEditText.getText().toString()));
                mSearchList.setMain_outstation_pricing(0);
                mSearchList.setAdvanceAmtTaken("0");
                mBookingRequest.setLumpsumFlag(localLumpsumFlag);
                mBookingRequest.setLumpsumPayment(localLumpsumPayment);
                mBookingRequest.setTotalPayment(Double.parseDouble(localLumpsumAmountEditText.getText().toString()));
                mBookingRequest.setPricingArray(localLumpsumAmountEditText.getText().toString());
            }
        }

    }

    /**
     * Package next step: accepts the package lumpsum amount, forces the toll and permit options
     * on, and builds a lumpsum SearchListModel tagged with the request's package id.
     */
    void onNextStepPricing() {
        if (!packageLumpsumAmount.getText().toString().isEmpty()) {
            step.setText(R.string.share_book_quotation_tag);
            choosePriceLayout.setVisibility(View.GONE);
            packagePricing.setVisibility(View.GONE);
            shareBookQuotationLayout.setVisibility(View.VISIBLE);
            customerNameEditText.setFocusable(true);
            customerNameEditText.setSelection(0);
            totalQuotationAmount.setText(String.format("\u20b9 %s", packageLumpsumAmount.getText().toString()));
            mSearchList = new SearchListModel();
            localLumpsumFlag = "1";
            // Lumpsum quotations start with toll and permit included. The boxes and
            // mBookingRequest are set together so they agree until the vendor clicks a box.
            tollIncludedCheckbox.setChecked(true);
            tPermitCheckbox.setChecked(true);
            mBookingRequest.setIsTollIncluded("1");
            mBookingRequest.setIsTPermitIncluded("1");
            mSearchList.setExtraKmIncluded(packageKmIncludedEditText.getText().toString());
            mSearchList.setExtraKmPrice(packageExtraKmEditText.getText().toString());
            mSearchList.setPackage_id(mBookingRequest.getPackageId());
            localLumpsumPayment = lumpsumAmountEditText.getText().toString();
            mSearchList.setLumpsum_price_flag("1");
            mSearchList.setPrice_Json(packageLumpsumAmount.getText().toString());
            // The package amount must be integer text for Integer.parseInt.
            mSearchList.setLumpsum_pricing(Integer.parseInt(packageLumpsumAmount.getText().toString()));
            mSearchList.setMain_outstation_pricing(0);
            mSearchList.setAdvanceAmtTaken("0");
        }else {
            Utils.showToastMessage(this, "Enter Lum Sum Amount");
        }
    }

    /**
     * Outstation next step. Server pricing copies the four edited values into mMinimumPricing,
     * saves them, and continues in getOutstationPricing. Lumpsum pricing builds mSearchList here
     * and opens the share/book panel at once.
     */
    void onNextStepClick() {
        if (serverPrice.isChecked()) {
            if (isValidation()) {
                // mMinimumPricing must be non-null here; getMinimumPricingResponse always sets it,
                // even when the server returns nothing.
                mMinimumPricing.setRate(rateEditText.getText().toString());
                mMinimumPricing.setMinimumPerDayPrice(minimunPerDayEditText.getText().toString());
                mMinimumPricing.setNightAllowance(nightAllowance.getText().toString());
                mMinimumPricing.setDayAllowance(dayAllowance.getText().toString());
                hud.show();
                mPresenter.saveOutstationPricing(mMinimumPricing, mBookingRequest, onlyDrop);
            }
        } else {
            // An empty amount only shows a toast and leaves the pricing panel open.
            if (!lumpsumAmountEditText.getText().toString().isEmpty()) {
                step.setText(R.string.share_book_quotation_tag);
                choosePriceLayout.setVisibility(View.GONE);
                shareBookQuotationLayout.setVisibility(View.VISIBLE);
                customerNameEditText.setFocusable(true);
                customerNameEditText.setSelection(0);
                totalQuotationAmount.setText(String.format("\u20b9 %s", lumpsumAmountEditText.getText().toString()));
                mSearchList = new SearchListModel();
                localLumpsumFlag = "1";
                tollIncludedCheckbox.setChecked(true);
                tPermitCheckbox.setChecked(true);
                mBookingRequest.setIsTollIncluded("1");
                mBookingRequest.setIsTPermitIncluded("1");
                mSearchList.setExtraKmIncluded(kmIncludedEditText.getText().toString());
                mSearchList.setExtraKmPrice(kmPriceEditText.getText().toString());
                localLumpsumPayment = lumpsumAmountEditText.getText().toString();
                mSearchList.setLumpsum_price_flag("1");
                mSearchList.setPrice_Json(lumpsumAmountEditText.getText().toString());
                // The typed amount must be integer text for Integer.parseInt; the same text is
                // also stored as the price JSON and shown as the total.
                mSearchList.setLumpsum_pricing(Integer.parseInt(lumpsumAmountEditText.getText().toString()));
                mSearchList.setMain_outstation_pricing(0);
                mSearchList.setAdvanceAmtTaken("0");
            } else {
                Utils.showToastMessage(this, "Enter Lum Sum Amount");
            }
        }
    }

    /**
     * Checks the four outstation server fields in the order rate, minimum per day, day allowance
     * and night allowance, and shows a toast for the first empty one.
     */
    private Boolean isValidation(){
        if(rateEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Rate/Km");
            return false;
        }else if(minimunPerDayEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Minimum Per Day Price");
            return false;
        }else if(dayAllowance.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Day Allowance");
            return false;
        }else if(nightAllowance.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Night Allowance");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Request code for the contact picker; onActivityResult handles only this code.
     */
    public static final int SELECT_CONTACT = 1;

    /**
     * The picker opens only after the READ_CONTACTS permission check or request succeeds.
     */
    void onChooseContactsClick() {
        checkIfPermissionGranted();
    }

    /**
     * Offers two actions for a priced quotation. Later shares it as onShareClick does, but skips
     * its validation and uses the advanceAmount captured most recently. Select car passes the
     * request on to CarForQuotationActivity. setCancelable(false) means only the two buttons close
     * the dialog.
     */
    private void showBookCarDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_select_car);
        dialog.setCancelable(false);
        AppCompatTextView later = dialog.findViewById(R.id.later);
        AppCompatTextView selectCar = dialog.findViewById(R.id.select_car);
        // Stretches the dialog to full width and sizes its height to the content.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);

        later.setOnClickListener(v -> {
            dialog.dismiss();
            // The hud stays up until getSharedQuotationResponse dismisses it.
            hud.show();
            String date_time = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
            DateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            long pickupDate = 0;
            long returnDate = 0;

            try {
                java.util.Date d = f.parse(date_time);
                Objects.requireNonNull(d);
                pickupDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateFormat f1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            try {
                java.util.Date d1 = f1.parse(mBookingRequest.getToDate());
                Objects.requireNonNull(d1);
                returnDate = d1.getTime();
            } catch (ParseException e) {
                // fall back to today plus the included days
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                // Same fallback as in onShareClick: today plus the included days, cut to midnight
                // by the format and parse below.
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(mBookingRequest.getDaysIncluded()));

                try {
                    java.util.Date d1 = f1.parse(sdf1.format(c.getTime()));
                    returnDate = d1.getTime();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }

            if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                // On this path null extra-km fields become empty strings, not "0".
                if (mSearchList.getExtraKmIncluded() == null) {
                    mSearchList.setExtraKmIncluded("");
                }

                if (mSearchList.getExtraKmPrice() == null) {
                    mSearchList.setExtraKmPrice("");
                }
                mPresenter.sendTheShareQuotation(customerNameEditText.getText().toString(), mobileNumberEditText.getText().toString(), onlyDrop, mBookingRequest, mSearchList, fromlat, tolat, fromlong, tolong, fromstate, tostate, advanceAmount, pickupDate / 1000, returnDate / 1000, false, "",remarkEditText.getText().toString());
            } else if (!mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
                if(mBookingRequest.getSearchType().equalsIgnoreCase("package")){
                    if (mSearchList.getExtraKmIncluded() == null) {
                        mSearchList.setExtraKmIncluded("");
                    }

                    if (mSearchList.getExtraKmPrice() == null) {
                        mSearchList.setExtraKmPrice("");
                    }
                    mPresenter.sendTheShareQuotation(customerNameEditText.getText().toString(), mobileNumberEditText.getText().toString(), onlyDrop, mBookingRequest, mSearchList, fromlat, tolat, fromlong, tolong, fromstate, tostate, advanceAmount, pickupDate / 1000, returnDate / 1000, true, mBookingRequest.getPackageId(),remarkEditText.getText().toString());
                }else {
                    double totalPayment;
                    String km = "0", hr = "0";
                    if (!"0".equalsIgnoreCase(localLumpsumFlag)) {
                        totalPayment = Double.parseDouble(localLumpsumAmountEditText.getText().toString());
                    } else {
                        totalPayment = mLocalPricingResponse.getTotalEstimatedPrice();
                        km = mLocalPricingResponse.getPackageKm();
                        hr = mLocalPricingResponse.getPackageHours();
                    }
                    // The transaction id and package details text are built exactly as in
                    // onShareClick.
                    String transactionId = "KD" + System.currentTimeMillis();
                    Gson gson = new Gson();
                    String pricingArrayObj = gson.toJson(mLocalPricingResponse);
                    localShareRequest = new LocalShareRequest(mobileNumberEditText.getText().toString(),
                            customerNameEditText.getText().toString(), "0", mBookingRequest.getCarBandId(),
                            pickupDate / 1000, pickupDate / 1000, fromstate, mBookingRequest.getFromCity(), "", "", mBookingRequest.getFromCity(), mBookingRequest.getPickupTime(), vid, fromlat, fromlong, tolat, advanceAmount, tolong, localLumpsumFlag, localLumpsumPayment,
                            "0", transactionId, pricingArrayObj, totalPayment, mBookingRequest.getPackageId(), "1", String.format("%s-%2s", hr, km), tollIncludedCheckbox.isChecked() ? "1" : "0",
                            tPermitCheckbox.isChecked() ? "1" : "0",remarkEditText.getText().toString());
                    mPresenter.shareQuotationForLocal(localShareRequest);
                }

            }
        });

        // Copies the customer, car band and advance (or "0" when empty) into mBookingRequest,
        // stores onlyDrop in mSearchList, and hands both to the car list screen. This screen stays
        // on the back stack.
        selectCar.setOnClickListener(v -> {
            dialog.dismiss();
            mBookingRequest.setVisitorName(customerNameEditText.getText().toString());
            mBookingRequest.setVisitorNumber(mobileNumberEditText.getText().toString());
            mBookingRequest.setCarBandId(bandCar.getId());
            if (advanceAmountEditText.getText().toString().isEmpty()) {
                mBookingRequest.setAdvancePayment("0");
            } else {
                mBookingRequest.setAdvancePayment(advanceAmountEditText.getText().toString());
            }
            mSearchList.setOnlyDrop(onlyDrop);
            startActivity(CarForQuotationActivity.getStartIntent(this, mBookingRequest, mSearchList));
        });

        dialog.show();
    }

    /**
     * Fills the outstation suggestions when pricing came back. With a null result it stores an
     * empty MinimumPricing so onNextStepClick can still set fields on it, and it clears the
     * inputs. Both cases then show the same panel for the search type.
     */
    @Override
    public void getMinimumPricingResponse(MinimumPricing minimumPricing) {
        hud.dismiss();
        if (minimumPricing != null) {
            mMinimumPricing = minimumPricing;
            if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                choosePriceLayout.setVisibility(View.VISIBLE);
                rateEditText.setText(minimumPricing.getRate());
                minimunPerDayEditText.setText(minimumPricing.getMinimum());
                dayAllowance.setText(minimumPricing.getDayAllowance());
                nightAllowance.setText(minimumPricing.getNightAllowance());
            } else if (mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
                oneWayPricingLayout.setVisibility(View.VISIBLE);
            } else {
                localPricing.setVisibility(View.VISIBLE);
            }
        } else {
            mMinimumPricing = new MinimumPricing();
            rateEditText.setText("");
            minimunPerDayEditText.setText("");
            dayAllowance.setText("");
            nightAllowance.setText("");
            if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                choosePriceLayout.setVisibility(View.VISIBLE);
            } else if (mBookingRequest.getSearchType().equalsIgnoreCase("oneway")) {
                oneWayPricingLayout.setVisibility(View.VISIBLE);
            } else {
                localPricing.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null result dismisses the hud and leaves the pricing panel in place without any message.
     */
    @Override
    public void getOutstationPricing(SearchListModel mSearchList) {
        hud.dismiss();
        if (mSearchList != null) {
            System.out.println("pricing array data is" + mSearchList);
            this.mSearchList = mSearchList;
            step.setText(R.string.share_book_quotation_tag);
            choosePriceLayout.setVisibility(View.GONE);
            shareBookQuotationLayout.setVisibility(View.VISIBLE);
            // Runs 200 ms later on the current thread's looper, after the panel swap has been
            // applied, then opens the keyboard on the customer name field.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                Utils.showSoftInput(customerNameEditText,getApplicationContext());
                customerNameEditText.requestFocus();
            },200);
            // The total shown is the server's estimated billing with service tax.
            totalQuotationAmount.setText(String.format("\u20b9 %s", mSearchList.getEstimated_billing_with_service_tax()));
        }
    }

    /**
     * The toast always shows the server's message. Only flag "1" logs the analytics event and
     * opens the points dialog, whose callback leads to the Dashboard.
     */
    @Override
    public void getSharedQuotationResponse(String flag, String message) {
        hud.dismiss();
        Utils.showToastMessage(this, message);
        if (flag.equalsIgnoreCase("1")) {
            Utils.sendAnalyticsReport(this, "Share New Booking", vid, "share_new_booking_event");
            pointsDialog.showDialog("Congratulations!! You have Earned 1 Point for Sharing Quotation.");
        }
    }

    /**
     * Flag "1" opens the Dashboard, finishes this screen and logs the analytics event. Any other
     * flag leaves the screen open, and the message is shown in both cases.
     */
    @Override
    public void bookQuotationResponse(String flag, String message) {
        hud.dismiss();
        if (flag.equalsIgnoreCase("1")) {
            startActivity(new Intent(this, Dashboard.class));
            finish();
            Utils.sendAnalyticsReport(this, "Add New Booking", vid, "add_new_booking_completion_event");
        }
        Utils.showToastMessage(this, message);
    }

    /**
     * Checks seven local server-price fields in a fixed order and shows a toast for the first
     * empty one.
     */
    private Boolean isValidationLocal(){
        if(routeNameEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Package Name.");
            return false;
        }else if(routePriceEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Package Price.");
            return false;
        }else if(localHourRateEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Hour Rate.");
            return false;
        }else if(localKmRateEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Km Rate.");
            return false;
        }else if(localPackageHourEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Package Hour");
            return false;
        }else if(packageKmEditText.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Package Km");
            return false;
        }else if(packageDriverAllowance.getText().toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter Driver Allowance");
            return false;
        }else {
            return true;
        }
    }
    /**
     * Shows the local panel whether or not suggestions came back. Only a non-null response
     * prefills it, and that also resets driver allowance to "0".
     */
    @Override
    public void onLocalPricingResponse(LocalPricingResponse mLocalPricingResponse) {
        hud.dismiss();
        System.out.println("local pricing response"+mLocalPricingResponse);
        localPricing.setVisibility(View.VISIBLE);
        if(mLocalPricingResponse != null){
            routeNameEditText.setText(mLocalPricingResponse.getPackageName());
            routePriceEditText.setText(mLocalPricingResponse.getPackagePrice());
            localHourRateEditText.setText(mLocalPricingResponse.getAdditionalChargesPerHour());
            localKmRateEditText.setText(mLocalPricingResponse.getAdditionalChargesPerKm());
            packageKmEditText.setText(mLocalPricingResponse.getPackageKm());
            packageDriverAllowance.setText("0");
            localPackageHourEditText.setText(mLocalPricingResponse.getPackageHr());
        }
    }

    /**
     * Stores the server's local pricing and marks the trip as non-lumpsum, with the flag and
     * payment both "0". It copies the total and the JSON pricing into mBookingRequest, builds
     * mSearchList, and opens the share/book panel. A null result only shows a toast.
     */
    @Override
    public void onSaveLocalPricingResponse(LocalPricingArrayResponse localPricingArrayResponse) {
        hud.dismiss();
        System.out.println("local pricing found"+localPricingArrayResponse);
        if(localPricingArrayResponse != null){
            mLocalPricingResponse = localPricingArrayResponse;
            mSearchList = new SearchListModel();
            localLumpsumFlag = "0";
            localLumpsumPayment = "0";
            mSearchList.setLumpsum_price_flag("0");
            mBookingRequest.setLumpsumFlag(localLumpsumFlag);
            mBookingRequest.setLumpsumPayment(localLumpsumPayment);
            mBookingRequest.setTotalPayment(mLocalPricingResponse.getTotalEstimatedPrice());
            Gson gson = new Gson();
            String pricingArray =  gson.toJson(mLocalPricingResponse);
            mBookingRequest.setPricingArray(pricingArray);
            // Airport requests keep their existing package details; for the rest, hours 8 and km
            // 80 give "8 -  80".
            if(!mBookingRequest.isAirport()){
                mBookingRequest.setPackageDetails(String.format("%s -  %2s", mLocalPricingResponse.getPackageHours(), mLocalPricingResponse.getPackageKm()));
            }
            System.out.println("package details is "+mBookingRequest.getPackageDetails());
            mSearchList.setPackage_id(mBookingRequest.getPackageId());
            // Price_Json gets the response's toString text, while mBookingRequest above got its
            // Gson JSON.
            mSearchList.setPrice_Json(mLocalPricingResponse.toString());
            mSearchList.setLumpsum_pricing(0);
            // The "#" pattern rounds to a whole number using DecimalFormat's default half-even
            // mode: 1234.5 becomes 1234 and 1235.5 becomes 1236, so parseInt then gets an integer
            // string.
            DecimalFormat f = new DecimalFormat("#");
            String roundedPrice = f.format(mLocalPricingResponse.getTotalEstimatedPrice());
            mSearchList.setMain_outstation_pricing(Integer.parseInt(roundedPrice));
            mSearchList.setAdvanceAmtTaken("0");
            step.setText(R.string.share_book_quotation_tag);
            localPricing.setVisibility(View.GONE);
            shareBookQuotationLayout.setVisibility(View.VISIBLE);
            new Handler(Looper.myLooper()).postDelayed(() -> {
                Utils.showSoftInput(customerNameEditText,getApplicationContext());
                customerNameEditText.requestFocus();
            },200);
            totalQuotationAmount.setText(String.format("\u20b9 %s", localPricingArrayResponse.getTotalEstimatedPrice()));
        }else {
            Utils.showToastMessage(this,"No Data Found");
        }
    }

    /**
     * With permission already granted the picker opens at once; otherwise the request's answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkIfPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, SELECT_CONTACT);
        } else {
            requestPermission();
        }
    }

    /**
     * The result code is not checked; a non-null data intent is the only guard before reading the
     * contact.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_CONTACT) {
            if (data != null) {
                getContactInfo(data);
            }
        }
    }

    /**
     * Reads the picked contact's display name and, when it has phone numbers, each number in turn.
     * Because every number overwrites the field, the last one returned ends up in
     * mobileNumberEditText. Focus moves to the email field first.
     */
    protected void getContactInfo(Intent intent) {
        customerEmailId.requestFocus();
        customerEmailId.setSelection(0);
        Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            // HAS_PHONE_NUMBER holds "1" when the contact has at least one number; the check below
            // is true exactly for that value.
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            customerNameEditText.setText(name);
            if (Boolean.parseBoolean(number.equalsIgnoreCase("1") ? "true" : "false")) {
                // The selection matches phone rows by the picked contact's _ID, which is joined
                // into the selection text.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Removes spaces, then every "+91". A number written as +91 followed by ten
                    // digits in two groups becomes just the ten digits, which passes the
                    // 10-character check in isShareValidation.
                    phoneNumber = phoneNumber.trim().replaceAll(" ", "");
                    phoneNumber = phoneNumber.replaceAll("\\+91","");
                    mobileNumberEditText.setText(phoneNumber.trim());
                }
                phones.close();
            }
        }
        cursor.close();
    }

    /**
     * A grant opens the picker. A denial asks again while the system still shows a rationale; once
     * it no longer does, the settings dialog is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_READ_CONTACTS) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Contact permission has been granted. Open the contact picker.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, SELECT_CONTACT);
            } else {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS);

                if (showRationale) {
                    requestPermission();
                } else {
                    showPermissionDisabled();
                }
            }
        }
    }

    /**
     * Explains that the permission is off and offers the app's settings page. Because the dialog
     * cannot be cancelled, it stays until one of its two buttons is pressed.
     */
    private void showPermissionDisabled() {
        Dialog customDialog = new Dialog(this);
        customDialog.setContentView(R.layout.dialog_permission_disabled);
        customDialog.setCancelable(false);
        Window window = customDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton positiveButton = customDialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = customDialog.findViewById(R.id.negative_button);

        positiveButton.setOnClickListener(view -> {
            customDialog.dismiss();
            // Opens this app's details page in system settings, identified by a package: URI built
            // from getPackageName.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        negativeButton.setOnClickListener(view -> customDialog.dismiss());

        customDialog.show();
    }

    /**
     * Asks for READ_CONTACTS with REQUEST_READ_CONTACTS, so the answer reaches
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(CalculateQuotationActivity.this,
                new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_READ_CONTACTS);
    }

    /**
     * Permission request code, kept apart from SELECT_CONTACT, which tags picker results instead.
     */
    private static final int REQUEST_READ_CONTACTS = 2;

    /**
     * The back arrow behaves like the system back action.
     */
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Binds every view field by id and then attaches the click listeners. onCreate calls it before
     * reading the intent, because the intent handling writes into these views.
     */
    private void initialisationOfVariables() {
        carName = findViewById(R.id.car_name);
        carImage = findViewById(R.id.car_image);
        carInfo = findViewById(R.id.car_info);
        seats = findViewById(R.id.seater);
        bags = findViewById(R.id.bag);
        rank = findViewById(R.id.rank);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        serverPrice = findViewById(R.id.serverPrice);
        lumpsumPrice = findViewById(R.id.lumpsumPrice);
        serverPriceOne = findViewById(R.id.serverPriceOne);
        lumpsumPriceOne = findViewById(R.id.lumpsumPriceOne);
        serverPriceTwo = findViewById(R.id.serverPriceTwo);
        lumpsumPriceTwo = findViewById(R.id.lumpsumPriceTwoo);
        serverLayout = findViewById(R.id.layoutServerAmount);
        lumpsumLayout = findViewById(R.id.layoutLumpSum);
        serverLayoutOne = findViewById(R.id.layoutServerAmountOne);
        bookCarLayout = findViewById(R.id.book_car_layout);
        shareQuotation = findViewById(R.id.share_quotation);
        lumpsumLayoutOne = findViewById(R.id.layoutLumpSumOne);
        serverLayoutTwo = findViewById(R.id.layoutServerAmountTwo);
        lumpsumLayoutTwo = findViewById(R.id.layoutLumpSumTwo);
        lumpsumAmountEditText = findViewById(R.id.lumsumAmount);
        localLumpsumAmountEditText = findViewById(R.id.local_lumpsum_amount);
        kmIncludedEditText = findViewById(R.id.km_included_edit_text);
        kmPriceEditText = findViewById(R.id.extra_km_price_edit_text);
        localkmIncludedEditText = findViewById(R.id.local_km_included_edit_text);
        localkmPriceEditText = findViewById(R.id.local_extra_km_price_edit_text);
        step = findViewById(R.id.step);
        nextStepOneWay = findViewById(R.id.next_step_one_way);
        packageKmEditText = findViewById(R.id.package_km);
        packageDriverAllowance = findViewById(R.id.driver_allowance);
        customerNameText = findViewById(R.id.customer_name_text);
        customerMobileText = findViewById(R.id.customer_mobile_text);
        tollIncludedCheckbox = findViewById(R.id.toll_included_checkbox);
        tPermitCheckbox = findViewById(R.id.t_permit_included_checkbox);
        onlyDropLumpsum = findViewById(R.id.only_drop_lumpsum);
        packagePricing = findViewById(R.id.package_pricing);
        packageLumpsumAmount = findViewById(R.id.package_lumpsum_amount);
        packageKmIncludedEditText = findViewById(R.id.package_km_included_edit_text);
        packageExtraKmEditText = findViewById(R.id.package_extra_km_price_edit_text);
        remarkEditText = findViewById(R.id.remark_edit_text);
        rateEditText = findViewById(R.id.ret_per_km);
        minimunPerDayEditText = findViewById(R.id.Minimum_km_per_day);
        dayAllowance = findViewById(R.id.day_allounce);
        choosePriceLayout = findViewById(R.id.choose_price_layout);
        shareBookQuotationLayout = findViewById(R.id.share_book_quotation_layout);
        dropOnlyCheckbox = findViewById(R.id.minimun_checkbox);
        customerNameEditText = findViewById(R.id.editText_ShareQuoteName);
        mobileNumberEditText = findViewById(R.id.editText_ShareQuote_number);
        totalQuotationAmount = findViewById(R.id.total_quotation_amount);
        advanceAmountEditText = findViewById(R.id.advance_amount_edit_text);
        oneWayPricingLayout = findViewById(R.id.one_way_pricing);
        localPricing = findViewById(R.id.local_pricing);
        customerEmailId = findViewById(R.id.customer_email_edit_text);
        routeNameEditText = findViewById(R.id.route_name_local);
        routePriceEditText = findViewById(R.id.route_price_local);
        localHourRateEditText = findViewById(R.id.route_additional_hour_rate_local);
        localKmRateEditText = findViewById(R.id.route_km_rate_local);
        localPackageHourEditText = findViewById(R.id.package_hour);
        nightAllowance = findViewById(R.id.night_allounce);
        nextStepLocal = findViewById(R.id.next_step_local);
        nextStepPricing = findViewById(R.id.next_step_pricing);
        nextStep = findViewById(R.id.next_step);
        txtContact = findViewById(R.id.txt_Contact);
        backArrow = findViewById(R.id.backArrow);

        // Each listener forwards to a package-private handler above, so the handlers can also be
        // called directly without a view.
        dropOnlyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxClick();
            }
        });
        lumpsumPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLumpPriceClick();
            }
        });

        serverPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onServerPriceClick();
            }
        });

        lumpsumPriceOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLumpPriceClickOne();
            }
        });

        serverPriceOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onServerPriceOneClick();
            }
        });

        lumpsumPriceTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLumpPriceClickTwo();
            }
        });

        serverPriceTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onServerPriceOneClickTwo();
            }
        });

        // Share and book use onShareClick and onBookClick directly; the dialog in
        // showBookCarDialog offers its own share and car-selection paths.
        shareQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        bookCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick();
            }
        });
        nextStepOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepOneWayClick();
            }
        });
        nextStepLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepLocalClick();
            }
        });
        nextStepPricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepPricing();
            }
        });
        // Outstation next step; onNextStepClick reads serverPrice to choose between server and
        // lumpsum pricing.
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepClick();
            }
        });
        // Tapping the contact text starts the permission check and then the contact picker.
        txtContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseContactsClick();
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }
}
