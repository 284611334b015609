/*
 * Drives the car pricing screens for outstation, local-package and one-way route prices. Each test
 * seeds a vendor with one hatchback through carList and opens a pricing screen from that car's
 * options. It tries values the screen must refuse, saves an accepted one through saveForThisCar,
 * and reads it back from the reopened screen or the backend. option, next and shows all call
 * settle, so screens are read only after backend replies and layout have run. carList sets the car
 * and number fields, so it must run before option or any seeding call that uses them.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static com.evbevex.carrentalvendor.Activitys.Car.CarsFlow.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.AllPackages;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Edit_Local_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Local_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.OneWay_Pricesing;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Outstation_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A car's outstation, local-package and one-way route prices, from the car list's
 * options. The backend's rules for a hatchback: 10 per km, 250 km and 300 allowance a day, package
 * "4 Hrs 40 Km" 1200, route Mumbai-Pune 160 km so 1600; commission 10%; the lowest customer price
 * allowed is 80% of the default's. The screens add the commission to show the customer's price,
 * refuse a price whose customer price is not above that minimum, and warn above the advised range
 * (default plus 20%): GetPricing2's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPricingTest {
    private final AppDriver driver = new AppDriver(false);
    /**
     * Set by carList and read by option and the seeding posts, so carList is each test's first
     * call.
     */
    private String car, number;

    private static void settle() {
        AppDriver.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A vendor's hatchback for local, outstation and one-way trips; the app started with the saved login, the car list from the drawer. */
    private Activity carList() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        number = CarsFlow.number();
        // The car is posted straight to the backend with all three trip types. Its car_id reply is
        // kept for the seeding posts. Car_Type_id 1 gives the hatchback defaults the class comment
        // lists.
        car = CarsFlow.post("/add_car_first_step_ws", "vendor_id", vendor.vid, "make_id", "1", "Car_Type_id", "1",
                "Model_id", "1", "Year_of_Mfg", "2021", "fule_type_id", "1", "KM_Driven", "20000", "No_of_Passengers", "4",
                "Car_Number", number, "fromated_address", "Pune", "type_of_travel", "Local,Outstation,One Way").getString("car_id");
        return CarsFlow.cars(driver, vendor);
    }

    /** Taps the car's row and then one of its options. */
    private Activity option(Activity cars, int item, Class<?> expected) throws Exception {
        Activity screen = CarsFlow.option(driver, cars, number, item);
        assertEquals(expected, screen.getClass());
        settle();
        return screen;
    }

    private Activity next(Class<?> expected) throws Exception {
        Activity screen = driver.follow(1, 4000);
        assertEquals(expected, screen.getClass());
        settle();
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Saves through the "apply to the band's cars?" dialog. */
    private static void saveForThisCar(Activity a) {
        // The band dialog is dismissed with its close button rather than a confirm. settle then
        // lets the save finish before the next screen is taken.
        a.findViewById(R.id.save).performClick();
        Dialog band = ShadowDialog.getLatestDialog();
        band.findViewById(R.id.close).performClick();
        settle();
    }

    /**
     * settle first, since these messages appear after the save is handled. The text must match one
     * view's whole text, not a part of it.
     */
    private static boolean shows(Activity a, String text) {
        settle();
        return AppDriver.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The checks: required fields, zero values, too low; the saved prices (night allowance too) read back. */
    @Test
    public void outstationPricing() throws Exception {
        Activity cars = carList();
        Activity outstation = option(cars, R.id.Outstation_pricingid, Outstation_Priceing.class);
        // Default customer price: 250 km × 10 = 2500, plus the 300 allowance = 2800, plus 10%
        // commission = 3080.0.
        assertEquals("10", text(outstation, R.id.ret_per_km));
        assertEquals("250", text(outstation, R.id.Minimum_km_per_day));
        assertEquals("\u20B9 3080.0", text(outstation, R.id.customerPrice));

        // At 7 per km: 250 × 7 + 300 = 2050, or 2255 for the customer. The minimum is 80% of 3080
        // = 2464, so the price is too low. The error is read right away because this check is
        // local.
        type(outstation, R.id.ret_per_km, "7");
        outstation.findViewById(R.id.save).performClick();
        assertEquals("Your Pricing is Too Low", text(outstation, R.id.show_error));
        // Rate 0 with a 5000 allowance gives 5500 for the customer, above the minimum, yet it is
        // refused because a value is zero.
        type(outstation, R.id.ret_per_km, "0");
        type(outstation, R.id.day_allounce, "5000");
        outstation.findViewById(R.id.save).performClick();
        assertTrue(shows(outstation, "Please Do Not Set Values to Zero"));
        // 11 per km with 350 a day gives 2750 + 350 = 3100 before any night allowance, already
        // above the 2464 minimum.
        type(outstation, R.id.ret_per_km, "11");
        type(outstation, R.id.day_allounce, "350");
        type(outstation, R.id.night_allounce, "400");
        saveForThisCar(outstation);
        // An outstation save returns to the car list, where its toast is read.
        cars = next(AllCarsActivity.class);
        assertEquals("Outstation pricing saved successfully", ShadowToast.getTextOfLatestToast());

        outstation = option(cars, R.id.Outstation_pricingid, Outstation_Priceing.class);
        assertEquals("11", text(outstation, R.id.ret_per_km));
        assertEquals("350", text(outstation, R.id.day_allounce));
        assertEquals("400", text(outstation, R.id.night_allounce));
    }

    /** No package price yet, so the list opens the add screen; zero and too low are refused. */
    @Test
    public void addLocalPackagePrice() throws Exception {
        Activity cars = carList();
        // With no package price saved, the list moves on to Local_Priceing by itself, so its own
        // screen is dropped and next takes the add screen.
        option(cars, R.id.local_pricingid, AllPackages.class);
        Activity add = next(Local_Priceing.class);
        assertEquals("1200", text(add, R.id.Package_Price));
        type(add, R.id.Additional_Hours_rate, "0");
        add.findViewById(R.id.save).performClick();
        assertTrue(shows(add, "Please Do Not Set Values to Zero"));
        type(add, R.id.Additional_Hours_rate, "160");
        // 900 gives 990 for the customer. The minimum is 80% of the default's 1320, which is 1056,
        // so the price is refused.
        type(add, R.id.Package_Price, "900");
        add.findViewById(R.id.save).performClick();
        assertEquals("Your Pricing is Too Low", text(add, R.id.show_error));
        // 1500 gives 1650, above the advised top of 1320 × 1.2 = 1584. The warning appears as the
        // value is typed, with no save.
        type(add, R.id.Package_Price, "1500");
        assertEquals("\u20B9 1650.0", text(add, R.id.customerPrice));
        assertEquals(add.getString(R.string.less_chances), text(add, R.id.txt_change));
        // 1300 gives 1430, inside 1056 to 1584, so the warning text clears.
        type(add, R.id.Package_Price, "1300");
        assertEquals("\u20B9 1430.0", text(add, R.id.customerPrice));
        assertEquals("", text(add, R.id.txt_change));
        saveForThisCar(add);
        Activity list = next(AllPackages.class);
        assertEquals("Package pricing saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(list, "Package Price: 1300"));
    }

    /**
     * Builds row 0's view from the adapter and passes it to performItemClick, which calls the
     * list's item click listener even before the list is laid out.
     */
    private static void tapRow(Activity list) {
        ListView rows = list.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
    }

    /** A package price is changed, then deleted from its menu; the row's own limits apply (the last row's are higher). */
    @Test
    public void editAndDeleteLocalPackagePrice() throws Exception {
        Activity cars = carList();
        // Two package prices are seeded straight in the backend: package 2 at 2100 and package 3
        // at 2900. Package 2 is the first row that tapRow opens.
        for (String[] p : new String[][]{{"2", "2100"}, {"3", "2900"}}) {
            AppDriver.post("/add_particular_car_pricing_for_local_ws", form("car_id", car, "package_id", p[0], "package_price", p[1],
                    "Additional_Hours_rate", "160", "Additional_KM_rate", "11", "Driver_allowance", "0", "pricing_flag", "3", "all_band_type", "0"));
        }
        Activity list = option(cars, R.id.local_pricingid, AllPackages.class);
        assertTrue(shows(list, "Package Price: 2100"));
        tapRow(list);
        Activity edit = next(Edit_Local_Priceing.class);
        assertEquals("2100", text(edit, R.id.Package_Price));
        // The warnings follow the opened row's own package, so the 1200-based limits of the add
        // test do not apply. 3100 is over this row's top.
        type(edit, R.id.Package_Price, "3100");
        assertEquals("Your Package Price Is Too High", text(edit, R.id.txtPackagePrice));
        // 1500 falls under this row's minimum and is refused on save.
        type(edit, R.id.Package_Price, "1500");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Your Pricing is Too Low", text(edit, R.id.show_error));
        // 2300 is inside this row's range and saves.
        type(edit, R.id.Package_Price, "2300");
        saveForThisCar(edit);
        list = next(AllPackages.class);
        assertTrue(shows(list, "Package Price: 2300"));

        tapRow(list);
        edit = next(Edit_Local_Priceing.class);
        // The delete menu item removes the price, and after settle the screen moves back to
        // AllPackages.
        shadowOf(edit).clickMenuItem(R.id.delete);
        settle();
        list = next(AllPackages.class);
        // Only package 3's 2900 is left, and the backend lists one package for the car.
        assertTrue(shows(list, "Package Price: 2900"));
        assertEquals(1, new JSONObject(AppDriver.post("/get_particular_cars_package_by_vendor", form("car_id", car))).getJSONArray("packages").length());
    }

    /** No route price yet, so the list opens the add screen; a low price is refused. */
    @Test
    public void addRoutePrice() throws Exception {
        Activity cars = carList();
        // With no route saved, AllRoutes shows this toast and moves on to OneWay_Pricesing.
        option(cars, R.id.oneway_pricingid, AllRoutes.class);
        assertEquals("No Route Found , Please Add route", ShadowToast.getTextOfLatestToast());
        Activity add = next(OneWay_Pricesing.class);
        // The default is 160 km × 10 = 1600.
        assertEquals("1600", text(add, R.id.Route_Price));
        // 1200 gives 1320 for the customer. The minimum is 80% of 1760 (1600 plus 10%), which is
        // 1408, so the price is refused.
        type(add, R.id.Route_Price, "1200");
        add.findViewById(R.id.save).performClick();
        assertEquals("Your Pricing is Too Low", text(add, R.id.show_error));
        // 1700 gives 1870, between 1408 and the advised top of 1760 × 1.2 = 2112.
        type(add, R.id.Route_Price, "1700");
        saveForThisCar(add);
        // A route save returns to the car list, from which the route list is reopened.
        cars = next(AllCarsActivity.class);
        assertEquals("Route pricing saved successfully", ShadowToast.getTextOfLatestToast());
        Activity list = option(cars, R.id.oneway_pricingid, AllRoutes.class);
        assertTrue(shows(list, "Route Price: 1700"));
    }

    /** A route price is changed, then deleted from its menu; the row's own limits apply (the last row's are lower). */
    @Test
    public void editAndDeleteRoutePrice() throws Exception {
        Activity cars = carList();
        // Routes 1 at 1700 and 5 at 1500 are seeded; route 1 is the first row.
        for (String[] r : new String[][]{{"1", "1700"}, {"5", "1500"}}) {
            AppDriver.post("/add_particular_car_pricing_for_one_way_ws", form("car_id", car, "route_id", r[0], "route_price", r[1],
                    "route_additional_hour_rate", "150", "route_additional_km_rate", "10", "pricing_flag", "3", "all_band_type", "0"));
        }
        Activity list = option(cars, R.id.oneway_pricingid, AllRoutes.class);
        tapRow(list);
        Activity edit = next(RoutesEdit.class);
        assertEquals("1700", text(edit, R.id.RoutePrice));
        // At 2300 the save button stays enabled, and this screen asks for a yes before it saves.
        type(edit, R.id.RoutePrice, "2300");
        assertTrue(edit.findViewById(R.id.Routebtn).isEnabled());
        edit.findViewById(R.id.Routebtn).performClick();
        // Pressing yes sends the change; settle lets it finish before the list is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();
        list = next(AllRoutes.class);
        assertTrue(shows(list, "Route Price: 2300"));

        tapRow(list);
        edit = next(RoutesEdit.class);
        shadowOf(edit).clickMenuItem(R.id.delete);
        settle();
        list = next(AllRoutes.class);
        assertTrue(shows(list, "Route Price: 1500"));
        // After the delete, the backend lists one route for the car.
        assertEquals(1, new JSONObject(AppDriver.post("/get_car_routes_details", form("car_id", car))).getJSONArray("message").length());
    }
}
