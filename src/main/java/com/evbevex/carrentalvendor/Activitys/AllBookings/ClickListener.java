/*
 * Callbacks for booking actions. They cover opening a request with its search result, floating a
 * booking by car model and time window, viewing floats or floated drivers by vendor id, sharing a
 * tracking link, and actions on a search bean with a city id or list position.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings;

import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.Model.SearchListModel;

public interface ClickListener {

    void onClickListener(BookingRequest bookingRequest, SearchListModel searchBean);

    void floatBooking(String carModel, String startTime, String endTime);

    void showFloatBookings(String vendorId);

    void viewFloatedDrivers(String vendorId);

    void shareTrackingLink(String trackLink);

    void floatWithDrivers(SearchBean model, int cityId);

    void changeCar(SearchBean model, int cityId);

    void showFloatDialog(SearchBean searchBean, int position);
}
