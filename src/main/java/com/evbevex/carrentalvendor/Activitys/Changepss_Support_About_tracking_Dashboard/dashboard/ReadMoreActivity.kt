/*
 * Shows a benefits page in a WebView with a subscribe button that opens the website-subscription
 * screen. Callers build the launching Intent with intent(), which packs the website-created flag
 * and the website URL into one nested Bundle. onCreate unpacks them, and the button forwards both,
 * plus the constant 1, to WebsiteSubscriptionActivity.intent. Back navigation, from either the
 * toolbar arrow or the system back, opens Dashboard and finishes this activity.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils

class ReadMoreActivity : AppCompatActivity() {

    private lateinit var isWebsiteCreated: String
    private lateinit var isWebsiteUrl: String
    companion object{
        const val BUNDLE_EXTRA="bundle_extra"
        const val IS_WEBSITE_CREATED="is_website_created"
        const val WEBSITE_URL="webSiteUrl"
        /**
         * Puts the two values in a Bundle stored under BUNDLE_EXTRA instead of as direct extras,
         * so onCreate must read them back with getBundleExtra.
         */
        fun intent(context: Context, isWebsiteCreated: String, website_url: String): Intent {
            val bundle = Bundle()
            val intent = Intent(context, ReadMoreActivity::class.java)
            bundle.putString(IS_WEBSITE_CREATED,isWebsiteCreated)
            bundle.putString(WEBSITE_URL,website_url)
            intent.putExtra(BUNDLE_EXTRA,bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_more)
        supportActionBar!!.hide()
        // The two fields are set only when the nested bundle is present, and both keys must hold
        // non-null strings or the !! throws.
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        if(null!=bundle){
            isWebsiteCreated = bundle.getString(IS_WEBSITE_CREATED)!!
            isWebsiteUrl = bundle.getString(WEBSITE_URL)!!
        }
        val title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        title.setText(getString(R.string.kuldew_cloud_benefits_tag))
        // JavaScript is enabled before loadUrl so that scripts on the loaded page can run.
        findViewById<WebView>(R.id.web_view).getSettings().javaScriptEnabled= true
        findViewById<WebView>(R.id.web_view).loadUrl("https://www.vendorcloud.example/car-owner-business-cloud")
        val backArrow = findViewById<AppCompatImageView>(R.id.back_arrow)
        backArrow.setOnClickListener {
            startActivity(Intent(this, Dashboard::class.java))
            finish()
        }
        // The vendor id comes from the VenderID preferences, with a default when the key is
        // absent, and it is attached to the analytics event sent on subscribe.
        val sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val CPbid = sharedPreferences.getString("vid", "")
        val subscribe = findViewById<AppCompatButton>(R.id.subscribe_button)
        subscribe.setOnClickListener {
            Utils.sendAnalyticsReport(this@ReadMoreActivity,
                    "Get My Website",
                    CPbid,
                    "get_website_subscription_event")

            startActivity(WebsiteSubscriptionActivity.intent(this,isWebsiteCreated,1,isWebsiteUrl))
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, Dashboard::class.java))
        finish()
    }
}
