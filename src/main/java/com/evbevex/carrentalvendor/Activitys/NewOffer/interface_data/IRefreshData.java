/*
 * DialogRefresh calls refresh when its button is pressed and the booking id is empty.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data;

public interface IRefreshData {
    void refresh();
}
