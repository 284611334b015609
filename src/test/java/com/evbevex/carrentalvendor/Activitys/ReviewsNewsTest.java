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
}
