package com.evbevex.carrentalvendor;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A vendor known to the stand-in backend, made the way the app makes one: registration, the OTP
 * the backend sent confirming the mobile and setting the password, and the admin's activation.
 */
public final class TestVendor {
    private static int count;
    public final String vid, name, mobile, password;

    private TestVendor(String vid, String name, String mobile, String password) {
        this.vid = vid;
        this.name = name;
        this.mobile = mobile;
        this.password = password;
    }

    /** A new, activated vendor with a mobile number no other test uses. */
    public static TestVendor create(String name) throws Exception {
        return register(name, freshMobile(), "secret12", true);
    }

    /** A new vendor the admin has not activated yet. */
    public static TestVendor createInactive(String name) throws Exception {
        return register(name, freshMobile(), "secret12", false);
    }

    public static String freshMobile() {
        return "9" + String.format("%09d", (System.nanoTime() / 1000 + count++) % 1000000000L);
    }

    public static TestVendor register(String name, String mobile, String password, boolean activate) throws Exception {
        AppDriver.awaitBackend();
        String vid = json(AppDriver.post("/Vender_registration_ws", form("name", name, "Mobile", mobile,
                "email", mobile + "@mail.example", "city", "Pune", "state", "Maharashtra", "cities", "Pune"))).getString("unique_id");
        AppDriver.post("/vendor_otp_verification_ws", form("unique_id", vid, "otp", otp(mobile), "password", password));
        if (activate) {
            AppDriver.post("/__stub/admin/activate?vendor_id=" + vid, form());
        }
        return new TestVendor(vid, name, mobile, password);
    }

    /** Saves the login as LoginActivity does, with the language already chosen once. */
    public TestVendor saveLogin() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit().putString("vid", vid)
                .putString("S_mobile", mobile).putString("S_pass", password).putString("vendor_name", name).commit();
        app.getSharedPreferences("first_time_pref", Context.MODE_PRIVATE).edit().putString("first_time", "en").commit();
        return this;
    }

    /** Starts the app with this vendor's saved login and follows it to the dashboard. */
    public Activity startLoggedIn(AppDriver driver) throws Exception {
        saveLogin();
        driver.start();
        return driver.follow(2, 12000);
    }

    /** Taps an item of the dashboard's drawer and follows to the screen it opens. */
    public static Activity fromDrawer(AppDriver driver, Activity dashboard, int itemId) throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return driver.follow(1, 5000);
    }

    /** The vendor's profile as the backend keeps it. */
    public JSONObject profile() throws Exception {
        return json(AppDriver.post("/get_particular_vendor_profile_ws", form("vendor_id", vid))).getJSONObject("vendor_profile_details");
    }

    /** True when the backend accepts this mobile and password. */
    public static boolean canLogIn(String mobile, String password) throws Exception {
        return json(AppDriver.post("/vendor_login_ws", form("mobile_no", mobile, "password", password))).getString("status").equals("1");
    }

    /** The OTP the backend last sent to the mobile. */
    public static String otp(String mobile) throws Exception {
        return json(AppDriver.get("/__stub/otp?mobile=" + mobile)).getString("otp");
    }

    public static Map<String, String> form(String... keyValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    public static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }
}
