/*
 * Lists CustomerReviews entries in a RecyclerView. Each row gets a ReviewViewHolder inflated from
 * the parent's context and is filled through updateItem once BaseAdapter's binding is done.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.Performance.viewholder.ReviewViewHolder
import com.evbevex.carrentalvendor.Model.CustomerReviews
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class ReviewAdapter(items:List<CustomerReviews>,onItemClick:(Int,CustomerReviews)->Unit):
    BaseAdapter<CustomerReviews,ReviewViewHolder>(items,onItemClick) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val infalter=LayoutInflater.from(parent.context)
        return ReviewViewHolder(infalter,parent)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // The base binding comes first, so where both calls touch the row, updateItem's values
        // win.
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
    }

    override fun onClick(pos: Int, item: CustomerReviews) {

    }

}
