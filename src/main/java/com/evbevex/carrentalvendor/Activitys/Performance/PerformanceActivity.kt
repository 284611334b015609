/*
 * Shows a vendor's performance dashboard: profile and rating, car reviews, acceptance level, and
 * progress toward six activity targets. onCreate reads the stored vendor id and asks the presenter
 * for vendor details, car reviews and the point targets, and the results come back through the
 * PerformanceMvpView callbacks below. Vendor stats are requested only after the targets arrive,
 * because onVendorStatResponse reads the targets list that onPerformancePointsResponse stores. A
 * shimmer placeholder runs from onCreate until the stats callback hides it, and shareMsg, filled
 * when vendor details arrive, is the text the share button sends.
 */
package com.evbevex.carrentalvendor.Activitys.Performance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.Performance.adapter.CarReviewAdapter
import com.evbevex.carrentalvendor.Activitys.Performance.reviews.AllCarReviewsActivity
import com.evbevex.carrentalvendor.Activitys.Performance.tips.TipsActivity
import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.Model.VendorCountResponse
import com.evbevex.carrentalvendor.Model.VendorResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.MyUtils
import com.evbevex.carrentalvendor.Utils.PerformancePoints
import com.facebook.shimmer.ShimmerFrameLayout
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as the view for PerformancePresenter. Each callback fills its own section of
 * activity_performance and handles a null result either by skipping that section or by drawing
 * default values.
 */
class PerformanceActivity : AppCompatActivity(), PerformanceMvpView {

    /**
     * Created in onCreate. In this class it is only dismissed, which happens when vendor details
     * arrive.
     */
    private lateinit var loader: AppLoader
    private lateinit var mPresenter: PerformancePresenter
    /**
     * Targets from the points response, read by position: 0 business cards, 1 quotations, 2
     * completed trips, 3 friend invites, 4 shared bookings, 5 road miles. It is lateinit, so it
     * must be assigned before a non-null stats result is rendered; the request order in
     * onPerformancePointsResponse guarantees this.
     */
    private lateinit var mPerformanceList: List<PerformancePoints>
    /**
     * Vendor id read from the "VenderID" preferences under key "vid". It is an empty string when
     * nothing is stored, and that empty value is still passed to the vendor-specific presenter
     * requests.
     */
    private var vid = ""
    /**
     * Text for the share intent. It stays empty until onVendorResponse gets a non-null vendor, so
     * a tap before then shares an empty message.
     */
    private var shareMsg = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performance)

        // The layout supplies its own toolbar (toolbar_title, back_arrow), so the action bar is
        // hidden. The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()

        val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.performance_score_tag)
        vid = getSharedPreferences("VenderID",
            Context.MODE_PRIVATE).getString("vid","") as String
        loader = AppLoader(this)

        // Starts three independent requests. Only the points callback chains a fourth request, for
        // vendor stats, so stats are never drawn before their targets exist.
        mPresenter = PerformancePresenter(this)
        mPresenter.getVendorDetails(vid)
        mPresenter.getAllCarList(vid)
        mPresenter.getPerformancePoints()

        // The placeholder animation keeps running until onVendorStatResponse stops and hides it,
        // which happens on both its null and non-null paths.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).startShimmer()

        // Sends shareMsg as plain text through a system chooser, for example "Hi I <name> from
        // <firm> has performance score of 3.8/5".
        findViewById<ConstraintLayout>(R.id.share_performance_score).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg)
            startActivity(Intent.createChooser(intent, "choose apps"))
        }

        // Starts Dashboard explicitly and finishes this screen instead of relying on the back
        // stack. onBackPressed does the same.
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            val intent = Intent(this, Dashboard::class.java)
            startActivity(intent)
            finish()
        }
        // Opens tips without finishing, so back returns here. onVendorResponse makes this row
        // visible when the rating is under 4.
        findViewById<ConstraintLayout>(R.id.tips).setOnClickListener {
            val intent = Intent(this, TipsActivity::class.java)
            startActivity(intent)
        }

        // Each of the four help cards opens a fixed video address with ACTION_VIEW and lets the
        // system pick a browser or video app. startActivity throws ActivityNotFoundException if no
        // app can handle the intent.
        findViewById<CardView>(R.id.business_card_help).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtu.be/Tj-ZmobmkZs")
            )
            startActivity(intent)
        }
        findViewById<CardView>(R.id.share_quotation_help).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtu.be/OGxzb1uq_YU")
            )
            startActivity(intent)
        }
        findViewById<CardView>(R.id.add_friend_help).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtu.be/NdHPmp0Y0mc")
            )
            startActivity(intent)
        }
        findViewById<CardView>(R.id.share_booking_help).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtu.be/W7XZRuXS6Ao")
            )
            startActivity(intent)
        }
    }

    /**
     * A null result leaves the review list unconfigured. The adapter is created empty, attached to
     * the RecyclerView, and only then filled through swapItems.
     */
    override fun onCarResponse(item: List<ReviewResponse>?) {
        item?.let {
            // The click callback receives a position and the tapped ReviewResponse. Only the
            // response is used, to build the AllCarReviewsActivity intent, and this screen
            // finishes after the new one starts.
            val carReviewAdapter = CarReviewAdapter(emptyList()) { pos, reviewResponse ->
                startActivity(AllCarReviewsActivity.intent(this, reviewResponse))
                finish()
            }

            findViewById<RecyclerView>(R.id.car_reviews_recycler_view).apply {
                layoutManager = LinearLayoutManager(this@PerformanceActivity)
                adapter = carReviewAdapter
            }

            carReviewAdapter.swapItems(it)

        }
    }

    /**
     * A non-null list is copied and stored, and only then are vendor stats requested, so
     * mPerformanceList is always set before onVendorStatResponse indexes it. A null list skips the
     * stats request and draws the default targets directly.
     */
    override fun onPerformancePointsResponse(item: List<PerformancePoints>?) {

        item?.let {
            // ArrayList(it) copies the elements, so later changes to the presenter's list do not
            // alter the stored targets.
            mPerformanceList = ArrayList(it)
            mPresenter.getVendorStats(vid)
        }
        // Calling the stats callback with null takes its default branch, which never reads
        // mPerformanceList. That list is still uninitialised at this point.
        if (item == null) onVendorStatResponse(null)

    }

    /**
     * The loader is dismissed even when the result is null, so it does not stay on screen. A
     * non-null vendor fills the header and builds the share text.
     */
    override fun onVendorResponse(item: VendorResponse?) {
        loader.dismissDialog()
        item?.let {
            shareMsg = "Hi I ${item.vendorName} from ${item.vendorFirmName} has performance score of ${item.vendorRatings}/5"
            // Picasso is skipped for an empty image path, because Picasso rejects an empty path
            // with an IllegalArgumentException. In that case the CircleImageView keeps its layout
            // image.
            if (item.vendorImage.isNotEmpty()) Picasso.with(this).load(item.vendorImage).into(findViewById<CircleImageView>(R.id.vendor_image))

            findViewById<AppCompatTextView>(R.id.vendor_firm_name).text = item.vendorFirmName

            findViewById<AppCompatTextView>(R.id.vendor_name).text = item.vendorName

            // Shows the rating as text, for example "3.8/5". The same value sets the star rating
            // bar on the next line.
            findViewById<AppCompatTextView>(R.id.performance_score).text = String.format("%s/5", item.vendorRatings)

            findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = item.vendorRatings.toFloat()

            // A rating strictly under 4.0 reveals the tips row and the improve-ratings text and
            // animates the invite button. For example, 3.9 shows them and 4.0 does not. This
            // method only ever sets them visible, so for higher ratings they keep the visibility
            // the layout gives them.
            if (item.vendorRatings.toFloat() < 4.0){
                findViewById<ConstraintLayout>(R.id.tips).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.imrpove_ratings).visibility = View.VISIBLE
                MyUtils.animateText(findViewById<AppCompatTextView>(R.id.invite_button))
            }
        }

    }

    /**
     * Fills the points, acceptance and six target sections. The shimmer is hidden and the progress
     * layout shown first, on both the null and the non-null path. The non-null path needs at least
     * six target entries.
     */
    override fun onVendorStatResponse(item: VendorCountResponse?) {
        println("item pp$item")
        with(findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)) {
            stopShimmer()
            visibility = View.GONE
        }

        findViewById<ConstraintLayout>(R.id.activity_progress_layout).visibility = View.VISIBLE

        item?.let {
            // Overall points go straight into progress. ProgressBar clamps the value to its
            // maximum, which is set outside this code.
            findViewById<ProgressBar>(R.id.progressBar).progress = item.performanceScore.totalPoints

            findViewById<AppCompatTextView>(R.id.total_points_achieved).text = String.format("%s Points \n Achieved", item.performanceScore.totalPoints)

            // A percentage strictly above 70 shows the high-acceptance icon in green text. For
            // example, 72.5 gives the high state and exactly 70 gives the low state in red.
            if (item.fulfillmentScore.fulfilmentPercentage.toFloat() > 70.0f) {
                findViewById<AppCompatImageView>(R.id.acceptance_image).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_high_acceptance
                    )
                )
                findViewById<AppCompatTextView>(R.id.acceptance_text).text = getString(R.string.more_chances_tag)
                findViewById<AppCompatTextView>(R.id.acceptance_text).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_green
                    )
                )

            } else {
                findViewById<AppCompatImageView>(R.id.acceptance_image).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_low_acceptance
                    )
                )
                findViewById<AppCompatTextView>(R.id.acceptance_text).text = getString(R.string.less_chances_tag)
                findViewById<AppCompatTextView>(R.id.acceptance_text).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.red
                    )
                )
            }

            // Appends a percent sign and two spaces, for example "72.5%  ". The outer "%s" format
            // passes the string through unchanged.
            findViewById<AppCompatTextView>(R.id.fulfilment_percentage).text = String.format("%s", "${item.fulfillmentScore.fulfilmentPercentage}%  ")

// Business cards
            findViewById<AppCompatTextView>(R.id.total_business_count).text = String.format("%s/%2s Shared", item.vendorStats.businessCardCount, mPerformanceList[0].fulfilment)
            // Business cards use target index 0. The label pairs the count with the target, and
            // %2s pads the target to width two, so a count of 3 against "5" gives "3/ 5 Shared".
            // The bar max is the target, so progress shows the fraction reached.
            findViewById<ProgressBar>(R.id.business_progress_bar).max = mPerformanceList[0].fulfilment.toInt()
            findViewById<ProgressBar>(R.id.business_progress_bar).progress = item.vendorStats.businessCardCount.toInt()

            // The check uses remaining = target − count. Zero or below gives "Qualified" in green
            // with a badge. Otherwise a count above zero gives "Great Going ... N More to
            // Qualify", and a zero count gives the sharing prompt. For example, with target 25, a
            // count of 18 gives "7 More" and a count of 30 gives −5, so it shows "Qualified" and
            // the bar clamps at 25.
            if ((mPerformanceList[0].fulfilment.toInt() - item.vendorStats.businessCardCount.toInt()) <=0) {
                findViewById<AppCompatTextView>(R.id.remaining_count).text = String.format("%s", "Qualified")
                findViewById<AppCompatImageView>(R.id.business_qualified).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.remaining_count).setTextColor(ContextCompat.getColor(this, R.color.light_green))
            }
            else if (item.vendorStats.businessCardCount.toInt() > 0) findViewById<AppCompatTextView>(R.id.remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[0].fulfilment.toInt() - item.vendorStats.businessCardCount.toInt()))
            else findViewById<AppCompatTextView>(R.id.remaining_count).text = String.format("Share Business Card to Improve Ratings")


// Quotation Cards
            findViewById<AppCompatTextView>(R.id.total_quotation_count).text = String.format("%s/%2s Shared", item.vendorStats.quotationSharedCount, mPerformanceList[1].fulfilment)
            // Quotations follow the same pattern as business cards, with target index 1 and
            // quotationSharedCount.
            findViewById<ProgressBar>(R.id.quotation_progress_bar).max = mPerformanceList[1].fulfilment.toInt()
            findViewById<ProgressBar>(R.id.quotation_progress_bar).progress = item.vendorStats.quotationSharedCount.toInt()

            // Same three-way choice as for business cards. The zero-count prompt asks the vendor
            // to share a quotation or add a booking.
            if ((mPerformanceList[1].fulfilment.toInt() - item.vendorStats.quotationSharedCount.toInt()) <=0) {
                findViewById<AppCompatTextView>(R.id.quotation_remaining_count).text = String.format("%s", "Qualified")
                findViewById<AppCompatImageView>(R.id.quotation_qulified).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.quotation_remaining_count).setTextColor(ContextCompat.getColor(this, R.color.light_green))
            }
                else if (item.vendorStats.quotationSharedCount.toInt() > 0) findViewById<AppCompatTextView>(R.id.quotation_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[1].fulfilment.toInt() - item.vendorStats.quotationSharedCount.toInt()))
                else findViewById<AppCompatTextView>(R.id.quotation_remaining_count).text = String.format("Share Quotation/Add Booking to Improve Ratings")


// Completed
            findViewById<AppCompatTextView>(R.id.total_completed_count).text = String.format("%s/%2s Shared", item.vendorStats.completedCount, mPerformanceList[2].fulfilment)
            // Completed trips use target index 2. Their label also reads "Shared", like the other
            // counts.
            findViewById<ProgressBar>(R.id.completed_progress_bar).max = mPerformanceList[2].fulfilment.toInt()
            findViewById<ProgressBar>(R.id.completed_progress_bar).progress = item.vendorStats.completedCount.toInt()

            if ((mPerformanceList[2].fulfilment.toInt() - item.vendorStats.completedCount.toInt()) <=0) {
                findViewById<AppCompatTextView>(R.id.completed_remaining_count).text = String.format("%s", "Qualified")
                findViewById<AppCompatImageView>(R.id.completed_qualified).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.completed_remaining_count).setTextColor(ContextCompat.getColor(this, R.color.light_green))
            }
                else if (item.vendorStats.completedCount.toInt() > 0) findViewById<AppCompatTextView>(R.id.completed_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[2].fulfilment.toInt() - item.vendorStats.completedCount.toInt()))
                    else findViewById<AppCompatTextView>(R.id.completed_remaining_count).text = String.format("Complete Your Bookings to Improve Ratings")

            // Repeats the completed count in its own text, for example "( 4 Trips Completed )".
            findViewById<AppCompatTextView>(R.id.trips_completed).text = String.format("( %s Trips Completed )", item.vendorStats.completedCount)

// Friends
            findViewById<AppCompatTextView>(R.id.total_friends_count).text = String.format("%s/%2s Shared", item.vendorStats.friendsInviteSharedCount, mPerformanceList[3].fulfilment)
            // Friend invites use target index 3 with friendsInviteSharedCount, in the same
            // three-way pattern.
            findViewById<ProgressBar>(R.id.friend_progress_bar).max = mPerformanceList[3].fulfilment.toInt()
            findViewById<ProgressBar>(R.id.friend_progress_bar).progress = item.vendorStats.friendsInviteSharedCount.toInt()

            if ((mPerformanceList[3].fulfilment.toInt() - item.vendorStats.friendsInviteSharedCount.toInt()) <=0) {
                findViewById<AppCompatTextView>(R.id.friend_remaining_count).text = String.format("%s", "Qualified")
                findViewById<AppCompatImageView>(R.id.friends_qualified).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.friend_remaining_count).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_green
                    )
                )
            }
            else if (item.vendorStats.friendsInviteSharedCount.toInt() > 0) findViewById<AppCompatTextView>(R.id.friend_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[3].fulfilment.toInt() - item.vendorStats.friendsInviteSharedCount.toInt()))
                else findViewById<AppCompatTextView>(R.id.friend_remaining_count).text = String.format("Add Friends to Improve Ratings")

// Bookings
            findViewById<AppCompatTextView>(R.id.total_booking_count).text = String.format("%s/%2s Shared", item.vendorStats.sharedBookingCount, mPerformanceList[4].fulfilment)
            // Shared bookings use target index 4 with sharedBookingCount, in the same three-way
            // pattern.
            findViewById<ProgressBar>(R.id.booking_progress_bar).max = mPerformanceList[4].fulfilment.toInt()
            findViewById<ProgressBar>(R.id.booking_progress_bar).progress = item.vendorStats.sharedBookingCount.toInt()

            if ((mPerformanceList[4].fulfilment.toInt() - item.vendorStats.sharedBookingCount.toInt()) <=0) {
                findViewById<AppCompatTextView>(R.id.booking_remaining_count).text = String.format("%s", "Qualified")
                findViewById<AppCompatImageView>(R.id.booking_qualified).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.booking_remaining_count).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_green
                    )
                )
            }
            else if (item.vendorStats.sharedBookingCount.toInt() > 0) findViewById<AppCompatTextView>(R.id.booking_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[4].fulfilment.toInt() - item.vendorStats.sharedBookingCount.toInt()))
                else findViewById<AppCompatTextView>(R.id.booking_remaining_count).text = String.format("Share Booking to Improve Ratings")

//Miles Points
            findViewById<ProgressBar>(R.id.miles_progress_bar).max = mPerformanceList[5].fulfilment.toInt()

            // Road miles may be null. A non-null value is checked against target index 5, but
            // there is no separate zero-count prompt, so any shortfall shows "Great Going". For
            // example, target 1000 and 250 miles give "250/1000 Miles" and "750 More to Qualify".
            item.vendorStats.totalRoadMiles?.let {
                findViewById<ProgressBar>(R.id.miles_progress_bar).progress = it.toInt()
                findViewById<AppCompatTextView>(R.id.total_miles_count).text = String.format("%s/%2s Miles", it, mPerformanceList[5].fulfilment)

                if ((mPerformanceList[5].fulfilment.toInt() - it.toInt()) <=0 ){
                    findViewById<AppCompatTextView>(R.id.miles_remaining_count).text = String.format("%s", "Qualified")
                    findViewById<AppCompatImageView>(R.id.miles_qualified).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.miles_remaining_count).setTextColor(ContextCompat.getColor(this, R.color.light_green))
                }
                else findViewById<AppCompatTextView>(R.id.miles_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[5].fulfilment.toInt() - it.toInt()))

            } ?: run{
                // Null miles are drawn as zero: an empty bar, a "0/" label, and the whole target
                // shown as remaining.
                findViewById<ProgressBar>(R.id.miles_progress_bar).progress = 0
                findViewById<AppCompatTextView>(R.id.total_miles_count).text = String.format("%s/%2s Miles", "0", mPerformanceList[5].fulfilment)
                findViewById<AppCompatTextView>(R.id.miles_remaining_count).text = String.format("Great Going ... %s More to Qualify", (mPerformanceList[5].fulfilment.toInt() - 0))

            }

        }?:run{
            // Null stats, including the case where the targets list was null, are drawn entirely
            // from fixed numbers. mPerformanceList is not read here, since it may never have been
            // assigned.
            findViewById<ProgressBar>(R.id.progressBar).progress = 0

            findViewById<AppCompatTextView>(R.id.total_points_achieved).text = String.format("%s Points \n Achieved", 0)

            // Acceptance shows the low state in red, the same as a percentage at or below 70.
            findViewById<AppCompatImageView>(R.id.acceptance_image).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_low_acceptance))
            findViewById<AppCompatTextView>(R.id.acceptance_text).text = getString(R.string.less_chances_tag)
            findViewById<AppCompatTextView>(R.id.acceptance_text).setTextColor(ContextCompat.getColor(this, R.color.red))

            findViewById<AppCompatTextView>(R.id.fulfilment_percentage).text = String.format("%s", "0%  ")

// Business cards
            findViewById<AppCompatTextView>(R.id.total_business_count).text = String.format("%s/%2s Shared", 0, 25)
            // Default targets are 25 business cards, 15 quotations, 10 completed trips, 5 friends
            // and 2 bookings. Each bar gets its target as max and zero progress.
            findViewById<ProgressBar>(R.id.business_progress_bar).max = 25
            findViewById<ProgressBar>(R.id.business_progress_bar).progress = 0
            // The defaults always use the "Great Going" text with the full target remaining, never
            // the zero-count prompts of the non-null path.
            findViewById<AppCompatTextView>(R.id.remaining_count).text = String.format("Great Going ... %s More to Qualify", 25)

// Quotation Cards
            findViewById<AppCompatTextView>(R.id.total_quotation_count).text = String.format("%s/%2s Shared", 0, 15)
            findViewById<ProgressBar>(R.id.quotation_progress_bar).max = 15
            findViewById<ProgressBar>(R.id.quotation_progress_bar).progress = 0
            findViewById<AppCompatTextView>(R.id.quotation_remaining_count).text = String.format("Great Going ... %s More to Qualify", 15)

// Completed
            findViewById<AppCompatTextView>(R.id.total_completed_count).text = String.format("%s/%2s Shared", 0, 10)
            findViewById<ProgressBar>(R.id.completed_progress_bar).max = 10
            findViewById<ProgressBar>(R.id.completed_progress_bar).progress = 0
            findViewById<AppCompatTextView>(R.id.completed_remaining_count).text = String.format("Great Going ... %s More to Qualify", 10)
            // Completed trips show as zero, matching the zero completed progress above.
            findViewById<AppCompatTextView>(R.id.trips_completed).text = String.format("( %s Trips Completed )", 0)

// Friends
            findViewById<AppCompatTextView>(R.id.total_friends_count).text = String.format("%s/%2s Shared", 0, 5)
            findViewById<ProgressBar>(R.id.friend_progress_bar).max = 5
            findViewById<ProgressBar>(R.id.friend_progress_bar).progress = 0
            findViewById<AppCompatTextView>(R.id.friend_remaining_count).text = String.format("Great Going ... %s More to Qualify", 5)

// Bookings
            findViewById<AppCompatTextView>(R.id.total_booking_count).text = String.format("%s/%2s Shared", 0, 2)
            findViewById<ProgressBar>(R.id.booking_progress_bar).max = 2
            findViewById<ProgressBar>(R.id.booking_progress_bar).progress = 0
            findViewById<AppCompatTextView>(R.id.booking_remaining_count).text = String.format("Great Going ... %s More to Qualify", 2)

//Miles Points
            findViewById<ProgressBar>(R.id.miles_progress_bar).progress = 0
            findViewById<ProgressBar>(R.id.miles_progress_bar).max = 10
            // The miles label shows 0 of 1000, and the next line shows all 1000 remaining.
            findViewById<AppCompatTextView>(R.id.total_miles_count).text = String.format("%s/%2s Miles", 0, 1000)
            findViewById<AppCompatTextView>(R.id.miles_remaining_count).text = String.format("Great Going ... %s More to Qualify", 1000)
        }
    }

    /**
     * Default back handling runs first, then Dashboard is started and finish is called, matching
     * the toolbar back arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, Dashboard::class.java)
        startActivity(intent)
        finish()
    }
}
