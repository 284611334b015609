/*
 * Binds one destination entry of an editable list. When the entry has an image, the image replaces
 * the browse prompt, and the title and description fields are filled. The views are public, so
 * code outside the holder can wire image picking, removal and text edits.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Model.DestinationPojo
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

class DestinationViewHolder(inflator: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_destination, parent, false)) {
    val browseImageLayout:ConstraintLayout=itemView.findViewById(R.id.select_one_layout)
    val imageLayout:ConstraintLayout=itemView.findViewById(R.id.image_layout)
    val image:AppCompatImageView=itemView.findViewById(R.id.post_image)
    val serialNo:AppCompatTextView=itemView.findViewById(R.id.feature_serial_no)
    val removePhotoLayout:ConstraintLayout=itemView.findViewById(R.id.remove_photo_layout)
    val destinationEditText:AppCompatEditText=itemView.findViewById(R.id.feature_title_edit_text)
    val destinationDescEditText:AppCompatEditText=itemView.findViewById(R.id.feature_desc_edit_text)
    fun updateItem(item: DestinationPojo) {
        // Only a non-empty image URL changes these layouts. With an empty URL, the browse and
        // image layouts keep whatever state the view already had.
        if (item.imageUrl.length > 0) {
            Picasso.with(image.context).load(item.imageUrl).into(image)
            browseImageLayout.visibility=View.GONE
            imageLayout.visibility=View.VISIBLE
            browseImageLayout.isEnabled=false
        }
        // The remove layout is hidden on every bind, whether or not there is an image.
        removePhotoLayout.visibility=View.GONE
        destinationEditText.setText(item.title)
        destinationDescEditText.setText(item.description)
    }
}
