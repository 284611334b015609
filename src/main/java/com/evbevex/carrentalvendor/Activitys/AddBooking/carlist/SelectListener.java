/*
 * Single callback that passes on the id of a chosen car.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.carlist;

public interface SelectListener {
    void selectCar(String carId);
}
