package com.evbevex.carrentalvendor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.News.NewsActivity;
import com.evbevex.carrentalvendor.Activitys.Performance.tips.TipsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Issue 15: reviews, performance, tips, news, notifications and logs (jobs 98-104). */
@RunWith(RobolectricTestRunner.class)
public class ReviewsNewsTest {

    /** Lets the backend answer, then runs what the screen posted for later (the news' 1 s delay). */
    private static void settle() {
        AppDriver.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.idle(100);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Job 103: news by category, and searching the category's titles. */
    @Test
    public void newsByCategoryAndSearch() throws Exception {
        new LoggedInVendor("News Reader");
        Activity news = new AppDriver(false).open(intent(NewsActivity.class));
        settle();
        RecyclerView list = news.findViewById(R.id.news_recycler_view);
        List<String> shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Car rental demand rises before holidays"));
        assertTrue(shown.contains("Fuel prices steady this month"));

        ((CheckBox) news.findViewById(R.id.news_tech_button)).performClick();
        settle();
        shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Electric taxis get more chargers"));
        assertFalse(shown.contains("Fuel prices steady this month"));
        assertFalse(((CheckBox) news.findViewById(R.id.news_business_button)).isChecked());

        ((CheckBox) news.findViewById(R.id.news_business_button)).performClick();
        settle();
        EditText search = news.findViewById(R.id.search_news);
        search.setText("fuel");
        AppDriver.idle(300);
        shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Fuel prices steady this month"));
        assertFalse(shown.contains("Car rental demand rises before holidays"));

        search.setText("xyz");
        AppDriver.idle(300);
        TextView error = news.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Result for xyz", error.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Job 102: the performance tips, each question opening its answers. */
    @Test
    public void performanceTips() throws Exception {
        new LoggedInVendor("Tips Reader");
        Activity tips = new AppDriver(false).open(intent(TipsActivity.class));
        AppDriver.idle(1500);
        RecyclerView list = tips.findViewById(R.id.review_recycler_view);
        assertTrue(AppDriver.texts(list).contains("How do I improve my rating?"));
        View row = list.getChildAt(1);
        TextView answer = row.findViewById(R.id.tip_answer);
        row.findViewById(R.id.toggle_button).performClick();
        AppDriver.idle(200);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("ask the customer for a review"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Jobs 100 and 101: the score counted from the vendor's records, sharing it, and one car's reviews. */
    @Test
    public void performanceScoreShareAndCarReviews() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Score Owner");
        String car = vendor.car("MH01AB" + vendor.mobile.substring(6));
        LoggedInVendor.review(vendor.completedTrip(car, "Kavita"), "3", "Late pickup", "Like|Dislike|Like|Like");
        AppDriver driver = new AppDriver(false);
        Activity score = LoggedInVendor.fromDashboard(driver, R.id.nav_performance_score);
        AppDriver.idle(2000);
        assertEquals("3.0/5", text(score, R.id.performance_score));
        assertEquals(View.VISIBLE, score.findViewById(R.id.tips).getVisibility());
        assertEquals("1/10 Shared", text(score, R.id.total_completed_count));
        assertEquals("( 1 Trips Completed )", text(score, R.id.trips_completed));
        assertEquals("3 Points \n Achieved", text(score, R.id.total_points_achieved));

        score.findViewById(R.id.share_performance_score).performClick();
        Intent share = driver.awaitStarted(500).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("has performance score of 3.0/5"));

        RecyclerView cars = score.findViewById(R.id.car_reviews_recycler_view);
        assertEquals("[Norvel Breeze, (3.0)]", AppDriver.texts(cars).toString());
        cars.getChildAt(0).performClick();
        Activity reviews = driver.follow(1, 1000);
        AppDriver.idle(1500);
        assertEquals("Car Review For Breeze Norvel", text(reviews, R.id.toolbar_title));
        List<String> shown = AppDriver.texts(reviews.findViewById(R.id.review_recycler_view));
        assertTrue(shown.toString(), shown.contains("Kavita") && shown.contains(" ' Late pickup '") && shown.contains("Driver was polite"));
    }
}
