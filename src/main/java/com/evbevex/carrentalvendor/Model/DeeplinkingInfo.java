/*
 * Three named destinations, each fixed to an integer code from 1 to 3, returned by getCode.
 */
package com.evbevex.carrentalvendor.Model;

public enum DeeplinkingInfo {
    NewOfferActivity(1),UpcomingBooking(2),Dashboard(3);
    private final int classInfo;
    DeeplinkingInfo(int code){
        classInfo = code;
    }

    public int getCode() {
        return classInfo;
    }
}
