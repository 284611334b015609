/*
 * Holds one inflated row of the location list and shows a candidate's description in its text
 * view; the adapter creates it and calls updateItem on each bind.
 */
package com.evbevex.carrentalvendor.Utils.location.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.Candidates
import com.evbevex.carrentalvendor.R

class LocationViewHolder(inflater: LayoutInflater, container: ViewGroup) :
    RecyclerView.ViewHolder(
    inflater.inflate(R.layout.item_layout_location, container,false)
) {
    private val newLocation: AppCompatTextView = itemView.findViewById(R.id.new_location)
    fun updateItem(item: Candidates) {
        newLocation.text = item.description

    }
}
