/*
 * Shows an editable list of features passed in as fragment arguments, and lets the user add blank
 * entries and check them. instance() packs the list into a Bundle under FEATURE_DATA.
 * onViewCreated reads it back into mFeatureList, builds a FeatureAdapter that starts from an empty
 * list and swaps the loaded items in, or shows the empty-state layout when nothing arrived. The
 * add button appends a blank FeaturesPojo and scrolls to it. The save button checks the adapter's
 * current items, not mFeatureList, for a title and a description.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.FeatureFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Adapters.FeatureAdapter
import com.evbevex.carrentalvendor.Model.FeaturesPojo
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import java.io.Serializable

class FeatureFragment : Fragment() {
    /**
     * Holds the features read from the arguments; it is cleared on each onViewCreated so a
     * recreated view does not add the same items twice.
     */
    private val mFeatureList = ArrayList<FeaturesPojo>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_feature, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mData = arguments
        mFeatureList.clear()

        if (mData != null) {
            if (mData.getSerializable(FEATURE_DATA) != null) {

                // Unchecked cast: the Bundle holds whatever instance() stored under FEATURE_DATA,
                // which must be a list of FeaturesPojo.
                mFeatureList.addAll(mData.getSerializable(FEATURE_DATA) as List<FeaturesPojo>)
            }
        }

        // Starts empty with a no-op callback; the loaded items are supplied further down through
        // swapItems.
        val mAdapter = FeatureAdapter(listOf()) { _, _ -> }
        requireView().findViewById<RecyclerView>(R.id.feature_recycler_view).layoutManager =
            LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.feature_recycler_view).adapter = mAdapter

        if (mFeatureList.isNotEmpty()) {
            mAdapter.swapItems(mFeatureList)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.no_feature_layout).visibility =
                View.VISIBLE
        }

        requireView().findViewById<AppCompatButton>(R.id.add_new_feature).setOnClickListener {

            // A new entry has all three fields empty, so saving fails the check until the user
            // fills in its title and description.
            mAdapter.appendItemAtEnd(FeaturesPojo("", "", ""))
            requireView().findViewById<ConstraintLayout>(R.id.no_feature_layout).visibility =
                View.GONE
            // Scrolls to the last index so the new blank entry is visible; for example, 3 items
            // give position 2.
            requireView().findViewById<RecyclerView>(R.id.feature_recycler_view)
                .scrollToPosition(mAdapter.getAllItems().size - 1)
        }

        requireView().findViewById<AppCompatButton>(R.id.save_features).setOnClickListener {
            var allFieldsValid = true

            // Every feature needs both a title and a description
            for (feature in mAdapter.getAllItems()) {
                if (feature.title.isEmpty() || feature.description.isEmpty()) {
                    allFieldsValid = false
                    break
                }
            }

            if (!allFieldsValid) {
                Utils.showToastMessage(context, "Please Fill Data Properly")

            }


        }
    }


    companion object {
        const val FEATURE_DATA = "feature_data"

        fun instance(mList: List<FeaturesPojo>): FeatureFragment {
            val mData = Bundle()
            // The cast needs the caller's list to be Serializable, as ArrayList is; any other list
            // type throws ClassCastException here.
            mData.putSerializable(FEATURE_DATA, mList as Serializable)
            val mFragment = FeatureFragment()
            mFragment.arguments = mData
            return mFragment
        }
    }
}
