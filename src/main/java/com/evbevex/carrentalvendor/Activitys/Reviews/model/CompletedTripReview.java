package com.evbevex.carrentalvendor.Activitys.Reviews.model;

import com.google.gson.annotations.SerializedName;

/**
 * A completed trip from get_latest_compeleted_trips, under the keys the booking rows use. The
 * dates are epoch seconds as strings. rating and feedback are null until the customer has
 * reviewed the trip.
 */
public class CompletedTripReview {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("booking_reference_no")
    String bookingReferenceNo;
    @SerializedName("Car_Number")
    String carNumber;
    @SerializedName("Pickup_location")
    String pickupLocation;
    @SerializedName("To_city")
    String toCity;
    @SerializedName("From_date")
    String fromDate;
    @SerializedName("To_date")
    String toDate;
    @SerializedName("rating")
    String rating;
    @SerializedName("feedback")
    String feedback;

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingReferenceNo() {
        return bookingReferenceNo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getToCity() {
        return toCity;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getRating() {
        return rating;
    }

    public String getFeedback() {
        return feedback;
    }
}
