/*
 * Binds one car feature to a list row, showing its name and setting the checkbox from the item's
 * isChecked flag. Both views are public, so code outside the holder can reach them.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Booking.CarFeaturesPojo
import com.evbevex.carrentalvendor.R

class CarFeatureViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_show_features, parent, false)) {
    val title: TextView = itemView.findViewById(R.id.txtFeature)
    val check: AppCompatCheckBox = itemView.findViewById(R.id.check)

    fun updateItem(item: CarFeaturesPojo) {
        title.text = item.feature_name
        check.isChecked = item.isChecked
    }
}
