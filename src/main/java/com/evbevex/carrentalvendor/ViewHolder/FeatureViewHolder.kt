/*
 * Binds a feature entry to a row of two editable fields, filling the title and description from
 * the item.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.FeaturesPojo
import com.evbevex.carrentalvendor.R

class FeatureViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_new_features,parent,false)) {

    /**
     * updateItem never sets serialNo. It is public, like both edit texts, so numbering and reading
     * edited text back must go through code outside this holder.
     */
    val serialNo : AppCompatTextView = itemView.findViewById(R.id.feature_serial_no)
    val featureTitleEditText : AppCompatEditText = itemView.findViewById(R.id.feature_title_edit_text)
    val featureDescEditText : AppCompatEditText = itemView.findViewById(R.id.feature_desc_edit_text)

    fun updateItem(item: FeaturesPojo){
        featureTitleEditText.setText(item.title)
        featureDescEditText.setText(item.description)
    }
}
