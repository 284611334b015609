/*
 * Binds a list of TipsPojo items into FeatureViewHolder rows and forwards row taps to a
 * FeatureClickListener. The items are handed to BaseAdapter and read back through getItem. This
 * class only inflates the holders, fills their text and wires the click.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.FeatureClickListener
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.viewholder.FeatureViewHolder
import com.evbevex.carrentalvendor.Model.TipsPojo
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class FeatureAdapter : BaseAdapter<TipsPojo, FeatureViewHolder> {

    /**
     * Item clicks need the two-argument constructor, because that is the only place this field is
     * set.
     */
    private lateinit var listener: FeatureClickListener
    constructor(items: List<TipsPojo>) : super(items)
    constructor(items: List<TipsPojo>, listener: FeatureClickListener) : this(items) {
        this.listener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FeatureViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        // The lambda captures the position at bind time and calls getItem with it when the tap
        // happens.
        holder.itemView.setOnClickListener{
            listener.onItemClick(getItem(position))
        }
    }

    override fun onClick(pos: Int, item: TipsPojo) {
    }
}
