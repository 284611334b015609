/*
 * Builds one profile menu row from a ProfilePojo, showing its name and an icon whose drawable
 * comes from a resource id in the item; both views are found once at construction.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.ProfilePojo
import com.evbevex.carrentalvendor.R

class ProfileViewHolder(inflator: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_profile, parent, false)) {
    private val title: AppCompatTextView
    private val icon: AppCompatImageView
    fun updateItem(item: ProfilePojo) {
        title.text = item.profileName
        // profileImage is used as a drawable resource id, so it must name an existing resource.
        icon.setImageResource(item.profileImage)
    }

    init {
        title = itemView.findViewById(R.id.title)
        icon = itemView.findViewById(R.id.icon)
    }
}
