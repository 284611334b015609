/*
 * Callback that carries the car chosen in an offer list for confirmation.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance;

import com.evbevex.carrentalvendor.Model.CarDetailsResponse;

public interface ConfirmClickListener {
    void onConfirmClick(CarDetailsResponse carDetailsResponse);
}
