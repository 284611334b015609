package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.LocalFragment;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.OneWayFragment;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.OutstationFragmenrt;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

/**
 * The search of partners' cars (V2V): outstation, local and one-way tabs. Extra "pos" picks the
 * tab (0 outstation, 1 local, 2 one-way), as the search lists send it back here.
 */
public class Book extends BaseActivity implements View.OnClickListener {
    TextView outstation, local, oneway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstation_quotation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        outstation = findViewById(R.id.id_txt_outstation);
        local = findViewById(R.id.id_txt_local);
        oneway = findViewById(R.id.id_txt_oneway);
        outstation.setOnClickListener(this);
        local.setOnClickListener(this);
        oneway.setOnClickListener(this);
        int pos = getIntent().getIntExtra("pos", 0);
        (pos == 1 ? local : pos == 2 ? oneway : outstation).performClick();
    }

    /** The tab's search form: 0 outstation, 1 local, 2 one-way. */
    protected Fragment fragment(int pos) {
        return pos == 1 ? new LocalFragment() : pos == 2 ? new OneWayFragment() : new OutstationFragmenrt();
    }

    @Override
    public void onClick(View view) {
        int pos = view == local ? 1 : view == oneway ? 2 : 0;
        for (TextView tab : new TextView[]{outstation, local, oneway}) {
            tab.setTextColor(getResources().getColor(tab == view ? R.color.appgreen : R.color.white));
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container_quotation, fragment(pos)).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }
}
