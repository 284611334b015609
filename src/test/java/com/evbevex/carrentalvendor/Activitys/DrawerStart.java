package com.evbevex.carrentalvendor.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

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

    /** Opens the Dashboard from the saved login, picks a drawer item and follows to its screen. */
    public static Activity open(AppDriver driver, int item) throws Exception {
        startFirebase();
        Dashboard dashboard = (Dashboard) driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        AppDriver.idle(1000);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(driver);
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
