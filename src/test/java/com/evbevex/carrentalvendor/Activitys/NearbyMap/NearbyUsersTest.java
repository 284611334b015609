package com.evbevex.carrentalvendor.Activitys.NearbyMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.Model.NearByRequest;
import com.evbevex.carrentalvendor.Model.NearByUser;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.FavoriteBottomSheet;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 107, as far as it runs here: the nearby screens open with their map fragment, the nearby
 * request gets the customers the backend holds around the vendor, and the sheet counts them. The
 * maps library never calls onMapReady under Robolectric (it loads its implementation from the
 * Google Play services app), and NearByUserActivity asks for the location, and so for the users,
 * only from onMapReady; so the request goes through the screen's presenter here.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyUsersTest {
    private final AppDriver driver = new AppDriver(false);

    @Test
    public void nearbyCustomersAndTheirCount() throws Exception {
        AppDriver.awaitBackend();
        NearByUserActivity screen = (NearByUserActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), NearByUserActivity.class));
        assertEquals("Nearby gb users", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.nearby_map) instanceof SupportMapFragment);

        List<String> names = new ArrayList<>();
        new NearByPresenter(users -> {
            for (NearByUser u : users) names.add(u.getCustomerName());
        }).getNearByUsers(new NearByRequest("19.1874", "72.8484"));
        AppDriver.idle(2000);
        assertEquals(List.of("Asha P", "Ravi K"), names);

        boolean[] ok = {false};
        FavoriteBottomSheet sheet = new FavoriteBottomSheet(names.size(), () -> {
            ok[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        sheet.show(screen.getSupportFragmentManager(), "Favourite Bottom Sheet");
        AppDriver.idle(300);
        assertEquals("2 app users near you", ((TextView) sheet.requireView().findViewById(R.id.gb_user_count)).getText().toString());
        sheet.requireView().findViewById(R.id.favorite_ok_button).performClick();
        AppDriver.idle(300);
        assertTrue(ok[0] && !sheet.isAdded());
        screen.findViewById(R.id.back_arrow).performClick();
        assertTrue(screen.isFinishing());

        NearByMapActivity map = (NearByMapActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class));
        assertEquals("Nearby gb users", ((TextView) map.findViewById(R.id.title)).getText().toString());
        map.findViewById(R.id.bt_back).performClick();
        assertTrue(map.isFinishing());
    }
}
