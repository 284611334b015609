package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Activity;
import android.os.Bundle;

/**
 * The car list of a self booking search (the self-booking fragments and WebActivity's "self" key
 * open it after storing the "Search" and "key" preferences). It lists cars as SearchList does; a
 * successful payment finishes it through clear_searchlist2_on_payment_success.
 */
public class SearchList2 extends SearchList {

    public static Activity clear_searchlist2_on_payment_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clear_searchlist2_on_payment_success = this;
    }
}
