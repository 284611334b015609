/*
 * Robolectric tests of the reviews, performance score, tips, news, notification and activity log
 * screens. Each test seeds its data through LoggedInVendor (cars, completed trips, reviews, a push
 * payload), opens a screen with an explicit Intent, through LoggedInVendor.fromDashboard with a
 * nav item id or from a notification tap, and reads the texts on screen with AppDriver.texts.
 * settle and the fixed idles wait between steps for backend answers and for runnables the screens
 * post with a delay. row finds a ListView child by its text, so taps do not depend on item order.
 * driver.follow and driver.awaitStarted give the next screen or intent after a tap, and a null
 * from awaitStarted means nothing was started.
 */
package com.evbevex.carrentalvendor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.News.NewsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Reviews, performance, tips, news, notifications and logs. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsNewsTest {

    /** Lets the backend answer, then runs what the screen posted for later (the news' 1 s delay). */
    private static void settle() {
        // This first idle lets the backend answers reach the screen.
        AppDriver.idle(1500);
        // Moving the main looper's clock on by two seconds makes runnables posted with a delay,
        // such as the news screen's one-second post, come due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The short idle covers work that those delayed runnables start in turn.
        AppDriver.idle(100);
    }

    /**
     * The Intent is built on the Robolectric application, so tests can open a screen directly
     * without going through another one.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** News by category from the Dashboard's news card, and searching the category's titles. */
    @Test
    public void newsByCategoryAndSearch() throws Exception {
        // The vendor object is not kept; the test relies only on its construction before the
        // Dashboard opens.
        new LoggedInVendor("News Reader");
        AppDriver driver = new AppDriver(false);
        Activity dashboard = driver.open(intent(Dashboard.class));
        AppDriver.idle(3000);
        // The news card's read button must open NewsActivity, which follow returns.
        dashboard.findViewById(R.id.news_read_news).performClick();
        Activity news = driver.follow(1, 3000);
        assertEquals(NewsActivity.class, news.getClass());
        settle();
        RecyclerView list = news.findViewById(R.id.news_recycler_view);
        // With no category chosen yet, the list holds titles from more than one category.
        List<String> shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Car rental demand rises before holidays"));
        assertTrue(shown.contains("Fuel prices steady this month"));

        ((CheckBox) news.findViewById(R.id.news_tech_button)).performClick();
        // Checking tech narrows the list to that category and leaves business unchecked, as
        // asserted next, so the boxes act as a single choice.
        settle();
        shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Electric taxis get more chargers"));
        assertFalse(shown.contains("Fuel prices steady this month"));
        assertFalse(((CheckBox) news.findViewById(R.id.news_business_button)).isChecked());

        ((CheckBox) news.findViewById(R.id.news_business_button)).performClick();
        // With business checked, the search runs within that category's titles; "fuel" matches
        // "Fuel prices…", so the match ignores case.
        settle();
        EditText search = news.findViewById(R.id.search_news);
        search.setText("fuel");
        // The short idle lets the filter apply before the rows are read.
        AppDriver.idle(300);
        shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Fuel prices steady this month"));
        assertFalse(shown.contains("Car rental demand rises before holidays"));

        // A search with no match must show "No Result for " plus the query and leave the adapter
        // empty.
        search.setText("xyz");
        AppDriver.idle(300);
        TextView error = news.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Result for xyz", error.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the search must hide the error at once, with no idle in between.
        search.setText("");
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * The cast to TextView also accepts EditText, since EditText extends it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The score counted from the vendor's records, sharing it, the tips, and one car's reviews. */
    @Test
    public void performanceScoreShareAndCarReviews() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Score Owner");
        // The plate ends in the vendor's mobile digits from index 6 on, which ties the car to this
        // vendor.
        String car = vendor.car("MH01AB" + vendor.mobile.substring(6));
        // One completed trip rated 3 with a feedback line and four answers, split by "|", one for
        // each question.
        LoggedInVendor.review(vendor.completedTrip(car, "Kavita"), "3", "Late pickup", "Like|Dislike|Like|Like");
        AppDriver driver = new AppDriver(false);
        Activity score = LoggedInVendor.fromDashboard(driver, R.id.nav_performance_score);
        AppDriver.idle(2000);
        // A single review rated 3 gives the score "3.0/5" and makes the tips entry visible.
        assertEquals("3.0/5", text(score, R.id.performance_score));
        assertEquals(View.VISIBLE, score.findViewById(R.id.tips).getVisibility());
        // The shared and completed counters both read 1 because the vendor has one completed trip.
        assertEquals("1/10 Shared", text(score, R.id.total_completed_count));
        assertEquals("( 1 Trips Completed )", text(score, R.id.trips_completed));
        assertEquals("3 Points \n Achieved", text(score, R.id.total_points_achieved));

        score.findViewById(R.id.share_performance_score).performClick();
        // The share button starts a chooser, and the text of the share intent inside it must end
        // with the score.
        Intent share = driver.awaitStarted(500).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("has performance score of 3.0/5"));

        score.findViewById(R.id.tips).performClick();
        Activity tips = driver.follow(1, 1000);
        AppDriver.idle(1500);
        RecyclerView questions = tips.findViewById(R.id.review_recycler_view);
        assertTrue(AppDriver.texts(questions).contains("How do I improve my rating?"));
        // getChildAt(1) is the second tip row among the laid-out children; its answer starts
        // hidden and the toggle shows it.
        TextView answer = questions.getChildAt(1).findViewById(R.id.tip_answer);
        assertEquals(View.GONE, answer.getVisibility());
        questions.getChildAt(1).findViewById(R.id.toggle_button).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("ask the customer for a review"));

        RecyclerView cars = score.findViewById(R.id.car_reviews_recycler_view);
        // One row per car: the car's name and its average rating in brackets.
        assertEquals("[Norvel Breeze, (3.0)]", AppDriver.texts(cars).toString());
        cars.getChildAt(0).performClick();
        Activity reviews = driver.follow(1, 1000);
        AppDriver.idle(1500);
        // The review screen's title shows the car's two name words in the reverse order of the
        // list row.
        assertEquals("Car Review For Breeze Norvel", text(reviews, R.id.toolbar_title));
        List<String> shown = AppDriver.texts(reviews.findViewById(R.id.review_recycler_view));
        // The rows must show the customer, the feedback in quotes and an answer text.
        assertTrue(shown.toString(), shown.contains("Kavita") && shown.contains(" ' Late pickup '") && shown.contains("Driver was polite"));
    }

    private static int row(ListView list, String text) {
        // Only laid-out children are searched, and the index found is used both as the child and
        // as the position for performItemClick.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return i;
        }
        // When the text is missing, the error lists every text in the list to make the failure
        // readable.
        throw new AssertionError(text + " not in " + AppDriver.texts(list));
    }

    /** The notifications, a booking one opening its page; the activity logs opening their car. */
    @Test
    public void notificationsAndLogs() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Notified Owner");
        String number = "MH02CD" + vendor.mobile.substring(6);
        String booking = vendor.completedTrip(vendor.car(number), "Rohan");
        LoggedInVendor.review(booking, "5", "Great", "Like|Like|Like|Like");
        AppDriver driver = new AppDriver(false);
        Activity notes = LoggedInVendor.fromDashboard(driver, R.id.nav_notification);
        AppDriver.idle(1500);
        ListView list = notes.findViewById(R.id.listviewnotification);
        List<String> shown = AppDriver.texts(list);
        // The list must hold both a review notification and a booking confirmation for the seeded
        // trip.
        assertTrue(shown.toString(), shown.contains("Review From Customer") && shown.contains("KulDew Booking Confirmation"));
        int ended = row(list, "KulDew Trip end");
        // The trip end notification must open WebActivity on a FinalBookingInfo URL with the key
        // "notification".
        list.performItemClick(list.getChildAt(ended), ended, 0);
        Intent page = driver.awaitStarted(500);
        assertEquals("com.evbevex.carrentalvendor.Utils.WebActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("/FinalBookingInfo/"));
        assertEquals("notification", page.getStringExtra("key"));
        int review = row(list, "Review From Customer");
        list.performItemClick(list.getChildAt(review), review, 0);
        // Tapping the review notification must start nothing: awaitStarted returns null after 300
        // ms.
        assertEquals(null, driver.awaitStarted(300));

        Activity logs = LoggedInVendor.fromDashboard(driver, R.id.nav_log);
        AppDriver.idle(1500);
        ListView logList = logs.findViewById(R.id.list);
        // The log line names the rating and the car number, so the row is found by a text built
        // from the number.
        int line = row(logList, "Review 5/5 received for " + number);
        logList.performItemClick(logList.getChildAt(line), line, 0);
        Intent car = driver.awaitStarted(500);
        assertEquals("com.evbevex.carrentalvendor.Activitys.Car.AddCarActivity3", car.getComponent().getClassName());
        // The tap stores the car number under "carnumber" in the CarImages preferences before
        // opening AddCarActivity3.
        assertEquals(number, logs.getSharedPreferences("CarImages", Context.MODE_PRIVATE).getString("carnumber", ""));
    }

    private static long count(List<String> texts, String text) {
        // Counts exact matches only, so a text that merely contains the phrase is not counted.
        return texts.stream().filter(text::equals).count();
    }

    /** Completed trips under the filters all, no review and one car; asking a customer for a review. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void completedTripsFiltersAndAskForReview() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Review Owner");
        // Two cars; only the first trip of the first car gets a review, so two of the three trips
        // stay unreviewed.
        String carA = vendor.car("MH03EF" + vendor.mobile.substring(6)), carB = vendor.car("MH04GH" + vendor.mobile.substring(6));
        LoggedInVendor.review(vendor.completedTrip(carA, "Anil"), "4", "Clean car", "Like|Like|Like|Like");
        vendor.completedTrip(carA, "Bina");
        vendor.completedTrip(carB, "Chetan");
        AppDriver driver = new AppDriver(false);
        Activity trips = LoggedInVendor.fromDashboard(driver, R.id.nav_reviews);
        AppDriver.idle(2000);
        // The tall screen set in @Config lets all three rows lay out, so texts and getChildAt can
        // reach each of them.
        RecyclerView list = trips.findViewById(R.id.carRecyclerView);
        List<String> shown = AppDriver.texts(list);
        assertEquals(shown.toString(), 3, list.getAdapter().getItemCount());
        assertTrue(shown.contains("“ Clean car ”") && shown.contains("(4)"));
        // Each of the two unreviewed trips shows an "Ask for review" button.
        assertEquals(shown.toString(), 2, count(shown, "Ask for review"));

        // The no-review filter unchecks "all" and keeps the two unreviewed trips.
        trips.findViewById(R.id.check_box_no_review).performClick();
        AppDriver.idle(1500);
        assertFalse(((CheckBox) trips.findViewById(R.id.check_box_all)).isChecked());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, count(AppDriver.texts(list), "Ask for review"));

        RadioGroup cars = trips.findViewById(R.id.radioGroupReview);
        // The radio group holds one button per car; the first ends with its average "(4.0★)".
        assertEquals(2, cars.getChildCount());
        assertTrue(((RadioButton) cars.getChildAt(0)).getText().toString().endsWith("(4.0★)"));
        // Choosing the second car clears the no-review filter and leaves that car's single trip.
        cars.getChildAt(1).performClick();
        AppDriver.idle(1500);
        assertFalse(((CheckBox) trips.findViewById(R.id.check_box_no_review)).isChecked());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list).toString().contains("MH04GH"));

        // Asking for a review on that trip must toast the customer's name, and the backend's SMS
        // record for the given mobile must contain the request text.
        list.getChildAt(0).findViewById(R.id.layout_ask_review).performClick();
        AppDriver.idle(1500);
        assertEquals("Review request sent to Chetan", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.get("/__stub/sms?mobile=9000000011").contains("Please rate your trip"));
    }

    /**
     * The Dashboard lists the completed trips whose review has come in and is unread (not
     * one without a review); Open shows the review, OK marks it read and the list no longer holds it.
     */
    @Test
    public void dashboardShowsCompletedTripsToReview() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Trip Owner");
        String number = "MH06LM" + vendor.mobile.substring(6);
        // One trip gets a review and the other none, so only the first may appear in the
        // Dashboard's list.
        LoggedInVendor.review(vendor.completedTrip(vendor.car(number), "Esha"), "5", "Very punctual", "Like|Like|Like|Like");
        vendor.completedTrip(vendor.car("MH07NP" + vendor.mobile.substring(6)), "Farid");
        AppDriver driver = new AppDriver(false);
        Activity dashboard = driver.open(intent(Dashboard.class));
        AppDriver.idle(3000);
        dashboard.findViewById(R.id.completed_trips_help).performClick();
        AppDriver.idle(1500);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView trips = list.findViewById(R.id.recycle_completed_trip_dashboard);
        // The dialog's list must hold only the reviewed trip.
        assertEquals(1, trips.getAdapter().getItemCount());
        List<String> row = AppDriver.texts(trips.getChildAt(0));
        assertEquals(row.toString(), 4, row.size());
        // The row has four texts: the car number, the pickup place, a third text left unchecked,
        // and "Open".
        assertTrue(row.toString(), row.get(0).equals(number) && row.get(1).equals("Pune Station") && row.get(3).equals("Open"));
        trips.getChildAt(0).findViewById(R.id.btn_open).performClick();
        Dialog trip = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(trip.getWindow().getDecorView()).contains("“ Very punctual ”"));
        // OK marks the review read, and the backend's answer shows as the toast.
        trip.findViewById(R.id.btn_ok).performClick();
        AppDriver.idle(1500);
        assertEquals("Review marked as read", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.id_txt_close).performClick();
        dashboard.findViewById(R.id.completed_trips_help).performClick();
        AppDriver.idle(1500);
        // After closing and tapping again, no unread review is left, so the Dashboard shows a
        // toast and no list.
        assertEquals("No new reviews of completed trips", ShadowToast.getTextOfLatestToast());
    }

    /** A customer's review pushed to the vendor opens the car reviews, one car's reviews and a reviewer's answers. */
    @Test
    public void reviewPushCarReviewsAndAnswers() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Rated Owner");
        String number = "MH05JK" + vendor.mobile.substring(6);
        LoggedInVendor.review(vendor.completedTrip(vendor.car(number), "Deepa"), "4", "Smooth ride", "Like|Dislike|Like|Like");
        // The push payload is handed to LoggedInVendor.push, which returns the Intent a
        // notification tap would send; opening it must land on the car reviews screen.
        Intent tap = LoggedInVendor.push(new JSONObject().put("title", "Review From Customer").put("message", "Deepa rated your car")
                .put("link", "").put("rating", "4").put("car_number", number).put("feedback", "Smooth ride").toString());
        AppDriver driver = new AppDriver(false);
        Activity cars = driver.open(tap);
        AppDriver.idle(1500);
        // Scans every shown dialog for the one with the review text; if none matches, received
        // stays null and the click after the loop throws a NullPointerException.
        Dialog received = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (AppDriver.texts(d.getWindow().getDecorView()).contains("Congratulations!! You have Received a Review For (" + number + ") From Customer")) received = d;
        }
        received.findViewById(R.id.ok_button).performClick();
        RecyclerView list = cars.findViewById(R.id.carRecyclerView);
        // The car's row must show its number and the average rating in brackets.
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains(number) && AppDriver.texts(list).contains("(4.0)"));
        list.getChildAt(0).findViewById(R.id.open).performClick();
        Activity reviews = driver.follow(1, 1000);
        AppDriver.idle(1500);
        RecyclerView rows = reviews.findViewById(R.id.carRecyclerView);
        // The single review row reads customer, feedback and rating in that order.
        assertEquals("[Deepa, Smooth ride, 4.0]", AppDriver.texts(rows).toString());
        rows.getChildAt(0).performClick();
        Activity answers = driver.follow(1, 1000);
        List<String> shown = AppDriver.texts(answers.findViewById(R.id.layAnswers));
        // Each of the four questions is followed by its answer in the order given to review, e.g.
        // "Like|Dislike|Like|Like" puts Dislike on the second question.
        assertEquals("[Car was clean, Like, Driver was polite, Dislike, Pickup was on time, Like, Fair price, Like]", shown.toString());
    }
}
