/*
 * Hosts the new-quotation screen, where three tab labels switch the container between an
 * outstation, a one-way and a local quotation fragment. Each fragment is created once as a field,
 * so switching tabs swaps the same instances in and out rather than creating new ones. Tab
 * switches are not added to the back stack, so back or the toolbar arrow goes to the dashboard
 * unless a fragment pushed its own entry, in which case that entry is popped. On creation it runs
 * the notification-click handler, selects the outstation tab and logs a "Pass_and_Earn" tracking
 * event labelled from the "GetProfile" preferences.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.local.Local_Fragment_01;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.oneway.Oneway_Fragment_01;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation.Outstation_Fragment_01_Itinery;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class ActivityQuotation extends BaseActivity implements View.OnClickListener {
    /**
     * Held as a field because callGoogleApi forwards to this exact instance, which is the one
     * shown in the outstation tab.
     */
    Outstation_Fragment_01_Itinery outstation_fragment_01_itinery = new Outstation_Fragment_01_Itinery();
    Oneway_Fragment_01 oneway_fragment_01 = new Oneway_Fragment_01();
    Local_Fragment_01 local_fragment_01 = new Local_Fragment_01();
    TextView id_txt_oneway, id_txt_local, id_txt_outstation;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstation_quotation);



        Notification_Click notification_click =new Notification_Click( );
        notification_click.go(this, "New Quotation","no");
        //Enable back arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = ActivityQuotation.this;
        id_txt_outstation = (TextView) findViewById(R.id.id_txt_outstation);
        id_txt_oneway = (TextView) findViewById(R.id.id_txt_oneway);
        id_txt_local = (TextView) findViewById(R.id.id_txt_local);
        id_txt_outstation.setOnClickListener(this);
        id_txt_oneway.setOnClickListener(this);
        id_txt_local.setOnClickListener(this);

        // Selects outstation as the default tab by running the same click path, which attaches its
        // fragment and colours the labels.
        id_txt_outstation.performClick();



        SharedPreferences sharedPreferences = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vid = sharedPreferences.getString("VID", "");
        String vname = sharedPreferences.getString("vendor_name", "");
        String fname = sharedPreferences.getString("firm_name", "");
        GoogleTracking.tracking(context,"Pass_and_Earn",vid+"_"+vname+"_"+fname);
    }


    /**
     * Replaces whatever is in the quotation container with the given fragment; when addTobackstack
     * is true, the change gets an unnamed back stack entry that onBackPressed can pop.
     * commitAllowingStateLoss lets this run even after the activity state is saved, but then the
     * change is lost if the activity is recreated.
     */
    public void addFragment(Fragment fragment, boolean addTobackstack, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addTobackstack) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.frame_container_quotation, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(final View view) {
        // The chosen tab's label turns app green and the other two turn white, so exactly one
        // label is highlighted.
        if (view == id_txt_outstation) {
            addFragment(outstation_fragment_01_itinery, false,"initial");
            id_txt_outstation.setTextColor(getResources().getColor(R.color.appgreen));
            id_txt_oneway.setTextColor(getResources().getColor(R.color.white));
            id_txt_local.setTextColor(getResources().getColor(R.color.white));
        } else if (view == id_txt_oneway) {
            addFragment(oneway_fragment_01, false,"initial");
            id_txt_oneway.setTextColor(getResources().getColor(R.color.appgreen));
            id_txt_outstation.setTextColor(getResources().getColor(R.color.white));
            id_txt_local.setTextColor(getResources().getColor(R.color.white));
        } else if (view == id_txt_local) {
            addFragment(local_fragment_01, false,"initial");
            id_txt_local.setTextColor(getResources().getColor(R.color.appgreen));
            id_txt_outstation.setTextColor(getResources().getColor(R.color.white));
            id_txt_oneway.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void callGoogleApi(View view){
        try {
            // Any exception from the fragment call is logged under the tag "Error" and not
            // rethrown, so the screen stays open.
            outstation_fragment_01_itinery.onCallGoogleApi_fragment(view);
        }catch (Exception e){
            Log.e("Error",""+e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // With no back stack entries the user is on a top-level tab, so back leaves for the
        // dashboard and closes this activity; otherwise only the latest fragment entry is popped.
        int index = getSupportFragmentManager().getBackStackEntryCount();
        if (index == 0) {
            startActivity(new Intent(context, Dashboard.class));
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pops once per back stack entry, then finishes and starts this activity again with its
     * original intent, so the quotation screen reopens on its default outstation tab with newly
     * created fragment fields.
     */
    public void refreshActivity(){
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for(int i = 0; i < count; i++) {
            getSupportFragmentManager().popBackStack();
        }
        this.finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow takes the same path as the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
