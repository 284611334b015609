/*
 * Callbacks through which CarForQuotationPresenter returns each request's outcome: a car list, or
 * a status and a message.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.carlist;

import com.evbevex.carrentalvendor.Model.SearchListModel;

import java.util.List;

public interface CarForQuotationView {
    void getActiveCars(List<SearchListModel> carlist);

    void carAvailability(String status, String message);

    void allocateCar(String status, String message);

    void getSharedQuotationResponse(String status, String message);
}
