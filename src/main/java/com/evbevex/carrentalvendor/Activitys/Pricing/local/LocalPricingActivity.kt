/*
 * Lets a vendor view and save local-trip pricing for each car band and package. onCreate asks the
 * presenter for car bands and starts one location fix; the fix is reverse-geocoded into an
 * address, which is sent to request the local packages. The packages fill the spinner and trigger
 * a pricing fetch, and onLocalResponse writes the prices into the edit texts. The band grid, the
 * spinner and the save button share bandCar, mPackageResponse and selectedPos, and they read them
 * in that order. Saving calls the presenter, and on success the activity either uploads an image
 * or returns to the Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.local

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step
import com.evbevex.carrentalvendor.Adapters.BandAdapter
import com.evbevex.carrentalvendor.Model.AirportPackagesRequest
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.GetLocalRequest
import com.evbevex.carrentalvendor.Model.LocalPackageResponse
import com.evbevex.carrentalvendor.Model.LocalResponse
import com.evbevex.carrentalvendor.Model.SaveLocalRequest
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_local_pricing.*
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Acts as the presenter's view through the LocalMvpView callbacks, and as a LocationListener for
 * the single location fix that decides which packages are offered.
 */
class LocalPricingActivity : BaseActivity(), LocalMvpView, LocationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_pricing)
        supportActionBar!!.hide()
        toolbar_title.text = getString(R.string.set_edit_local_pricing_tag)
        mPresenter = LocalPricingPresenter(this)
        // The vendor id comes from the "VenderID" preferences under the key "vid". It falls back
        // to an empty string when the key is absent, so the non-null assertion cannot fail there.
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!
        // The indicator stays up until onLocalResponse or an error path hides it.
        // onPricingResponse does not hide it, so band loading and package loading share this one
        // indicator.
        showProgressIndicator("Loading Pricing")
        mPresenter.getCarBands()
        // The manager must be assigned before getLocation, which dereferences it with a non-null
        // assertion.
        locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        getLocation()

        save_pricing_button.setOnClickListener {
            // bandCar is lateinit, so saving before the band list has arrived is skipped.
            if (isValidation() && ::bandCar.isInitialized) {
                showProgressIndicator("Saving Pricing")
                val bandId = bandCar.id
                // The spinner reports -1 when it has no adapter or no items yet. That would be an
                // invalid index into mPackageResponse.
                if (packages_spinner.selectedItemPosition < 0) {
                    hideProgressIndicator()
                    Utils.showToastMessage(this, "Please select a package")
                    return@setOnClickListener
                }
                // The spinner titles were built in the same order as mPackageResponse, so the
                // spinner position indexes the matching package directly.
                val packageId = mPackageResponse[packages_spinner.selectedItemPosition].packageId
                val packagePrice = package_price_edit_text.text.toString()
                val additionalHourRate = additional_hour_rate_edit_text.text.toString()
                val additionalKmCharges = additional_km_charges_edit_text.text.toString()
                mPresenter.saveLocalPricing(
                    SaveLocalRequest(
                        vid,
                        bandId,
                        packageId,
                        packagePrice,
                        additionalHourRate,
                        additionalKmCharges
                    )
                )
            }
        }

        packages_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (selectedPos != position && ::bandCar.isInitialized) {
                    showProgressIndicator("Loading Pricing")
                    val bandId = bandCar.id
                    val packageId = mPackageResponse[position].packageId
                    mPresenter.getLocalPricing(GetLocalRequest(vid, bandId, packageId))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        back_arrow.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Removes the listener in case no fix ever arrived. After a fix the manager is null, and
        // the safe call does nothing.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }


    /**
     * Checks only the two additional-charge fields, in order. It stops at the first empty one and
     * shows a toast for it.
     */
    private fun isValidation(): Boolean {
        if (additional_hour_rate_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter additional hour charges")
            return false
        }
        if (additional_km_charges_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter additional km charges")
            return false
        }

        return true
    }

    /**
     * A null or empty list leaves bandCar uninitialized, so the save button and the spinner
     * listener both do nothing until bands arrive.
     */
    override fun onPricingResponse(item: List<BandCar>?) {
        if (!item.isNullOrEmpty()) {
            // The first band is the default. An empty list selects none.
            bandCar = item[0]
            // Tapping a band replaces bandCar and reloads pricing for that band with the package
            // currently shown in the spinner.
            val adapter = BandAdapter(emptyList()) { _, band ->
                showProgressIndicator("Loading Data for ${band.carBandName}")
                this.bandCar = band
                val bandId = band.id
                // This reuses the package currently shown in the spinner. With no spinner adapter
                // the position is -1, and no pricing is fetched.
                if (packages_spinner.selectedItemPosition < 0) {
                    hideProgressIndicator()
                } else {
                    val packageId = mPackageResponse[packages_spinner.selectedItemPosition].packageId
                    mPresenter.getLocalPricing(GetLocalRequest(vid, bandId, packageId))
                }
            }
            band_recycler_view.layoutManager = GridLayoutManager(this, 2)
            band_recycler_view.adapter = adapter
            // Items are handed over after the adapter is attached, because the adapter was built
            // with an empty list.
            adapter.swapItems(item)
        }
    }

    /**
     * Titles are rebuilt in the same order as the appended responses, so spinner positions line up
     * with mPackageResponse. The first pricing request uses band id "1" and the first package,
     * without waiting for bandCar.
     */
    override fun onLocalPackagesResponse(item: List<LocalPackageResponse>?) {
        if (item != null) {
            mPackageResponse.addAll(item)
            packageItems.clear()
            item.forEach { packageItems.add(it.packageTitle) }
            mPresenter.getLocalPricing(GetLocalRequest(vid, "1", item[0].packageId))
            mPackageAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, packageItems)
            mPackageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            packages_spinner.adapter = mPackageAdapter
        }
    }

    /**
     * Fills the three fields from the response. When the spinner has no titles yet, it selects the
     * spinner index whose packageId matches the response. Otherwise it records the current
     * position, so that reselecting the same package does not fetch again.
     */
    override fun onLocalResponse(item: LocalResponse?) {
        hideProgressIndicator()
        if (item != null) {
            additional_hour_rate_edit_text.setText(item.additionalChargesPerHour)
            package_price_edit_text.setText(item.price)
            additional_km_charges_edit_text.setText(item.additionalChargesPerKm)
            if (packageItems.isEmpty()) {
                mPackageResponse.forEachIndexed { index, packageDetails ->
                    if (packageDetails.packageId == item.packageId) {
                        packages_spinner.setSelection(index)
                    }
                }
            } else {
                selectedPos = packages_spinner.selectedItemPosition
            }
        } else {
            Utils.showToastMessage(this, "No data found")
            additional_hour_rate_edit_text.setText("")
            package_price_edit_text.setText("")
            additional_km_charges_edit_text.setText("")
            selectedPos = packages_spinner.selectedItemPosition
        }
    }

    /**
     * Runs on a background executor and sends one multipart POST. The request has an "image" part
     * holding the file bytes and an "id" text part holding packageId. The JSON reply's status and
     * message decide the UI outcome on the main thread.
     */
    @Suppress("UNREACHABLE_CODE")
    private fun uploadFile(selectedFilePath: String, packageId: String) {

        Utils.createNewExecutorService().execute {
            var conn: HttpURLConnection? = null
            var dos: DataOutputStream
            var fileInputStream: FileInputStream? = null
            val lineEnd = "\r\n"
            val twoHyphens = "--"
            val boundary = "*****"
            var bytesRead: Int
            var bytesAvailable: Int
            var bufferSize: Int
            // This caps each read at 4 × 1024 × 1024 = 4,194,304 bytes. For a 10 MB file with
            // everything available, the first chunk is 4,194,304 bytes.
            val maxBufferSize = 1024 * 1024 * 4
            try {
                val sourceFile = File(selectedFilePath)
                // Takes the last path segment, so "/a/b/pic.jpg" gives "pic.jpg". It is used only
                // in the error log.
                val imageName = selectedFilePath.split(Regex("/")).toTypedArray()
                val image = imageName[imageName.size - 1]
                if (!sourceFile.isFile) {

                    runOnUiThread {
                    }
                } else {
                    try {
                        fileInputStream = FileInputStream(sourceFile)
                        val image_url = "https://vendor-api.example/wsnew/add_vendor_local_image"
                        val url = URL(image_url)
                        conn = url.openConnection() as HttpURLConnection
                        conn.doInput = true
                        conn.doOutput = true
                        conn.useCaches = false
                        conn.requestMethod = "POST"
                        conn.setRequestProperty("Connection", "Keep-Alive")
                        conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                        conn.setRequestProperty(
                            "Content-Type",
                            "multipart/form-data;boundary=$boundary"
                        )
                        conn.setRequestProperty("image", selectedFilePath)
                        dos = DataOutputStream(conn.outputStream)
                        // The multipart layout is an opening boundary line, the part headers, a
                        // blank line, and then the raw file bytes.
                        dos.writeBytes(twoHyphens + boundary + lineEnd)
                        dos.writeBytes(
                            "Content-Disposition: form-data; name=\"image\";" +
                                    "filename=\"" + selectedFilePath + "\"" + lineEnd
                        )
                        dos.writeBytes(lineEnd)
                        // create a buffer of  maximum size
                        bytesAvailable = fileInputStream.available()
                        bufferSize = Math.min(bytesAvailable, maxBufferSize)
                        val buffer = ByteArray(bufferSize)
                        // read file and write it into form...
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        // Reading continues until read returns 0 or -1. Each chunk's size is
                        // recomputed from what the stream still reports as available.
                        while (bytesRead > 0) {
                            dos.write(buffer, 0, bufferSize)
                            bytesAvailable = fileInputStream.available()
                            bufferSize = Math.min(bytesAvailable, maxBufferSize)
                            bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        }

                        // send multipart form data necesssary after file data...
                        dos.writeBytes(lineEnd)
                        dos.writeBytes(twoHyphens + boundary + lineEnd)
                        dos.writeBytes("Content-Disposition: form-data; name=\"id\";" + lineEnd)
                        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd)

                        // The leading line end produces the blank line that separates the id
                        // part's headers from its value.
                        dos.writeBytes(lineEnd + packageId + lineEnd)
                        // The closing delimiter ends in two hyphens, which tells the server that
                        // no more parts follow.
                        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)
                        dos.writeBytes(lineEnd)

                        // Responses from the server (code and message)
                        val serverResponseCode = conn.responseCode
                        val serverResponseMessage = conn.responseMessage

                        var i: Int
                        val stream = BufferedInputStream(conn.inputStream)
                        var res = ""
                        // Collects the body one byte at a time, appending each byte as a char,
                        // until the stream returns -1.
                        while (true) {
                            i = stream.read()
                            if (i != -1) {
                                res += i.toChar()
                            } else {
                                break
                            }
                        }
                        Log.e(
                            "Server Response is: ",
                            "$serverResponseMessage: $serverResponseCode:  $res:  $stream"
                        )
                        // A body that is not JSON throws JSONException. None of the inner catches
                        // handle it, so it reaches the outer catch, which hides the progress indicator.
                        val obj = JSONObject(res)
                        val status = obj.getString("status")
                        val message = obj.getString("message")
                        // Only a 200 response reaches the UI code. A status of "1" means success
                        // and opens the Dashboard; any other status shows the server's message.
                        if (serverResponseCode == 200) {
                            runOnUiThread {
                                if (status == "1") {
                                    hideProgressIndicator()
                                    startActivity(Intent(this, Dashboard::class.java))
                                    finish()
                                } else {
                                    Utils.showToastMessage(this, message)
                                    hideProgressIndicator()
                                    Log.e("Error", image)
                                }
                            }
                        }

                        //close the streams //
                        fileInputStream.close()
                        dos.flush()
                        dos.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Log.e("FileNotFoundException= ", e.toString())
                        runOnUiThread {
                            hideProgressIndicator()
                        }
                    } catch (e: MalformedURLException) {
                        hideProgressIndicator()
                        e.printStackTrace()

                    } catch (e: IOException) {
                        hideProgressIndicator()
                        e.printStackTrace()

                    } finally {
                        // This runs after success and after each inner catch, so the connection is
                        // always disconnected once it has been opened.
                        fileInputStream?.close()
                        conn?.disconnect()
                    }

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnUiThread {
                    hideProgressIndicator()
                    Utils.showToastMessage(this, "Unable to upload image")
                }
            }
        }

    }


    /**
     * A status of "1" means the pricing was saved. If an image Uri is held, the image is uploaded
     * using the id returned by the server, and the progress indicator stays up until the upload
     * finishes.
     */
    override fun onSaveLocalResponse(status: String, message: String, id: String) {
        if (status == "1") {
            if (tempUri != null) {
                val picPath = Profile_Second_Step.getPath(this, tempUri!!)
                uploadFile(picPath, id)
            } else {
                Utils.showToastMessage(this, "Pricing saved successfully")
                hideProgressIndicator()
                startActivity(Intent(this, Dashboard::class.java))
                finish()
            }
        } else {
            hideProgressIndicator()
            Utils.showToastMessage(this, message)
        }
    }

    /**
     * Either fine or coarse permission is enough. With neither, the indicator is hidden and a
     * toast is shown, and no packages are requested. This is because package loading starts only
     * from onLocationChanged.
     */
    private fun getLocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            hideProgressIndicator()
            Utils.showToastMessage(this, "Please grant location permission")
        } else {
            // A minimum time of 0 and a minimum distance of 0 ask for every update.
            // onLocationChanged keeps only the first one.
            locationManager!!.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0, 0f, this
            )
        }

    }

    /**
     * Unsubscribing and clearing the manager after the first fix limits geocoding and the package
     * request to one run.
     */
    override fun onLocationChanged(location: Location) {
        getCountryName(location.latitude, location.longitude)
        locationManager!!.removeUpdates(this)
        locationManager = null
    }

    /**
     * Asks the Geocoder for at most one address and sends its first address line as the first
     * field of the request. An empty result list throws when element 0 is read, and the catch then
     * shows a toast. A null list makes the address null, which Kotlin's toString turns into the
     * text "null".
     */
    private fun getCountryName(lat: Double, long: Double) {
        val gcd = Geocoder(this, Locale.getDefault())
        try {
            val addresses = gcd.getFromLocation(lat, long, 1)
            val address = addresses?.get(0)?.getAddressLine(0)
            mPresenter.getLocalPackages(AirportPackagesRequest(address.toString(), "", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgressIndicator()
            Utils.showToastMessage(this, "Unable to load packages for your location")
        }

    }

    companion object {
        /**
         * The value for camera selection
         */
        const val CAMERA_SELECTION = 1

        /**
         * The value for gallery selection
         */
        const val GALLERY_SELECTION = 2
    }

    /**
     * Package responses in spinner order. Spinner positions are used as indexes into this list.
     */
    private val mPackageResponse = arrayListOf<LocalPackageResponse>()

    /**
     * Spinner titles, in the same order as mPackageResponse. When this list is empty,
     * onLocalResponse treats the spinner as not yet filled.
     */
    private val packageItems = arrayListOf<String>()

    private lateinit var mPackageAdapter: ArrayAdapter<String>

    /**
     * The band currently chosen. It is first set to the head of the band list, then replaced by
     * taps in the grid.
     */
    private lateinit var bandCar: BandCar

    /**
     * Set to null after the first location fix.
     */
    private var locationManager: LocationManager? = null

    private lateinit var vid: String

    /**
     * The spinner position whose pricing was last loaded. It starts at 0 to match the initial
     * fetch of the first package.
     */
    private var selectedPos: Int = 0

    private lateinit var mPresenter: LocalPricingPresenter
    private var file: Uri? = null
    /**
     * When this is non-null after a successful save, its file is uploaded instead of the activity
     * going straight to the Dashboard.
     */
    private var tempUri: Uri? = null
}
