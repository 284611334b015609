package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup of the car tests: a vendor registered, verified and activated through the backend,
 * logged in by the real login call with the login saved as LoginActivity saves it, cars added
 * through the backend, and the way into the car list through the Dashboard's drawer. Splash and
 * LoginActivity are not in the build yet, so the Dashboard opens straight after the real login
 * call, as LoginActivity opens it.
 */
final class CarsFlow {
    static final String PASSWORD = "secret12";
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** Different for each test run, as the backend keeps its records between test classes. */
    static final String RUN = Long.toString(System.nanoTime() % 100000, 36).toUpperCase();

    private CarsFlow() {
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static JSONObject post(String path, String... kv) throws Exception {
        return new JSONObject(AppDriver.post(path, form(kv)));
    }

    /** A car number no other test uses. */
    static String number() {
        return "MH" + String.format("%02d", SEQ.incrementAndGet() % 100) + "T" + RUN + SEQ.get();
    }

    /** Registers a vendor, verifies the OTP with PASSWORD and (if asked) has the admin activate it; returns the mobile. */
    static String vendor(boolean activate) throws Exception {
        String mobile = "9" + String.format("%09d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 1000000000L);
        JSONObject reg = post("/Vender_registration_ws", "name", "Car Owner", "Mobile", mobile, "email", mobile + "@cars.example",
                "city", "Mumbai", "state", "Maharashtra", "cities", "Mumbai", "formatted_address", "Andheri, Mumbai");
        String vid = reg.getString("unique_id");
        String otp = new JSONObject(AppDriver.get("/__stub/otp?mobile=" + mobile)).getString("otp");
        assertEquals("1", post("/vendor_otp_verification_ws", "unique_id", vid, "otp", otp, "password", PASSWORD).getString("status"));
        if (activate) post("/__stub/admin/activate?vendor_id=" + vid);
        return mobile;
    }

    /** The real login call; its reply is saved in "VenderID" as LoginActivity saves it. Returns the vendor id. */
    static String login(String mobile) throws Exception {
        JSONObject js = post("/vendor_login_ws", "mobile_no", mobile, "password", PASSWORD, "mob_key", "blank",
                "version", "V2", "version_name", "10.2");
        assertEquals("1", js.getString("status"));
        JSONObject data = js.getJSONArray("vendor_data").getJSONObject(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                .putString("vid", js.getString("vendor_id")).putString("S_mobile", mobile).putString("S_pass", PASSWORD)
                .putString("vendor_name", data.getString("vendor_name")).putString("vendor_email", data.getString("email"))
                .putString("agent", "N0").putString("admin_active", data.getString("is_status").equals("1") ? "Active" : "Inactive")
                .commit();
        // A returning vendor: the first login (language, permissions) is behind them.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time_pref", Context.MODE_PRIVATE).edit()
                .putString("first_time", "en").commit();
        return js.getString("vendor_id");
    }

    /** Adds a car through the backend (Norvel Breeze hatchback unless make, type and model ids are given). */
    static String addCar(String vid, String number, String... makeTypeModel) throws Exception {
        String[] m = makeTypeModel.length == 3 ? makeTypeModel : new String[]{"1", "1", "1"};
        JSONObject r = post("/add_car_first_step_ws", "vendor_id", vid, "make_id", m[0], "Car_Type_id", m[1], "Model_id", m[2],
                "Year_of_Mfg", "2019", "fule_type_id", "1", "KM_Driven", "25000-50000 km", "No_of_Passengers", "4",
                "Car_Number", number, "fromated_address", "Andheri, Mumbai", "type_of_travel", "Local,Outstation");
        assertEquals(r.toString(), "1", r.getString("status"));
        return r.getString("car_id");
    }

    static JSONObject car(String carId) throws Exception {
        return post("/get_particular_car_details_by_car_id_ws", "car_id", carId).getJSONArray("car_details").getJSONObject(0);
    }

    /**
     * The car screens come into the build with Utils.Notification_Click, which waits for screens
     * of other areas; until then these tests are skipped.
     */
    static void assumeCarScreens() {
        try {
            Class.forName("com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("the car screens are not in the build yet", e);
        }
    }

    static void assertScreen(String name, Activity a) {
        assertEquals(name, a == null ? null : a.getClass().getSimpleName());
    }

    /** Logs in as the vendor of mobile, opens the Dashboard and its drawer's car entry: the car list. */
    static Activity cars(AppDriver driver, String mobile) throws Exception {
        assumeCarScreens();
        AppDriver.awaitBackend();
        login(mobile);
        // Granted already (PermissionActivity asks at first start), so the car list asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity dashboard = driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_car, 0);
        Activity list = driver.follow(1, 10000);
        assertScreen("AllCarsActivity", list);
        AppDriver.idle(1500);
        return list;
    }

    /** Lays the list out and returns the row showing the car number. */
    static View row(Activity list, String number) {
        RecyclerView rv = list.findViewById(R.id.listView4);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (number.equals(((TextView) child.findViewById(R.id.carnumber)).getText().toString())) return child;
        }
        return null;
    }

    static int rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.listView4);
        row(list, "");
        return rv.getChildCount();
    }

    /** Taps the row and picks an entry of the car options dialog; returns the screen it opens. */
    static Activity option(AppDriver driver, Activity list, String number, int optionId) throws Exception {
        View row = row(list, number);
        assertNotNull(number, row);
        row.findViewById(R.id.lay_root).performClick();
        AppDriver.idle(300);
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(optionId).performClick();
        return driver.follow(1, 10000);
    }

    /** The texts of the latest dialog. */
    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join("|", AppDriver.texts(d.getWindow().getDecorView()));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static String spinnerText(Activity a, int spinnerId) {
        return String.valueOf(((android.widget.Spinner) a.findViewById(spinnerId)).getSelectedItem());
    }

    /** Picks the spinner row showing text, as a tap would, and lets its listener run. */
    static void choose(Activity a, int spinnerId, String text) {
        android.widget.Spinner spinner = a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i, false);
                AppDriver.idle(800);
                return;
            }
        }
        throw new AssertionError("no " + text + " in spinner, only " + spinner.getCount() + " rows");
    }
}
