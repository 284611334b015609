package com.evbevex.carrentalvendor.Activitys.NearbyMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the Dashboard, once its map is ready the nearby screen asks for the
 * location, marks the vendor and the customers the backend holds around it, and its sheet counts
 * them; the map screen, which nothing in the app opens, marks the vendor's own position.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyUsersTest {
    private final AppDriver driver = new AppDriver(false);

    @Test
    public void nearbyCustomersAreMarkedAndCounted() throws Exception {
        new LoggedInVendor("Nearby Owner");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity dashboard = driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        AppDriver.idle(3000);
        dashboard.findViewById(R.id.nearby_layout).performClick();
        NearByUserActivity screen = (NearByUserActivity) driver.follow(1, 3000);
        AppDriver.idle(500);
        at(RuntimeEnvironment.getApplication(), 19.1874, 72.8484);
        AppDriver.idle(5000);

        // The vendor's mark and the two customers within the radius; the third is farther away.
        assertEquals(3, markers(screen).size());
        assertEquals(View.GONE, screen.findViewById(R.id.favourite_link_button).getVisibility());
        // The sheet and its button follow the marks 3 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Favourite Bottom Sheet");
        assertEquals("2 app users near you", ((TextView) sheet.requireView().findViewById(R.id.gb_user_count)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.favourite_link_button).getVisibility());
        sheet.requireView().findViewById(R.id.favorite_ok_button).performClick();
        AppDriver.idle(300);
        assertTrue(!sheet.isAdded());

        NearByMapActivity own = (NearByMapActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class));
        AppDriver.idle(500);
        at(own, 19.0, 72.8);
        List<Marker> mine = markers(own);
        assertEquals(19.0, mine.get(mine.size() - 1).getPosition().latitude, 1e-9);
        own.findViewById(R.id.bt_back).performClick();
        assertTrue(own.isFinishing());
    }

    /** The markers on the screen's maps. */
    private static List<Marker> markers(FragmentActivity screen) {
        List<Marker> all = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> all.addAll(m.getMarkers()));
        }
        AppDriver.idle(300);
        return all;
    }

    /** A network fix, through the location service of the context the screen asked. */
    private static void at(Context context, double lat, double lng) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(lm).simulateLocation(fix);
    }
}
