package com.evbevex.carrentalvendor.Utils;

/**
 * Called when the vendor ends the trip of a booking.
 */
public interface EndTripListener {
    void endTrip(String bookingId);
}
