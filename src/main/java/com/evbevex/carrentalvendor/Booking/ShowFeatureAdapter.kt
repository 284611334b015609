/*
 * Binds a list of CarFeaturesPojo to CarFeatureViewHolder rows, inflating each holder from the
 * parent's context. On bind it fills the row from the item and attaches a click listener to the
 * row's checkbox. The listener writes the checkbox state into the item's isChecked flag, so the
 * selection can be read back through getItem after editing.
 */
package com.evbevex.carrentalvendor.Booking

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.CarFeatureViewHolder

class ShowFeatureAdapter(items: List<CarFeaturesPojo>)
    :BaseAdapter<CarFeaturesPojo, CarFeatureViewHolder>(items){
    override fun onBindViewHolder(holder: CarFeatureViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        // Keep the item's checked flag in sync with the checkbox
        holder.check.setOnClickListener({view -> if (holder.check.isChecked){
            holder.check.isChecked = true
            getItem(position).isChecked=true
        }else{
            holder.check.isChecked=false
            getItem(position).isChecked=false
        }})

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarFeatureViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        val feats = CarFeatureViewHolder(mInflater, parent)
        return feats
    }

    override fun onClick(pos: Int, item: CarFeaturesPojo) {

    }
}
