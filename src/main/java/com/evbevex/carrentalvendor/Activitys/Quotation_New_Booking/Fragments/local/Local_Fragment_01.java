package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.local;

import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation.Outstation_Fragment_01_Itinery;

/**
 * The local tab of ActivityQuotation: the itinerary step of a local quotation. It takes the same
 * itinerary, car band and pricing steps as the outstation tab.
 */
public class Local_Fragment_01 extends Outstation_Fragment_01_Itinery {
}
