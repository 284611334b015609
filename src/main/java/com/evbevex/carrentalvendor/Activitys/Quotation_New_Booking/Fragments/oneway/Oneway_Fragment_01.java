package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.oneway;

import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation.Outstation_Fragment_01_Itinery;

/**
 * The one-way tab of ActivityQuotation: the itinerary step of a one-way quotation. It takes the
 * same itinerary, car band and pricing steps as the outstation tab.
 */
public class Oneway_Fragment_01 extends Outstation_Fragment_01_Itinery {
}
