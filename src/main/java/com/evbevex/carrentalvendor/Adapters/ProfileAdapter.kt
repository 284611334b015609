/*
 * Binds ProfilePojo items into ProfileViewHolder rows; it sets no click listeners itself, so
 * onItemClick is only handed to BaseAdapter and the onClick override does nothing.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.ProfilePojo
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.ProfileViewHolder

class ProfileAdapter(
  items: List<ProfilePojo>,
  private val onItemClick: (Int, ProfilePojo) -> Unit
) :
  BaseAdapter<ProfilePojo, ProfileViewHolder>(items, onItemClick) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
    val inflator = LayoutInflater.from(parent.context)
    return ProfileViewHolder(inflator, parent)
  }

  override fun onClick(pos: Int, item: ProfilePojo) {
  }

  /**
   * After the base binding, fills the holder from the item at this position.
   */
  override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    holder.updateItem(getItem(position))
  }

}
