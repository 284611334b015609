/*
 * Shows the outcome of a website subscription payment and, after a success, collects the vendor's
 * website name and GST choice so the website details can be saved. The screen reads a serialized
 * PaymentStatus and a package description from a nested bundle and switches the layout between
 * failure and success states. On success, checkValidation gates the proceed button and leads to a
 * confirmation dialog, which hands an UpdateWebsiteRequest to PaymentPresenter. The presenter
 * reports back through updateWebsiteDataResponse. The presenter shares this activity's
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.paymentresponse

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Model.PAYMENT
import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.UpdateWebsiteRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_payment_response.*
import java.util.Locale

class PaymentResponseActivity : AppCompatActivity(), PaymentMvpView {

    /**
     * Stays null when the activity is started without the bundle, and the proceed handler then
     * treats the screen as a success.
     */
    private var item: PaymentStatus? = null
    private lateinit var packageDescription:String
    /**
     * Vendor id from the "VenderID" preferences; it is sent with analytics events and with the
     * website update request.
     */
    private var vid = ""
    private lateinit var loader: AppLoader
    private lateinit var mPresenter: PaymentPresenter
    private val disposable = CompositeDisposable()
    /**
     * Starts as "gst", so a GST number is required until the user picks the "no" radio option.
     */
    private var type = "gst"
    /**
     * Flag sent to the server: "1" after choosing no GST and "0" while GST is selected.
     */
    private var isGstChecked = "0"

    companion object{
        const val BUNDLE_EXTRA:String = "bundle_extra"
        const val PAYMENT_STAUTS_EXTRA = "extra"
        const val PACKAGE_DESCRIPTION = "package_description"

        /**
         * Wraps both extras in one bundle under BUNDLE_EXTRA, because onCreate reads them only
         * through getBundleExtra.
         */
        fun intent(context:Context, item: PaymentStatus, packageDescription:String): Intent {
            val bundle = Bundle()
            bundle.putSerializable(PAYMENT_STAUTS_EXTRA,item)
            bundle.putString(PACKAGE_DESCRIPTION,packageDescription)
            val intent =  Intent(context,PaymentResponseActivity::class.java)
            intent.putExtra(BUNDLE_EXTRA,bundle)
            return intent
        }

        /**
         * Starts the screen with no extras, so onCreate takes its generic success branch and hides
         * the transaction id.
         */
        fun intent(context: Context): Intent{
            return Intent(context,PaymentResponseActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_response)
        supportActionBar!!.hide()
        val shared = getSharedPreferences("VenderID", MODE_PRIVATE)
        // Falls back to an empty id when no vendor id was stored.
        vid = shared?.getString("vid","")!!
        loader = AppLoader(this)
        mPresenter = PaymentPresenter(this, disposable)
        toolbar_title.text = getString(R.string.payment_status_tag)
        // A missing bundle means no payment details, which selects the generic success layout
        // below.
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        if(bundle!=null){
            packageDescription = bundle.getString(PACKAGE_DESCRIPTION)!!
            item = bundle.getSerializable(PAYMENT_STAUTS_EXTRA) as PaymentStatus
            // Drops the word "Only" from the amount text, so "500 Only" shows as "₹ 500 " with the
            // trailing space kept.
            amount_paid.text = String.format("₹ %s",item!!.amount.replace("Only",""))
            // Failure is detected only by matching the failure status; every other status is
            // treated as a success.
            if(item!!.transactionStatus == PAYMENT.PAYMENT_FAILURE.status){
                Utils.sendAnalyticsReport(this, "Website Subscription Response", vid, "subscription_failed_event")
                payment_image.background = ContextCompat.getDrawable(this, R.drawable.payment_failed_image)
                payment_message.text = getString(R.string.payment_error_tag)
                payment_response.text = getString(R.string.payment_failed_tag)
                payment_response.setTextColor(ContextCompat.getColor(this, R.color.red))
                sucess_form.visibility = View.GONE
                transaction_text_view.visibility = View.GONE
                transaction_id.visibility = View.GONE
                // The same button is relabelled to close, and the proceed handler then returns to
                // the Dashboard instead of validating.
                proceed_button.text = getString(R.string.close_button_tag)
            }else{
                // Records a success flag in the "payment_pref" preferences before the success
                // layout is built.
                val editor = getSharedPreferences("payment_pref", Context.MODE_PRIVATE).edit()
                editor.putString("payment_success_flag", "success")
                editor.apply()
                Utils.sendAnalyticsReport(this, "Website Subscription Response", vid, "subscription_success_event")
                // Assumes a successful payment always carries a paymentPackage with a transaction
                // id.
                transaction_id.text = item!!.paymentPackage!!.transactiondId
                payment_image.background = ContextCompat.getDrawable(this, R.drawable.payment_success_image)
                payment_message.text = java.lang.String.format("Your Subscription  %s of Rs %2s is successful", packageDescription,item!!.amount.replace("Only",""))
                payment_response.text = getString(R.string.sucess_payment)
                payment_response.setTextColor(ContextCompat.getColor(this, R.color.appgreen))
                sucess_form.visibility = View.VISIBLE
                proceed_button.text = getString(R.string.proceed_button_tag)
            }
        }else{
            sucess_form.visibility = View.VISIBLE
            proceed_button.text = getString(R.string.proceed_button_tag)
            payment_response.text = getString(R.string.sucess_payment)
            payment_response.setTextColor(ContextCompat.getColor(this, R.color.appgreen))
            payment_image.background = ContextCompat.getDrawable(this, R.drawable.payment_success_image)
            transaction_id.visibility = View.GONE
            transaction_text_view.visibility = View.GONE
            payment_message.text = getString(R.string.completed_payment_tag)
        }
        // Suggest a website name from the firm name, without whitespace and in lower case
        val sharedPreference = getSharedPreferences("GetProfile", MODE_PRIVATE)
        // If no firm name is stored the field gets an empty suggestion; for example, "Acme Cars"
        // becomes "acmecars".
        val key = sharedPreference?.getString("firm_name", "")
        val vendorWebsiteName = key?.replace("\\s".toRegex(), "")?.toLowerCase(Locale.getDefault())
        website_name.setText(vendorWebsiteName)

        back_arrow.setOnClickListener {
            startActivity(Intent(this, Dashboard::class.java))
            finish()
        }

        // The proceed action validates in every case except a known failed payment, including when
        // no payment item was passed.
        proceed.setOnClickListener{
            if(item != null) {
                if (item!!.transactionStatus == PAYMENT.PAYMENT_FAILURE.status) {
                    startActivity(Intent(this, Dashboard::class.java))
                    finish()
                } else {
                    checkValidation()
                }
            }else{
                checkValidation()
            }
        }

        // Show or hide the GST number input depending on the selected option
        radio_group_gst.setOnCheckedChangeListener { _, checkedId ->
            val rb = findViewById(checkedId) as RadioButton
            // Choosing "no" hides and clears the GST number so a stale value is not sent, and sets
            // the checkbox as a visible acknowledgement.
            when(rb.id){
                R.id.radio_no->{
                    gst_layout_box.visibility = View.GONE
                    gst_checkbox.visibility = View.VISIBLE
                    gst_checkbox.isChecked = true
                    gst_number_edit_text.isEnabled = false
                    type = "no_gst"
                    isGstChecked = "1"
                    gst_number.visibility = View.GONE
                    gst_number_edit_text.visibility = View.GONE
                    gst_number_edit_text.setText("")
                }
                // Choosing "yes" restores the GST input and makes a non-empty GST number mandatory
                // again in checkValidation.
                R.id.radio_yes->{
                    gst_layout_box.visibility = View.VISIBLE
                    gst_checkbox.visibility = View.GONE
                    gst_checkbox.isChecked = false
                    gst_number_edit_text.isEnabled = true
                    gst_number.visibility = View.VISIBLE
                    gst_number_edit_text.visibility = View.VISIBLE
                    type = "gst"
                    isGstChecked = "0"
                }
            }
        }
    }

    private fun checkValidation() {
        if(website_name.text.toString().isEmpty()){
            Utils.showToastMessage(this,"Please Enter Website Name")
        }else if(type == "gst"){
            if(gst_number_edit_text.text.toString().isEmpty()){
                Utils.showToastMessage(this,"Please enter Gst Number")
            }else{
                val value = website_name.text.toString()
                val substring = value.take(3)
                if(substring!="www" && value.takeLast(3)!="com"){
                    showConfirmationDialog(value)
                }else{
                    showErrorDialog()
                }
            }
        }else{
            val value = website_name.text.toString()
            val substring = value.take(3)
            if(substring!="www" && value.takeLast(3)!="com"){
                showConfirmationDialog(value)
            }else{
                showErrorDialog()
            }
        }
    }

    /**
     * Shows a dismiss-only dialog for a rejected website name; the text and button come from its
     * layout.
     */
    private fun showErrorDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_error_website_creation)
        val window: Window = dialog.window!!
        // Full-width layout with a transparent window background, so the dialog layout supplies
        // its own shape.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        val positive_button = dialog.findViewById(R.id.positive_button) as AppCompatButton
        positive_button.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showConfirmationDialog(value:String) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_proceed_website_name)
        val window: Window = dialog.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        val dialog_error_message = dialog.findViewById(R.id.dialog_message) as AppCompatTextView
        val button_negative = dialog.findViewById(R.id.negative_button) as AppCompatButton
        val button_positive = dialog.findViewById(R.id.positive_button) as AppCompatButton

        dialog_error_message.text = String.format("Your Website link will be as %s.\n Do you want to proceed?","www.$value.vendorsite.example")
        button_negative.setOnClickListener {
            dialog.dismiss()
        }

        // Confirming closes the dialog and shows the loader before the request starts.
        // updateWebsiteDataResponse is expected to dismiss the loader.
        button_positive.setOnClickListener {
            dialog.dismiss()
            loader.showDialog("Updating Details!! Please wait...")
            // The request carries the vendor id, the bare name, the full address, the GST flag,
            // and the current GST text, which is empty when "no" was chosen.
            mPresenter.updateWebsiteData(
                UpdateWebsiteRequest(
                    vid,
                    value,
                    "www.$value.vendorsite.example",
                    isGstChecked,
                    gst_number_edit_text.text.toString()
                )
            )
        }
        dialog.show()
    }

    /**
     * Called by the presenter. Status "1" means success and opens the Dashboard without finishing
     * this screen; any other status shows the server message and keeps the form for another try.
     */
    override fun updateWebsiteDataResponse(status: String, message: String) {
        loader.dismissDialog()
        if(status == "1"){
            Utils.showToastMessage(this,getString(R.string.details_updated_successfully_tag))
            startActivity(Intent(this,Dashboard::class.java))
        }else{
            Utils.showToastMessage(this,message)
        }
    }

    override fun onDestroy() {
        // Disposes whatever the presenter has added to the shared CompositeDisposable, before the
        // activity itself is destroyed.
        disposable.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The default back handling finishes this activity, and the Dashboard is then started
        // explicitly, so back always lands there.
        super.onBackPressed()
        startActivity(Intent(this,Dashboard::class.java))
        finish()
    }
}
