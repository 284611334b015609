/*
 * Follows the same pattern for KnowMore entries: KnowMoreViewHolder.updateItem fills each row.
 * onItemClick is a plain constructor parameter forwarded to BaseAdapter rather than kept as a
 * property.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.KnowMore
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.KnowMoreViewHolder

class KnowMoreAdapter(
    items: List<KnowMore>,
    onItemClick: (pos: Int, KnowMore?) -> Unit
) : BaseAdapter<KnowMore, KnowMoreViewHolder>(
    items,
    onItemClick
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KnowMoreViewHolder {
        return KnowMoreViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: KnowMoreViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }

    /**
     * Empty; this class adds no click handling of its own.
     */
    override fun onClick(pos: Int, item: KnowMore) {}
}
