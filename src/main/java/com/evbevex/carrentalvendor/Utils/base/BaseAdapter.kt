/*
 * Generic RecyclerView adapter base that owns its item list and its click wiring, while subclasses
 * create and bind view holders and implement onClick. Every mutator edits the list and then calls
 * notifyDataSetChanged, so all rows rebind after each change.
 */
package com.evbevex.carrentalvendor.Utils.base

import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
    private val items: ArrayList<T> = arrayListOf()
    private var onItemClick: ((Int, T) -> Unit)? = null

    constructor() {
    }

    // Items are already added by the delegated constructor
    constructor(item: List<T>, onItemClick: ((pos: Int, item: T) -> Unit)) : this(item) {
        this.onItemClick = onItemClick
    }

    /**
     * Copies the given elements, so later changes to the caller's list do not reach the adapter.
     */
    constructor(item: List<T>) : this() {
        items.addAll(item)
    }


    /**
     * Subclasses must call super to get the click listener. The optional lambda runs before
     * onClick. The captured position stays current because every change rebinds all rows.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(position, getItem(position))
            onClick(position, getItem(position))
        }
    }


    fun appendItem(item: T) {
        items.add(item)
        this.notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        items.remove(item)
        this.notifyDataSetChanged()
    }

    fun removeItemAtPos(pos: Int) {
        items.removeAt(pos)
        this.notifyDataSetChanged()
    }

    fun removeAllItems() {
        items.clear()
        this.notifyDataSetChanged()
    }

    fun appendItemAtEnd(item: T) {
        items.add(items.size, item)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * pos must lie in 0 until size, or removeAt throws. For example, with three items and pos 1,
     * the middle item is replaced.
     */
    fun swapItemForPosition(item: T, pos: Int) {
        items.removeAt(pos)
        items.add(pos, item)
        this.notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getAllItems(): List<T> {
        return items
    }

    fun swapItems(item: List<T>) {
        items.clear()
        items.addAll(item)
        this.notifyDataSetChanged()
    }

    fun getItem(pos: Int): T {
        return items[pos]
    }

    abstract fun onClick(pos: Int, item: T)


}
