/*
 * Lets a vendor edit the master title and picture of each car band, asking BandPricingPresenter
 * for data and getting results back through the BandPricingView callbacks. onCreate reads the
 * vendor id and requests the band list and an initial band detail. The picker dialog starts the
 * camera or gallery, and onActivityResult stores the chosen picture as tempUri. Saving sends the
 * title with updateMasterBand first; when a picture is pending, onUpdateMasterResponse then posts
 * the image file and band id as a multipart request on a background thread, and on success the
 * screen goes to Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.bandpricing

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step
import com.evbevex.carrentalvendor.Adapters.BandAdapter
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.BandMasterRequest
import com.evbevex.carrentalvendor.Model.BandMasterResponse
import com.evbevex.carrentalvendor.Model.UpdateMasterRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import com.evbevex.carrentalvendor.base.UploadImages
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_band_pricing.*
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
import java.util.Collections
import kotlin.math.min

/**
 * Every presenter callback hides the progress indicator that its request showed, except a
 * successful title save with a pending picture, which leaves it up for uploadFile.
 */
class BandPricingActivity : BaseActivity(), BandPricingView {

    companion object {

        /**
         * Request codes passed to startActivityForResult by the picker dialog and matched in
         * onActivityResult; the two launchers below also compare result codes against
         * GALLERY_SELECTION.
         */
        const val CAMERA_SELECTION = 1
        const val GALLERY_SELECTION = 2
    }

    private lateinit var mPresenter: BandPricingPresenter
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    /**
     * Vendor id read from shared preferences in onCreate and sent with every band and save
     * request.
     */
    private lateinit var vid: String
    /**
     * Band whose detail is shown and which a save applies to; it is set from the first listed band
     * or a tapped one, and the save button does nothing until it is set.
     */
    private lateinit var bandCar: BandCar
    /**
     * Full URL of the band's stored picture, or null when the loaded detail has none; a non-null
     * value lets validation pass without a new pick.
     */
    private var imageUrl: String? = null
    /**
     * Set to true by any successful camera or gallery pick; one of two ways to satisfy the picture
     * check in isValidation.
     */
    private var isPhotoSelected: Boolean = false
    /**
     * Uri of the copy made by UploadImages.getImageUri from the picked bitmap; when non-null, a
     * successful title save goes on to upload this file.
     */
    private var tempUri: Uri? = null
    /**
     * Output Uri put on the camera or gallery intent as EXTRA_OUTPUT; from Q on, the camera branch
     * reads the full picture back from it.
     */
    private var file: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_band_pricing)

        // The layout has its own toolbar title and back arrow, so the action bar is hidden.
        supportActionBar!!.hide()

        toolbar_title.text = getString(R.string.set_master_band_pricing)
        mPresenter = BandPricingPresenter(this)
        // Two requests start below under one indicator; whichever response arrives first hides it.
        showProgressIndicator("Loading Bands")

        val pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        // A missing preference yields the empty string default, so the !! does not throw here.
        vid = pref.getString("vid", "")!!
        mPresenter.getCarBands()
        // The first detail request uses a fixed band id because bandCar is not set until the band
        // list arrives.
        mPresenter.getMasterBandDetail(BandMasterRequest(vid, "1"))

        select_layout.setOnClickListener {
            showGalleryDialog()
        }

        back_arrow.setOnClickListener {
            finish()
        }

        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == GALLERY_SELECTION) {

                // Below Q the camera returns only a small thumbnail in the result extras under
                // "data"; from Q on the full image is read from file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val thumbnail = result.data!!.extras!!["data"] as Bitmap
                    pancardbrowse.setImageBitmap(thumbnail)
                    isPhotoSelected = true
                    select_layout.visibility = View.GONE
                } else {
                    try {
                        val thumbnail = MediaStore.Images.Media.getBitmap(
                            contentResolver, file
                        )

                        tempUri = UploadImages.getImageUri(this, thumbnail)
                        Picasso.with(this).load(tempUri).into(pancardbrowse)
                        isPhotoSelected = true
                        select_layout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }

        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == GALLERY_SELECTION
            ) {

                if (null != result.data) {
                    select_layout.visibility = View.GONE

                    val imageUri = result.data!!.data
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                    isPhotoSelected = true
                    tempUri = UploadImages.getImageUri(this, bitmap!!)!!
                    Picasso.with(this).load(tempUri).into(pancardbrowse)

                }
            }
        }

        save_pricing_button.setOnClickListener {
            // A save needs a band and passing validation; the title is sent here and any picture
            // follows from onUpdateMasterResponse.
            if (::bandCar.isInitialized && isValidation()) {
                showProgressIndicator("Saving Band Details")
                mPresenter.updateMasterBand(
                    UpdateMasterRequest(vid, bandCar.id, title_edit_text.text.toString())
                )
            }
        }
    }

    /**
     * Returns false with a toast at the first failing check: the title must be non-empty, then a
     * picture must exist as a new pick or as imageUrl. Example: an empty title with a picture
     * shows only the title message.
     */
    private fun isValidation(): Boolean {
        if (title_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(this, "Please enter outstation title")
            return false
        } else if (!(isPhotoSelected || imageUrl != null)) {
            Utils.showToastMessage(this, "Please select image")
            return false
        }
        return true
    }


    private fun showGalleryDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_choose_picture)

        // A full-width window with a transparent background leaves the dialog's look to its
        // layout.
        val window: Window = dialog.window!!
        dialog.setCancelable(true)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawableResource(android.R.color.transparent)

        val chooseImage = dialog.findViewById<AppCompatButton>(R.id.choose_from_gallery)
        val openCamera = dialog.findViewById<AppCompatButton>(R.id.open_camera)

        chooseImage.setOnClickListener {
            dialog.dismiss()

            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
            galleryIntent.type = "image/*"
            // file is replaced on every pick; the gallery branch of onActivityResult reads the
            // returned data.data, not file.
            file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                UploadImages.uploadImageOnQ(this)
            } else {
                Uri.fromFile(UploadImages.getOutputMediaFile("Gallery"))

            }
            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, file)
            startActivityForResult(galleryIntent, GALLERY_SELECTION)
        }

        openCamera.setOnClickListener {
            dialog.dismiss()

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Below Q no output Uri is given, so the camera hands back only a thumbnail in the
            // result extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = UploadImages.uploadImageOnQ(this)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file)

            }
            startActivityForResult(cameraIntent, CAMERA_SELECTION)

        }
        dialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds a two-column grid on each response; the adapter starts empty and is filled by
     * swapItems. Tapping a band makes it current and requests its detail by id under a progress
     * indicator naming the band.
     */
    override fun onPricingResponse(item: List<BandCar>?) {
        hideProgressIndicator()
        item?.let {
            // The first band is selected by default; an empty list selects none. A null list
            // leaves the screen unchanged.
            if (it.isNotEmpty()) bandCar = it[0]
            val adapter = BandAdapter(Collections.emptyList()) { _, lastSelectedBand ->
                showProgressIndicator("Loading Data for ${lastSelectedBand.carBandName}")
                bandCar = lastSelectedBand
                mPresenter.getMasterBandDetail(BandMasterRequest(vid, bandCar.id))
            }

            band_recycler_view.layoutManager = GridLayoutManager(this, 2)
            band_recycler_view.adapter = adapter
            adapter.swapItems(it)
        }
    }

    override fun onBandMasterResponse(item: BandMasterResponse?) {
        hideProgressIndicator()
        // imageUrl is cleared first so a band without a stored picture needs a new pick before
        // saving. Example: image "a.jpg" gives the uploads base path followed by a.jpg, while an
        // empty image leaves imageUrl null.
        imageUrl = null
        item?.also {
            title_edit_text.setText(it.bandName)
            if (it.image.isNotEmpty()) {
                imageUrl = "https://www.vendor-portal.example/uploads/vendor_package/" + it.image
                Picasso.with(this).load(imageUrl).into(pancardbrowse)
            }
        } ?: run {
            pancardbrowse.setImageDrawable(null)
            select_layout.visibility = View.VISIBLE
            title_edit_text.setText("")
        }
    }

    override fun onUpdateMasterResponse(status: String, message: String, id: String) {

        // Status "1" means the title was saved. With a new picture the progress indicator stays up
        // until its upload reports back; without one the save ends here.
        if (status == "1" && tempUri != null) {
            // getPath turns the content Uri into a file path for FileInputStream; the id from the
            // response is sent with the image.
            val path: String = Profile_Second_Step.getPath(this, tempUri)
            uploadFile(path, id)
        } else {
            hideProgressIndicator()
            Utils.showToastMessage(this, message)
        }

    }

    /**
     * Runs on a new executor thread, so screen changes go through runOnUiThread. The body is
     * hand-built multipart/form-data with boundary *****: an image part holding the file bytes, a
     * text part named id, then the closing boundary.
     */
    private fun uploadFile(selectedFilePath: String, packageId: String) {

        Utils.createNewExecutorService().execute(Runnable {
            try {
                var connection: HttpURLConnection? = null
                var fileInputStream: FileInputStream? = null
                var dataOutputStream: DataOutputStream? = null
                val lineEnd = "\r\n"
                val twoHyphens = "--"
                val boundary = "*****"

                var bytesRead: Int
                var bytesAvailable: Int
                var bufferSize: Int
                val buffer: ByteArray
                // Reads are capped at 1024 * 1024 * 4 = 4,194,304 bytes per chunk.
                val maxBufferSize = 1024 * 1024 * 4
                val selectedFile = File(selectedFilePath)
                // Last path segment, used only in the error log; for /a/b/c.jpg it is c.jpg.
                val fileNameWithExtension =
                    selectedFilePath.split("/").toTypedArray()[selectedFilePath.split("/".toRegex())
                        .toTypedArray().size - 1]

                // A path that is not a regular file ends the task without sending anything.
                if (!selectedFile.isFile) {
                    runOnUiThread { }
                } else {
                    try {
                        fileInputStream = FileInputStream(selectedFile)

                        val url = URL("https://www.vendor-portal.example/wsnew/add_vendor_band_image")
                        connection = url.openConnection() as HttpURLConnection?
                        connection!!.doInput = true
                        connection.doOutput = true
                        connection.useCaches = false
                        connection.requestMethod = "POST"

                        connection.setRequestProperty("Connection", "Keep-Alive")
                        connection.setRequestProperty("ENCTYPE", "multipart/form-data")
                        connection.setRequestProperty(
                            "Content-Type", "multipart/form-data;boundary=$boundary"
                        )
                        connection.setRequestProperty("image", selectedFilePath)
                        dataOutputStream = DataOutputStream(connection.outputStream)
                        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd)
                        dataOutputStream.writeBytes(
                            "Content-Disposition: form-data; name=\"image\";filename=\""
                                    + selectedFilePath + "\"" + lineEnd
                        )
                        dataOutputStream.writeBytes(lineEnd)
                        bytesAvailable = fileInputStream.available()
                        // Each chunk is min(available, 4 MiB) bytes; the loop stops when read
                        // returns 0 or -1, which includes the case where available() reports 0.
                        bufferSize = min(bytesAvailable, maxBufferSize)
                        buffer = ByteArray(bufferSize)
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        while (bytesRead > 0) {
                            dataOutputStream.write(buffer, 0, bufferSize)
                            bytesAvailable = fileInputStream.available()
                            bufferSize = min(bytesAvailable, maxBufferSize)
                            bytesRead = fileInputStream.read(buffer, 0, bufferSize)

                        }

                        dataOutputStream.writeBytes(lineEnd)
                        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd)
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"id\";" + lineEnd)
                        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd)
                        dataOutputStream.writeBytes(
                            lineEnd + packageId + lineEnd
                        )
                        // The boundary followed by two hyphens closes the multipart body.
                        dataOutputStream.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd")

                        // Asking for responseCode sends the request; the body is then read one
                        // byte at a time, each byte appended as one char.
                        val serverResponseCode = connection.responseCode
                        val serverResponseMessage = connection.responseMessage
                        val bis = BufferedInputStream(connection.inputStream)
                        var responseString = ""
                        var ch: Int
                        while (bis.read().also { ch = it } != -1) {
                            responseString += ch.toChar()
                        }
                        Log.e(
                            "Server Response is: ",
                            serverResponseMessage + ": " + serverResponseCode + ":  " + responseString + ":  " + bis
                        )
                        // The reply must be a JSON object with status and message; otherwise the
                        // exception reaches the outer catch, which shows "Unable to upload image".
                        val mainJO_profile = JSONObject(responseString)

                        val str_status = mainJO_profile.getString("status")
                        val str_message = mainJO_profile.getString("message")

                        // Only a 200 reply changes the screen: status "1" opens Dashboard and
                        // closes this screen, and any other status shows the server message.
                        if (serverResponseCode == 200) {

                            runOnUiThread {
                                if (str_status == "1") {
                                    hideProgressIndicator()
                                    val intent =
                                        Intent(this@BandPricingActivity, Dashboard::class.java)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    Utils.showToastMessage(this@BandPricingActivity, str_message)
                                    hideProgressIndicator()
                                    Log.e("Error", fileNameWithExtension)
                                }
                            }
                        }
                        fileInputStream.close()
                        dataOutputStream.flush()
                        dataOutputStream.close()

                    } catch (ex: FileNotFoundException) {
                        ex.printStackTrace()
                        runOnUiThread { hideProgressIndicator() }
                        Log.e("FileNotFoundException= ", ex.toString())
                    } catch (e: MalformedURLException) {
                        hideProgressIndicator()
                        e .printStackTrace()
                    } catch (e: IOException) {
                        hideProgressIndicator()
                        e.printStackTrace()
                    } finally {
                        runCatching { fileInputStream?.close() }
                        runCatching { dataOutputStream?.close() }
                        connection?.disconnect()
                    }

                }
            } catch (e:Exception){
                e.printStackTrace()
                runOnUiThread {
                    hideProgressIndicator()
                    Utils.showToastMessage(this@BandPricingActivity, "Unable to upload image")
                }
            }
        })
    }

    /**
     * On success both branches set tempUri and isPhotoSelected, show the preview and hide the
     * select prompt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            CAMERA_SELECTION -> {
                // A cancelled camera leaves any earlier pick in place.
                if (resultCode != RESULT_OK) return

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val thumbnail = data!!.extras!!["data"] as Bitmap
                    tempUri = UploadImages.getImageUri(this, thumbnail)
                    pancardbrowse.setImageBitmap(thumbnail)
                    isPhotoSelected = true
                    select_layout.visibility = View.GONE
                } else {
                    try {
                        val thumbnail = MediaStore.Images.Media.getBitmap(
                            contentResolver, file
                        )
                        tempUri = UploadImages.getImageUri(this, thumbnail)
                        Picasso.with(this).load(tempUri).into(pancardbrowse)
                        isPhotoSelected = true
                        select_layout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            GALLERY_SELECTION -> {
                // This branch checks only for returned data, not the result code.
                if (data != null) {
                    select_layout.visibility = View.GONE

                    val imageUri = data.data

                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                    isPhotoSelected = true
                    tempUri = UploadImages.getImageUri(this, bitmap!!)!!
                    Picasso.with(this).load(tempUri).into(pancardbrowse)
                }

            }
        }
    }

}
