package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.LocalFragment2;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.OneWayFragment2;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments.OutstationFragmenrt2;

/** The search of my own cars for a self booking: the same tabs as Book, with the self forms. */
public class SelfBook extends Book {

    @Override
    protected Fragment fragment(int pos) {
        return pos == 1 ? new LocalFragment2() : pos == 2 ? new OneWayFragment2() : new OutstationFragmenrt2();
    }
}
