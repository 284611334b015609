package com.evbevex.carrentalvendor.Utils.location.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.Candidates
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.Utils.location.viewholder.LocationViewHolder

/**
 * Item clicks reach itemClick with the position and candidate. BaseAdapter is handed an empty
 * lambda, so itemClick is called only from onClick.
 */
class LocationAdapter(
    items: List<Candidates>,
    private val itemClick: (Int, Candidates) -> Unit
) : BaseAdapter<Candidates, LocationViewHolder>(items, { _, _ -> }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        return LocationViewHolder(
            LayoutInflater.from(parent.context),
            parent
        )
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // The base binding runs before the description is filled in.
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }

    override fun onClick(pos: Int, item: Candidates) {
        itemClick(pos,item)
    }
}
