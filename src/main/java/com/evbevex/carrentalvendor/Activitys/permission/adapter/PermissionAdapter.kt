/*
 * Binds each PermissionRequest to a PermissionViewHolder row. List storage and the getItem lookup
 * come from BaseAdapter.
 */
package com.evbevex.carrentalvendor.Activitys.permission.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.permission.viewholder.PermissionViewHolder
import com.evbevex.carrentalvendor.Model.PermissionRequest
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class PermissionAdapter(item: List<PermissionRequest>) :
    BaseAdapter<PermissionRequest, PermissionViewHolder>(item){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return PermissionViewHolder(layoutInflater,parent)
    }

    /**
     * Runs the BaseAdapter binding first, then fills the row from the item at this position.
     */
    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }

    /**
     * Left empty, so a tap that reaches this callback has no effect.
     */
    override fun onClick(pos: Int, item: PermissionRequest) {

    }

}
