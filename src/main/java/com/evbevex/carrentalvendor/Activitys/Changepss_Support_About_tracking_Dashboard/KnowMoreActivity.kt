/*
 * Shows a list of KnowMore items, passed in through the launch intent, in a vertical RecyclerView
 * with its own toolbar title and back arrow. Callers build that intent with the companion's
 * intent(), which puts the list under ITEM in a Bundle stored as the BUNDLE_EXTRA extra. onCreate
 * reads the list back using the same two keys.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Adapters.KnowMoreAdapter
import com.evbevex.carrentalvendor.Model.KnowMore
import com.evbevex.carrentalvendor.R
import java.io.Serializable

class KnowMoreActivity : AppCompatActivity() {
    companion object {
        fun intent(context: Context, item: List<KnowMore>): Intent {
            val bundle = Bundle()
            // If the list's runtime class does not implement Serializable, this cast throws
            // ClassCastException.
            bundle.putSerializable(ITEM, item as Serializable)
            val intent = Intent(context, KnowMoreActivity::class.java)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }

        const val BUNDLE_EXTRA = "bundle_extra"
        const val ITEM = "item"
    }

    private val list = ArrayList<KnowMore>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_know_more)
        // This throws if the theme has no action bar, because the layout supplies its own toolbar.
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            getString(R.string.knw_more_features_tag)
        val bundleExtra = intent.getBundleExtra(BUNDLE_EXTRA)
        // With no bundle, the list stays empty and the RecyclerView gets no adapter or layout
        // manager.
        if(bundleExtra != null){
            list.addAll(bundleExtra.getSerializable(ITEM) as List<KnowMore>)
            // Item clicks are ignored on this screen
            val adapter = KnowMoreAdapter(emptyList()) { _, _ ->

            }

            findViewById<RecyclerView>(R.id.know_more_recycler_view).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.know_more_recycler_view).adapter = adapter
            adapter.swapItems(list)
        }

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
