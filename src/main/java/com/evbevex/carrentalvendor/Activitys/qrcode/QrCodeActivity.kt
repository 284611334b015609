/*
 * Shows a QR code for a link built from the vendor id and name in the "VenderID" shared
 * preferences, and lets the vendor share that link. onCreate builds the raw link, shows the loader
 * and asks QrCodePresenter to turn it into a URL. The presenter answers through
 * onGenerateUrlResponse, which closes the loader, fills shareMsg and draws the QR bitmap. The
 * WhatsApp and message buttons both read shareMsg, so they carry the URL only after a non-empty
 * response has arrived. onLinkResponse renders a link the same way but stores it in sendLink and
 * sendMessage instead.
 */
package com.evbevex.carrentalvendor.Activitys.qrcode

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppBottomSheet
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

class QrCodeActivity : AppCompatActivity(), QrCodeView {

    /**
     * Created in onCreate before the request starts; both callbacks dismiss it, and the presenter
     * always answers once, even on failure.
     */
    private lateinit var loader: AppLoader
    private var sendMessage: String = ""
    private var vendorName: String = ""
    private var sendLink: String = ""
    /**
     * Stays "" until onGenerateUrlResponse gets a non-empty URL, so tapping a share button earlier
     * sends empty text.
     */
    private var shareMsg: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code)
        supportActionBar!!.hide()
        loader = AppLoader(this@QrCodeActivity)
        val toolBarTitle = findViewById<AppCompatTextView>(R.id.toolbar_title)
        toolBarTitle.text = getString(R.string.my_qr_code_tag)
        val qrPresenter = QrCodePresenter(this@QrCodeActivity)
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("VenderID", Context.MODE_PRIVATE)

        // A missing key gives the "" default, so the link is then built with an empty id.
        val sharedUid = sharedPreferences.getString("vid", "")!!
        vendorName = sharedPreferences.getString("vendor_name", "")!!
        // Spaces are removed before the name goes into the link and the share text, e.g. "Ram
        // Cars" becomes "RamCars".
        vendorName = vendorName.replace(" ", "")
        val rawLink = Utils.createQrCodeLink(sharedUid, "qr_code", "add_favorite", vendorName)
        loader.showDialog("Generating Qr Code")
        qrPresenter.generateUrl(GenerateUrlRequest(rawLink, sharedUid, "add_to_favorite"))

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
           finish()
        }
        findViewById<ConstraintLayout>(R.id.whatsapp_layout).setOnClickListener {
            val bottomSheet = AppBottomSheet(shareMsg,this@QrCodeActivity)
            bottomSheet.show(supportFragmentManager, "show")
            bottomSheet.isCancelable = true
        }
        findViewById<ConstraintLayout>(R.id.message_layout).setOnClickListener {
            val smsIntent = Intent(Intent.ACTION_VIEW)
            // "sms:" with no number opens the messaging app with only the body filled in.
            smsIntent.data = Uri.parse("sms:")
            smsIntent.putExtra("sms_body", shareMsg)
            startActivity(smsIntent)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onLinkResponse(link: String) {
          loader.dismissDialog()
        // An empty link is how the presenter reports failure, and the QR image is then left as it
        // was.
        if (link.isNotEmpty()) {
             sendLink=link
            sendMessage =
                "Hi this is $vendorName You can book my car from GaadiBooking app" + "\nDownload Now. - \n $sendLink"
            val qrgEncoder = QRGEncoder(
                link,
                null,
                QRGContents.Type.TEXT,
                800
            )
            qrgEncoder.colorBlack = Color.BLACK
            qrgEncoder.colorWhite = Color.WHITE
            // Encoding can throw; the error is only printed and the image stays unchanged.
            try {
                val bitmap = qrgEncoder.bitmap
                val qrImage = findViewById<AppCompatImageView>(R.id.qr_image)
                qrImage.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onGenerateUrlResponse(url: String) {
        loader.dismissDialog()
        // On "" the share text stays empty, so both share buttons send nothing useful.
        if (url.isNotEmpty()) {
            shareMsg =
                "Hi this is $vendorName You can book my car from GaadiBooking app" + "\nDownload Now. - \n $url"
            val qrgEncoder = QRGEncoder(
                url,
                null,
                QRGContents.Type.TEXT,
                800
            )
            qrgEncoder.colorBlack = Color.BLACK
            qrgEncoder.colorWhite = Color.WHITE
            try {
                val bitmap = qrgEncoder.bitmap
                val qrImage = findViewById<AppCompatImageView>(R.id.qr_image)
                qrImage.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
}
