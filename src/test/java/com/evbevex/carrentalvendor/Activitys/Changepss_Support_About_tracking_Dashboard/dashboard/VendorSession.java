package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A vendor registered, verified and activated through the backend, logged in as LoginActivity does. */
final class VendorSession {
    final String vid, mobile, password = "secret12", name;

    VendorSession(String name) throws Exception {
        this.name = name;
        TestVendor vendor = TestVendor.register(name, TestVendor.freshMobile(), password, true);
        mobile = vendor.mobile;
        vid = vendor.vid;
    }

    static JSONObject json(String reply) throws Exception {
        return new JSONObject(reply);
    }

    /**
     * Logs in against the backend and keeps the login in VenderID, as LoginActivity does; the
     * vendor has allowed the permissions the first dashboard asks for.
     */
    void saveLogin() throws Exception {
        JSONObject reply = json(AppDriver.post("/vendor_login_ws", Map.of("mobile_no", mobile, "password", password)));
        JSONObject data = reply.getJSONArray("vendor_data").getJSONObject(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                .putString("vid", reply.getString("vendor_id")).putString("S_mobile", mobile)
                .putString("S_pass", password).putString("vendor_name", data.getString("vendor_name"))
                .putString("vendor_email", data.getString("email"))
                .putString("agent", "agent".equals(data.getString("login_as_in")) ? "Yes" : "N0")
                .putString("admin_active", "1".equals(data.getString("is_status")) ? "Active" : "Inactive")
                .commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    /** Opens the Dashboard from the saved login and lets its backend calls answer. */
    static Dashboard open(AppDriver driver, Intent intent) throws Exception {
        Dashboard dashboard = (Dashboard) driver.open(intent);
        AppDriver.idle(3000);
        return dashboard;
    }

    static Intent dashboardIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), Dashboard.class);
    }
}
