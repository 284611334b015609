/*
 * Holds one permission row inflated from item_layout_permission and fills its icon and two text
 * views from a PermissionRequest.
 */
package com.evbevex.carrentalvendor.Activitys.permission.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evbevex.carrentalvendor.Model.PermissionRequest
import com.evbevex.carrentalvendor.R

/**
 * Passing false inflates the row with the parent's layout params but does not attach it, because
 * RecyclerView adds the row itself.
 */
class PermissionViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.item_layout_permission, parent,
            false
        )
    ) {
    private val permissionIcon: AppCompatImageView = itemView.findViewById(R.id.permission_icon)
    private val permissionName: AppCompatTextView = itemView.findViewById(R.id.permission_name)
    private val permissionDescription: AppCompatTextView = itemView.findViewById(R.id.permission_description)

    /**
     * Glide loads permissionImage, which here is a drawable resource id. The name and description
     * are set as given. Calling this again on rebind replaces the content of all three views.
     */
    fun updateItem(item: PermissionRequest) {
        Glide.with(itemView.context).load(item.permissionImage).into(permissionIcon)
        permissionName.text = item.permissionName
        permissionDescription.text = item.permissionDescription
    }
}
