/*
 * Shows the vendor's current subscription and lets the vendor cancel it. onCreate reads the vendor
 * id and shows a loader, then asks SubscriptionPresenter for the active subscription. The
 * presenter calls back activeSubscriptionResponse, which dismisses the loader and either fills the
 * list or shows the empty-state layout. Tapping a still-active item shows the loader again and
 * starts a cancel request. cancelSubscriptionResponse then reports the outcome in a toast. Every
 * exit path starts another activity and finishes this one.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity
import com.evbevex.carrentalvendor.Activitys.subscription.adapter.SubscriptionAdapter
import com.evbevex.carrentalvendor.Model.CancelSub
import com.evbevex.carrentalvendor.Model.SubscriptionRequest
import com.evbevex.carrentalvendor.Model.SubscriptionResponse
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

import java.util.Collections

class SubscriptionActivity : AppCompatActivity(), SubscriptionMvpView {
    private lateinit var mPresenter: SubscriptionPresenter
    /**
     * Read once in onCreate, with "" when no id is stored, and sent with both the fetch and the
     * cancel request.
     */
    private lateinit var vid: String
    private lateinit var loader: AppLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.my_subscriptions_tag)
        loader = AppLoader(this)
        val pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        vid = pref.getString("vid", "")!!
        mPresenter = SubscriptionPresenter(this)
        // The loader is shown before the request, and every branch of activeSubscriptionResponse
        // dismisses it.
        loader.showDialog("Loading Subscriptions..Please wait")
        mPresenter.getActiveSubscriptions(SubscriptionRequest(vid))

        findViewById<AppCompatButton>(R.id.subscribe_now_button).setOnClickListener {
            startActivity(Intent(this, WebsiteSubscriptionActivity::class.java))
            finish()
        }
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, Dashboard::class.java))
            finish()
        }
    }

    override fun activeSubscriptionResponse(mList: MutableList<SubscriptionResponse>?) {
        loader.dismissDialog()
        if (mList != null) {
            // The adapter starts empty, and rows appear only through swapItems below, so an
            // empty-state response leaves the list blank.
            val mAdapter: SubscriptionAdapter =
                SubscriptionAdapter(Collections.emptyList()) { position, data ->
                    // Only a subscription that is still active can be cancelled
                    if (data.unsubscribed == "0") {
                        loader.showDialog("Cancelling your Subscription")
                        mPresenter.cancelSubscription(CancelSub(vid))
                    }
                }
            findViewById<RecyclerView>(R.id.subscription_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.subscription_recycler_view).adapter = mAdapter

            // The presenter sends a one-element list, so only the first entry is checked; for
            // example, a subscription with a package name but an empty subscriptionName shows
            // no_subscriptions instead of a row.
            if (mList[0].subscriptionName.isNullOrEmpty() || mList[0].subscriptionPackageName.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.no_subscriptions).visibility = View.VISIBLE
            } else {
                mAdapter.swapItems(mList)
            }
        } else {
            // A null list covers both a non-"1" status and a failed request, so both show the same
            // empty state.
            findViewById<ConstraintLayout>(R.id.no_subscriptions).visibility = View.VISIBLE
        }
    }

    override fun cancelSubscriptionResponse(status: String, message: String) {
        loader.dismissDialog()
        // Status "1" returns to Dashboard; the toast below is shown either way, with the server
        // message or the error text the presenter supplies under status "0".
        if (status == "1") {
            startActivity(Intent(this, Dashboard::class.java))
            finish()
        }
        Utils.showToastMessage(this, message)
    }

    /**
     * Like the back arrow, this opens Dashboard rather than just popping this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, Dashboard::class.java))
        finish()
        super.onBackPressed()
    }
}
