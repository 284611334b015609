package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

    /** A registered, activated vendor, logged in as LoginActivity saves it; returns its id. */
    static String vendor() throws Exception {
        return new LoggedInVendor("Fleet Owner").vid;
    }

    /**
     * Opens the Dashboard from the saved login and the drawer item, and returns the screen it opens.
     * (Splash is not in the build yet, so the start is the Dashboard itself.)
     */
    static Activity fromDrawer(AppDriver app, int item) throws Exception {
        Activity dashboard = app.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Activity screen = app.follow(1, 3000);
        AppDriver.idle(2000);
        return screen;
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

    /** The list row (a direct child of the list) that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppDriver.texts(list));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the photo view, chooses the gallery and hands back a picked image, as the user would. */
    static void pickPhoto(AppDriver app, Activity screen, View photoView) {
        photoView.performClick();
        dialog().findViewById(R.id.choose_from_gallery).performClick();
        Intent gallery = app.awaitStarted(2000);
        Uri picked = Uri.parse("content://media/external/images/media/" + RANDOM.nextInt(100000));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }
}
