package com.evbevex.carrentalvendor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.ConfigureWebsiteActivity;
import com.evbevex.carrentalvendor.Activitys.Performance.tips.TipsActivity;
import com.evbevex.carrentalvendor.Activitys.YoutubePlayer.YoutubePlayerActivity;
import com.evbevex.carrentalvendor.Activitys.play_audio.ShowMusicPlayerDialog;
import com.evbevex.carrentalvendor.Activitys.play_video.VideoViewActivity;
import com.evbevex.carrentalvendor.Utils.location.LocationUtilsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: other screens and entry points (jobs 105-113). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Activity tab(Activity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.configure_view_pager)).setCurrentItem(position);
        AppDriver.idle(300);
        return screen;
    }

    /** Job 105: the five tabs of the website; Terms saves and reads back. */
    @Test
    public void configureWebsiteTermsSaveAndReadBack() throws Exception {
        new LoggedInVendor("Site Owner");
        AppDriver driver = new AppDriver(false);
        Activity site = LoggedInVendor.fromDashboard(driver, R.id.nav_configure_website);
        AppDriver.idle(1500);
        TabLayout tabs = site.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("About Us", tabs.getTabAt(3).getText().toString());

        tab(site, 2);
        assertTrue(AppDriver.texts(site.findViewById(R.id.destination_recycler_view)).contains("Lonavala"));
        tab(site, 3);
        assertEquals("We run cars for local and outstation trips.",
                ((EditText) site.findViewById(R.id.about_us_edit_text)).getText().toString());

        tab(site, 4);
        EditText terms = site.findViewById(R.id.terms_edit_text);
        assertEquals("Tolls and parking are paid by the customer.", terms.getText().toString());
        terms.setText("");
        site.findViewById(R.id.save_terms).performClick();
        AppDriver.idle(1000);
        assertEquals("Please enter your terms of use", ShadowToast.getTextOfLatestToast());
        terms.setText("No pets in the car.");
        site.findViewById(R.id.save_terms).performClick();
        AppDriver.idle(1000);
        assertEquals("Terms of use updated", ShadowToast.getTextOfLatestToast());

        Activity again = tab(driver.open(intent(ConfigureWebsiteActivity.class)), 4);
        AppDriver.idle(1500);
        tab(again, 4);
        assertEquals("No pets in the car.", ((EditText) again.findViewById(R.id.terms_edit_text)).getText().toString());
    }

    /** Job 109: the place search lists the places that match and hands the chosen one back. */
    @Test
    public void placeSearchReturnsTheChosenPlace() throws Exception {
        AppDriver.awaitBackend();
        Activity search = new AppDriver(false).open(LocationUtilsActivity.Companion.intent(RuntimeEnvironment.getApplication(), "from_location"));
        ((EditText) search.findViewById(R.id.search_location)).setText("Pu");
        AppDriver.idle(800);
        RecyclerView list = search.findViewById(R.id.location_recycler_view);
        assertEquals(null, list.getAdapter());
        ((EditText) search.findViewById(R.id.search_location)).setText("Pune Air");
        AppDriver.idle(1500);
        assertEquals("[Pune Airport, Pune, Maharashtra, India]", AppDriver.texts(list).toString());
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(2, shadowOf(search).getResultCode());
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("Pune Airport, Pune, Maharashtra, India", chosen.getStringExtra(LocationUtilsActivity.LOCATION_NAME));
        assertEquals("from_location", chosen.getStringExtra(LocationUtilsActivity.LOCATION_TYPES));
    }

    /** Job 106: the training video refuses Back and the early close until it is watched; the end records it. */
    @Test
    public void trainingVideoEarlyCloseIsRefused() throws Exception {
        new LoggedInVendor("Trainee");
        VideoViewActivity.isVideoComplete = false;
        AppDriver driver = new AppDriver(false);
        Activity video = driver.open(YoutubePlayerActivity.Companion.intent(RuntimeEnvironment.getApplication(), "AbrkjEGuB70"));
        VideoView view = video.findViewById(R.id.video_view);
        assertEquals("https://youtu.be/AbrkjEGuB70", shadowOf(view).getVideoPath());

        video.onBackPressed();
        assertFalse(video.isFinishing());
        video.findViewById(R.id.img_close).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("You Need to Watch this Video Again for you Training Completion.",
                ((TextView) refused.findViewById(R.id.text)).getText().toString());
        refused.findViewById(R.id.ok).performClick();
        assertTrue(video.isFinishing());

        Activity again = driver.open(YoutubePlayerActivity.Companion.intent(RuntimeEnvironment.getApplication(), "AbrkjEGuB70"));
        VideoView played = again.findViewById(R.id.video_view);
        shadowOf(played).getOnCompletionListener().onCompletion(null);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent next = driver.awaitStarted(3000);
        assertEquals(LoggedInVendor.DASHBOARD, next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Job 106: the audio dialog shows the clip's length, plays and pauses it, and closes. */
    @Test
    public void audioDialogPlaysPausesAndCloses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity host = new AppDriver(false).open(intent(TipsActivity.class));
        new ShowMusicPlayerDialog(host).showMusicDialog(R.raw.agreement_pending);
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("02:05", ((TextView) player.findViewById(R.id.txt_duration)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        player.findViewById(R.id.img_pause).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_play).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        player.findViewById(R.id.img_close).performClick();
        assertFalse(player.isShowing());
    }
}
