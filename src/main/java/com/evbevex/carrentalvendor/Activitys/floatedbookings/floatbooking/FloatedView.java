/*
 * Callback through which the presenter hands back parsed bookings, or null on failure.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking;

import com.evbevex.carrentalvendor.Model.ShowQuotationClass;

import java.util.List;

public interface FloatedView {
    void getFloatedBookings(List<ShowQuotationClass> showQuotationModalClassList);
}
