package com.evbevex.carrentalvendor.base;

import android.content.Context;
import android.content.Intent;

import com.evbevex.carrentalvendor.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

/**
 * The place search shared by the booking, car and signup screens. initialisePlaces must run before
 * a fetch intent is started; each fetch intent goes to startActivityForResult and the result is
 * read with Autocomplete.getPlaceFromIntent (id, name, address and position).
 */
public class ClassPlaces {

    private static final List<Place.Field> FIELDS = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

    /**
     * Sets up Places with the same key the screens' geocoding calls use; later calls keep the
     * first set-up.
     */
    public static void initialisePlaces(Context context) {
        if (!Places.isInitialized()) {
            Places.initialize(context.getApplicationContext(), context.getString(R.string.google_maps_key));
        }
    }

    /**
     * The search screen for a city.
     */
    public static Intent fetchCityData(Context context) {
        return new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, FIELDS)
                .setTypeFilter(TypeFilter.CITIES)
                .build(context);
    }

    /**
     * The search screen for a full address, such as a pickup location.
     */
    public static Intent fetchAddressData(Context context) {
        return new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, FIELDS)
                .setTypeFilter(TypeFilter.ADDRESS)
                .build(context);
    }
}
