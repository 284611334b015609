/*
 * Shows one quotation, passed as a serialized ShowQuotationClass extra, as label-value lines in a
 * single text view titled with its booking reference.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

/**
 * The details of one quotation picked in the active or expired list (extra "ShowQuotationClass"):
 * trip, customer and payment.
 */
public class DetailedInformationBooking extends BaseActivity {

    /**
     * Reads the extra again on each call; onCreate needs it present, since the title and every row
     * call a getter on it.
     */
    protected ShowQuotationClass quotation() {
        return (ShowQuotationClass) getIntent().getSerializableExtra("ShowQuotationClass");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ShowQuotationClass q = quotation();
        setTitle(q.getBooking_reference_no());
        // Each row pairs a localized label with a value; combined values such as pickup location
        // and time are joined with string concatenation, so a null part appears as the word null.
        String[][] rows = {
                {getString(R.string.q_travel_type), q.getTravel_type()},
                {getString(R.string.q_car_type), q.getMaster_name()},
                {getString(R.string.q_from), q.getFrom_city()},
                {getString(R.string.q_to), q.getTo_city()},
                {getString(R.string.q_pickup), q.getPickup_location() + " " + q.getPickup_time()},
                {getString(R.string.q_dates), q.getFrom_date() + " - " + q.getTo_date()},
                {getString(R.string.q_customer), q.getBooker_name() + " " + q.getBooker_mobile()},
                {getString(R.string.q_total), q.getTotal_payment()},
                {getString(R.string.q_paid), q.getPaid_payment()},
                {getString(R.string.q_due), q.getDue_payment()},
                {getString(R.string.q_remarks), q.getRemarks()}};
        StringBuilder text = new StringBuilder();
        for (String[] row : rows) {
            // A null single value prints as an empty string, so its row still shows with just the
            // label; the trim afterwards drops the last newline.
            text.append(row[0]).append(": ").append(row[1] == null ? "" : row[1]).append('\n');
        }
        ((TextView) findViewById(R.id.quotation_detail_text)).setText(text.toString().trim());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back key; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
