/*
 * Binds each Driverbean into an AssignDriverViewHolder and reports a tap on the row's select view
 * to a DriverItemClick, passing that row's item. The listener can only be supplied through the
 * two-argument constructor.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Interfaces.DriverItemClick
import com.evbevex.carrentalvendor.Model.Driverbean
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.AssignDriverViewHolder

class AssignDriverAdapter : BaseAdapter<Driverbean,AssignDriverViewHolder> {


    /**
     * Only the two-argument constructor sets this, and the select listener reads it on every tap,
     * so an adapter whose select views can be tapped must be built with that constructor.
     */
    private lateinit var itemClick:DriverItemClick
    constructor(item:List<Driverbean>) : super(item)


    constructor(item:List<Driverbean>,itemClick:DriverItemClick):this(item){
        this.itemClick = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignDriverViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AssignDriverViewHolder(inflater,parent)
    }

    override fun onBindViewHolder(holder: AssignDriverViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        holder.select.setOnClickListener {
            itemClick.onItemClick(getItem(position))
        }

    }

    override fun onClick(pos: Int, item: Driverbean) {
    }
}
