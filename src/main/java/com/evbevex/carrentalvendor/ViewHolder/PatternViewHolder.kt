/*
 * Shows one PatternPojo as a selectable tile: the pattern image is loaded with Picasso, and a
 * separate marker image is shown only for the checked item. The marker view is public so other
 * code can reach it.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.PatternPojo
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

class PatternViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_patterns, parent, false)) {
    val selectedPattern: AppCompatImageView
    private val pattern: AppCompatImageView
    fun updateItem(item: PatternPojo) {
        // Both branches set visibility, because a reused holder would otherwise keep the marker
        // state from its previous item.
        if (item.isChecked) {
            selectedPattern.visibility = View.VISIBLE
        } else {
            selectedPattern.visibility = View.GONE
        }
        Picasso.with(pattern.context)
                .load(item.patternImage)
                .into(pattern)
    }

    init {
        selectedPattern = itemView.findViewById(R.id.selected_pattern)
        pattern = itemView.findViewById(R.id.pattern)
    }
}
