/*
 * Stand-in for the Places SDK's Autocomplete widget (com.google.android.libraries.places.widget).
 * The registry serves only Places 6.x, which lacks it, so the whole package is a stand-in. Written
 * from the app's callers (getPlaceFromIntent, getStatusFromIntent) and for the intent that starts
 * AutocompleteActivity.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/** Starts the place search screen and reads its result. */
public final class Autocomplete {

    private Autocomplete() {
    }

    /** The place in a RESULT_OK intent from AutocompleteActivity; fields not asked for are null. */
    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra(AutocompleteActivity.EXTRA_LAT) && intent.hasExtra(AutocompleteActivity.EXTRA_LNG)) {
            latLng = new LatLng(intent.getDoubleExtra(AutocompleteActivity.EXTRA_LAT, 0),
                    intent.getDoubleExtra(AutocompleteActivity.EXTRA_LNG, 0));
        }
        return new Place(intent.getStringExtra(AutocompleteActivity.EXTRA_ID),
                intent.getStringExtra(AutocompleteActivity.EXTRA_NAME),
                intent.getStringExtra(AutocompleteActivity.EXTRA_ADDRESS),
                latLng);
    }

    /** Why a RESULT_ERROR intent from AutocompleteActivity failed; success for a place result. */
    public static Status getStatusFromIntent(Intent intent) {
        if (intent.hasExtra(AutocompleteActivity.EXTRA_STATUS_CODE)) {
            return new Status(intent.getIntExtra(AutocompleteActivity.EXTRA_STATUS_CODE, 0),
                    intent.getStringExtra(AutocompleteActivity.EXTRA_STATUS_MESSAGE));
        }
        if (intent.hasExtra(AutocompleteActivity.EXTRA_ADDRESS) || intent.hasExtra(AutocompleteActivity.EXTRA_NAME)) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_INTERNAL_ERROR;
    }

    /** Builds the intent that opens AutocompleteActivity for startActivityForResult. */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private TypeFilter typeFilter;

        /** @param fields the place fields the result should carry */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        /** Two-letter country code the search is limited to, e.g. "IN". */
        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(AutocompleteActivity.EXTRA_MODE, mode.name());
            String[] names = new String[fields.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = fields.get(i).name();
            }
            intent.putExtra(AutocompleteActivity.EXTRA_FIELDS, names);
            if (country != null) {
                intent.putExtra(AutocompleteActivity.EXTRA_COUNTRY, country);
            }
            if (typeFilter != null) {
                intent.putExtra(AutocompleteActivity.EXTRA_TYPE_FILTER, typeFilter.name());
            }
            return intent;
        }
    }
}
