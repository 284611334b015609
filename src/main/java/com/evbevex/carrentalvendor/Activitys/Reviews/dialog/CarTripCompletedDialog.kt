/*
 * Shows a non-cancelable celebration dialog for one completed trip review and, when OK is pressed,
 * tells the server the review was read. showDialog reads the CompletedTripReview once. The rating
 * string picks a face icon and a confetti count, the trip fields fill the text views, and the
 * feedback is either quoted or hidden. The OK handler dismisses the dialog and passes bookingId to
 * carReadReviewApi, which posts it through Volley and reports the outcome with a toast.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.dialog

import android.app.Dialog
import com.evbevex.carrentalvendor.Utils.App
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.ClassDate
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.json.JSONObject
import java.util.HashMap

open class CarTripCompletedDialog (private val mContext: Context,
                              private val completedTripReview: CompletedTripReview
) {

    fun showDialog() {
        try {
            val dialog = Dialog(mContext).apply {
                setContentView(R.layout.dialog_car_trip_completed_review)
                window!!.run {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                // Back press and outside taps do nothing, so btnOk is the only way to close the
                // dialog, and every close sends the read call.
                setCancelable(false)
            }

            dialog.apply {
                val konfettiView: KonfettiView = findViewById(R.id.celebration_layout)
                val carNumber: AppCompatTextView = findViewById(R.id.txt_car_number)
                val bookingRefNumber: AppCompatTextView = findViewById(R.id.txt_booking_reference_number)
                val pickupLocation: AppCompatTextView = findViewById(R.id.txt_pickup_location)
                val toCity: AppCompatTextView = findViewById(R.id.txt_to_city)
                val txtToFromDate: AppCompatTextView = findViewById(R.id.txt_to_from_date)
                val ratingBar: RatingBar = findViewById(R.id.rating_bar)
                val txtReview: AppCompatTextView = findViewById(R.id.txt_review)
                val btnOk: Button = findViewById(R.id.btn_ok)
                val faceIcon: AppCompatImageView = findViewById(R.id.face_icon)

                // A null or non-numeric rating becomes 0f, which lands in the lowest band and
                // shows zero stars. For example, "4.5" parses to 4.5f.
                val RatingCount = completedTripReview.rating?.toFloatOrNull() ?: 0f

                // Higher ratings get more confetti particles
                var particles = 0
                // Bands are tested top down, so each branch covers the range above the previous
                // bound: 2.5 gets face 4 and 100 particles, 3.5 gets face 4 and 200, and 4.5 gets
                // face 5 and 300. A rating of 2 or less gets no confetti, and a rating above 5
                // keeps the layout's default icon with none.
                when {
                    RatingCount <= 2.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_3)
                    }
                    RatingCount <= 3.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_4)
                        particles = 100
                    }
                    RatingCount <= 4.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_4)
                        particles = 200
                    }
                    RatingCount <= 5.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_5)
                        particles = 300
                    }
                    else -> particles = 0
                }
                // Emits the chosen count over 5000 ms, and each particle lives up to 10 s while
                // fading; a count of 0 emits nothing.
                konfettiView.build()
                    .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                    .setDirection(0.0, 800.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(10000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(Size(12))
                    .setPosition(0f, konfettiView.width + 400f, 0f, 0f)
                    .stream(particles, 5000L)

                carNumber.text = completedTripReview.carNumber
                bookingRefNumber.text = completedTripReview.bookingReferenceNo
                pickupLocation.text = completedTripReview.pickupLocation
                toCity.text = completedTripReview.toCity
                txtToFromDate.text=ClassDate.timestampToDateConverter(completedTripReview.fromDate)
                    .plus(" to ")
                    .plus(ClassDate.timestampToDateConverter(completedTripReview.toDate))

                // Null and empty feedback are treated alike: the view is hidden, though it still
                // receives the no-review string. Otherwise the text is wrapped in HTML curly-quote
                // entities, which Html.fromHtml turns into quote characters.
                val readtxtReview= if (completedTripReview.feedback=="" || completedTripReview.feedback==null){
                    txtReview.visibility=View.GONE
                    mContext.getString(R.string.no_review_found)
                } else{
                    Html.fromHtml("&ldquo; "
                            + completedTripReview.feedback.plus(" &rdquo;"))
                }

                txtReview.text= readtxtReview

                ratingBar.rating = RatingCount

                // The dialog is dismissed before the request is sent, so the request and its
                // toasts run against mContext after the dialog is gone.
                btnOk.setOnClickListener {
                    dismiss()
                    val carId = completedTripReview.bookingId
                    carReadReviewApi(carId,mContext)
                }

                show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*Marks the booking's review as read*/
    private fun carReadReviewApi(
        booking_id: String, mContext: Context
    ) {
        // Post parameters
        val map1: MutableMap<String, String> = HashMap()

        map1["booking_id"] = booking_id
        val parameters = JSONObject(map1)
        //.....Response of read api......///
        val request = object : JsonObjectRequest(Request.Method.POST, "https://www.carrental.example/wsnew/is_booking_read", parameters,
            Response.Listener { response ->
                try {
                    // If either key is missing, getString throws and the catch prints it without a
                    // toast. Only status "1" shows the server message; other statuses stay silent.
                    val status = response.getString("status")
                    val message = response.getString("message")
                    if (status == "1") {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            },
            Response.ErrorListener { error ->

                Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        ) {
            // Replaces the header map with a single JSON Content-Type entry.
            override fun getHeaders(): Map<String, String> {
                val map: MutableMap<String, String> = HashMap()
                map["Content-Type"] = "application/json"
                return map
            }
        }
        // The first attempt has a 60 s timeout. With the default multiplier of 1, the single
        // retry's timeout grows to 120 s, so a failing call can take about three minutes to reach
        // the error listener.
        request.retryPolicy = DefaultRetryPolicy(
            60000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        App.requestQueue(mContext).add(request)
    }


}
