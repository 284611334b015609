/*
 * Callback with a single no-argument method, callCustomer, supplied by implementers.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data;

public interface ICallToCustomer {
    void callCustomer();
}
