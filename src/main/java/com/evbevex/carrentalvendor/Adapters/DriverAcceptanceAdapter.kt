/*
 * Lists DriverAcceptanceResponse rows with two actions. confirmCar reports the position and item
 * to onItemClick, and callDriver hands the item to onCallDriver. The primary constructor passes
 * only the items to BaseAdapter.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.DriverAcceptanceResponse
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.DriverAcceptanceViewHolder

class DriverAcceptanceAdapter(
    items: List<DriverAcceptanceResponse>,
    private val onItemClick: (pos: Int, item: DriverAcceptanceResponse) -> Unit,

    ) :
    BaseAdapter<DriverAcceptanceResponse, DriverAcceptanceViewHolder>(items) {

    /**
     * Only the three-argument constructor sets this, and the callDriver listener reads it on tap,
     * so that constructor is needed wherever callDriver can be tapped.
     */
    private lateinit var onCallDriver: (DriverAcceptanceResponse) -> Unit
    constructor(
        item: List<DriverAcceptanceResponse>,
        onItemClick: (pos: Int, item: DriverAcceptanceResponse) -> Unit,
        onCallDriver: (item: DriverAcceptanceResponse) -> Unit
    ) : this(item, onItemClick) {
        this.onCallDriver = onCallDriver
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverAcceptanceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DriverAcceptanceViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: DriverAcceptanceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.updateItem(getItem(position))
        // The position passed here is the one captured when this row was bound.
        holder.confirmCar.setOnClickListener {
            onItemClick.invoke(position, getItem(position))
        }

        holder.callDriver.setOnClickListener {
            onCallDriver.invoke(getItem(position))
        }
    }

    override fun onClick(pos: Int, item: DriverAcceptanceResponse) {
    }

}
