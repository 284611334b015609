/*
 * Shows the drivers who accepted one booking and lets the vendor assign one of them or phone them.
 * The booking id arrives in a nested bundle built by the companion intent helper. onCreate and
 * swipe-to-refresh send that id to DriverAcceptancePresenter, which answers through the
 * DriverAcceptanceView callbacks on the main thread. onDriverAcceptanceResponse keeps the full
 * list in mDriverList, fills the header from the first entry and builds the adapter, and the
 * search box then filters that adapter. Assigning a driver goes back through the presenter, and a
 * status of "1" returns to UpcomingBooking.
 */
package com.evbevex.carrentalvendor.Activitys.driveracceptance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking
import com.evbevex.carrentalvendor.Adapters.DriverAcceptanceAdapter
import com.evbevex.carrentalvendor.Model.AcceptDriverRequest
import com.evbevex.carrentalvendor.Model.AcceptedDriverRequest
import com.evbevex.carrentalvendor.Model.DriverAcceptanceResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import java.util.Locale
import kotlin.math.roundToInt

class DriverAcceptanceActivity : AppCompatActivity(), DriverAcceptanceView {
    private lateinit var mPresenter: DriverAcceptancePresenter
    private lateinit var loader: AppLoader
    private lateinit var bookingId : String
    /**
     * Holds the full, unfiltered result of the last non-empty fetch; search copies matches out of
     * it, and a short query puts it back in the adapter.
     */
    private val mDriverList: MutableList<DriverAcceptanceResponse> = mutableListOf()
    /**
     * Assigned only inside onDriverAcceptanceResponse when a non-empty list arrives, so every
     * swapItems call relies on such a response having come first.
     */
    private lateinit var mAdapter : DriverAcceptanceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_acceptance)
        supportActionBar!!.hide()
        loader = AppLoader(this)
        mPresenter = DriverAcceptancePresenter(this)
        // The id is read from the bundle stored under BUNDLE_EXTRA, which is how the companion
        // intent helper packs it; without the bundle no fetch starts and bookingId stays unset.
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        if(bundle != null){
            bookingId = bundle.getString(BOOKING_ID)!!
            // The loader stays up until one of the view callbacks dismisses it.
            loader.showDialog("Loading...")
            mPresenter.getAcceptedDrivers(AcceptedDriverRequest(bookingId))
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.driver_acceptance_tag)
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, UpcomingBooking::class.java))
            finish()
        }
        // Both toggles stay in sync and collapse or expand the car info panel
        findViewById<AppCompatToggleButton>(R.id.toggle).setOnClickListener {
            // The click has already flipped this toggle, so its checked state is the new state;
            // copying it to both toggles keeps them equal, and checked means the car info panel is
            // hidden.
            if(findViewById<AppCompatToggleButton>(R.id.toggle).isChecked){
                findViewById<AppCompatToggleButton>(R.id.toggle).isChecked = true
                findViewById<AppCompatToggleButton>(R.id.full_toggle).isChecked = true
                findViewById<ConstraintLayout>(R.id.layout_car_info).visibility = View.GONE
            }
            else{
                findViewById<AppCompatToggleButton>(R.id.toggle).isChecked = false
                findViewById<AppCompatToggleButton>(R.id.full_toggle).isChecked = false
                findViewById<ConstraintLayout>(R.id.layout_car_info).visibility = View.VISIBLE
            }
        }

        // Mirrors the listener above, driven by the second toggle's state instead.
        findViewById<AppCompatToggleButton>(R.id.full_toggle).setOnClickListener {
            if(findViewById<AppCompatToggleButton>(R.id.full_toggle).isChecked){
                findViewById<AppCompatToggleButton>(R.id.toggle).isChecked = true
                findViewById<AppCompatToggleButton>(R.id.full_toggle).isChecked = true
                findViewById<ConstraintLayout>(R.id.layout_car_info).visibility = View.GONE
            }
            else{
                findViewById<AppCompatToggleButton>(R.id.toggle).isChecked = false
                findViewById<AppCompatToggleButton>(R.id.full_toggle).isChecked = false
                findViewById<ConstraintLayout>(R.id.layout_car_info).visibility = View.VISIBLE
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            loader.showDialog("Loading...")
            mPresenter.getAcceptedDrivers(AcceptedDriverRequest(bookingId))
            // Set explicitly so that onDriverAcceptanceResponse finds it true and switches the
            // spinner off when results or an error come back.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        }

        findViewById<AppCompatEditText>(R.id.search_name_edit_text).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {

                // Queries of two or more characters filter the list; an empty or one-character
                // query, e.g. "r", hides the error text and shows the whole list again.
                if(p0.toString().length > 1) {
                    searchDrivers(p0.toString())
                }else{
                    findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
                    mAdapter.swapItems(mDriverList)
                }
            }
        })
    }
    /**
     * Matches a case-insensitive substring of driverName in the default locale, so "RA" matches
     * both "Ravi" and "Kiran". When nothing matches, the no-result text is shown and the adapter
     * keeps the items it showed before.
     */
    private fun searchDrivers(driverName: String) {
        findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
        var filteredList = ArrayList<DriverAcceptanceResponse>()
        mDriverList.forEach { it ->
            if(it.driverName.lowercase(Locale.getDefault()).contains(driverName.lowercase(Locale.getDefault()))){
                filteredList.add(it)
            }
        }
        if(filteredList.isEmpty()){
            findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.error_text).text = String.format("No Search Result for %s",driverName)
        }else{
            mAdapter.swapItems(filteredList)
        }
    }

    /**
     * After the default back handling, UpcomingBooking is started explicitly, the same as with the
     * toolbar back arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, UpcomingBooking::class.java))
        finish()
    }
    /**
     * Called for every fetch outcome, including errors, which the presenter turns into null; the
     * loader and refresh spinner are cleared before the content is chosen.
     */
    override fun onDriverAcceptanceResponse(item : List<DriverAcceptanceResponse>?) {
        loader.dismissDialog()
        if(findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing){
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        }
        if(!item.isNullOrEmpty()){
            // Replaced rather than appended, so repeated refreshes do not duplicate drivers.
            mDriverList.clear()
            mDriverList.addAll(item)
            findViewById<ConstraintLayout>(R.id.booking_details_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.no_acceptances).visibility = View.GONE
            findViewById<CardView>(R.id.search_layout).visibility = View.VISIBLE
            // A new adapter is built on each non-empty response with an empty list and filled by
            // swapItems below. The first callback assigns the chosen driver to that driver's
            // booking, and the second opens the dialer with the driver's number without placing
            // the call.
            mAdapter = DriverAcceptanceAdapter(listOf(), {index, drivers ->
                loader.showDialog("Assigning Driver")
                mPresenter.acceptDriver(AcceptDriverRequest(drivers.bookingId,drivers.driverId))
            },{driverInfo ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${driverInfo.driverPhoneNumber}")))
            }
            )
            // The booking header is filled from the first entry only.
            findViewById<AppCompatTextView>(R.id.car_band_name).text = item[0].carBandName
            findViewById<AppCompatTextView>(R.id.total_amount).text = String.format("Total Amount - ₹ %s",item[0].totalPayment)
            // %2s pads only values shorter than two characters, so "Pune" and "Goa" give
            // "Pune-Goa", while a one-letter city gets a leading space.
            findViewById<AppCompatTextView>(R.id.from_location).text = String.format("%s-%2s", item[0].fromCity , item[0].toCity)
            findViewById<AppCompatTextView>(R.id.pick_up_time).text = String.format("Pickup time - %s",item[0].pickupTime)
            findViewById<RecyclerView>(R.id.driver_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.driver_recycler_view).adapter = mAdapter
            findViewById<AppCompatTextView>(R.id.from_date).text = String.format("%s-%2s",
                Utils.convertTimestampToDate(item[0].fromDate),
                Utils.convertTimestampToDate(item[0].toDate))
            findViewById<AppCompatTextView>(R.id.commission_amount).text = String.format("Commission - ₹ %s",item[0].advanceAmountPayable)
            // The float amount is the total minus the commission, rounded to the nearest whole
            // number: a total of 1500.5 and a commission of 300 give 1200.5, which rounds to 1201.
            val offerAmount = (item[0].totalPayment.toDouble() - item[0].advanceAmountPayable.toDouble()).roundToInt()
            findViewById<AppCompatTextView>(R.id.float_offer_amount).text = String.format("Float Amount - ₹ %s",offerAmount)
            mAdapter.swapItems(mDriverList)
        }else{
            // A null or empty result, from an error or from no acceptances, hides the booking
            // details and search and shows the empty state.
            findViewById<ConstraintLayout>(R.id.booking_details_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_acceptances).visibility = View.VISIBLE
            findViewById<CardView>(R.id.search_layout).visibility = View.GONE
        }
    }

    /**
     * Status "1" means the assignment succeeded and the screen returns to UpcomingBooking. Any
     * other status, including the "0" the presenter sends on errors, keeps this screen open. The
     * message is shown as a toast in either case.
     */
    override fun onAssignDriverResponse(status: String, message: String) {
        loader.dismissDialog()
        if(status == "1"){
            startActivity(Intent(this,UpcomingBooking::class.java))
            finish()
        }
        Utils.showToastMessage(this,message)
    }

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val BOOKING_ID = "booking_id"
        /**
         * Wraps the booking id in a Bundle put under BUNDLE_EXTRA, the only layout that onCreate
         * reads.
         */
        fun intent(context: Context, bookingId : String): Intent {
            val intent = Intent(context, DriverAcceptanceActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BOOKING_ID,bookingId)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }
}
