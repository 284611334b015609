/*
 * Lists the vendor's drivers so one of them can be linked to a car, and filters that list by name.
 * onCreate reads the vendor id from shared preferences and the car details from the launch bundle,
 * then asks AssociatePresenter for the drivers. The presenter answers through onDriverResponse,
 * which fills driverList and builds the adapter. Tapping a driver sends an association request,
 * and onAssociateDriverResponse either opens AllCarsActivity or shows the error message. The
 * adapter exists only after onDriverResponse has run, so the search listener relies on the driver
 * list having arrived first.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG.associatedriver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity
import com.evbevex.carrentalvendor.Adapters.AssociateAdapter
import com.evbevex.carrentalvendor.Model.AssociateDriverRequest
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import java.util.Collections
import java.util.Locale

class AssociateDriverActivity: AppCompatActivity(), AssociateView {

    companion object {
        /**
         * Nests the car number and id in a bundle stored under BUNDLE_EXTRA, which onCreate
         * unpacks with the same keys.
         */
        fun intent(context: Context, carNumber: String, carId: String): Intent {
            var bundle = Bundle()
            val intent = Intent(context, AssociateDriverActivity::class.java)
            bundle.putString(CAR_NUMBER, carNumber)
            bundle.putString(CAR_ID, carId)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }

        const val BUNDLE_EXTRA = "bundle_extra"
        const val CAR_NUMBER = "car_number"
        const val CAR_ID = "car_id"
    }

    private lateinit var mPresenter: AssociatePresenter
    private lateinit var mAdapter: AssociateAdapter
    private lateinit var loader: AppLoader
    private lateinit var carId: String
    /**
     * Keeps the full server list unchanged, so each search filters from it and a short query can
     * restore it.
     */
    private val driverList = ArrayList<DriverResponse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_associate_driver)
        supportActionBar!!.hide()
        mPresenter = AssociatePresenter(this)
        // The vendor id stored under "vid" decides whose drivers are fetched.
        val pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vid = pref.getString("vid", "")
        loader = AppLoader(this)
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        if (bundle != null) {
            // The car number only goes into the title, while carId is kept for later association
            // requests.
            findViewById<AppCompatTextView>(R.id.toolbar_title).text = String.format("Associate car for %s", bundle.getString(
                CAR_NUMBER))
            carId = bundle.getString(CAR_ID)!!
        }

        // onDriverResponse dismisses this loader on failure as well as on success, because the
        // presenter turns errors into a null list.
        loader.showDialog("Loading Driver..Please wait")
        mPresenter.getDrivers(vid!!)

        findViewById<AppCompatEditText>(R.id.search_name_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(t: Editable?) {
                // Only queries of two or more characters filter. For example, "a" or an empty
                // field hides the error text and shows the whole driverList again.
                if (t.toString().length > 1) {
                    searchDrivers(t.toString())
                } else {
                    findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
                    mAdapter.swapItems(driverList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count:Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

         findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
             finish()
         }

    }

    /**
     * Matches a case-insensitive substring of each driver name using the default locale, so "an"
     * matches both "Dan" and "ANNA".
     */
    private fun searchDrivers(query: String) {
        findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
        val sList = ArrayList<DriverResponse>()
        for (i in driverList.indices) {
            if (driverList[i].driverName.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))){
                sList.add(driverList[i])
            }
        }

        // When nothing matches, only the message is shown and the adapter keeps its current items.
        if (sList.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.error_text).text = String.format("No Search Result for %s", query)
        } else {
            mAdapter.swapItems(sList)
        }
    }

    /**
     * A null list means the fetch failed. A non-null list is appended to driverList rather than
     * replacing it.
     */
    override fun onDriverResponse(item: List<DriverResponse>?) {
        loader.dismissDialog()
        if (item != null) {
            System.out.println("list of drivers "+item)
            driverList.addAll(item)
            // The adapter starts empty and is filled by swapItems below. The click callback
            // ignores the position and sends carId with the tapped driver's id, keeping a loader
            // up until onAssociateDriverResponse.
            mAdapter = AssociateAdapter(Collections.emptyList()) { position: Int, driver: DriverResponse ->
                run {
                    loader.showDialog("Associating Driver")
                    mPresenter.associateDriver(AssociateDriverRequest(carId, driver.driverId))
                }
            }

            findViewById<RecyclerView>(R.id.driver_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.driver_recycler_view).adapter = mAdapter
            mAdapter.swapItems(item)
        } else {
            // On failure, the empty-state view is shown and the search box is hidden.
            findViewById<ConstraintLayout>(R.id.no_driver_found).visibility = View.VISIBLE
            findViewById<CardView>(R.id.search_layout).visibility = View.GONE
        }
    }

    override fun onAssociateDriverResponse(status: String, message: String) {
        loader.dismissDialog()
        // Only status "1" counts as success, which moves on to AllCarsActivity and closes this
        // screen. Any other status, including the "0" the presenter uses for errors, shows the
        // message and stays here.
        if (status == "1") {
            Utils.showToastMessage(this, "Driver associated successfully")
            startActivity(Intent(this, AllCarsActivity::class.java))
            finish()
        } else {
            Utils.showToastMessage(this, message)
        }
    }



    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}
