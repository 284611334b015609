package com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings;

import android.content.Intent;

import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.DetailedInformationBooking;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;

/**
 * The details of a floated quotation opened from the FloatBookings list (extra "Data"); back
 * returns to that list, which the row finished when it opened this screen.
 */
public class FloatBookingDetails extends DetailedInformationBooking {

    @Override
    protected ShowQuotationClass quotation() {
        return (ShowQuotationClass) getIntent().getSerializableExtra("Data");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, FloatBookings.class));
        finish();
    }
}
