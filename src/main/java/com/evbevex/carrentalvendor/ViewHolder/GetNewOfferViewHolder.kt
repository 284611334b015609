/*
 * Binds one offer scheme from an OfferSchemeResponse into a list row: the constructor inflates the
 * row layout and caches its two text views once, and updateItem copies the offer name and
 * description into them each time the row is shown.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse
import com.evbevex.carrentalvendor.R

class GetNewOfferViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_get_new_offers, parent, false)) {
    val name: AppCompatTextView
    val description: AppCompatTextView
    fun updateItem(item: OfferSchemeResponse) {
        name.text = item.offer_name
        description.text = item.offer_description
    }

    init {
        name = itemView.findViewById(R.id.txt_offer_name)
        description = itemView.findViewById(R.id.txt_offer_description)
    }
}
