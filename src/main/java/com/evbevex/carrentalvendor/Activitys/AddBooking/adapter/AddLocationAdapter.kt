/*
 * RecyclerView adapter that shows Candidates rows through AddLocationViewHolder. When a row's
 * cancel view is tapped, it reports that row to an AddLocationListener and then animates the row
 * out.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities.AddLocationListener
import com.evbevex.carrentalvendor.Activitys.AddBooking.viewholder.AddLocationViewHolder
import com.evbevex.carrentalvendor.Model.Candidates
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class AddLocationAdapter(
    items: List<Candidates>
) : BaseAdapter<Candidates, AddLocationViewHolder>(items) {

    /**
     * Only the two-argument constructor sets this, and the cancel click reads it, so an adapter
     * built with the one-argument form needs no cancel taps.
     */
    private lateinit var addLocationListener: AddLocationListener

    constructor(items: List<Candidates>,addLocationListener : AddLocationListener):this(items){
        this.addLocationListener=addLocationListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddLocationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AddLocationViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: AddLocationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        holder.cancelLocation.setOnClickListener {
            // The position is read at click time because earlier removals shift rows; a negative
            // value means the holder has no position, so the tap is ignored.
            val pos = holder.adapterPosition
            if (pos < 0) return@setOnClickListener
            addLocationListener.removeLocation(pos,getItem(pos))
            // The item list is not changed here; removeLocation gets the item before RecyclerView
            // is told that the row at pos is gone.
            notifyItemRemoved(pos)
        }
    }



    override fun onClick(pos: Int, item: Candidates) {


    }


}
