/*
 * Receives a booking id; the bookings screen opens that booking's offer screen.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking;

public interface OnClickListener {
    void onClick(String booking_id);
}
