package com.evbevex.carrentalvendor.Interfaces;

/**
 * Actions on a floated booking offer: confirm it with the own car's code, or open it.
 */
public interface OfferClickListener {
    void confirmBookingCode(String bookingId, String ownCarId);

    void onOfferClick(String bookingId);
}
