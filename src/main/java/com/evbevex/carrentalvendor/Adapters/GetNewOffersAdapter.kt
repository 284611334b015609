/*
 * Lists OfferSchemeResponse items for display. onCreateViewHolder inflates a
 * GetNewOfferViewHolder, and each bind passes the item to its updateItem. The onItemClick callback
 * is only handed to BaseAdapter; this class's own onClick override does nothing.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.GetNewOfferViewHolder

class GetNewOffersAdapter(
    items: MutableList<OfferSchemeResponse>,
    private val onItemClick: (pos: Int, OfferSchemeResponse?) -> Unit
) : BaseAdapter<OfferSchemeResponse, GetNewOfferViewHolder>(
    items,
    onItemClick
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GetNewOfferViewHolder {
        return GetNewOfferViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: GetNewOfferViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }

    override fun onClick(pos: Int, item: OfferSchemeResponse) {
    }
}
