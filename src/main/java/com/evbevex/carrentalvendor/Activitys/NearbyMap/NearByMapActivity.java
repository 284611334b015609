/*
 * Shows a map that follows the device's network-provider location with one "You" marker. onCreate
 * starts location updates and asks for the map asynchronously. The two callbacks can arrive in
 * either order, so onLocationChanged ignores fixes until onMapReady has stored the map. The first
 * usable fix adds the marker, later fixes move it and recentre the camera, and onDestroy stops the
 * updates.
 */
package com.evbevex.carrentalvendor.Activitys.NearbyMap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class NearByMapActivity extends BaseActivity implements LocationListener,OnMapReadyCallback {

    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady runs, and onLocationChanged uses it as the gate for drawing.
     */
    private GoogleMap nMap;
    private LocationManager locationManager;
    /**
     * Created on the first fix after the map is ready and reused afterwards, so the map holds at
     * most one such marker.
     */
    private Marker youMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_users);
        getSupportActionBar().hide();
        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.title);
        AppCompatImageView bt_back = (AppCompatImageView) findViewById(R.id.bt_back);
        title.setText((getString(R.string.nearby_gb_users_tag)));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of zero ask for every update the network provider emits. The
        // activity itself is the listener.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.nearby_map);
        // The map arrives later through onMapReady, not from this call.
        mapFragment.getMapAsync(this);

        bt_back.setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops fixes from reaching this activity once it is destroyed.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The map may not be ready yet when the first location arrives
        if (nMap == null) {
            return;
        }
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Add a marker for the current location
        if (youMarker == null) {
            youMarker = nMap.addMarker(new MarkerOptions().position(currentLocation).title("You"));
        } else {
            youMarker.setPosition(currentLocation);
        }
        // Move the camera to the current location
        nMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        nMap = googleMap;
    }
}
