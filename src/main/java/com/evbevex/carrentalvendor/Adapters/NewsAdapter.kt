/*
 * Binds NewsData items into NewsViewHolder rows and sends a tap on each row's URL view to urlOpen
 * with that row's position and item.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.NewsData
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.NewsViewHolder

class NewsAdapter(
    items: List<NewsData>,
    private val urlOpen: ( Int, NewsData) -> Unit
) : BaseAdapter<NewsData, NewsViewHolder>(items, urlOpen) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NewsViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        // The listener keeps the bind-time position and looks the item up again when tapped.
        holder.getNewsUrl().setOnClickListener { urlOpen(position,getItem(position)) }
    }

    override fun onClick(pos: Int, item: NewsData) {
    }
}
