/*
 * Shows one place in a RecyclerView row: the constructor inflates the row layout unattached, since
 * RecyclerView adds it itself, and updateItem puts a Candidates entry's formatted address into the
 * text view.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.Candidates
import com.evbevex.carrentalvendor.R

class AddLocationViewHolder (inflater: LayoutInflater,container:ViewGroup): RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_add_location,container,false)){

    /**
     * Public, unlike the address view, so code outside the holder can reach this icon.
     */
    val cancelLocation: AppCompatImageView =  itemView.findViewById(R.id.cancel_location)
    private val addLocation: AppCompatTextView = itemView.findViewById(R.id.add_location)

    fun updateItem(item: Candidates) {
        addLocation.text = item.formatted_address
    }

}
