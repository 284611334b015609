/*
 * Shows BandCar items as a single-select list, with selectPos marking the highlighted row. Each
 * bind paints that row with white text on light green and shows its icon, and paints every other
 * row black on white. A tap moves the selection, rebinds every row and reports the tapped item.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.BandViewHolder

class BandAdapter(items: List<BandCar>,private val onItemClick:(position: Int, item: BandCar )->Unit): BaseAdapter<BandCar,BandViewHolder>(items,onItemClick) {

    /**
     * This starts at 0, so the first row appears selected before any tap.
     */
    var selectPos: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BandViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BandViewHolder(inflater,parent )
    }

    override fun onBindViewHolder(holder: BandViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.updateItem(getItem(position))
        // Both branches set the text colour, the background and the icon, so a reused holder never
        // keeps a previous row's highlight.
        if (selectPos == position){
            holder.carBandName.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.carBackground.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.light_green))
            holder.selectedIcon.visibility = View.VISIBLE
        }
        else{
            holder.carBandName.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
            holder.carBackground.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.selectedIcon.visibility = View.GONE

        }





        holder.carBackground.setOnClickListener {
            selectPos = position
            // Rebinding every row clears the old highlight. For example, tapping row 3 while row 0
            // is selected repaints row 0 black on white and row 3 white on light green.
            notifyDataSetChanged()
            onItemClick.invoke(position,getItem(position))
        }

    }

    override fun onClick(pos: Int, item: BandCar) {
    }

}
