/*
 * Lists the vendor's quotations under two tabs, active and expired, each shown by its own fragment
 * in a single frame container. Every tab click builds a new fragment and hands it the activity
 * context and the one deleteArrayList kept here, so both tabs work on the same list object. On
 * creation it runs the notification-click handler, reads the vendor id, logs a "View_Quotation"
 * tracking event and opens the active tab. Back goes to the dashboard when nothing is on the back
 * stack.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ActiveBookingFragment;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ExpiredBookingFragment;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class ShowAllQuotation extends BaseActivity implements MASTERURL, View.OnClickListener {
    String TAG = getClass().getSimpleName();
    Context context;
    FrameLayout id_frame_container;
    TextView id_txt_active, id_txt_expired;
    /**
     * One list for the whole life of the activity, passed to every fragment created; nothing in
     * this class clears it.
     */
    ArrayList<String> deleteArrayList = new ArrayList<>();
    KProgressHUD hud;
    String vid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_quotation);


        Notification_Click notification_click =new Notification_Click( );
        notification_click.go(this, "View Quotation","no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        findViewId();
        // The vid field comes from the "VenderID" file under key "vid"; the tracking label below
        // uses a separate local read of "VID" from "GetProfile".
        SharedPreferences sharedPreferences_vid = context.getSharedPreferences("VenderID",Context.MODE_PRIVATE);
        vid= sharedPreferences_vid.getString("vid","");


        SharedPreferences sharedPreferences = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vid = sharedPreferences.getString("VID", "");
        String vname = sharedPreferences.getString("vendor_name", "");
        String fname = sharedPreferences.getString("firm_name", "");
        GoogleTracking.tracking(context,"View_Quotation",vid+"_"+vname+"_"+fname);

        // Opens the active tab first through the same click handler that colours the labels and
        // attaches the fragment.
        id_txt_active.performClick();
    }

    private void findViewId() {
        id_txt_active = (TextView)findViewById(R.id.id_txt_active);
        id_txt_expired = (TextView)findViewById(R.id.id_txt_expired);
        id_frame_container = (FrameLayout)findViewById(R.id.id_frame_container);
        id_txt_active.setOnClickListener(this);
        id_txt_expired.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These are two independent checks rather than an else-if, but a view can match only one
        // label, so at most one branch runs.
        if (view == id_txt_active){
            id_txt_active.setTextColor(context.getResources().getColor(R.color.appgreen));
            id_txt_expired.setTextColor(context.getResources().getColor(R.color.white));
            // A new fragment is built on every click, so returning to a tab loads it again rather
            // than reusing an earlier instance.
            Fragment fragment = new ActiveBookingFragment(context,deleteArrayList);
            replaceFragment(fragment,false,fragment.getClass().getSimpleName());
        }
        if (view == id_txt_expired){
            id_txt_expired.setTextColor(context.getResources().getColor(R.color.appgreen));
            id_txt_active.setTextColor(context.getResources().getColor(R.color.white));
            Fragment fragment = new ExpiredBookingFragment(context,deleteArrayList);
            replaceFragment(fragment,false,fragment.getClass().getSimpleName());
        }
    }

    @Override
    public void onBackPressed() {
        // The tab clicks pass false to replaceFragment, so a zero count means back leaves for the
        // dashboard; any entries pushed by the fragments are popped one at a time.
        int index = getSupportFragmentManager().getBackStackEntryCount();
        if (index == 0) {
            startActivity(new Intent(context, Dashboard.class));
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow reuses the same back logic as the system button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the container's fragment and tags it with the class simple name passed in, so it can
     * be found by tag; when addToBackstack is true, the back stack entry is named with the same
     * tag. Any exception from building or committing the transaction is logged under TAG and not
     * rethrown.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackstack, String tag) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (addToBackstack) {
                ft.addToBackStack(tag);
            }
            ft.replace(R.id.id_frame_container, fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "Error " + e.getMessage());
        }
    }
}
