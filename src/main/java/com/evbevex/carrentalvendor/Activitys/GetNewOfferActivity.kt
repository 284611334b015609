/*
 * Screen that lists offer schemes handed over by another screen. The companion's intent() puts the
 * list, as a Serializable, into a Bundle stored under BUNDLE_EXTRA. onCreate reads the same keys
 * back into mNewOffers and hands them to a GetNewOffersAdapter. The back arrow opens Dashboard and
 * closes this screen.
 */
package com.evbevex.carrentalvendor.Activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Adapters.GetNewOffersAdapter
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import java.io.Serializable
import java.util.Collections

class GetNewOfferActivity : AppCompatActivity() {
    private lateinit var loader: AppLoader
    private var mNewOffers = arrayListOf<OfferSchemeResponse>()

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val NEW_OFFER_LIST = "new_offer_list"

        fun intent(context: Context, item: List<OfferSchemeResponse>): Intent {
            val bundle = Bundle().apply {
                // The cast needs a Serializable list such as ArrayList; any other List
                // implementation throws ClassCastException here.
                putSerializable(NEW_OFFER_LIST, item as Serializable)
            }
            return Intent(context, GetNewOfferActivity::class.java).apply {
                putExtra(BUNDLE_EXTRA, bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_offer)
        // This throws if the theme provides no action bar; the title goes on the layout's own
        // toolbar_title instead.
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.get_offer)
        loader = AppLoader(this)
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            // This starts a new Dashboard rather than returning to the previous screen, then
            // finishes this one.
            startActivity(Intent(this,Dashboard::class.java))
            finish()



        }
        val bundle =intent.getBundleExtra(BUNDLE_EXTRA)

        // A missing bundle or list leaves mNewOffers empty, so the screen shows no rows.
        if (bundle!=null){
            if (bundle.getSerializable(NEW_OFFER_LIST)!=null){
                val getOfferList = bundle.getSerializable(NEW_OFFER_LIST)
                // This cast is unchecked; the element types are not verified here.
                mNewOffers.addAll(getOfferList as List<OfferSchemeResponse>)
            }
        }
        System.out.println("new offer list is $mNewOffers")
        // The adapter starts with an empty list and a click handler that does nothing; the offers
        // are supplied right after through swapItems.
        var getNewOfferAdapter = GetNewOffersAdapter(Collections.emptyList(), { _, _ -> } )
        findViewById<RecyclerView>(R.id.offers_recycler_view).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.offers_recycler_view).adapter=getNewOfferAdapter
        getNewOfferAdapter.swapItems(mNewOffers)
    }
}
