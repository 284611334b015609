/*
 * Shows the package plans as a single-choice list. selectedPos holds the one chosen row. A click
 * on the checkbox or on the row updates it and redraws the whole list with notifyDataSetChanged,
 * so each bind re-applies the check mark, the selected or unselected background and the item's
 * planChecked flag. Only a row click reports the choice through itemClick; a checkbox click
 * changes the selection without telling the caller.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evbevex.carrentalvendor.Activitys.subscription.viewholder.WebsiteViewHolder
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class WebsiteAdapter constructor(items: List<PackagesResponse>, private  val itemClick: (pos:Int, item: PackagesResponse) -> Unit) :
    BaseAdapter<PackagesResponse, WebsiteViewHolder>(items, itemClick) {
    /**
     * Starts at 0, so the first plan shows as selected and is marked planChecked when it is bound,
     * before any click.
     */
    var selectedPos: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebsiteViewHolder {
        return WebsiteViewHolder(LayoutInflater.from(parent.context),parent)
    }

    override fun onClick(pos: Int, item: PackagesResponse) {
    }
    override fun onBindViewHolder(holder: WebsiteViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        holder.checkBox.setOnClickListener{
            selectedPos = position
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener{
            selectedPos = position
            notifyDataSetChanged()
            itemClick.invoke(position,getItem(position))
        }
        // Highlight the selected plan and keep the item's checked flag in sync
        if (selectedPos == position) {
            holder.checkBox.isChecked = true
            holder.subscriptionLayout.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_subscription_selected)
            getItem(position).planChecked = true
        } else {
            holder.checkBox.isChecked = false
            holder.subscriptionLayout.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_subscription_unselected)
            getItem(position).planChecked = false
        }



    }

}
