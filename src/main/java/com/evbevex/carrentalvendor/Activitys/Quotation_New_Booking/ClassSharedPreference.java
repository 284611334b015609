/*
 * Stores the fields of a quotation being built in a private preferences file, one string per key,
 * with the key names held in public fields so readers can use the same names.
 * initialiseSharedPreference must be called first, because it opens the file and creates the
 * single editor that every add method writes through. Each add method writes its group of values
 * and commits at once, so values saved by earlier steps stay until the same key is overwritten.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking;

import android.content.Context;
import android.content.SharedPreferences;

public class ClassSharedPreference {
    public String sharedPreference = "sharedPreferencesQuotation";
    public String routePath = "routePath";
    public String calculatedDistance = "calculatedDistance";
    public String fromCity = "fromCity";
    public String toCity = "toCity";
    public String toCityArray = "toCityArray";
    public String fromDate = "fromDate";
    public String toDate = "toDate";
    public String pickUpTime = "pickUpTime";
    public String pickUpLocation = "pickUpLocation";
    public String bandId = "bandId";
    public String minimumBillingAmount = "minimumBillingAmount";
    public String marketRate = "marketRate";
    public String rateKm = "rateKm";
    public String min_KmDay = "min_KmDay";

    public String dayDriverAllowance = "dayDriverAllowance";
    SharedPreferences sharedPreferencesQuotation;
    SharedPreferences.Editor sharedPreferenceEditor;

    /**
     * Returns the opened preferences so callers can read the stored values back; calling it again
     * reopens the file and replaces the editor.
     */
    public SharedPreferences initialiseSharedPreference(Context context) {
        sharedPreferencesQuotation = context.getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);
        sharedPreferenceEditor = sharedPreferencesQuotation.edit();
        return sharedPreferencesQuotation;
    }

    /**
     * Overload that stores the itinerary route and its computed distance as text; the
     * seven-argument overload stores the trip cities, dates and pickup details instead.
     */
    public void add_Itinerary_Values(String routePaths, String cal_distance) {
        sharedPreferenceEditor.putString(routePath, routePaths);
        sharedPreferenceEditor.putString(calculatedDistance, cal_distance);
        // commit writes to storage before returning, so the values can be read as soon as this
        // method ends.
        sharedPreferenceEditor.commit();
    }

    public void add_Itinerary_Values(String fromCities, String toCities, String toCity_Array, String fromDates, String toDates, String pickUpTimes, String pickUpLocations) {
        sharedPreferenceEditor.putString(fromCity, fromCities);
        sharedPreferenceEditor.putString(toCity, toCities);
        sharedPreferenceEditor.putString(toCityArray, toCity_Array);
        sharedPreferenceEditor.putString(fromDate, fromDates);
        sharedPreferenceEditor.putString(toDate, toDates);
        sharedPreferenceEditor.putString(pickUpTime, pickUpTimes);
        sharedPreferenceEditor.putString(pickUpLocation, pickUpLocations);
        sharedPreferenceEditor.commit();
    }

    public void add_CarType_Band_Type(String bandIds) {
        sharedPreferenceEditor.putString(bandId, bandIds);
        sharedPreferenceEditor.commit();
    }

    public void add_CarType_MinimumBillingAmount(String minimumBillingAmounts) {
        sharedPreferenceEditor.putString(minimumBillingAmount, minimumBillingAmounts);
        sharedPreferenceEditor.commit();
    }

    /**
     * Stores the four rate values for the payment layout under their own keys in one commit.
     */
    public void add_CarType_Payment_Layout_Values(String marketRates, String rateKms,
                                                  String minimumKM_day, String dayDriverAllowances) {
        sharedPreferenceEditor.putString(marketRate, marketRates);
        sharedPreferenceEditor.putString(rateKm, rateKms);
        sharedPreferenceEditor.putString(min_KmDay, minimumKM_day);
        sharedPreferenceEditor.putString(dayDriverAllowance, dayDriverAllowances);
        sharedPreferenceEditor.commit();
    }
}
