package com.evbevex.carrentalvendor.Activitys.AddBooking;

import com.evbevex.carrentalvendor.Model.BandCar;

/**
 * Called with the position and band the user picked in the car-type list.
 */
public interface OnBandClickListener {
    void onBandItemClick(int position, BandCar band);
}
