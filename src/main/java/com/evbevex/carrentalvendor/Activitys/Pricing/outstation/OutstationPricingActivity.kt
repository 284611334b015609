/*
 * Shows and edits outstation pricing for each car band of the vendor whose id is read from the
 * "VenderID" preferences. onCreate asks the presenter for the band list and for band "1" pricing,
 * and the presenter answers through the OutstationMvpView callbacks. onPricingResponse fills the
 * band grid and picks the selected band, and onOutstationPricingResponse fills or clears the five
 * fields. Saving validates the fields and sends them with the selected band id.
 * onOutstationSaveResponse then either uploads the image at tempUri as a multipart POST on a
 * background thread, or goes straight to Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.outstation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step
import com.evbevex.carrentalvendor.Adapters.BandAdapter
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.GetOutstationRequest
import com.evbevex.carrentalvendor.Model.OutstationResponse
import com.evbevex.carrentalvendor.Model.SaveOutstationRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_outstation_pricing.*
import org.json.JSONObject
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
import kotlin.math.min

class OutstationPricingActivity : BaseActivity(), OutstationMvpView {

    /**
     * Created in onCreate before any request is made; every result comes back through the override
     * callbacks below.
     */
    private lateinit var mPresenter: OutstationPresenter
    /**
     * Vendor id sent with every fetch and save; the preference lookup falls back to "" when the
     * key is absent.
     */
    private lateinit var vid: String
    /**
     * Currently selected band; its id picks the pricing that is fetched and the band that a save
     * targets.
     */
    private lateinit var bandCar: BandCar

    companion object {
        const val CAMERA_SELECTION = 1
        const val GALLERY_SELECTION = 2
    }

    /**
     * When non-null at a successful save, the image it points to is uploaded with the id the
     * server returns.
     */
    private var tempUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outstation_pricing)
        supportActionBar!!.hide()
        toolbar_title.text = getString(R.string.set_edit_outstation_pricing_tag)
        mPresenter = OutstationPresenter(this)
        val shared = getSharedPreferences("VenderID", MODE_PRIVATE)
        vid = shared.getString("vid", "")!!
        // Both callbacks hide this indicator, so whichever response arrives first dismisses it.
        showProgressIndicator("Loading Bands")
        mPresenter.getCarBands()
        mPresenter.getOutStationPricing(GetOutstationRequest(vid, "1"))

        // Needs bandCar set by onPricingResponse first. Until then the lateinit property is unset,
        // and saving is skipped.
        save_pricing_button.setOnClickListener {
            if (isValidation() && ::bandCar.isInitialized) {
                showProgressIndicator("Saving Pricing")
                mPresenter.saveOutstationPricing(
                    SaveOutstationRequest(
                        vid,
                        bandCar.id,
                        rate_edit_text.text.toString(),
                        one_way_pricing_edit_text.text.toString(),
                        minimum_day_edit_text.text.toString(),
                        day_driver_allowance_edit_text.text.toString(),
                        night_driver_allowance_edit_text.text.toString()
                    )
                )
            }
        }

        back_arrow.setOnClickListener { finish() }

        // Mirrors the state onto full_toggle; only this toggle hides or shows title_image_layout.
        toggle.setOnClickListener {
            if (toggle.isChecked) {
                toggle.isChecked = true
                full_toggle.isChecked = true
                title_image_layout.visibility = View.GONE
            } else {
                toggle.isChecked = false
                full_toggle.isChecked = false
                title_image_layout.visibility = View.VISIBLE
            }
        }

        // Keeps both toggles in step but leaves title_image_layout as it is.
        full_toggle.setOnClickListener {
            if (full_toggle.isChecked) {
                toggle.isChecked = true
                full_toggle.isChecked = true
            } else {
                toggle.isChecked = false
                full_toggle.isChecked = false
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Checks the fields in screen order and stops at the first empty one with its own toast. Only
     * emptiness is tested, so non-numeric text passes.
     */
    private fun isValidation(): Boolean {
        if (rate_edit_text!!.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter rate per km")
            return false
        }
        if (one_way_pricing_edit_text!!.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter one way pricing")
            return false
        }
        if (minimum_day_edit_text!!.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter minimum day km")
            return false
        }
        if (day_driver_allowance_edit_text!!.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter day driver allowance")
            return false
        }
        if (night_driver_allowance_edit_text!!.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter night driver allowance")
            return false
        }

        return true
    }

    /**
     * A null or empty list leaves bandCar unset and the grid unfilled, so the save button does
     * nothing.
     */
    override fun onPricingResponse(item: List<BandCar>?) {
        hideProgressIndicator()
        if (!item.isNullOrEmpty()) {
            // The first band is the default selection, so saving works before any band is tapped.
            // An empty list selects none.
            bandCar = item[0]
            // Band "1" pricing was already requested in onCreate, so a second fetch is needed only
            // for another first band. For example, if the first id is "3", band "3" pricing is
            // loaded and overwrites band "1" values.
            if (bandCar.id != "1") {
                showProgressIndicator("Loading Data for ${bandCar.carBandName}")
                mPresenter.getOutStationPricing(GetOutstationRequest(vid, bandCar.id))
            }
            // The adapter starts empty and is filled by swapItems below. The tap handler ignores
            // pos and sets bandCar before fetching, so a later save goes to the tapped band.
            val adapter = BandAdapter(emptyList()) { pos, c ->
                showProgressIndicator("Loading Data for ${c.carBandName}")
                bandCar = c
                mPresenter.getOutStationPricing(GetOutstationRequest(vid, bandCar.id))
            }

            // Lays the bands out in two columns.
            band_recycler_view.layoutManager = GridLayoutManager(this, 2)
            band_recycler_view.adapter = adapter

            adapter.swapItems(item)
        }
    }



    /**
     * Null data clears every field so values from the previously shown band cannot be saved under
     * this band. Setting isChecked here does not fire the click listeners, so title_image_layout
     * visibility is not changed.
     */
    override fun onOutstationPricingResponse(item: OutstationResponse?) {
        hideProgressIndicator()
        if (item != null) {

            toggle.isChecked = true
            full_toggle.isChecked = true

            rate_edit_text!!.setText(item.ratePerKm)
            minimum_day_edit_text!!.setText(item.minimumDayKm)
            one_way_pricing_edit_text!!.setText(item.oneWayRatePerKm)
            day_driver_allowance_edit_text!!.setText(item.dayAllowance)
            night_driver_allowance_edit_text!!.setText(item.nightAllowance)
        } else {
            toggle.isChecked = false
            full_toggle.isChecked = false

            Utils.showToastMessage(this, "No data found")

            rate_edit_text!!.setText("")
            minimum_day_edit_text!!.setText("")
            one_way_pricing_edit_text!!.setText("")
            day_driver_allowance_edit_text!!.setText("")
            night_driver_allowance_edit_text!!.setText("")
        }
    }


    /**
     * Runs on an executor thread. It posts one multipart body with an "image" part holding the
     * file bytes and an "id" part holding packageId, then reads a JSON reply with "status" and
     * "message". UI work is posted back with runOnUiThread.
     */
    private fun uploadFile(sourceFileUri: String, packageId: String) {

        Utils.createNewExecutorService().execute {
            val fileName = sourceFileUri
            var conn: HttpURLConnection? = null
            var dos: DataOutputStream?
            var dis: FileInputStream? = null
            // Must match the boundary in the Content-Type header and every delimiter line written
            // below.
            val boundary = "*****"
            val lineEnd = "\r\n"
            val twoHyphens = "--"
            var bytesRead: Int
            var bytesAvailable: Int
            var bufferSize: Int
            var serverResponseCode = 0
            var serverResponseMessage: String
            val uploadProfileUrl = "https://www.vendor-backend.example/wsnew/add_vendor_outstation_image"
            val parts = fileName.split("/".toRegex()).toTypedArray()
            // Last path segment, used only in the error log.
            var fileNames = parts[parts.size - 1]
            val sourceFile = File(fileName)
            // Caps each read chunk at 4 MiB.
            val maxBufferSize = 1024 * 1024 * 4

            try {
                if (!sourceFile.isFile) {
                    runOnUiThread {
                    }
                } else {
                    try {
                        dis = FileInputStream(sourceFile)
                        val url = URL(uploadProfileUrl)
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
                        conn.setRequestProperty("image", fileName)
                        dos = DataOutputStream(conn.outputStream)
                        dos.writeBytes(twoHyphens + boundary + lineEnd)
                        dos.writeBytes(
                            ("Content-Disposition: form-data; name=\"image\";filename=\""
                                    + fileName) + "\"" + lineEnd + ""
                        )
                        dos.writeBytes(lineEnd)
                        // available() sets the chunk size. When it reaches 0, bufferSize becomes
                        // 0, the zero-length read returns 0, and the loop ends. For example, with
                        // 10 MiB available, chunks start at 4,194,304 bytes.
                        bytesAvailable = dis.available()
                        bufferSize = min(bytesAvailable, maxBufferSize)
                        val buffer = ByteArray(bufferSize)
                        bytesRead = dis.read(buffer, 0, bufferSize)
                        while (bytesRead > 0) {
                            dos.write(buffer, 0, bufferSize)
                            bytesAvailable = dis.available()
                            bufferSize = min(bytesAvailable, maxBufferSize)
                            bytesRead = dis.read(buffer, 0, bufferSize)
                        }
                        // Ends the image part, then writes the plain-text id part.
                        dos.writeBytes(lineEnd)
                        dos.writeBytes(twoHyphens + boundary + lineEnd)
                        dos.writeBytes("Content-Disposition: form-data; name=\"id\";" + lineEnd)
                        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd)
                        dos.writeBytes(lineEnd + packageId + lineEnd)
                        // The boundary followed by two extra hyphens marks the end of the
                        // multipart body.
                        dos.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd")
                        dos.writeBytes(lineEnd)
                        // Reading the response code completes the request. For 4xx and 5xx codes,
                        // getInputStream throws IOException, which the IOException branch handles.
                        serverResponseCode = conn.responseCode
                        serverResponseMessage = conn.responseMessage
                        // Builds the body one byte at a time, turning each byte straight into a
                        // char.
                        val ins: InputStream = BufferedInputStream(conn.inputStream)
                        var x = ""
                        var i = ins.read()
                        while (i != -1) {
                            x += i.toChar()
                            i = ins.read()
                        }

                        Log.e(
                            "Server Response is: ",
                            "$serverResponseMessage: $serverResponseCode:  $x:  $ins"
                        )
                        // A non-JSON body or a missing key throws JSONException, which reaches the
                        // outer catch and shows "Image upload failed".
                        val response = JSONObject(x)
                        val status = response.getString("status")
                        val message = response.getString("message")
                        if (serverResponseCode == 200) {
                            runOnUiThread {
                                // A status of "1" counts as success and replaces this screen with
                                // Dashboard; any other status shows the server message.
                                if (status == "1") {
                                    hideProgressIndicator()
                                    val i = Intent(this, Dashboard::class.java)
                                    startActivity(i)
                                    finish()
                                } else {
                                    Utils.showToastMessage(this, message)
                                    hideProgressIndicator()
                                    Log.e("Error", fileNames)
                                }
                            }
                        }
                        dis.close()
                        dos.flush()
                        dos.close()
                    } catch (ex: FileNotFoundException) {
                        ex.printStackTrace()
                        Log.e("FileNotFoundException= ", ex.toString())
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
                        // Runs on every path, so the file stream is closed and the connection
                        // released even after an exception.
                        dis?.close()
                        conn?.disconnect()
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                runOnUiThread {
                    hideProgressIndicator()
                    Utils.showToastMessage(this, "Image upload failed")
                }
            }
        }


    }

    /**
     * Status "1" means the pricing was stored. If an image is pending, the progress indicator
     * stays up until uploadFile finishes, using the id the server returned. Otherwise the user
     * returns to Dashboard. Any other status hides the indicator and shows the server message.
     */
    override fun onOutstationSaveResponse(status: String, message: String, id: String) {
        if (status == "1") {
            if (tempUri != null) {
                val path: String = Profile_Second_Step.getPath(this, tempUri!!)!!
                uploadFile(path, id)
            } else {
                Utils.showToastMessage(this, "Pricing saved successfully")
                hideProgressIndicator()
                val i = Intent(this, Dashboard::class.java)
                startActivity(i)
                finish()
            }
        } else {
            hideProgressIndicator()
            Utils.showToastMessage(this, message)
        }
    }
}
