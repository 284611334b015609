/*
 * Lets the user search for a place by typing, then returns the picked description to the calling
 * screen. Callers build the launch Intent with intent(). The type stored in its bundle picks the
 * toolbar title and is sent back in the result. Each edit longer than two characters asks
 * LocationPresenter for suggestions. The answer comes back through getLocationResponse, which
 * fills the list. Tapping a row finishes the activity with result code 2, carrying the description
 * and the type.
 */
package com.evbevex.carrentalvendor.Utils.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.Location
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Loading
import com.evbevex.carrentalvendor.Utils.location.adapter.LocationAdapter
import java.util.Collections

class LocationUtilsActivity : AppCompatActivity(),
    LocationView {
    companion object {
        /**
         * Key of the nested Bundle that intent() puts in the Intent; onCreate reads the type from
         * that bundle, not from the Intent extras directly.
         */
        const val BUNDLE_EXTRA = "BUNDLE"
        const val LOCATION_TYPE = "LOCATION TYPE"
        /**
         * LOCATION_NAME and LOCATION_TYPES are the result-Intent keys for the chosen description
         * and the returned type.
         */
        const val LOCATION_NAME = "location name"
        const val LOCATION_TYPES = "location type"


        fun intent(context: Context, type: String): Intent {
            val intent = Intent(context, LocationUtilsActivity::class.java)
            val bundle = Bundle()
            bundle.putString(LOCATION_TYPE, type)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }

    private lateinit var mAdapter: LocationAdapter
    /**
     * Stays empty when the activity was started without the bundle, and is then returned as is in
     * the result.
     */
    private var locationType: String = ""
    private lateinit var mPresenter: LocationPresenter
    private lateinit var loader: Loading
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.hide()

        setContentView(R.layout.activity_location_utils)
        // initialize loader
        loader = Loading(this)

        // get arguments
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        if (bundle != null) {
            // The !! throws if the bundle lacks LOCATION_TYPE; any value other than from_location
            // gets the to-location title.
            locationType = bundle.getString(LOCATION_TYPE)!!
            if (locationType == "from_location") {
                findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.select_from_location_tag)
            } else {
                findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.select_to_location_tag)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.add_more_locations_tag)
        }


        // instantiate presenter
        mPresenter = LocationPresenter(this, this)

        //text change listener
        findViewById<AppCompatEditText>(R.id.search_location).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // One or two characters send no request: "ab" is skipped, but "abc" starts a
                // search, and every further edit starts another request.
                if (s!!.length > 2) {
                    // presenter call task
                    mPresenter.searchLocation(location = s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // back button functionality
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener { finish() }

    }

    override fun getLocationResponse(location: Location?) {
        loader.dismiss()
        // A null response leaves the current list on screen unchanged.
        if (location != null) {
            // implementing adapter
            mAdapter = LocationAdapter(Collections.emptyList()) { pos, item ->
                val intent = Intent().apply {
                    putExtra(LOCATION_NAME, item.description)
                    putExtra(LOCATION_TYPES, locationType)
                }
                setResult(2, intent)
                finish()
            }
            findViewById<RecyclerView>(R.id.location_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.location_recycler_view).adapter = mAdapter

            // swap items
            mAdapter.swapItems(location.candidates)

        }
    }
}
