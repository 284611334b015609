/*
 * Shows a subscription promotion screen for a vendor. It plays a promotional video, loads banner
 * images, and offers sample links, a sample business card dialog, live chat and a subscribe
 * action. Callers build the launching Intent with the companion intent(), and onCreate unpacks
 * those extras into fields before init() wires up the views. The card model feeds
 * showBusinessCard, while the website flag and URL are passed on to WebsiteSubscriptionActivity
 * when the vendor subscribes, after which this screen finishes. Vendor identity for analytics and
 * chat is read from the "VenderID" shared preferences.
 */
package com.evbevex.carrentalvendor.Activitys.subscription

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Model.BusinessCardModel
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.android.synthetic.main.activity_subscription_details.*

class SubscriptionDetailActivity : AppCompatActivity() {

    // Keys shared by intent() and onCreate. The first three are read only from the nested bundle,
    // and WEBSITE_URL also names a top-level extra.
    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val CARD_MODEL = "card_model"
        const val IS_WEBSITE_CREATED = "is_website_created"
        const val WEBSITE_URL = "webSiteUrl"

        /**
         * The card model is stored with putSerializable, so BusinessCardModel must be
         * Serializable. The URL is written both inside the bundle and as a top-level extra, but
         * onCreate reads only the bundle copy.
         */
        fun intent(
            context: Context,
            cardModel: BusinessCardModel,
            isWebsiteCreated: String,
            website_url: String
        ): Intent {
            val bundle = Bundle()
            val intent = Intent(context, SubscriptionDetailActivity::class.java)
            bundle.putSerializable(CARD_MODEL, cardModel)
            bundle.putString(IS_WEBSITE_CREATED, isWebsiteCreated)
            bundle.putString(WEBSITE_URL, website_url)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            intent.putExtra(WEBSITE_URL, website_url)
            return intent
        }
    }

    // Assigned in onCreate from the bundle and read later by showBusinessCard when the sample card
    // dialog opens.
    private lateinit var cardModel: BusinessCardModel
    // Passed unchanged to WebsiteSubscriptionActivity by the subscribe button.
    private var isWebsiteCreated = ""
    private var stopPosition: Int = 0
    private lateinit var mPlayer: MediaPlayer
    private lateinit var isWebsiteUrl : String


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subscription_details)
        // All three values come from the nested bundle, not from top-level extras. The !! calls
        // throw NullPointerException if the website flag or URL was not put into the bundle.
        val bundleExtra = intent.getBundleExtra(BUNDLE_EXTRA)
        if (bundleExtra != null) {
            cardModel = bundleExtra.getSerializable(CARD_MODEL) as BusinessCardModel
            isWebsiteCreated = bundleExtra.getString(IS_WEBSITE_CREATED)!!
            isWebsiteUrl = bundleExtra.getString(WEBSITE_URL)!!
        }

        // The !! throws if the theme supplies no action bar. After hiding it, the layout's own
        // toolbar_title and back_arrow views form the header.
        supportActionBar!!.hide()

        val tv_Toolbar_Title = toolbar_title
        tv_Toolbar_Title.text = getString(R.string.kuldew_cloud_subscrption_tag)

        init()

        back_arrow.visibility = View.GONE

    }

    private fun init() {
        // The vendor id is read once here and captured by the subscribe click handler. It is an
        // empty string if it was never stored.
        var my_sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        var v_id: String? = my_sharedPreferences.getString("vid", "")

        video_view.setVideoPath("https://www.vendor-portal.example/design/images/new/Get your Own Car rental w-VideoIndirelim.com.mp4")
        // mPlayer is set only once the video is prepared, so the completion handler below relies
        // on preparation having happened; the toggle uses video_view.
        video_view.setOnPreparedListener { mediaPlayer: MediaPlayer? ->
            mPlayer = mediaPlayer!!
        }

        // Called right after the path is set. VideoView begins playback once preparation finishes,
        // which is also when mPlayer gets assigned.
        video_view.start()

        // When playback ends, the toggle button is hidden, so the video cannot be replayed from
        // it.
        video_view.setOnCompletionListener {
            mPlayer.stop()
            video_button.visibility = View.GONE

        }

        // Each Picasso load runs asynchronously and fills its view when the download completes.
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/who-is-behind-img1-1.jpg").into(rich_website_image_view)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/who-is-behind-img2.jpg").into(start_trip_image_view)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/team/1.jpg").into(join_us_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/team/2.jpg").into(business_online_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/team/3.jpg").into(grow_network_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/team/4.jpg").into(market_business_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/img1.jpg").into(wow_customer_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/img2.jpg").into(business_on_whatsapp_image)
        Picasso.with(this).load("https://www.vendor-portal.example/design/images/1900-802-1.png").into(image)

        view_digital_card_sample.setOnClickListener {
            showBusinessCard()
        }
        video_button.setOnClickListener {

            // The label always names the next action. For example, pressing it while playing
            // pauses the video and changes the label to the play text.
            if (video_view.isPlaying) {
                video_button.text = getString(R.string.play_video_tag)
                video_view.pause()
            } else {
                video_button.text = getString(R.string.pause_video_tag)
                video_view.start()
            }

        }
        view_quotation_sample.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor-portal.example/quotation_example")))
        }

        billing_sample.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor-portal.example/invoice_example")))
        }

        // Sends the analytics event with the vendor id captured in init, then opens the website
        // subscription screen. finish() removes this screen from the back stack.
        subscribe_now_button.setOnClickListener {

            Utils.sendAnalyticsReport(this, "Get My Website", v_id, "get_website_subscription_event")

            startActivity(WebsiteSubscriptionActivity.intent(this, isWebsiteCreated, 0, isWebsiteUrl))
            finish()

        }

        // Preferences are re-read at click time, so the chat visitor's name, email and phone
        // reflect the currently stored values. Any missing key gives an empty string.
        floating_action_button.setOnClickListener {
            var sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
            ZohoLiveChat.Chat.setTitle("Chat Support")
            ZohoSalesIQ.Visitor.setName(sharedPreferences.getString("vendor_name", ""))
            ZohoSalesIQ.Visitor.setEmail(sharedPreferences.getString("vendor_email", ""))
            ZohoSalesIQ.Visitor.setContactNumber(sharedPreferences.getString("S_mobile", ""))
            ZohoLiveChat.Chat.open()
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }
    
    // Builds a non-cancelable dialog that only the close button can dismiss. The transparent
    // window background and full-width layout let the card design from dialog_sample_business_card
    // fill the screen width.
    private fun showBusinessCard() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_sample_business_card)
        dialog.setCancelable(false)
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val btnClose = dialog.findViewById<AppCompatButton>(R.id.close_button)
        val btnLogo = dialog.findViewById<AppCompatImageView>(R.id.subscribe_business_logo)
        val btnVendorName = dialog.findViewById<AppCompatTextView>(R.id.subscribe_vendor_name)
        val btnEmail = dialog.findViewById<AppCompatTextView>(R.id.subscribe_company_name_email_card)
        val btnPhone = dialog.findViewById<AppCompatTextView>(R.id.subscribe_phone_card)
        val btnAddress = dialog.findViewById<AppCompatTextView>(R.id.subscribe_address_card)

        // An empty URL skips the load, so the logo view keeps whatever the layout defines.
        if (cardModel.profilePicUrl.isNotEmpty()) {
            Picasso.with(this).load(cardModel.profilePicUrl).into(btnLogo)
        }

        btnVendorName.text = cardModel.vendorName
        btnEmail.text = cardModel.email
        btnPhone.text = cardModel.mobileNo
        btnAddress.text = cardModel.registeredAddress

        btnClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
