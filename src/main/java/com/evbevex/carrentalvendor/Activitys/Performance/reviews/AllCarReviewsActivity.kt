/*
 * Shows all customer reviews for one car. Callers build the launch Intent with intent(), which
 * puts a serialized ReviewResponse inside a nested Bundle. onCreate unpacks it, titles the screen
 * with the car's model and make, and asks ReviewPresenter for reviews by the car's id while a
 * loading dialog shows. The presenter answers through onReviewResponse, which dismisses the dialog
 * and then fills the list or shows the empty-state layout. Both the back arrow and the back button
 * lead to PerformanceActivity.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.reviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Performance.PerformanceActivity
import com.evbevex.carrentalvendor.Activitys.Performance.adapter.ReviewAdapter
import com.evbevex.carrentalvendor.Model.CustomerReviews
import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader

class AllCarReviewsActivity : AppCompatActivity(), ReviewMvpView {

    private lateinit var reviewResponse: ReviewResponse
    private lateinit var mPresenter: ReviewPresenter
    private lateinit var loader: AppLoader

    companion object {

        const val REVIEW_RESPONSE = "review_response"
        const val BUNDLE_EXTRA = "bundle_extra"

        /**
         * Stores the ReviewResponse under REVIEW_RESPONSE in a Bundle, and that Bundle under
         * BUNDLE_EXTRA, so onCreate must read the nested Bundle before it can read the response.
         */
        fun intent(context: Context, reviewResponse: ReviewResponse): Intent {
            var bundle: Bundle = Bundle()
            var intent: Intent = Intent(context, AllCarReviewsActivity::class.java)
            bundle.putSerializable(REVIEW_RESPONSE, reviewResponse)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_car_reviews)
        supportActionBar!!.hide()

        loader = AppLoader(this)
        // This literal key matches BUNDLE_EXTRA, the key intent() writes under.
        val bundle: Bundle? = intent.getBundleExtra("bundle_extra")
        if (bundle != null) {
             reviewResponse = bundle.getSerializable(REVIEW_RESPONSE) as ReviewResponse
        }

        // The %2s pads the make name to at least two characters, so a one-letter make "X" shows as
        // " X".
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = String.format("Car Review For %s %2s", reviewResponse.carModelName, reviewResponse.carMakeName)
        mPresenter = ReviewPresenter(this)
        // The result is delivered through the main thread after onCreate returns, so showDialog
        // below always runs before onReviewResponse dismisses it.
        mPresenter.getAllReviews(reviewResponse.cardId)
        loader.showDialog("Loading Reviews")

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, PerformanceActivity::class.java))
            finish()
        }

    }

    /**
     * A null list comes from a status other than "1" or a failed request, and shows the no_reviews
     * layout; an empty list that is not null still goes to the adapter.
     */
    override fun onReviewResponse(item: List<CustomerReviews>?) {
        loader.dismissDialog()
        if (item != null) {
            // The adapter starts empty and gets the reviews through swapItems; its item click
            // callback does nothing.
            val adapter = ReviewAdapter(emptyList()) { _, item: CustomerReviews ->

            }
            findViewById<RecyclerView>(R.id.review_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.review_recycler_view).adapter = adapter
            adapter.swapItems(item)
        } else {
            findViewById<ConstraintLayout>(R.id.no_reviews).visibility = View.VISIBLE
        }
    }

    /**
     * super finishes this screen first; PerformanceActivity is then started explicitly, just as
     * the back arrow does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, PerformanceActivity::class.java))
        finish()
    }
}
