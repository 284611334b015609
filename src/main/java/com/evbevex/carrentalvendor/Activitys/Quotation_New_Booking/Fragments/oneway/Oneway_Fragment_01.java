package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.oneway;

import com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities.OneWayFragment;

/**
 * The one-way tab of ActivityQuotation: a one-way quotation for the vendor's customer, taken
 * through the one-way form (route, pickup, date, time and car band), which leads to
 * CalculateQuotationActivity.
 */
public class Oneway_Fragment_01 extends OneWayFragment {
}
