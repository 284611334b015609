package com.evbevex.carrentalvendor.Activitys.Pricing.airport

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step
import com.evbevex.carrentalvendor.Adapters.BandAdapter
import com.evbevex.carrentalvendor.Model.AirportPackagesRequest
import com.evbevex.carrentalvendor.Model.AirportPackagesResponse
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.GetLocalRequest
import com.evbevex.carrentalvendor.Model.LocalResponse
import com.evbevex.carrentalvendor.Model.SaveLocalRequest
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import com.evbevex.carrentalvendor.base.UploadImages
import kotlinx.android.synthetic.main.activity_airport_pricing.*
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.math.min
import org.json.JSONObject

class AirportPricingActivity : BaseActivity(),AirportPricingView, LocationListener {

    private lateinit var mPresenter : AirportPricingPresenter
    private lateinit var mPackageAdapter : ArrayAdapter<String>
    private lateinit var bandCar : BandCar
    private lateinit var vid : String
    private var locationManager : LocationManager? = null
    private val mAirportPickupPackages = ArrayList<AirportPackagesResponse>()
    private val mAirportDropPackages = ArrayList<AirportPackagesResponse>()
    private val packageItems = ArrayList<String>()
    private var file : Uri? = null
    private var tempUri: Uri? = null
    private var selectedPos : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airport_pricing)
        supportActionBar!!.hide()
        val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.set_edit_airport_pricing_tag)

        mPresenter = AirportPricingPresenter(this)
        locationManager = applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!

        showProgressIndicator("Loading Pricing")
        mPresenter.getCarBands()

        getLocation()

        save_pricing_button.setOnClickListener {
            if (isValidation() && ::bandCar.isInitialized){
                showProgressIndicator("Saving Pricing")
                val bandId = bandCar.id
                val packageId = if (pickup_radio_button.isChecked) {
                    mAirportPickupPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId
                }else{
                    mAirportDropPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId
                }
                if (packageId == null) {
                    hideProgressIndicator()
                    Utils.showToastMessage(this, "Please select a package")
                    return@setOnClickListener
                }
                val price = package_price_edit_text.text.toString()
                val hourCharges = additional_hour_rate_edit_text.text.toString()
                val kmCharges = additional_km_charges_edit_text.text.toString()
                mPresenter.saveLocalPricing(SaveLocalRequest(vid,bandId,packageId,price,hourCharges,kmCharges))
            }
        }

        airport_pick_up_button.setOnClickListener {
            pickup_radio_button.isChecked = true
            drop_radio_button.isChecked = false
            handleToggle(true)
        }
        airport_drop_to_button.setOnClickListener {
            pickup_radio_button.isChecked = false
            drop_radio_button.isChecked = true
            handleToggle(false)
        }

        pickup_radio_button.setOnClickListener {
            if (pickup_radio_button.isChecked) {
                pickup_radio_button.isChecked = true
                drop_radio_button.isChecked = false
                handleToggle(true)
            }
        }
        drop_radio_button.setOnClickListener {
            if (drop_radio_button.isChecked) {
                pickup_radio_button.isChecked = false
                drop_radio_button.isChecked = true
                handleToggle(false)
            }
        }

        packages_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, pos: Long) {
                if (selectedPos != position && ::bandCar.isInitialized) {
                    showProgressIndicator("Loading Pricing")
                    val bandId = bandCar.id
                    val packageId = if (pickup_radio_button.isChecked) {
                        mAirportPickupPackages[packages_spinner.selectedItemPosition].packageId
                    }else{
                        mAirportDropPackages[packages_spinner.selectedItemPosition].packageId
                    }
                    mPresenter.getLocalPricing(GetLocalRequest(vid,bandId,packageId))
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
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
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    private fun handleToggle(isRadioOne: Boolean){
        if (isRadioOne) {
            airport_pick_up_button.background = ContextCompat.getDrawable(this,R.drawable.background_item_checked)
            airport_drop_to_button.background = ContextCompat.getDrawable(this,R.drawable.background_item_unchecked)
            initAdapter(1)
            val bandId = if (::bandCar.isInitialized) bandCar.id else return
            val packageId = mAirportPickupPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId ?: return
            mPresenter.getLocalPricing(GetLocalRequest(vid,bandId,packageId))
        }else{
            airport_pick_up_button.background = ContextCompat.getDrawable(this,R.drawable.background_item_unchecked)
            airport_drop_to_button.background = ContextCompat.getDrawable(this,R.drawable.background_item_checked)
            initAdapter(2)
            val bandId = if (::bandCar.isInitialized) bandCar.id else return
            val packageId = mAirportDropPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId ?: return
            mPresenter.getLocalPricing(GetLocalRequest(vid,bandId,packageId))
        }
    }
    private fun isValidation(): Boolean {
        if (additional_hour_rate_edit_text.text.toString().isEmpty()){
            Utils.showToastMessage(this,"Please enter additional hour charges")
            return false
        }else if (additional_km_charges_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(this,"Please enter additional km charges")
            return false
        }
        return true
    }

    private fun showGalleryDialog(){
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_choose_picture)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val galleryButton: AppCompatButton = dialog.findViewById(R.id.choose_from_gallery)
        val cameraButton: AppCompatButton = dialog.findViewById(R.id.open_camera)
        galleryButton.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            file = if(Build.VERSION.SDK_INT >= 29) {
                UploadImages.uploadImageOnQ(this)
            }else{
                Uri.fromFile(UploadImages.getOutputMediaFile("Gallery"))
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_SELECTION)
        }
        cameraButton.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if(Build.VERSION.SDK_INT >= 29) {
                file = UploadImages.uploadImageOnQ(this)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
            }
            startActivityForResult(intent, CAMERA_SELECTION)
        }
        dialog.show()
    }

    companion object {
        const val CAMERA_SELECTION = 1
        const val GALLERY_SELECTION = 2
    }

    override fun onPricingResponse(item: List<BandCar>?) {
        if (!item.isNullOrEmpty()) {
            bandCar = item[0]
            val bandCarAdapter = BandAdapter(emptyList()){_,band ->
                showProgressIndicator("Loading Data for ${band.carBandName}")
                bandCar = band
                val bandId = band.id

                val packageId = if (pickup_radio_button.isChecked){
                    mAirportPickupPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId
                }else{
                    mAirportDropPackages.getOrNull(packages_spinner.selectedItemPosition)?.packageId
                }
                if (packageId == null) hideProgressIndicator() else mPresenter.getLocalPricing(GetLocalRequest(vid,bandId,packageId))
            }
            band_recycler_view.layoutManager = GridLayoutManager(this,2)
            band_recycler_view.adapter = bandCarAdapter
            bandCarAdapter.swapItems(item)
        }
    }

    override fun onLocalResponse(item: LocalResponse?) {
        hideProgressIndicator()

        if (item != null) {
            additional_hour_rate_edit_text.setText(item.additionalChargesPerHour)
            package_price_edit_text.setText(item.price)
            additional_km_charges_edit_text.setText(item.additionalChargesPerKm)
            if (packageItems.isEmpty()) {
                val size = mAirportPickupPackages.size
                for (i in 0 until size) {
                    if (mAirportPickupPackages[i].packageId == item.packageId) {
                        packages_spinner.setSelection(i)
                    }
                }
            }else{
                selectedPos = packages_spinner.selectedItemPosition
            }
        }else{
            Utils.showToastMessage(this,"No data found")
            additional_hour_rate_edit_text.setText("")
            package_price_edit_text.setText("")
            additional_km_charges_edit_text.setText("")
            selectedPos = packages_spinner.selectedItemPosition
        }
    }

    private fun uploadFile(selectedFilePath: String, packageId: String) {
            Utils.createNewExecutorService().execute {
                val twoHyphens = "--"
                val boundary = "*****"
                val lineEnd = "\r\n"
                val maxChunkSize = 4194304
                try {
                    val selectedFile = File(selectedFilePath)
                    val parts = selectedFilePath.split("/".toRegex()).toTypedArray()
                    val fileName = parts[parts.size - 1]
                    if (!selectedFile.isFile) {
                        runOnUiThread {
                        }
                    } else {
                        var fileInputStream: FileInputStream? = null
                        var connection: HttpURLConnection? = null
                        var dataOutputStream: DataOutputStream? = null
                        try {
                            fileInputStream = FileInputStream(selectedFile)
                            val url = URL("https://api.vendor.example/wsnew/add_vendor_local_image")
                            connection = url.openConnection() as HttpURLConnection
                            connection.doInput = true
                            connection.doOutput = true
                            connection.useCaches = false
                            connection.requestMethod = "POST"
                            connection.setRequestProperty("Connection", "Keep-Alive")
                            connection.setRequestProperty("ENCTYPE", "multipart/form-data")
                            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary)
                            connection.setRequestProperty("image", selectedFilePath)
                            // Multipart body: the image part followed by the package id part
                            dataOutputStream = DataOutputStream(connection.outputStream)
                            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd)
                            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\"$selectedFilePath\"$lineEnd")
                            dataOutputStream.writeBytes(lineEnd)
                            var bytesAvailable = fileInputStream.available()
                            var maxBufferSize = min(bytesAvailable, maxChunkSize)
                            val buffer = ByteArray(maxBufferSize)
                            var bytesRead = fileInputStream.read(buffer, 0, maxBufferSize)
                            while (bytesRead > 0) {
                                dataOutputStream.write(buffer, 0, maxBufferSize)
                                bytesAvailable = fileInputStream.available()
                                maxBufferSize = min(bytesAvailable, maxChunkSize)
                                bytesRead = fileInputStream.read(buffer, 0, maxBufferSize)
                            }
                            dataOutputStream.writeBytes(lineEnd)
                            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd)
                            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"id\";" + lineEnd)
                            dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8$lineEnd")
                            dataOutputStream.writeBytes(lineEnd + packageId + lineEnd)
                            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)
                            val serverResponseCode = connection.responseCode
                            val serverResponseMessage = connection.responseMessage
                            val `is`: InputStream = BufferedInputStream(connection.inputStream)
                            var response = ""
                            while (true) {
                                val read = `is`.read()
                                if (read == -1) break
                                response += read.toChar()
                            }
                            Log.e("Server Response is: ", "$serverResponseMessage: $serverResponseCode:  $response:  $`is`")
                            val jsonObject = JSONObject(response)
                            val status = jsonObject.getString("status")
                            val msg = jsonObject.getString("message")
                            if (serverResponseCode == 200) {
                                runOnUiThread {
                                    if (status == "1") {
                                        hideProgressIndicator()
                                        startActivity(Intent(this, Dashboard::class.java))
                                        finish()
                                    } else {
                                        Utils.showToastMessage(this, msg)
                                        hideProgressIndicator()
                                        Log.e("Error", fileName)
                                    }
                                }
                            }
                            fileInputStream.close()
                            dataOutputStream.flush()
                            dataOutputStream.close()
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            Log.e("FileNotFoundException= ", "$e")
                            runOnUiThread { hideProgressIndicator() }
                        } catch (e: MalformedURLException) {
                            hideProgressIndicator()
                            e.printStackTrace()
                        } catch (e: IOException) {
                            hideProgressIndicator()
                            e.printStackTrace()
                        } finally {
                            fileInputStream?.close()
                            dataOutputStream?.close()
                            connection?.disconnect()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        hideProgressIndicator()
                        Utils.showToastMessage(this, "Unable to upload image")
                    }
                }
            }
    }

    override fun onSaveLocalResponse(status: String, message: String, id: String) {
        if (status == "1"){
            val uri = tempUri
            if (uri != null) {
                val realpath = Profile_Second_Step.getPath(this, uri)
                uploadFile(realpath, id)
            }else{
                Utils.showToastMessage(this,"Pricing saved successfully")
                hideProgressIndicator()
                startActivity(Intent(this,Dashboard::class.java))
                finish()
            }
        }else{
            hideProgressIndicator()
            Utils.showToastMessage(this,message)
        }
    }

    override fun onAirportPickupResponse(item: List<AirportPackagesResponse>?) {
        if (item != null) {
            mAirportPickupPackages.addAll(item)
            val packageId = item[0].packageId
            mPresenter.getLocalPricing(GetLocalRequest(vid,if (::bandCar.isInitialized) bandCar.id else "1",packageId))
            initAdapter(1)
        }else{
            hideProgressIndicator()
        }
    }

    override fun onAirportDropResponse(item: List<AirportPackagesResponse>?) {
        if (item != null) {
            mAirportDropPackages.addAll(item)
        }
    }

    private fun initAdapter(type: Int) {
        packageItems.clear()
        if (type == 1){
            mAirportPickupPackages.forEach{
                packageItems.add(it.packageTitle)
            }
        }else{
            mAirportDropPackages.forEach{
                packageItems.add(it.packageTitle)
            }
        }

        mPackageAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, packageItems)
        mPackageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        packages_spinner.adapter = mPackageAdapter
    }

    private fun getLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            hideProgressIndicator()
            Utils.showToastMessage(this,"Please grant location permission")
            return
        }
        locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, this)
    }

    override fun onLocationChanged(location: Location) {
        getCountryName(location.latitude,location.longitude)
        locationManager!!.removeUpdates(this)
        locationManager = null
    }

    private fun getCountryName(lat: Double, lon: Double) {
        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val list: List<Address>? = geocoder.getFromLocation(lat,lon, 1)
            val address: Address? = list?.get(0)
            val addressLine = address?.getAddressLine(0)
             mPresenter.getAirportPickupPackages(AirportPackagesRequest(addressLine.toString(),"1","1"))
             mPresenter.getAirportDropPackages(AirportPackagesRequest(addressLine.toString(),"1","2"))
        } catch (e: Exception) {
            // No address for the fix (or no geocoder) loads no packages, so the loader goes.
            hideProgressIndicator()
            e.printStackTrace()
        }
    }

}
