package com.evbevex.carrentalvendor.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

import com.evbevex.carrentalvendor.AppDriver;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Test setup shared by the area's tests: a vendor registered, verified and activated through the
 * backend, logged in with the login call and saved in prefs VenderID as LoginActivity saves it.
 */
public final class LoggedInVendor {
    static final String DASHBOARD = "com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard";
    private static int count;
    public final String vid, mobile, password = "secret12";

    public LoggedInVendor(String name) throws Exception {
        AppDriver.awaitBackend();
        mobile = "9" + String.format("%09d", (System.currentTimeMillis() * 10 + count++) % 1000000000L);
        vid = json(AppDriver.post("/Vender_registration_ws", form("name", name, "Mobile", mobile,
                "email", mobile + "@mail.example", "city", "Mumbai", "cities", "Mumbai"))).getString("unique_id");
        String otp = json(AppDriver.get("/__stub/otp?mobile=" + mobile)).getString("otp");
        AppDriver.post("/vendor_otp_verification_ws", form("unique_id", vid, "otp", otp, "password", password));
        AppDriver.post("/__stub/admin/activate?vendor_id=" + vid, form());
        JSONObject login = json(AppDriver.post("/vendor_login_ws", form("mobile_no", mobile, "password", password,
                "mob_key", "blank", "version", "V2", "version_name", "10.2")));
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                .putString("vid", login.getString("vendor_id")).putString("S_mobile", mobile).putString("S_pass", password)
                .putString("vendor_name", name).commit();
    }

    /** Opens the Dashboard from the saved login, picks the drawer item and opens the screen it starts. */
    public static Activity fromDashboard(AppDriver driver, int navItem) throws Exception {
        Activity dashboard = driver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), DASHBOARD));
        AppDriver.idle(3000);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        Intent next = driver.awaitStarted(3000);
        return next == null ? null : driver.open(next);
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
