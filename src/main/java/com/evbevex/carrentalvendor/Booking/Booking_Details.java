/*
 * Loads one booking over Volley and draws it. showBooking works out from the JSON whether a car is
 * allocated, the ride state and whether the vendor owns the booking, then sets the texts, chooses
 * which action buttons show, and asks the presenter for the car's features and kilometre readings.
 * The presenter answers through the FeatureMvpView callbacks, which fill the feature list and the
 * km line. The features dialog ticks the car's current features in the full list and posts the
 * ticked ids. Starting from the garage reloads the booking marked live, and back chooses a list
 * from key and tripType.
 */
package com.evbevex.carrentalvendor.Booking;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.ActiveBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One booking: trip, customer, car and its features, driver, payments and kilometre readings,
 * with the actions that fit its state (start the trip from the garage, select or change the
 * driver, add car features, open the tracking link or the billing summary).
 * The booking id comes from the "booking_id" extra, the "SearchBean" extra or the "Bookingss"
 * preferences that the lists save before opening this screen. "Key" (the list's bktype) and
 * "trip_type" decide which list back returns to.
 */
public class Booking_Details extends BaseActivity implements FeatureMvpView {
    private BookingDetailsPresenter mPresenter;
    private KProgressHUD hud;
    private String vid, bookingId, key, tripType;
    /**
     * The last booking loaded; the features dialog and onAddCarFeature read Car_id from it, so
     * they need showBooking to have run.
     */
    private JSONObject booking;
    private AppCompatTextView reference, status, customer, trip, car, driver, payment, km, noFeatures;
    private AppCompatButton startTrip, assignDriver, addFeatures, openLink;
    private RecyclerView features;
    /**
     * The car's current features, filled by showFeatures and used to tick matches in the full
     * list.
     */
    private final List<CarFeaturesPojo> carFeatures = new ArrayList<>();
    private Dialog featureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        new Notification_Click().go(this, getString(R.string.booking_details_tag), "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Compared with the booking's vendor_id to decide whether the vendor-only actions show.
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        SharedPreferences saved = getSharedPreferences("Bookingss", MODE_PRIVATE);
        Intent intent = getIntent();
        SearchBean bean = (SearchBean) intent.getSerializableExtra("SearchBean");
        bookingId = intent.getStringExtra("booking_id");
        // The id is taken from the booking_id extra first, then from the SearchBean, then from the
        // saved preferences, and is "" when none has one.
        if (bookingId == null && bean != null) bookingId = bean.getBooking_id();
        if (bookingId == null) bookingId = saved.getString("booking_id", "");
        // The calendar saves Key "Home" (back goes to the dashboard) and passes its own Key extra.
        key = "Home".equals(saved.getString("Key", "")) ? "Home"
                : intent.getStringExtra("Key") != null ? intent.getStringExtra("Key") : saved.getString("Key", "");
        tripType = intent.getStringExtra("trip_type") != null ? intent.getStringExtra("trip_type") : "";

        reference = findViewById(R.id.booking_reference_no);
        status = findViewById(R.id.booking_status_text);
        customer = findViewById(R.id.customer_name);
        trip = findViewById(R.id.trip_details);
        car = findViewById(R.id.car_details);
        driver = findViewById(R.id.driver_details);
        payment = findViewById(R.id.payment_details);
        km = findViewById(R.id.km_details);
        noFeatures = findViewById(R.id.no_features);
        startTrip = findViewById(R.id.start_trip_button);
        assignDriver = findViewById(R.id.assign_driver_button);
        addFeatures = findViewById(R.id.add_features_button);
        openLink = findViewById(R.id.open_link_button);
        features = findViewById(R.id.features_recycler_view);
        features.setLayoutManager(new LinearLayoutManager(this));

        mPresenter = new BookingDetailsPresenter(this, this);
        // Not cancellable, so the user cannot dismiss it while a request runs; both Volley
        // callbacks dismiss it.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        loadBooking();
    }

    /** Asks the backend for the booking and shows it; a missing booking is toasted. */
    private void loadBooking() {
        hud.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/get_booking_details", response -> {
            hud.dismiss();
            try {
                JSONObject object = new JSONObject(response);
                // org.json's getString also turns a numeric status 1 into "1", so both forms pass.
                if ("1".equals(object.getString("status"))) {
                    showBooking(object.getJSONObject("data"));
                } else {
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any parse error, a missing "data" or "message" key included, ends in the same
                // "No Data Found" toast.
                Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            hud.dismiss();
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                params.put("vendor_id", vid);
                return params;
            }
        };
        // A 60 second timeout, one retry and a backoff multiplier of 1, so the retry also waits 60
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        App.requestQueue(this).add(request);
    }

    /**
     * The dates come as epoch seconds, so they are multiplied by 1000 for Date; an empty or
     * non-numeric value gives "".
     */
    private static String date(String epochSeconds) {
        try {
            return new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private void showBooking(JSONObject b) {
        booking = b;
        // optString gives "" for a missing key, so every derived flag below treats a missing field
        // as empty.
        String carId = b.optString("Car_id");
        // A car counts as allocated only when Car_id is neither empty nor "0".
        boolean hasCar = !carId.isEmpty() && !"0".equals(carId);
        boolean cancelled = "0".equals(b.optString("is_canceled"));
        // Only the owning vendor sees the start, driver and feature buttons.
        boolean own = vid.equals(b.optString("vendor_id"));
        String ride = b.optString("ride_status");
        String driverId = b.optString("driver_id");

        reference.setText(String.format("Ref No (#) - %s", b.optString("booking_reference_no")));
        // The first match wins: the cancelled state, then ride status "2", then "1", then no car,
        // otherwise upcoming.
        if (cancelled) {
            status.setText(R.string.booking_cancelled_tag);
        } else if ("2".equals(ride)) {
            status.setText(R.string.trip_completed_tag);
        } else if ("1".equals(ride)) {
            status.setText(R.string.trip_live_tag);
        } else if (!hasCar) {
            status.setText(R.string.car_allocation_pending_tag);
        } else {
            status.setText(R.string.upcoming);
        }
        customer.setText(String.format("Customer - %s (%s)", b.optString("booker_name"), b.optString("booker_mobile")));
        trip.setText(String.format("%s: %s - %s\nDate & Time - %s %s to %s\nPickup Location - %s", b.optString("Travel_type"),
                b.optString("From_city"), b.optString("To_city"), date(b.optString("From_date")), b.optString("Pickup_time"),
                date(b.optString("To_date")), b.optString("Pickup_location")));
        car.setText(hasCar ? String.format("%s %s (Car No - %s)", b.optString("Make_name"), b.optString("Model_name"), b.optString("Car_Number"))
                : getString(R.string.car_allocation_pending_tag));
        driver.setText(driverId.isEmpty() ? getString(R.string.no_driver_allotted_tag)
                : String.format("Driver - %s (%s)", b.optString("driver_name"), b.optString("driver_mobile")));
        payment.setText(String.format("Total ₹ %s | Paid ₹ %s | Due ₹ %s", b.optString("Total_payment"), b.optString("Paid_payment"), b.optString("due_payment")));

        // Upcoming means a ride_status of "0" or missing; a live or completed trip hides the start
        // and driver buttons.
        boolean upcoming = !cancelled && ("0".equals(ride) || ride.isEmpty());
        // Start needs all four conditions, e.g. an empty driver_id hides it even on an owned,
        // upcoming booking with a car.
        startTrip.setVisibility(upcoming && own && hasCar && !driverId.isEmpty() ? View.VISIBLE : View.GONE);
        startTrip.setOnClickListener(v -> mPresenter.startedFromGarage(bookingId, driverId));
        assignDriver.setVisibility(upcoming && own && hasCar ? View.VISIBLE : View.GONE);
        // With no driver yet the button offers to select one; otherwise it offers to change.
        assignDriver.setText(driverId.isEmpty() ? R.string.select_driver_tag : R.string.change_driver_tag);
        assignDriver.setOnClickListener(v -> openAssignDriver(b, driverId.isEmpty()));
        // Adding features does not depend on ride state, only on ownership and an allocated car.
        addFeatures.setVisibility(own && hasCar ? View.VISIBLE : View.GONE);
        addFeatures.setOnClickListener(v -> mPresenter.getNewFeaturesList());

        // A live trip shares its tracking link, a completed one its billing summary.
        String link = "1".equals(ride) ? b.optString("tracking_link") : "2".equals(ride) ? b.optString("booking_url") : "";
        // Any other ride status, or an empty link, hides the button.
        openLink.setVisibility(link.isEmpty() ? View.GONE : View.VISIBLE);
        openLink.setText("1".equals(ride) ? R.string.tracking_link_tag : R.string.billing_summary_tag);
        openLink.setOnClickListener(v -> {
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("URL", link);
            i.putExtra("key", "Booking_Details");
            startActivity(i);
            // This screen finishes, so back from the web page does not come back here.
            finish();
        });

        // Hidden until one of the km callbacks arrives; with no car it stays hidden.
        km.setVisibility(View.GONE);
        if (hasCar) {
            // A live trip shows its start and expected end readings, every other state the car's
            // last reading.
            mPresenter.getParticularFeature(carId);
            if ("1".equals(ride)) {
                mPresenter.getActiveKmTrip(bookingId);
            } else {
                mPresenter.getMaxKm(carId);
            }
        } else {
            // Without a car the list is emptied, which shows the no-features text.
            showFeatures(new ArrayList<>());
        }
    }

    /** Driver selection for this booking, as the lists open it; it returns here (key "detail"). */
    private void openAssignDriver(JSONObject b, boolean select) {
        Intent i = new Intent(this, AssignDriver.class);
        i.putExtra("url", "get_particular_vendors_driver_list_for_asign");
        i.putExtra("bookingid", bookingId);
        i.putExtra("key", "detail");
        i.putExtra("head", select ? "Select Driver" : "Change Driver");
        // The booking's own vendor_id is sent, not the stored vid.
        i.putExtra("vid", b.optString("vendor_id"));
        i.putExtra("start_time", b.optString("From_date"));
        i.putExtra("end_time", b.optString("To_date"));
        startActivity(i);
        finish();
    }

    private void showFeatures(List<CarFeaturesPojo> items) {
        // The list is replaced, and every item is ticked because these are the car's own features.
        carFeatures.clear();
        for (CarFeaturesPojo item : items) {
            item.setChecked(true);
            carFeatures.add(item);
        }
        features.setAdapter(new ShowFeatureAdapter(carFeatures));
        noFeatures.setVisibility(carFeatures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onParticularFeature(@NonNull List<CarFeaturesPojo> items) {
        showFeatures(items);
    }

    /** All features, the car's own ticked; saving sends the ticked ones, comma-joined. */
    @Override
    public void onGetFeature(@NonNull List<CarFeaturesPojo> items) {
        // An empty full list only shows a toast and opens no dialog.
        if (items.isEmpty()) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        for (CarFeaturesPojo item : items) {
            for (CarFeaturesPojo own : carFeatures) {
                // Matched by feature_id; items that arrive ticked stay ticked, since nothing here
                // clears them.
                if (own.getFeature_id().equals(item.getFeature_id())) item.setChecked(true);
            }
        }
        featureDialog = new Dialog(this);
        featureDialog.setContentView(R.layout.dialog_car_features);
        featureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = featureDialog.findViewById(R.id.features_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ShowFeatureAdapter(items));
        AppCompatButton save = featureDialog.findViewById(R.id.positive_button);
        save.setOnClickListener(v -> {
            // The ticked ids are comma-joined, e.g. ticked ids 3 and 7 give "3,7".
            StringBuilder ids = new StringBuilder();
            for (CarFeaturesPojo item : items) {
                if (!item.isChecked()) continue;
                if (ids.length() > 0) ids.append(",");
                ids.append(item.getFeature_id());
            }
            // Saving with nothing ticked is refused and the dialog stays open.
            if (ids.length() == 0) {
                Toast.makeText(this, R.string.select_feature_tag, Toast.LENGTH_SHORT).show();
                return;
            }
            featureDialog.dismiss();
            mPresenter.addCarFeature(booking.optString("Car_id"), ids.toString());
        });
        featureDialog.show();
    }

    @Override
    public void onAddCarFeature(@NonNull String status, @NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Only a status of "1" reloads the car's features, so the list shows what was added; any
        // other status just shows the message.
        if ("1".equals(status)) mPresenter.getParticularFeature(booking.optString("Car_id"));
    }

    @Override
    public void getMaxKmResponse(@NonNull String lastKm) {
        km.setVisibility(View.VISIBLE);
        km.setText(String.format("Last Km Reading - %s", lastKm));
    }

    @Override
    public void getActiveKmResponse(@NonNull String lastKm, @NonNull String expectedLastKm) {
        km.setVisibility(View.VISIBLE);
        km.setText(String.format("Start Km - %s | Expected End Km - %s", lastKm, expectedLastKm));
    }

    /** The trip is live now: the booking is shown again with its new state. */
    @Override
    public void startFromGarageResponse() {
        // With tripType set to live, back goes to the active list whatever key says.
        tripType = "live";
        loadBooking();
    }

    @Override
    public void onBackPressed() {
        Class<?> list;
        // The order matters: a live tripType or key "1" is checked first, e.g. key "5" gives
        // NewBooking, and "Home" or an empty key reaches no branch and gives the dashboard.
        if ("live".equals(tripType) || "1".equals(key)) {
            list = ActiveBookings.class;
        } else if ("4".equals(key)) {
            list = CompletedBooking.class;
        } else if ("2".equals(key) || "5".equals(key) || "6".equals(key)) {
            list = NewBooking.class;
        } else if ("3".equals(key) || "upcoming".equals(tripType)) {
            list = UpcomingBooking.class;
        } else {
            list = Dashboard.class;
        }
        startActivity(new Intent(this, list));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow takes the same route as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
