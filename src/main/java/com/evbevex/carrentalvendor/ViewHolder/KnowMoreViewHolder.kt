/*
 * Shows one KnowMore entry as a list row, with its title and description written into two text
 * views that are looked up once when the holder is built.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.KnowMore
import com.evbevex.carrentalvendor.R

/**
 * The layout is inflated with attachToRoot false because RecyclerView attaches row views itself;
 * parent only supplies the layout params.
 */
class KnowMoreViewHolder(inflator: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_know_more, parent, false)) {
    private val knowMoreTitle: AppCompatTextView
    private val knowMoreDescription: AppCompatTextView
    fun updateItem(item: KnowMore) {
        knowMoreTitle.text = item.title
        knowMoreDescription.text = item.description
    }

    init {
        knowMoreTitle = itemView.findViewById(R.id.know_more_title)
        knowMoreDescription = itemView.findViewById(R.id.know_more_description)
    }
}
