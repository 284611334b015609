/*
 * Shows ReviewResponse items in a RecyclerView. Each row gets a CarReviewViewHolder inflated from
 * the parent's context and is filled through updateItem after BaseAdapter's own binding has run.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Activitys.Performance.viewholder.CarReviewViewHolder
import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class CarReviewAdapter(item: List<ReviewResponse>, itemClick: (Int, ReviewResponse) -> Unit) :
    BaseAdapter<ReviewResponse, CarReviewViewHolder>(item, itemClick) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarReviewViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CarReviewViewHolder(inflater, parent)
    }

    override fun onClick(pos: Int, item: ReviewResponse) {

    }

    override fun onBindViewHolder(holder: CarReviewViewHolder, position: Int) {
        // Runs before updateItem, so any view state that both of them set ends up with this row's
        // item data.
        super.onBindViewHolder(holder, position)

        holder.updateItem(getItem(position))

    }

}
