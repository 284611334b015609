/*
 * Collects an amount, a date and a payment kind for one driver and sends them to the server as a
 * payment record. A caller builds the launch intent with the companion intent function, which
 * nests the DriverResponse in a bundle that onCreate unpacks. The date comes back from a calendar
 * screen through onActivityResult and is kept in selecteDate. The add button checks amount and
 * date, signs the amount by the checked box and hands an AddPaymentRequest to AddPaymentPresenter,
 * which answers through onAddDriverPaymentResponse.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.addpayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle
import com.evbevex.carrentalvendor.Activitys.driverpayment.DriverPaymentActivity
import com.evbevex.carrentalvendor.Model.AddPaymentRequest
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import kotlinx.android.synthetic.main.activity_add_payment.*
import java.text.SimpleDateFormat
import java.util.Locale

class AddPaymentActivity : AppCompatActivity(), AddPaymentView {

    /**
     * Holds the date returned by the calendar screen; it stays empty until a parse succeeds, and
     * isValidation blocks the request while it is empty.
     */
    private var selecteDate = ""
    private var paymentType = 1
    private var paymentAmount = ""
    private lateinit var loader: AppLoader
    private lateinit var outputFormat: SimpleDateFormat


    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val DATE_REQUEST_CODE = 101
        const val DRIVER_RESPONSE = "driver_response"
        /**
         * The keys used here must match the ones onCreate reads: the driver sits in a bundle under
         * BUNDLE_EXTRA, not directly on the intent.
         */
        fun intent(context: Context, driverResponse: DriverResponse): Intent =
            Intent(context, AddPaymentActivity::class.java).run {
                val bundle = Bundle()
                bundle.putSerializable(DRIVER_RESPONSE, driverResponse)
                putExtra(BUNDLE_EXTRA, bundle)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment)
        supportActionBar!!.hide()
        // Locale.US keeps the month abbreviations used for parsing and formatting in English
        // whatever the device language.
        outputFormat= SimpleDateFormat("dd MMM, yyyy", Locale.US)

        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)!!
        val driverResponse = bundle.getSerializable(DRIVER_RESPONSE) as DriverResponse
        toolbar_title.text = String.format("Add Payment for %s", driverResponse.driverName)
        loader = AppLoader(this)
        // The vendor id falls back to an empty string when the preference was never stored.
        val vendorDetails = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vendorId = vendorDetails.getString("vid", "")
        val presenter = AddPaymentPresenter(this@AddPaymentActivity)
        // Back opens a new DriverPaymentActivity and closes this screen rather than only popping
        // it; onBackPressed does the same.
        back_arrow.setOnClickListener {
            startActivity(Intent(this@AddPaymentActivity, DriverPaymentActivity::class.java))
            finish()

        }
        add_payment.setOnClickListener {
            if (isValidation()) {
                // Paid and fine amounts are sent as negative values
                when {
                    // The first checked box wins, so with 250 entered and paid checked the amount
                    // becomes -250. If no box is checked, paymentAmount keeps its earlier value,
                    // which is empty on the first tap.
                    paid_checkbox.isChecked -> {
                        paymentAmount = "-" + amount_edit_text.text
                    }
                    fine_checkbox.isChecked -> {
                        paymentAmount = "-" + amount_edit_text.text

                    }
                    received_checkbox.isChecked -> {
                        paymentAmount = amount_edit_text.text.toString()
                    }
                    monthly_checkbox.isChecked -> {
                        paymentAmount = amount_edit_text.text.toString()
                    }

                }
                loader.showDialog("Adding Payment")
                // Only the monthly box sets the paymentType field, sent as 1 when checked and 0
                // otherwise; type is always sent as 1.
                val isMonthly = if (monthly_checkbox.isChecked) "1" else "0"
                presenter.addPayment(
                    AddPaymentRequest(
                        driverId = driverResponse.driverId,
                        vendorId = vendorId!!,
                        amount = paymentAmount,
                        date = selecteDate,
                        paymentType = isMonthly,
                        note = note_edit_text.text.toString(),
                        type = "1"
                    )
                )
            }
        }

        date_edit_text.setOnClickListener {
            val intent = Intent(this@AddPaymentActivity, DateSelection_CalenderSingle::class.java)
            intent.putExtra("key", "payment")
            startActivityForResult(intent, DATE_REQUEST_CODE)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@AddPaymentActivity, DriverPaymentActivity::class.java))
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DATE_REQUEST_CODE) {
            try {
                // Null data, or a missing or unparsable date, throws into the catch and leaves
                // selecteDate unchanged, though the text field may already show the raw value.
                val intent: Intent? = data!!
                val temp = intent!!.getStringExtra("fromdate")
                date_edit_text.text = temp
                val d = outputFormat.parse(temp!!)!!
                // Parsing and then formatting with the same pattern means only a string that
                // parses as dd MMM, yyyy reaches selecteDate.
                selecteDate = outputFormat.format(d)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun isValidation(): Boolean = if (amount_edit_text.text.toString().isEmpty()) {
        Utils.showToastMessage(this@AddPaymentActivity, "Please enter amount")
        false
    } else if (selecteDate.isEmpty()) {
        Utils.showToastMessage(this@AddPaymentActivity, "Please select date")
        false
    } else {
        true
    }

    override fun onAddDriverPaymentResponse(status: String, message: String) {
        loader.dismissDialog()
        // Only status 1 returns to the payment list; the server message is shown on success and
        // failure alike.
        if (status == "1") {
            startActivity(Intent(this, DriverPaymentActivity::class.java))
            finish()
        }
        Utils.showToastMessage(this, message)

    }

}
