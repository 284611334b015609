/*
 * Callbacks through which CarAcceptancePresenter reports the results of loading offers, confirming
 * a car and cancelling an offer.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance;

import com.evbevex.carrentalvendor.Model.AllBookingResponse;

import java.util.List;

public interface CarAcceptanceView {
    void getOfferDetails(List<AllBookingResponse> carInfos);
    void bookingConfirmation(String status,String message);
    void cancelOfferResponse(String status,String msg);
}
