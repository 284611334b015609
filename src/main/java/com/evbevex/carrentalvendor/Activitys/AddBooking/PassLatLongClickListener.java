package com.evbevex.carrentalvendor.Activitys.AddBooking;

/**
 * Receives the coordinates of the place picked for a location field.
 */
public interface PassLatLongClickListener {
    void PassLatLongOnClick(Double latitude, Double longitude);
}
