/*
 * Robolectric tests that drive the booking list screens as a user would. Each test makes vendors,
 * cars and bookings through BookingFixture, opens a list activity with AppDriver, clicks rows and
 * dialogs by view id, and then checks the shown texts, toasts, started intents and the booking as
 * stored returns it. The private helpers turn an activity or dialog into the view tree that click,
 * shown and texts search, and pull the next started intent.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings;

import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.booking;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.car;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.click;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.dialog;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.epoch;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.goldMemberWithDrivers;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.open;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.row;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.shown;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.stored;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.type;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.vendor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.CarForQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.ActiveBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A booking's details and what the lists do with a booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingActionsTest {
    /**
     * Both root overloads give the window's decor view, so searches cover everything in the
     * activity or dialog window.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Robolectric queues started intents and this call removes the oldest, so each call must
     * follow the click that started it, in order.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a row's allocation dialog (the "Allocate Car" row of a booking with no car). */
    private static Dialog allocationDialog(Activity list, String bookingId) {
        // dialog() is read straight after this click, so the click must be what opens the options.
        click(row(list, bookingId), R.id.allocate_car);
        return dialog();
    }

    @Test
    public void detailsShowTheBookingAndStartTheTripFromTheGarage() throws Exception {
        String vid = vendor("Chitra");
        String carId = car(vid, "MH12DE4321", "1,2");
        // This booking already has a car and a named driver, so its details carry the customer,
        // car and driver lines checked below.
        String id = booking(vid, "Car_id", carId, "booker_name", "Ravi", "booker_mobile", "9811111111", "booking_status", "1",
                "driver_allotment_status", "3", "driver_id", "71", "driver_name", "Sunil", "driver_mobile", "9822222222");
        AppDriver driver = new AppDriver(false);
        Activity list = open(driver, UpcomingBooking.class);
        click(row(list, id), R.id.click);
        // follow returns the activity the click opened, here the details screen.
        Activity details = driver.follow(1, 5000);
        assertEquals(Booking_Details.class, details.getClass());
        AppDriver.idle(1500);
        List<String> texts = AppDriver.texts(root(details));
        // The text list serves as the failure message, so a miss prints every text on the screen.
        assertTrue(texts.toString(), texts.contains("Ref No (#) - BK" + id));
        assertTrue(texts.contains("Customer - Ravi (9811111111)"));
        assertTrue(texts.contains("Norvel Breeze (Car No - MH12DE4321)"));
        assertTrue(texts.contains("Driver - Sunil (9822222222)"));
        assertTrue(texts.contains("Last Km Reading - 12000"));
        assertTrue(texts.contains("Air Conditioning"));
        assertTrue(texts.contains("Music System"));

        // Starting the trip changes the stored ride_status to "1", and the same screen switches to
        // its running state.
        click(root(details), R.id.start_trip_button);
        AppDriver.idle(1500);
        assertEquals("1", stored(vid, id).getString("ride_status"));
        texts = AppDriver.texts(root(details));
        assertTrue(texts.toString(), texts.contains("Trip running"));
        // Expected End Km is 300 above the start reading of 12000.
        assertTrue(texts.contains("Start Km - 12000 | Expected End Km - 12300"));
        assertFalse(shown(root(details), R.id.start_trip_button));
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void allocatingOwnCarPutsItOnTheBookingAndOnlyTheBookerMayDoSo() throws Exception {
        String partner = vendor("Partner");
        String vid = vendor("Dev");
        String carId = car(vid, "MH14GH5678", "1");
        car(vid, "MH1", "1");
        String id = booking(vid, "From_date", epoch(2), "To_date", epoch(3));
        // A booking whose booker is the other vendor: its options offer floating but not
        // allocating a car.
        String theirs = booking(vid, "booker_id", partner, "From_date", epoch(2), "To_date", epoch(3));
        AppDriver driver = new AppDriver(false);
        Activity list = open(driver, UpcomingBooking.class);

        Dialog options = allocationDialog(list, theirs);
        assertFalse(shown(root(options), R.id.allocate_car));
        assertTrue(shown(root(options), R.id.float_bookking));
        options.dismiss();

        // The info dialog shows the self-car title; the options are then opened anew from the row
        // before allocating.
        click(root(allocationDialog(list, id)), R.id.self_car_info);
        assertTrue(AppDriver.texts(root(dialog())).contains("Allocate Self Car"));
        dialog().dismiss();
        options = allocationDialog(list, id);
        assertTrue(shown(root(options), R.id.allocate_car));
        click(root(options), R.id.allocate_car);
        Activity cars = driver.follow(1, 5000);
        assertEquals(CarForQuotationActivity.class, cars.getClass());
        AppDriver.idle(1500);
        // A number shorter than four characters is shown whole, beside the other car.
        List<String> offered = AppDriver.texts(root(cars));
        assertTrue(offered.toString(), offered.contains("XXXX-5678") && offered.contains("XXXX-MH1"));
        // Two cars are listed but one select_car is clicked; the last assertion expects the
        // first-made car on the booking.
        click(root(cars), R.id.select_car);
        assertEquals(UpcomingBooking.class, driver.follow(1, 5000).getClass());
        assertEquals("Car allocated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(carId, stored(vid, id).getString("Car_id"));
    }

    /** The float dialog of a booking: amount typed, Next (range check), and its answer. */
    private static Dialog floatDialog(Activity list, String bookingId, String amount) {
        // The amount dialog is returned still open, so a test can retype after a failed check and
        // press Next again.
        click(root(allocationDialog(list, bookingId)), R.id.float_bookking);
        Dialog amountDialog = dialog();
        type(root(amountDialog), R.id.advance_amount_edit_text, amount);
        click(root(amountDialog), R.id.next_button);
        return amountDialog;
    }

    @Test
    public void floatingToTheMarketAsksAtLeastTheLowestPrice() throws Exception {
        String vid = vendor("Esha");
        String id = booking(vid, "Total_payment", "5000");
        String next = booking(vid, "Total_payment", "5000");
        Activity list = open(new AppDriver(false), UpcomingBooking.class);

        Dialog amount = floatDialog(list, id, "");
        assertEquals(list.getString(R.string.enter_vendor_price_tag), ShadowToast.getTextOfLatestToast());
        // With a total of 5000 the least accepted amount shown is 4250; 4000 falls below it, so
        // the minimum line appears and is_float stays "0".
        type(root(amount), R.id.advance_amount_edit_text, "4000");
        click(root(amount), R.id.next_button);
        assertTrue(shown(root(amount), R.id.minimum_amount));
        assertTrue(AppDriver.texts(root(amount)).contains("Please enter minimum ₹ 4250 Amount"));
        assertEquals("0", stored(vid, id).getString("is_float"));

        // 4500 passes; the confirmation's 500 matches the 5000 total less the 4500 asked.
        type(root(amount), R.id.advance_amount_edit_text, "4500");
        click(root(amount), R.id.next_button);
        // With no friend the friends checkbox stays hidden, and the float goes to the market
        // audience.
        assertFalse(shown(root(amount), R.id.share_friends_checkbox));
        assertTrue(AppDriver.texts(root(amount)).contains("Yes,I have received ₹ 500"));
        click(root(amount), R.id.next_button);
        assertEquals("Booking floated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject b = stored(vid, id);
        assertEquals("4500", b.getString("float_price"));
        assertEquals("market", b.getString("float_audience"));
        assertTrue(shown(row(list, id), R.id.floated_booking_layout));

        // The next booking's float dialog starts again at its amount.
        floatDialog(list, next, "");
        assertEquals(list.getString(R.string.enter_vendor_price_tag), ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored(vid, next).getString("is_float"));
    }

    @Test
    public void floatingToFriendsIsOfferedOnceThereIsAFriend() throws Exception {
        String friend = vendor("Friend");
        String vid = vendor("Farah");
        // The friendship is posted to the add-friend endpoint before the list opens, so the float
        // dialog already has a friend to offer.
        AppDriver.post("/wsnew/add_friend_via_link", BookingFixture.form("request_by_vendor_id", friend, "request_to_vendor_id", vid));
        String id = booking(vid, "Total_payment", "6000");
        Activity list = open(new AppDriver(false), UpcomingBooking.class);

        // 5500 of a 6000 total passes the range check, so the next step shows the friends
        // checkbox; ticking it sends the float to friends.
        Dialog amount = floatDialog(list, id, "5500");
        assertTrue(shown(root(amount), R.id.share_friends_checkbox));
        click(root(amount), R.id.share_friends_checkbox);
        click(root(amount), R.id.next_button);
        assertEquals("Booking floated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("friends", stored(vid, id).getString("float_audience"));
    }

    @Test
    public void goldMembersFloatToDrivers() throws Exception {
        String vid = vendor("Gita");
        goldMemberWithDrivers(vid);
        String id = booking(vid, "Total_payment", "4000");
        Activity list = open(new AppDriver(false), UpcomingBooking.class);

        Dialog options = allocationDialog(list, id);
        // The drivers option appears for the vendor that goldMemberWithDrivers set up.
        assertTrue(shown(root(options), R.id.float_with_drivers));
        click(root(options), R.id.float_with_drivers);
        Dialog amount = dialog();
        type(root(amount), R.id.advance_amount_edit_text, "3500");
        click(root(amount), R.id.next_button);
        // The second step offers auto-assign; ticking it before Next still stores the driver float
        // with the amount typed.
        click(root(amount), R.id.auto_assign_checkbox);
        click(root(amount), R.id.next_button);
        AppDriver.idle(1500);
        assertEquals("Booking floated to drivers successfully", ShadowToast.getTextOfLatestToast());
        JSONObject b = stored(vid, id);
        assertEquals("1", b.getString("is_driver_float"));
        assertEquals("3500", b.getString("driver_float_price"));
    }

    @Test
    public void changingTheCarReleasesIt() throws Exception {
        String vid = vendor("Hari");
        String carId = car(vid, "MH01JK2468", "1");
        String id = booking(vid, "Car_id", carId);
        Activity list = open(new AppDriver(false), UpcomingBooking.class);

        // Changing the car needs confirming; afterwards Car_id is "0" and the row offers
        // allocation again.
        click(row(list, id), R.id.change_car);
        click(root(dialog()), R.id.positive_button);
        assertEquals("0", stored(vid, id).getString("Car_id"));
        assertTrue(shown(row(list, id), R.id.allocate_car));
    }

    @Test
    public void endingTheTripCompletesItAndItsLinksCanBeShared() throws Exception {
        String vid = vendor("Indu");
        String carId = car(vid, "MH02LM1357", "1");
        String id = booking(vid, "Car_id", carId, "ride_status", "1", "booking_status", "2", "From_date", epoch(0), "To_date", epoch(1));
        AppDriver driver = new AppDriver(false);
        Activity live = open(driver, ActiveBookings.class);

        // On the estimation dialog the negative button shares a link: the started intent is a
        // chooser whose inner EXTRA_INTENT text is the booking-info link ending in the id.
        click(row(live, id), R.id.estimation);
        click(root(dialog()), R.id.negative_button);
        Intent estimate = started();
        assertEquals("https://www.vendor-portal.example/BookingInfo/" + id,
                ((Intent) estimate.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The tracking link goes to the WhatsApp package directly, without a chooser, and ends in
        // /track/ with the booking id.
        click(row(live, id), R.id.share_tracking_link);
        Intent whatsapp = started();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("/track/" + id));

        // On the active list allocate_car is the end-trip action: after confirming, the Dashboard
        // starts, a toast confirms, and ride_status becomes "2".
        click(row(live, id), R.id.allocate_car);
        click(root(dialog()), R.id.positive_button);
        assertEquals(Dashboard.class.getName(), started().getComponent().getClassName());
        assertEquals("Trip ended successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2", stored(vid, id).getString("ride_status"));

        // The ended booking is then in the completed list, whose invoice dialog shares the
        // final-booking-info link through a chooser.
        Activity completed = open(driver, CompletedBooking.class);
        click(row(completed, id), R.id.invoice);
        click(root(dialog()), R.id.negative_button);
        Intent chooser = started();
        String invoice = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invoice, invoice.startsWith("https://www.vendor-portal.example/FinalBookingInfo/"));
        // Only the path from /FinalBookingInfo/ on is fetched through AppDriver.get, and the page
        // must name the booking as BK plus its id.
        assertTrue(AppDriver.get(invoice.substring(invoice.indexOf("/FinalBookingInfo/")).trim()).contains("BK" + id));

        click(row(completed, id), R.id.viewBillingSummary);
        Intent summary = started();
        assertEquals(WebActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("CompletedBooking", summary.getStringExtra("key"));
        // The billing summary opens WebActivity with key "CompletedBooking"; its URL without the
        // host is fetched and must read Billing summary.
        assertTrue(AppDriver.get(summary.getStringExtra("URL").replace("https://www.carrental.example", "")).contains("Billing summary"));
    }
}
