package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.local;

import com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.CityTourFragment;

/**
 * The local tab of ActivityQuotation: a local quotation for the vendor's customer, taken through
 * the city tour form (city, pickup, date, time, package and car band), which leads to
 * CalculateQuotationActivity to be priced and shared.
 */
public class Local_Fragment_01 extends CityTourFragment {
}
