/*
 * getLocation works from cached fixes only: it picks the newest last-known location among enabled
 * providers, turns it into an address line for the field, and passes the coordinates to the form's
 * listener. It asks for no fresh updates, so a device with no cached fix gets a toast instead.
 */
package com.evbevex.carrentalvendor.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.AddBooking.PassLatLongClickListener;

import java.util.List;
import java.util.Locale;

/**
 * Base of the add-booking forms. getLocation fills a location field with the address of the
 * device's last known position and hands its coordinates to the form.
 */
public abstract class BaseFragment extends Fragment {

    private static final int LOCATION_PERMISSION_REQUEST = 4001;

    /**
     * Without the location permission it is asked for, and the user taps again once granted.
     */
    public void getLocation(EditText field, PassLatLongClickListener listener) {
        Context context = getActivity();
        // Only fine location is checked, so a grant of coarse location alone still leads to a new
        // request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix wins by time: a network fix from one minute ago beats a GPS fix from
            // ten minutes ago.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            Toast.makeText(context, "Unable to get your location", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            // An empty result leaves the field as it was, yet the listener still gets the
            // coordinates below.
            if (addresses != null && !addresses.isEmpty()) {
                field.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            // If geocoding throws, the raw coordinates are shown instead, as in "18.52,73.85".
            field.setText(best.getLatitude() + "," + best.getLongitude());
        }
        listener.PassLatLongOnClick(best.getLatitude(), best.getLongitude());
    }
}
