package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup of the car tests: a vendor (TestVendor), cars added through the backend, and the
 * way into the car list from the start: the saved login, Splash, LoginActivity, the Dashboard and
 * its drawer's car entry.
 */
final class CarsFlow {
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

    /** A vendor registered, verified and (if asked) activated through the backend. */
    static TestVendor vendor(boolean activate) throws Exception {
        return activate ? TestVendor.create("Car Owner") : TestVendor.createInactive("Car Owner");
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

    static void assertScreen(String name, Activity a) {
        assertEquals(name, a == null ? null : a.getClass().getSimpleName());
    }

    /** Starts the app with the vendor's saved login, to the Dashboard, and opens its drawer's car entry: the car list. */
    static Activity cars(AppDriver driver, TestVendor vendor) throws Exception {
        // Granted already (PermissionActivity asks at first start), so the car list asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertScreen("Dashboard", vendor.startLoggedIn(driver));
        Activity list = TestVendor.fromDrawer(driver, driver.current(), R.id.nav_car);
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

    /** The message of the snackbar shown on the screen ("" when none), visible yet or still sliding in. */
    static String snackbar(Activity a) {
        TextView text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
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
