/*
 * Binds each ColorPojo into a ColorViewHolder and keeps every bound holder out of recycling.
 */
package com.evbevex.carrentalvendor.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.ColorPojo
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.ColorViewHolder

class ColorAdapter(item: List<ColorPojo>, private val onItemClick: (position: Int, item: ColorPojo) -> Unit) :
    BaseAdapter<ColorPojo, ColorViewHolder>(item, onItemClick) {

    private var selectedPos: Int

    init {
        selectedPos = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ColorViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        // While this flag is set, the RecyclerView does not reuse the holder for another position,
        // so each row keeps its own views. The cost is one holder per bound row on long lists.
        holder.setIsRecyclable(false)

        holder.itemView.setOnClickListener {
        }








    }

    override fun onClick(pos: Int, item: ColorPojo) {
    }
}
