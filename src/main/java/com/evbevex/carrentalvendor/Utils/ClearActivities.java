/*
 * Finishes two search-list activities through static references held by their classes. Each finish
 * has its own try, so if the first fails, for example because its reference is unset, the failure
 * is logged and the second still runs.
 */
package com.evbevex.carrentalvendor.Utils;

import android.util.Log;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;

public class ClearActivities {
    public static void clearActivity(){
        try {
            SearchList_sqlLite_DB.clear_searchlist_sqlLite_on_payment_success.finish();
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }
        try {
            SearchList2.clear_searchlist2_on_payment_success.finish();
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }
    }


}
