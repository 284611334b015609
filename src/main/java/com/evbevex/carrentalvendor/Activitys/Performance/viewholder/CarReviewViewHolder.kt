/*
 * Binds one car's review summary into a list row: the constructor inflates the row layout and
 * looks up its four views once, and updateItem fills them from a ReviewResponse each time the row
 * is bound.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class CarReviewViewHolder(
    inflator: LayoutInflater,
    parent: ViewGroup
): RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_cars_reviews,parent,false)) {

    /**
     * Views are looked up once per holder, so repeated updateItem calls on a recycled row reuse
     * them without searching the hierarchy again.
     */
    private var carPhoto: CircleImageView = itemView.findViewById(R.id.car_photo)
    private var carName: AppCompatTextView = itemView.findViewById(R.id.car_name)
    private var ratingBar: AppCompatRatingBar = itemView.findViewById(R.id.rating_bar)
    private var carRatings: AppCompatTextView = itemView.findViewById(R.id.car_ratings)

    fun updateItem(item: ReviewResponse){

        Picasso.with(carPhoto.context)
            .load(item.carImage)
            .into(carPhoto)

        // The %2s pads the model name to at least two characters, so a one-letter model "X" after
        // make "A" shows as "A  X".
        carName.text = String.format("%s %2s",item.carMakeName,item.carModelName)

        ratingBar.rating = item.ratings.toFloat()
        // The same ratings value drives both the star bar and the bracketed label, e.g. 4.5 shows
        // as "(4.5)".
        carRatings.text = String.format("(%s)",item.ratings)

    }
}
