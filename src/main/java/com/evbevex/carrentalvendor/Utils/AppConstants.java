/*
 * Language codes read by App.getLocale, plus shared string keys.
 */
package com.evbevex.carrentalvendor.Utils;

public class AppConstants {
    public static String LNG_HINDI = "hi";
    public static String LNG_ENGLISH = "en";
    public static String MESSAGE = "MESSAGE";
    public static String BOOKING_ID = "BookingId";
    public static String OPEN_NEW_ACTIVITY = "OPEN_NEW_ACTIVITY";


}
