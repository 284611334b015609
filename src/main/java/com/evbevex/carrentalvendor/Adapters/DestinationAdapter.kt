/*
 * Builds an editable list of DestinationPojo entries. Each row shows a serial number and two text
 * fields, and TextWatchers on those fields write every change straight back into the item's title
 * and description. Holders are kept out of recycling so that each row's watchers stay tied to one
 * item.
 */
package com.evbevex.carrentalvendor.Adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.DestinationPojo
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.DestinationViewHolder

class DestinationAdapter(items: List<DestinationPojo>, private val itemClick: (pos: Int, item: DestinationPojo) -> Unit) :
    BaseAdapter<DestinationPojo, DestinationViewHolder>(items, itemClick) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DestinationViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Watchers are added on every bind and capture position. A reused holder would therefore
        // gain extra watchers that write into the item of an earlier position.
        holder.setIsRecyclable(false)
        holder.updateItem(getItem(position))

        holder.removePhotoLayout.setOnClickListener {
        }

        holder.browseImageLayout.setOnClickListener {
        }
        // Numbering starts at 1, e.g. position 0 shows "1 .".
        holder.serialNo.text = "%s .".format((position + 1))

        holder.destinationEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on each keystroke and stores the field's whole current text, not just
                // the change.
                getItem(position).title = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }


        })


        holder.destinationDescEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Description edits are copied the same way, so both fields stay in step with the
                // item without a separate save step.
                getItem(position).description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }


        })






    }

    override fun onClick(pos: Int, item: DestinationPojo) {
    }

}
