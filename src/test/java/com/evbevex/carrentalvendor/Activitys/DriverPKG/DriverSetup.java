package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.content.Context;

import com.evbevex.carrentalvendor.AppDriver;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/** Setup shared by the driver tests: a registered, activated and logged-in vendor; drivers; bookings. */
final class DriverSetup {
    private static final Random RANDOM = new Random();

    private DriverSetup() {
    }

    static String mobile() {
        return "9" + (100000000 + RANDOM.nextInt(900000000));
    }

    static JSONObject post(String path, String... kv) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            form.put(kv[k], kv[k + 1]);
        }
        return new JSONObject(AppDriver.post(path, form));
    }

    /** Registers, verifies and activates a vendor and saves its login as LoginActivity does. */
    static String vendor() throws Exception {
        AppDriver.awaitBackend();
        String mobile = mobile();
        String vid = post("/Vender_registration_ws", "name", "Fleet Owner", "Mobile", mobile,
                "email", mobile + "@mail.example").getString("unique_id");
        String otp = new JSONObject(AppDriver.get("/__stub/otp?mobile=" + mobile)).getString("otp");
        post("/vendor_otp_verification_ws", "unique_id", vid, "otp", otp, "password", "secret1");
        post("/__stub/admin/activate?vendor_id=" + vid);
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                .putString("vid", vid).putString("S_mobile", mobile).putString("S_pass", "secret1").commit();
        return vid;
    }

    /** Adds a driver through the backend call AdDriver makes; returns its id. */
    static String driver(String vid, String name) throws Exception {
        return post("/add_driver_ws", "vendor_id", vid, "Name", name, "Address", "12 Lake Road", "driver_dob", "1985-04-02",
                "mobile", mobile(), "Languages_Known", "Hindi", "qualification", "HSC", "ref_Name1", "Asha",
                "ref_Address1", "Pune", "ref_Mobile_Number1", mobile(), "ref_Name2", "Vikram", "ref_Address2", "Nashik",
                "ref_Mobile_Number2", mobile()).getString("driver_id");
    }

    /** The vendor's driver row as the list call returns it, or null. */
    static JSONObject driverRow(String vid, String driverId) throws Exception {
        JSONObject list = post("/get_particular_vendors_driver_list", "vendor_id", vid);
        for (int i = 0; list.has("driver_list") && i < list.getJSONArray("driver_list").length(); i++) {
            JSONObject d = list.getJSONArray("driver_list").getJSONObject(i);
            if (d.getString("driver_id").equals(driverId)) {
                return d;
            }
        }
        return null;
    }
}
