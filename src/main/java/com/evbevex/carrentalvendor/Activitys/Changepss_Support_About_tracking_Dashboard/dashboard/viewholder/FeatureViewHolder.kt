/*
 * Inflates one feature row and copies a TipsPojo's title and description into its two text views.
 * The views are looked up once at construction, so updateItem only assigns text.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.TipsPojo
import com.evbevex.carrentalvendor.R

class FeatureViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_features, parent, false)) {
    private val featureName: AppCompatTextView = itemView.findViewById(R.id.feature_name)
    private val featureDescription: AppCompatTextView = itemView.findViewById(R.id.feature_description)
    val tryNow: ConstraintLayout = itemView.findViewById(R.id.try_now_layout)

    fun updateItem(item: TipsPojo) {
        featureName.text = item.title
        featureDescription.text = item.description
    }
}
