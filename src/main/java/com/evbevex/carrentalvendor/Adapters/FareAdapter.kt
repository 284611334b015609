/*
 * Lists DriverCommissionResponse rows: each bind hands the item to FareViewHolder.updateItem. No
 * click callback is passed to BaseAdapter, so this class defines no row click action.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.DriverCommissionResponse
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.FareViewHolder

class FareAdapter(
    items: List<DriverCommissionResponse>
) : BaseAdapter<DriverCommissionResponse, FareViewHolder>(
    items
) {
    /**
     * Empty; rows here carry no action.
     */
    override fun onClick(pos: Int, item: DriverCommissionResponse) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FareViewHolder {
       return FareViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: FareViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }
}
