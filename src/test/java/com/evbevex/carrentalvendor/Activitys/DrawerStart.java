package com.evbevex.carrentalvendor.Activitys;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.TestVendor;

import org.robolectric.RuntimeEnvironment;

/** Test navigation shared by the friends, wallet and subscription tests. */
public final class DrawerStart {
    private DrawerStart() {
    }

    /**
     * Android creates the manifest's FirebaseInitProvider when the process starts (it sets up
     * Firebase, which the dynamic links need); Robolectric creates a provider only on first use.
     */
    public static void startFirebase() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.evbevex.carrentalvendor.firebaseinitprovider").close();
    }

    /** Starts the app logged in as the vendor, picks a drawer item and follows to its screen. */
    public static Activity open(AppDriver driver, TestVendor vendor, int item) throws Exception {
        startFirebase();
        return drawer(driver, vendor.startLoggedIn(driver), item);
    }

    /** Picks a drawer item of the dashboard and lets the screen it opens load. */
    public static Activity drawer(AppDriver driver, Activity dashboard, int item) throws Exception {
        Activity screen = TestVendor.fromDrawer(driver, dashboard, item);
        AppDriver.idle(1500);
        return screen;
    }

    /** Follows the screen the app starts next and lets its backend calls answer. */
    public static Activity next(AppDriver driver) throws Exception {
        Activity screen = driver.follow(1, 3000);
        AppDriver.idle(1500);
        return screen;
    }

    /** The view with the given id in row position of a list (laid out by the idle looper). */
    public static <T extends View> T row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        AppDriver.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
