/*
 * Callback contract carrying a chosen Driverbean for selection or password reset, or a row
 * position.
 */
package com.evbevex.carrentalvendor.Adapters;

import com.evbevex.carrentalvendor.Model.Driverbean;

public interface ItemClick {

    void selectDriver(Driverbean item);

    void resetPassword(Driverbean item) ;


    void onItemClick(int position);

}
