/*
 * Shows the device's position and nearby users as markers on a styled map. onCreate shows a loader
 * and requests the map asynchronously. onMapReady configures the map and starts network location
 * updates. The first fix, in onLocationChanged, stops those updates, places the device marker and
 * asks NearByPresenter for nearby users. onNearbyUserResponse adds a marker for each user, fits
 * the camera around all markers and, after a delay, opens the favourite bottom sheet. The
 * LatLngBounds builder is shared state: it is created at the fix and extended by the user markers,
 * so the fix must come before the response.
 */
package com.evbevex.carrentalvendor.Activitys.NearbyMap

import android.app.Dialog
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Model.NearByRequest
import com.evbevex.carrentalvendor.Model.NearByUser
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.FavoriteBottomSheet
import com.evbevex.carrentalvendor.Utils.Loading
import com.evbevex.carrentalvendor.Utils.Utils
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

class NearByUserActivity : AppCompatActivity() , OnMapReadyCallback ,
    LocationListener ,NearByMvpView {

    /**
     * Set in onMapReady; every later map call relies on that callback having run.
     */
    private lateinit var mMap : GoogleMap

    private var locationManager : LocationManager? = null

    private lateinit var mPresenter : NearByPresenter

    private lateinit var loader : Loading

    /**
     * Assigned only in the delayed callback of onNearbyUserResponse, which also makes the
     * favourite button visible; that button's click handler shows it.
     */
    private lateinit var bottomSheet : FavoriteBottomSheet

    private val locationList = ArrayList<LatLng>()

    /**
     * Gathers every marker position so the camera can be fitted around the device and all nearby
     * users at once.
     */
    private lateinit var builder  : LatLngBounds.Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_users)

        loader = Loading(this)
        mPresenter = NearByPresenter(this)

        // This loader stays up until the first location fix dismisses it.
        loader.showProgressBar("Fetching Your Location", "Please wait")
        val mapFragment = SupportMapFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.nearby_map , mapFragment).commit()
        // onMapReady runs later through this callback, and location updates start only there, so
        // no fix can arrive before mMap is set.
        mapFragment.getMapAsync(this)

        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.nearby_gb_users_tag)

        locationManager = applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

        findViewById<FloatingActionButton>(R.id.favourite_link_button).setOnClickListener {
            bottomSheet.show(supportFragmentManager , "Favourite Bottom Sheet")
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        // Showing the my-location layer requires location permission to have been granted already;
        // otherwise the Maps SDK throws a SecurityException.
        mMap.isMyLocationEnabled = true
        // With scroll gestures off, the user cannot pan away from the bounds fitted later.
        mMap.uiSettings.isScrollGesturesEnabled = false
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = false

        locationList.add(LatLng(19.1136, 72.8697))
        locationList.add(LatLng(19.2029, 72.8518))
        locationList.add(LatLng(19.1874, 72.8484))

        val mapStyleOptions: MapStyleOptions = MapStyleOptions.loadRawResourceStyle(
            this ,
            R.raw.google_map_style
        )

        mMap.setMapStyle(mapStyleOptions)
        // Zero time and distance thresholds request updates as often as possible; only the first
        // one is used, because onLocationChanged removes the listener.
        locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER , 0L , 0f , this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Stops updates in case the activity closes before any fix has arrived.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onLocationChanged(location: Location) {
        // Replaces the location loader with one that covers the nearby-user request.
        loader.dismiss()
        loader.showProgressBar("Getting Nearby GB Users", "Please wait")
        // Removing updates at once means only this first fix drives the request and the device
        // marker.
        locationManager!!.removeUpdates(this)
        mPresenter.getNearByUsers(NearByRequest(location.latitude.toString() , location.longitude.toString()))

        val latLng = LatLng(location.latitude, location.longitude)

        // A fresh builder for this fix; onNearbyUserResponse extends it and builds it.
        builder = LatLngBounds.Builder()
        val marker: Marker? = mMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .title("You")
                .icon(
                    Utils.bitmapDescriptorFromVector(
                        this ,
                        R.drawable.ic_vendor_cab
                    )
                )
        )

        if (marker != null) {
            marker.position?.let { builder.include(it) }
        }
    }

    override fun onNearbyUserResponse(item: List<NearByUser>?) {
        loader.dismiss()
        if (item != null) {
            for(i in item.indices){
                val marker = mMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(item[i].latitude.toDouble(),item[i].longitude.toDouble()))
                        .title("GB User")
                        .icon(Utils.bitmapDescriptorFromVector(this , R.drawable.gb_users_icon))
                )

                if (marker != null) {
                    builder.include(marker.position)
                }
            }

            // The sheet appears 3000 ms after the markers, and only while the activity state is
            // not saved, because showing a fragment after that would throw.
            Handler(Looper.getMainLooper()).postDelayed({
                // The sheet is given the count of nearby users together with an empty callback.
                bottomSheet = FavoriteBottomSheet(item.size) {
                }
                if (!supportFragmentManager.isStateSaved) {
                    bottomSheet.show(supportFragmentManager, "Favourite Bottom Sheet")
                }
                findViewById<FloatingActionButton>(R.id.favourite_link_button).visibility = View.VISIBLE
            }, 3000)

        }else{
            // show no near by users
            showNoNearByUsers()
        }

        // Built from the device marker plus any user markers; with a null list it holds only the
        // device position.
        val bounds: LatLngBounds = builder.build()
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // For example, a 1080 px wide screen gives 1080 * 0.10 = 108 px; passing the width and
        // height explicitly lets newLatLngBounds work before the map has been laid out.
        val padding = (width * 0.10).toInt() // offset from edges of the map 10% of screen

        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
        mMap.uiSettings.isMyLocationButtonEnabled = true
        mMap.animateCamera(cameraUpdate)
    }

    /**
     * Shows a cancelable full-width dialog whose button closes both the dialog and the activity;
     * cancelling the dialog instead leaves the activity open.
     */
    private fun showNoNearByUsers(){
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.item_no_nearby_users)
        dialog.setCancelable(true)
        val window: Window? = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears the default dialog window background so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent)

        val positive = dialog.findViewById<AppCompatButton>(R.id.positive_button)
        positive.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }
}
