/*
 * Shows a cancelable dialog for a received review, with a message, a star rating, optional
 * feedback and a confetti burst. The particle count is fixed when ReviewDialog is constructed,
 * while showDialog supplies the text and rating on each call. One instance can therefore show
 * several reviews with the same burst size.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ReviewDialog(private val mContext: Context, private val particles: Int
) {

    /**
     * Builds a new Dialog on every call. Back press, an outside tap or okBtn all close it, and
     * nothing is sent when it closes.
     */
    fun showDialog(message: String, review: Float, feedback: String) {
        Dialog(mContext).apply {
            setContentView(R.layout.dialog_review_received)
            window!!.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            setCancelable(true)

            apply {
                val konfettiView: KonfettiView = findViewById(R.id.celebration_layout)
                val messageTxt: AppCompatTextView = findViewById(R.id.dialog_message)
                val feedbackTxt: AppCompatTextView = findViewById(R.id.dialog_feedback)
                val okBtn: Button = findViewById(R.id.ok_button)
                val faceIcon: AppCompatImageView = findViewById(R.id.face_icon)
                val ratingBar: RatingBar = findViewById(R.id.review_rating)

                // The rating only picks the face here, never the particle count. A rating of 3 or
                // less gets face 3, up to 4 gets face 4, and up to 5 gets face 5. A value above 5
                // matches no branch and keeps the layout's default icon.
                when {
                    review <= 3.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_3)
                    }
                    review <= 4.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_4)
                    }
                    review <= 5.0 ->
                    {
                        faceIcon.setImageResource(R.drawable.ic_face_5)
                    }
                }

                ratingBar.rating = review

                messageTxt.text = message
                // Empty feedback hides the view. Otherwise the text is bracketed, so "Nice car"
                // becomes "[ Nice car ]".
                if (feedback.isEmpty()) {
                    feedbackTxt.visibility = View.GONE
                } else {
                    feedbackTxt.text = "[ $feedback ]"
                }
                // Emits the constructor's particle count over 5000 ms, so a count of 0 shows no
                // confetti.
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

                okBtn.setOnClickListener {
                    dismiss()
                }

                show()
            }

        }
    }

}
