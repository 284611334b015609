/*
 * Binds one customer review into a list row: the constructor inflates the row and caches its text,
 * rating, icon and layout views, and updateItem rewrites them from a CustomerReviews item on every
 * bind. Each conditional sets both the empty and the non-empty case, so a recycled row never keeps
 * text, icons or visibility from an earlier item. The four question rows are driven together: all
 * hidden when there are no answers, otherwise all shown and filled by position from the first four
 * entries.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.CustomerReviews
import com.evbevex.carrentalvendor.R

class ReviewViewHolder(inflator: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_review, parent, false)) {

    private val customerAlphabet: AppCompatTextView = itemView.findViewById(R.id.customer_alphabet);
    private val customerName: AppCompatTextView = itemView.findViewById(R.id.customer_name)
    private val ratingBar: AppCompatRatingBar = itemView.findViewById(R.id.rating_bar)
    private val customerRatings: AppCompatTextView = itemView.findViewById(R.id.customer_ratings)
    private val customerFeedback: AppCompatTextView = itemView.findViewById(R.id.feedback)
    private val remarkByCustomer: AppCompatTextView = itemView.findViewById(R.id.remark_by_customer)
    private val customerRemark: AppCompatTextView = itemView.findViewById(R.id.customer_remark)
    private val qualityOne: AppCompatTextView = itemView.findViewById(R.id.quality_one)
    private val qualityTwo: AppCompatTextView = itemView.findViewById(R.id.quality_two)
    private val qualityThree: AppCompatTextView = itemView.findViewById(R.id.quality_three)
    private val qualityFour: AppCompatTextView = itemView.findViewById(R.id.quality_four)
    private val imageOne: AppCompatImageView = itemView.findViewById(R.id.image_one)
    private val imageTwo: AppCompatImageView = itemView.findViewById(R.id.image_two)
    private val imageThree: AppCompatImageView = itemView.findViewById(R.id.image_three)
    private val imageFour: AppCompatImageView = itemView.findViewById(R.id.image_four)
    private val reviewOneLayout: ConstraintLayout = itemView.findViewById(R.id.review_one_layout)
    private val reviewTwoLayout: ConstraintLayout = itemView.findViewById(R.id.review_two_layout)
    private val reviewThreeLayout: ConstraintLayout = itemView.findViewById(R.id.review_three_layout)
    private val reviewFourLayout: ConstraintLayout = itemView.findViewById(R.id.review_four_layout)

    fun updateItem(item: CustomerReviews){

        // Takes the first character of the name and upper-cases it in the default locale, so the
        // name must be non-empty; a name starting with "r" gives the badge "R".
        customerAlphabet.text = item.customerInfo.customerName.substring(0,1).toUpperCase()
        customerName.text = item.customerInfo.customerName
        ratingBar.rating = item.ratingStars.toFloat()
        // The star bar and the bracketed label both come from ratingStars, e.g. 3 shows as "(3)".
        customerRatings.text = String.format("(%s)",item.ratingStars)

        // An empty review gets a fixed placeholder; any other text is wrapped in spaced quotes, so
        // "Clean car" becomes " ' Clean car '".
        if (item.review.isEmpty()){
            customerFeedback.text = String.format("%s","' No Specific Review '")
        }
        else{
            customerFeedback.text = String.format(" ' %s '",item.review)
        }


        // The label reuses the same customer name as the header above it.
        remarkByCustomer.text = String.format("Remark by %s",item.customerInfo.customerName)


        // The fallback text is set explicitly so that a recycled row does not show the remark of a
        // previous customer.
        if (item.customerInfo.customerRemark.isNotEmpty()){
            customerRemark.text = item.customerInfo.customerRemark
        }
        else{
            customerRemark.text = String.format("%s","No Customer Review")
        }

        // Visibility is set in both branches because a recycled row may have been hidden or shown
        // by the previous item.
        if (item.questionAnswer.isEmpty()){
            reviewOneLayout.visibility = View.GONE
            reviewTwoLayout.visibility = View.GONE
            reviewThreeLayout.visibility = View.GONE
            reviewFourLayout.visibility = View.GONE
        }
        else{
            // A non-empty list must hold at least four entries, since indices 0 to 3 are read
            // directly; fewer throws an IndexOutOfBoundsException, and any entries after the
            // fourth are ignored.
            reviewOneLayout.visibility = View.VISIBLE
            reviewTwoLayout.visibility = View.VISIBLE
            reviewThreeLayout.visibility = View.VISIBLE
            reviewFourLayout.visibility = View.VISIBLE
            // Only the exact, case-sensitive answer "Like" gets the check icon; any other value,
            // including "like", gets the cancel icon.
            if (item.questionAnswer[0].answer == "Like"){
                imageOne.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_correct_icon))
            }
            else{
                imageOne.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_cancel_icon))
            }
            if (item.questionAnswer[1].answer == "Like"){
                imageTwo.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_correct_icon))
            }
            else{
                imageTwo.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_cancel_icon))
            }
            if (item.questionAnswer[2].answer == "Like"){
                imageThree.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_correct_icon))
            }
            else{
                imageThree.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_cancel_icon))
            }
            if (item.questionAnswer[3].answer == "Like"){
                imageFour.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_correct_icon))
            }
            else{
                imageFour.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_cancel_icon))
            }

            // Each question label pairs with the icon at the same index, so row one shows entry
            // 0's question and its answer icon.
            qualityOne.text = item.questionAnswer[0].question
            qualityTwo.text = item.questionAnswer[1].question
            qualityThree.text = item.questionAnswer[2].question
            qualityFour.text = item.questionAnswer[3].question
        }
    }
}
