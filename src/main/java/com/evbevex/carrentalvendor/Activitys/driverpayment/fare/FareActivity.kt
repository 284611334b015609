/*
 * Shows the commission breakdown for one driver in a list. The companion intent function nests the
 * driver id in a bundle under BUNDLE_EXTRA. onCreate unpacks it, shows a progress indicator and
 * asks FarePresenter for the data. The presenter answers once through onFareResponse, which hides
 * the indicator and either fills the RecyclerView or shows the no-data view.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.fare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbevex.carrentalvendor.Adapters.FareAdapter
import com.evbevex.carrentalvendor.Model.DriverCommissionRequest
import com.evbevex.carrentalvendor.Model.DriverCommissionResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_fare_activity.*

class FareActivity : BaseActivity(), FareMvpView {

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val DRIVER_ID = "driver_id"
        fun intent(context: Context, driverId: String): Intent = Intent(context, FareActivity::class.java).run {
            val bundle = Bundle()
            bundle.putString(DRIVER_ID, driverId)
            putExtra(BUNDLE_EXTRA, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fare_activity)
        toolbar_title.text = getString(R.string.fare_breakup_tag)
        supportActionBar!!.hide()
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)!!
        val driverID = bundle.getString(DRIVER_ID)!!
        val presenter = FarePresenter(this@FareActivity)
        showProgressIndicator("Loading Bookings")
        presenter.getCommissionDetails(DriverCommissionRequest(driverId = driverID))
        back_arrow.setOnClickListener {
            finish()

        }
    }

    override fun onFareResponse(item: List<DriverCommissionResponse>?) {
        hideProgressIndicator()
        // A null list means a failed call or a status other than 1. An empty list still takes this
        // branch, so the recycler stays empty and the no-data view is not shown.
        item?.run {
            val fareAdapter = FareAdapter(emptyList())
            fare_recycler_view.apply {
                layoutManager = LinearLayoutManager(this@FareActivity)
                adapter = fareAdapter
                fareAdapter.swapItems(this@run)
            }
        } ?: run {
            no_data_found.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
