/*
 * Hosts the vendor's booking-offer screen, with two tab labels that swap a new-bookings or
 * closed-bookings fragment into one container. It also reacts to an in-app broadcast by showing a
 * refresh dialog. onCreate reads the vendor id and profile fields from shared preferences, sends a
 * tracking event and wires the tabs. It then clicks the "new" tab in code so that fragment loads
 * first. The broadcast receiver is built by openFirebaseActivity, registered in onResume, and
 * unregistered and nulled in onPause, so each resume uses a fresh one. A language dialog restarts
 * the screen under the chosen locale.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.NewOffer.Fragments.CloseBookingFragment;
import com.evbevex.carrentalvendor.Activitys.NewOffer.Fragments.NewBookingFragment;
import com.evbevex.carrentalvendor.Activitys.NewOffer.dialog.DialogRefresh;
import com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data.IRefreshData;
import com.evbevex.carrentalvendor.Activitys.language.LocaleHelper;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppConstants;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class NewOfferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by replaceFragment when a transaction fails.
     */
    String TAG = getClass().getSimpleName();

    TextView id_txt_new, id_txt_closed;
    FrameLayout id_frame_container;
    Context context;
    IntentFilter mIntentFilter;
    BroadcastReceiver mReceiver;
    /**
     * Vendor id from the "VenderID" preferences, or an empty string when it was never stored.
     */
    String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flotter);
        new Notification_Click().go(this, "Booking Offers", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        SharedPreferences prefs = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = prefs.getString("vid", "");

        SharedPreferences prefVendorData = getSharedPreferences("GetProfile", MODE_PRIVATE);
        String pVID = prefVendorData.getString("VID", "");
        String pVendorName = prefVendorData.getString("vendor_name", "");
        String pFirmName = prefVendorData.getString("firm_name", "");
        // The event label joins three profile values with underscores, and missing values leave
        // empty segments. For example, VID "12" with no name or firm gives "12__".
        GoogleTracking.tracking(context,"Vendor_New_Offer",  pVID + "_" + pVendorName + "_" + pFirmName);

        findViewId();
        // This runs onClick with the "new" tab, so the first fragment and the tab colours come
        // from the same path as a user tap. It must come after findViewId, which attaches the
        // listener.
        id_txt_new.performClick();

        openFirebaseActivity();
    }

    private void findViewId() {
        id_txt_new     = (TextView) findViewById(R.id.id_txt_new);
        id_txt_closed  = (TextView) findViewById(R.id.id_txt_closed);
        id_frame_container = (FrameLayout) findViewById(R.id.id_frame_container);

        id_txt_new.setOnClickListener(this);
        id_txt_closed.setOnClickListener(this);

    }
    /**
     * Preselects a radio button from the stored language. English is chosen when nothing is
     * stored, and any stored value other than English checks the Hindi button.
     */
    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_language);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatRadioButton rb_eng = dialog.findViewById(R.id.rb_eng);
        AppCompatRadioButton rb_hindi = dialog.findViewById(R.id.rb_hindi);
        AppCompatButton positive_button = dialog.findViewById(R.id.positive_button);
        SharedPreferences sharedPreferences = getSharedPreferences("language_shared_pref", Context.MODE_PRIVATE);
        String selected_language = sharedPreferences.getString("selected_language_pref", "");
        if (!selected_language.isEmpty()) {
            if (selected_language.equalsIgnoreCase(AppConstants.LNG_ENGLISH)) {
                rb_eng.setChecked(true);
                rb_hindi.setChecked(false);
            } else {
                rb_eng.setChecked(false);
                rb_hindi.setChecked(true);
            }
        } else {
            rb_eng.setChecked(true);
            rb_hindi.setChecked(false);
        }
        // Each handler unchecks the other button, so exactly one choice stays checked.
        rb_eng.setOnClickListener(v -> {
            if (rb_eng.isChecked()) {
                rb_eng.setChecked(true);
                rb_hindi.setChecked(false);
            }
        });
        rb_hindi.setOnClickListener(v -> {
            if (rb_hindi.isChecked()) {
                rb_eng.setChecked(false);
                rb_hindi.setChecked(true);
            }
        });
        // Both branches apply the chosen locale, start this activity again with its own intent and
        // finish the current instance, so the screen is rebuilt with the new resources.
        positive_button.setOnClickListener(v -> {
            if (rb_eng.isChecked()) {
                context = LocaleHelper.setLocale(NewOfferActivity.this, AppConstants.LNG_ENGLISH);
                context.getResources();
                Intent intent = getIntent();
                startActivity(intent);
                finish();
            } else {
                context = LocaleHelper.setLocale(NewOfferActivity.this, AppConstants.LNG_HINDI);
                context.getResources();
                Intent intent = getIntent();
                startActivity(intent);
                finish();
            }
            dialog.dismiss();
        });
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow opens Dashboard and closes this screen, the same as back with an empty
            // back stack.
            case android.R.id.home:
                startActivity(new Intent(context, Dashboard.class));
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the given fragment into id_frame_container under the given tag.
     * commitAllowingStateLoss lets the commit go through even after the state has been saved, and
     * such a change can be lost if the activity is restored. Any exception is logged and not
     * rethrown.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.replace(R.id.id_frame_container, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e(TAG, "Error " + ex.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // The selected tab turns appgreen and the other white. Every tap builds a new fragment
        // instance and replaces the current one.
        if (v == id_txt_new) {
            id_txt_new.setTextColor(context.getResources().getColor(R.color.appgreen));
            id_txt_closed.setTextColor(context.getResources().getColor(R.color.white));
            NewBookingFragment newBookingFragment = new NewBookingFragment(NewOfferActivity.this);
            replaceFragment(newBookingFragment, false, newBookingFragment.getClass().getSimpleName());
        }
        if (v == id_txt_closed) {
            id_txt_closed.setTextColor(context.getResources().getColor(R.color.appgreen));
            id_txt_new.setTextColor(context.getResources().getColor(R.color.white));
            CloseBookingFragment closeBookingFragment = new CloseBookingFragment(context);
            replaceFragment(closeBookingFragment, false, closeBookingFragment.getClass().getSimpleName());
        }
    }
    @Override
    public void onBackPressed() {
        // The tabs never add to the back stack, so after tab switches the count is zero and back
        // opens Dashboard instead of popping.
        int txt = getSupportFragmentManager().getBackStackEntryCount();
        if (txt == 0) {
            startActivity(new Intent(context, Dashboard.class));
            this.finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
    private void openFirebaseActivity() {
        // Reads the message and booking id extras and shows DialogRefresh with them. Its refresh
        // callback finishes this instance and restarts it with the same intent.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(@NonNull Context context, @NonNull Intent intent) {
                String noti_msg = intent.getStringExtra(AppConstants.MESSAGE);
                String noti_booking_id = intent.getStringExtra(AppConstants.BOOKING_ID);
                DialogRefresh.dialogRefresh(NewOfferActivity.this, noti_msg, noti_booking_id, new IRefreshData() {
                    @Override
                    public void refresh() {
                        finish();
                        startActivity(getIntent());
                    }
                });
            }
        };
        // Only broadcasts with the OPEN_NEW_ACTIVITY action reach the receiver.
        mIntentFilter = new IntentFilter(AppConstants.OPEN_NEW_ACTIVITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls the receiver, so every resume after a pause rebuilds it here before
        // registering.
        if (mReceiver == null) {
            openFirebaseActivity();
        }
        // Marked not exported, so other apps cannot deliver this broadcast to the receiver.
        ContextCompat.registerReceiver(this, mReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Clearing the field makes the next onResume build a new receiver and keeps the same
        // instance from being unregistered twice.
        mReceiver = null;
        super.onPause();
    }
}
