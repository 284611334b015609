/*
 * Binds an editable list of features and copies what the user types in each row's title and
 * description fields back into the matching FeaturesPojo. Because holders are recycled, each bind
 * first detaches the watchers it last attached to that holder, which are tracked in two maps keyed
 * by holder. It then attaches new watchers tied to the current position. The items list thus ends
 * up holding the edited text.
 */
package com.evbevex.carrentalvendor.Adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evbevex.carrentalvendor.Model.FeaturesPojo
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.FeatureViewHolder

class FeatureAdapter(
    items: List<FeaturesPojo>,
    private val onItemClick: (pos: Int, FeaturesPojo?) -> Unit
) : BaseAdapter<FeaturesPojo, FeatureViewHolder>(
    items,
    onItemClick
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        return FeatureViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onClick(pos: Int, item: FeaturesPojo) {

    }

    /**
     * One live watcher per holder and field. Without the removal in onBindViewHolder, a recycled
     * holder would keep writing typed text into the item it showed before as well as into the new
     * one.
     */
    private val titleWatchers = HashMap<FeatureViewHolder, TextWatcher>()
    private val descWatchers = HashMap<FeatureViewHolder, TextWatcher>()

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        titleWatchers.remove(holder)?.let { holder.featureTitleEditText.removeTextChangedListener(it) }
        descWatchers.remove(holder)?.let { holder.featureDescEditText.removeTextChangedListener(it) }
        super.onBindViewHolder(holder, position)
        // The new watchers are attached only after updateItem, so text set while binding reaches
        // none of this adapter's watchers.
        holder.updateItem(getItem(position))
        // One-based row number: position 0 shows "1 .".
        holder.serialNo.text = String.format("%s .",position+1)
        val titleWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Replaces the whole title with the field's current text on every change.
                getItem(position).title = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        titleWatchers[holder] = titleWatcher
        holder.featureTitleEditText.addTextChangedListener(titleWatcher)
        val descWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getItem(position).description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        descWatchers[holder] = descWatcher
        holder.featureDescEditText.addTextChangedListener(descWatcher)
    }
}
