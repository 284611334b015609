/*
 * Callbacks the presenter uses to hand counts and cancel results back to the screen, all values as
 * strings.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer;

public interface FloatedOfferView {
    void getAcceptedCount(String count);
    void getViewedCount(String count);
    void getFloatCount(String count);
    void cancelOfferResponse(String status, String message);
}
