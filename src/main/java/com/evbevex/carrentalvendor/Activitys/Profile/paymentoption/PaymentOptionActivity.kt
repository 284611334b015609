/*
 * Lets a vendor view and edit four UPI payment ids (GPay, PhonePe, Paytm, BHIM), acting as the
 * PaymentOptionView for PaymentOptionPresenter. onCreate reads the vendor id from private
 * preferences, shows the loader and asks the presenter for the saved ids, which onGetPaymentModes
 * fills into the fields. Save validates the fields, shows the loader again and sends all four ids.
 * onUpdatePaymentMode hides the loader, closes the screen on success and toasts the server message
 * either way.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.paymentoption

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evbevex.carrentalvendor.Model.GetPaymentMode
import com.evbevex.carrentalvendor.Model.PaymentModeRequest
import com.evbevex.carrentalvendor.Model.PaymentModeResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

class PaymentOptionActivity : AppCompatActivity(), PaymentOptionView {
    /**
     * Set in onCreate before any request is made, since both callbacks dismiss it.
     */
    private lateinit var loader: AppLoader
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_option)

        supportActionBar!!.hide()

        loader = AppLoader(this)
        val mPresenter = PaymentOptionPresenter(this)
        val sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        // Falls back to an empty string when no id is stored, and the requests are still sent with
        // it.
        val vendorId = sharedPreferences.getString("vid", "")

        loader.showDialog("Loading Data")
        mPresenter.getPaymentMode(GetPaymentMode(vendorId!!))

        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.add_upi_modes_tag)

        findViewById<ConstraintLayout>(R.id.save_payment_mode).setOnClickListener {
            if(isValidation()){
                loader.showDialog("Saving")
                // Arguments go in gpay, phonepe, paytm, bhim order, unlike the validation order,
                // and must follow PaymentModeRequest's parameter order. Empty fields are sent as
                // empty strings.
                mPresenter.updatePaymentMode(
                    PaymentModeRequest(
                        vendorId,
                        findViewById<AppCompatEditText>(R.id.gpay_edit_text).text.toString(),
                        findViewById<AppCompatEditText>(R.id.phonepe_edit_text).text.toString(),
                        findViewById<AppCompatEditText>(R.id.paytm_edit_text).text.toString(),
                        findViewById<AppCompatEditText>(R.id.bhim_edit_text).text.toString()
                    )
                )
            }
        }

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

    }

    /**
     * Checks the fields in the order GPay, Paytm, PhonePe, BHIM. An empty field is skipped, and
     * the first non-empty one that fails the pattern shows a toast and returns false. The whole
     * text must be 2 to 256 letters, digits, dots, hyphens or underscores, then @, then 2 to 64
     * letters. So "ab.c@okaxis" passes, "a@okaxis" fails on the one-character prefix, and "ab@ok1"
     * fails on the digit.
     */
    private fun isValidation(): Boolean{
        if(findViewById<AppCompatEditText>(R.id.gpay_edit_text).text.toString().isNotEmpty()) {
            if(!Regex("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}").matches(
                    findViewById<AppCompatEditText>(R.id.gpay_edit_text).text.toString())
            ) {
                Utils.showToastMessage(this, "Please enter valid Gpay Id")
                return false
            }
        }
        if(findViewById<AppCompatEditText>(R.id.paytm_edit_text).text.toString().isNotEmpty()) {
            if(!Regex("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}").matches(
                    findViewById<AppCompatEditText>(R.id.paytm_edit_text).text.toString())
            ) {
                Utils.showToastMessage(this, "Please enter valid PaytmId Id")
                return false
            }
        }
        if(findViewById<AppCompatEditText>(R.id.phonepe_edit_text).text.toString().isNotEmpty()) {
            if(!Regex("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}").matches(
                    findViewById<AppCompatEditText>(R.id.phonepe_edit_text).text.toString())
            ) {
                Utils.showToastMessage(this, "Please enter valid PhonePe Id")
                return false
            }
        }
        if(findViewById<AppCompatEditText>(R.id.bhim_edit_text).text.toString().isNotEmpty()) {
            if(!Regex("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}").matches(
                    findViewById<AppCompatEditText>(R.id.bhim_edit_text).text.toString())
            ) {
                Utils.showToastMessage(this, "Please enter valid Bhim Id")
                return false
            }
        }
        return true
    }



    override fun onUpdatePaymentMode(status: String, message: String) {
        loader.dismissDialog()
        // Only status "1" closes the screen. Status "0", which the presenter sends on errors,
        // keeps it open, and the message is toasted in both cases.
        if(status == "1"){
            finish()
        }
        Utils.showToastMessage(this, message)
    }

    override fun onGetPaymentModes(item: PaymentModeResponse?) {
        loader.dismissDialog()
        // A null item, sent on failure or on a status other than "1", leaves the fields blank for
        // manual entry.
        item?.let{
            findViewById<AppCompatEditText>(R.id.gpay_edit_text).setText(it.gpayId)
            findViewById<AppCompatEditText>(R.id.paytm_edit_text).setText(it.paytmId)
            findViewById<AppCompatEditText>(R.id.phonepe_edit_text).setText(it.phonepeId)
            findViewById<AppCompatEditText>(R.id.bhim_edit_text).setText(it.bhimId)
        }
    }
}
