package com.evbevex.carrentalvendor.Activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.TestVendor;
import com.evbevex.carrentalvendor.GCM.FCMPushReceiverService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test setup shared by the area's tests: a vendor registered, verified and activated through the
 * backend, logged in with the login call and saved in prefs VenderID as LoginActivity saves it.
 */
public final class LoggedInVendor {
    static final String DASHBOARD = "com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard";
    public final String vid, mobile, password = "secret12";

    public LoggedInVendor(String name) throws Exception {
        mobile = TestVendor.freshMobile();
        vid = TestVendor.register(name, mobile, password, true).vid;
        JSONObject login = json(AppDriver.post("/vendor_login_ws", form("mobile_no", mobile, "password", password,
                "mob_key", "blank", "version", "V2", "version_name", "10.2")));
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                .putString("vid", login.getString("vendor_id")).putString("S_mobile", mobile).putString("S_pass", password)
                .putString("vendor_name", name).commit();
        // A returning vendor: the first login (language, permissions) is behind them.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time_pref", Context.MODE_PRIVATE).edit()
                .putString("first_time", "en").commit();
    }

    /** Opens the Dashboard from the saved login, picks the drawer item and opens the screen it starts. */
    public static Activity fromDashboard(AppDriver driver, int navItem) throws Exception {
        Activity dashboard = driver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), DASHBOARD));
        AppDriver.idle(3000);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        Intent next = driver.awaitStarted(3000);
        return next == null ? null : driver.open(next);
    }

    /** Adds a car through the cars area and has the admin activate it; returns its id. */
    public String car(String number) throws Exception {
        return car(number, "1", "1");
    }

    /** The same with a model of make 1 in data.json and that model's car type. */
    public String car(String number, String modelId, String typeId) throws Exception {
        String id = json(AppDriver.post("/add_car_first_step_ws", form("vendor_id", vid, "make_id", "1", "Car_Type_id", typeId,
                "Model_id", modelId, "fule_type_id", "1", "Car_Number", number, "Year_of_Mfg", "2020", "KM_Driven", "1000",
                "No_of_Passengers", "4", "type_of_travel", "Outstation", "fromated_address", "Mumbai"))).getString("car_id");
        frontPhoto(id);
        AppDriver.post("/__stub/admin/activate_car?car_id=" + id, form());
        return id;
    }

    /** Uploads the car's front photo (a few PNG bytes) as the photos step sends it, in a multipart form. */
    private static void frontPhoto(String carId) throws Exception {
        String b = "----car" + carId;
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.BACKEND + "/add_car_images_ws").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"car_id\"\r\n\r\n" + carId + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"Front\"; filename=\"front.png\"\r\nContent-Type: image/png\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    /** A customer's trip in the car that has ended; returns the booking id. */
    public String completedTrip(String carId, String customer) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return json(AppDriver.post("/__stub/booking", form("vendor_id", vid, "Car_id", carId, "ride_status", "2",
                "booking_status", "3", "booker_name", customer, "booker_mobile", "9000000011", "From_date", String.valueOf(now - 3 * 86400),
                "To_date", String.valueOf(now - 86400)))).getString("booking_id");
    }

    /** The customer's review of the trip, with "|"-separated answers to the review questions. */
    public static void review(String bookingId, String rating, String feedback, String answers) {
        AppDriver.post("/__stub/customer/review", form("booking_id", bookingId, "rating", rating, "feedback", feedback, "answers", answers));
    }

    /**
     * Hands FCMPushReceiverService a push as Firebase does (data "body" holding the JSON) and returns
     * the intent its notification opens when tapped.
     */
    public static Intent push(String body) {
        FCMPushReceiverService service = Robolectric.setupService(FCMPushReceiverService.class);
        service.onMessageReceived(new RemoteMessage.Builder("vendor@fcm.example").addData("body", body).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
    }

    public static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(kv[k], kv[k + 1]);
        return m;
    }

    public static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }
}
