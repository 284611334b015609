/*
 * Checks a car's feature screens. A car is seeded through CarsFlow, and features 1 and 3 are
 * posted for it. My_Features, opened from the car's options, must list exactly those two. Its
 * route menu item opens AddCarFeatures, where the test changes ticks and saves. names() then reads
 * the saved set back from the backend.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A car's features listed, then ticked and saved. */
@RunWith(RobolectricTestRunner.class)
public class CarFeaturesTest {
    /**
     * A ListView creates no child rows until it is measured and laid out. This forces a 1080-wide
     * layout of up to 1800 pixels before the texts are collected, and the getChildAt calls in the
     * test depend on that layout.
     */
    static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return AppDriver.texts(list);
    }

    @Test
    public void listsAndSetsTheFeaturesOfACar() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String number = CarsFlow.number();
        String carId = CarsFlow.addCar(vendor.vid, number);
        // Features 1 and 3 are seeded as one comma list. On the set screen they are rows 0 and 2,
        // the rows asserted as checked.
        CarsFlow.post("/add_car_features_ws", "car_id", carId, "feature_id", "1,3");
        AppDriver driver = new AppDriver(false);
        Activity features = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.featursid);
        CarsFlow.assertScreen("My_Features", features);
        AppDriver.idle(2000);
        assertEquals("[Air Conditioning, Roof Carrier]", rows(features).toString());

        shadowOf(features).clickMenuItem(R.id.route);
        Activity set = driver.follow(1, 5000);
        CarsFlow.assertScreen("AddCarFeatures", set);
        AppDriver.idle(3000);
        ListView list = set.findViewById(R.id.list);
        // Called only for its layout side effect, so list.getChildAt returns rows.
        rows(set);
        assertTrue(list.isItemChecked(0) && list.isItemChecked(2));
        // performItemClick goes through the ListView's choice handling as a tap would. The
        // resulting set is checked from the backend after the save, not from the ticks.
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(4), 4, 4);
        set.findViewById(R.id.step4id).performClick();
        CarsFlow.assertScreen("AllCarsActivity", driver.follow(1, 10000));
        assertEquals("Air Conditioning, Music System, GPS Tracker", String.join(", ", names(carId)));
    }

    /**
     * Collects the feature names in the order the backend returns them. The test joins them and
     * compares that order exactly.
     */
    static List<String> names(String carId) throws Exception {
        org.json.JSONArray a = CarsFlow.post("/get_all_features_of_particular_car", "car_id", carId).getJSONArray("car_features");
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getString("feature_name"));
        return out;
    }
}
