/*
 * Lists TipsResponse entries in a RecyclerView, using a TipsViewHolder inflated from the parent's
 * context for each row. Rows are filled through updateItem after BaseAdapter's own binding.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.Performance.tips.TipsViewHolder
import com.evbevex.carrentalvendor.Model.TipsResponse
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class TipsAdapter(
    item: List<TipsResponse>, onItemClick: (Int, TipsResponse) -> Unit
) : BaseAdapter<TipsResponse, TipsViewHolder>(item, onItemClick) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder {

        val infalter = LayoutInflater.from(parent.context)
        return TipsViewHolder(infalter, parent)
    }
    override fun onBindViewHolder(holder: TipsViewHolder, position: Int) {
        // Kept ahead of updateItem so the tip's own data is applied last to the row.
        super.onBindViewHolder(holder, position)

        holder.updateItem(getItem(position))
    }

    override fun onClick(pos: Int, item: TipsResponse) {

    }

}
