/*
 * Shows a list of `PatternPojo` items as `PatternViewHolder` rows. The item list and the click
 * callback are passed to `BaseAdapter`, and this class only creates each holder and fills it with
 * its item.
 */
package com.evbevex.carrentalvendor.Model

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.PatternViewHolder

class PatternAdapter(
    items: List<PatternPojo>,
    private val onItemClick: (Int, PatternPojo) -> Unit
) : BaseAdapter<PatternPojo,PatternViewHolder>(items, onItemClick) {
    /**
     * Each holder is inflated from the parent's context, so the row picks up the parent's theme.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatternViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PatternViewHolder(inflater, parent)
    }

    private var selectedPos = -1

    override fun onBindViewHolder(holder: PatternViewHolder, position: Int) {
        // The base binding runs first, and then the holder is filled with the item at this
        // position.
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        holder.itemView.setOnClickListener {
        }
    }

    override fun onClick(pos: Int, item: PatternPojo) {
    }
}
