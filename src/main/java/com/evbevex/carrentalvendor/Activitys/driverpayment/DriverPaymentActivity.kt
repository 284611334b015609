/*
 * Lists the drivers linked to the current vendor, filters them by name, and starts the payment,
 * fare and transaction screens for a chosen driver. onCreate reads the vendor id, shows the loader
 * and asks DriverPaymentPresenter for drivers. The presenter answers through the DriverPaymentView
 * callbacks. onDriverResponse keeps the full list in driverList and builds the adapter, and the
 * name search filters that cached list without a network call. The note and reset row actions show
 * the loader before calling the presenter, and their callbacks dismiss it and show the server or
 * error message.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbevex.carrentalvendor.Activitys.driverpayment.addpayment.AddPaymentActivity
import com.evbevex.carrentalvendor.Activitys.driverpayment.fare.FareActivity
import com.evbevex.carrentalvendor.Activitys.driverpayment.viewdrivertransaction.ViewPaymentTransactionActivity
import com.evbevex.carrentalvendor.Adapters.DriverPaymentAdapter
import com.evbevex.carrentalvendor.Model.DriverRequest
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.Model.ResetPaymentRequest
import com.evbevex.carrentalvendor.Model.UpdateNoteRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import kotlinx.android.synthetic.main.activity_driver_payment.*
import java.util.Locale

class DriverPaymentActivity : AppCompatActivity(), DriverPaymentView {

    /**
     * Full unfiltered result of the last successful load. It is only cleared and refilled, never
     * reassigned, so search results and short queries always work from this copy.
     */
    private val driverList = arrayListOf<DriverResponse>()
    /**
     * Read once in onCreate and reused by pull-to-refresh.
     */
    private lateinit var vid: String
    /**
     * Assigned only in onDriverResponse after a non-null list arrives, so code that runs earlier
     * must check isInitialized first.
     */
    private lateinit var mAdapter: DriverPaymentAdapter
    private lateinit var loader: AppLoader
    private lateinit var mPresenter: DriverPaymentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_payment)
        supportActionBar!!.hide()

        loader = AppLoader(this)
        mPresenter = DriverPaymentPresenter(this)
        toolbar_title.text = getString(R.string.add_payment_for_driver_tag)
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!

        loader.showDialog("Loading Driver..Please wait")
        mPresenter.getDrivers(DriverRequest(vid))

        search_name_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filtering starts at two characters: "a" restores the full list, while "ab"
                // filters it.
                if (s.toString().length > 1) {
                    searchDrivers(s.toString())
                } else {
                    error_text.visibility = View.GONE
                    // Typing can happen before the first load finishes, when no adapter exists
                    // yet.
                    if (this@DriverPaymentActivity::mAdapter.isInitialized) {
                        mAdapter.swapItems(driverList)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        swipe_refresh_layout.setOnRefreshListener {
            loader.showDialog("Loading...")
            mPresenter.getDrivers(DriverRequest(vid))
            // The spinner flag is cleared again in onDriverResponse, which runs on both success
            // and failure.
            swipe_refresh_layout.isRefreshing = true
        }
        back_arrow.setOnClickListener{
            finish()
        }
    }

    /**
     * Does a case-insensitive substring match in the default locale, so "ra" matches both "Ravi"
     * and "Kumar". It swaps the adapter items only when at least one driver matches; otherwise it
     * shows the no-result text.
     */
    private fun searchDrivers(fullName: String) {
        error_text.visibility = View.GONE
        val filteredList = arrayListOf<DriverResponse>()
        for (driver in driverList) {
            if (driver.driverName.toLowerCase(Locale.getDefault())
                    .contains(fullName.toLowerCase(Locale.getDefault()))
            ) {
                filteredList.add(driver)
            }
        }
        if (filteredList.isEmpty()) {
            error_text.visibility = View.VISIBLE
            error_text.text = String.format("No Search Result for %s", fullName)
        } else {
            mAdapter.swapItems(filteredList);
        }
    }

    /**
     * A null list means the presenter's request failed. The loader and spinner are cleared either
     * way, but the cache and the adapter change only for a non-null list.
     */
    override fun onDriverResponse(item: List<DriverResponse>?) {
        loader.dismissDialog()
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
        if (item != null) {
            driverList.clear()
            driverList.addAll(item)
            // Each load builds a new adapter that starts empty and is filled at the end of this
            // method. The five lambdas are positional, so their order must match
            // DriverPaymentAdapter's constructor.
            mAdapter = DriverPaymentAdapter(mutableListOf(),
                { _: Int, driver: DriverResponse ->
                    startActivity(
                        ViewPaymentTransactionActivity.intent(
                            this,
                            driver
                        )
                    )
                    // Closing this screen means a return to the driver list creates a new
                    // instance, which reloads the drivers in onCreate.
                    finish()
                },
                { driver: DriverResponse ->
                    startActivity(AddPaymentActivity.intent(this, driver))
                    finish()
                },
                { driver: DriverResponse ->
                    loader.showDialog("Adding note for driver")
                    // Sends the note currently held by this row's driver object, together with its
                    // driverId.
                    mPresenter.addNoteForDriver(UpdateNoteRequest(driver.note, driver.driverId))
                },
                { resetDriverItem: DriverResponse ->
                    loader.showDialog("Resetting Driver")
                    // Reset is keyed by the row's paymentId, not by driverId.
                    mPresenter.resetDriver(ResetPaymentRequest(resetDriverItem.paymentId!!))
                },
                { driver: DriverResponse ->
                    startActivity(FareActivity.intent(this, driver.driverId))
                })
            driver_recycler_view.apply {
                layoutManager = LinearLayoutManager(this@DriverPaymentActivity)
                adapter = mAdapter
            }
            mAdapter.swapItems(item)
        }
    }

    /**
     * The status is ignored here, so success and failure both just dismiss the loader and show the
     * message.
     */
    override fun onDriverNoteAdded(status: String, message: String) {
        loader.dismissDialog();
        Utils.showToastMessage(this, message)
    }

    override fun onDriverResetResponse(status: String, message: String) {
        loader.dismissDialog();
        Utils.showToastMessage(this, message)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
