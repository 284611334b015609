package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Destination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Adapters.DestinationAdapter
import com.evbevex.carrentalvendor.Model.DestinationPojo
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import java.io.Serializable

/**
 * The website's top destinations as an editable list, like FeatureFragment, or an empty-state
 * layout when there are none.
 */
class DestinationFragment : Fragment() {
    private val mDestinationList = ArrayList<DestinationPojo>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_destination, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mData = arguments
        if (mData != null && mData.getSerializable(DESTINATION_DATA) != null) {
            mDestinationList.clear()
            mDestinationList.addAll(mData.getSerializable(DESTINATION_DATA) as List<DestinationPojo>)
        }

        val mAdapter = DestinationAdapter(listOf()) { _, _ -> }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.destination_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        recyclerView.adapter = mAdapter

        if (mDestinationList.isNotEmpty()) {
            mAdapter.swapItems(mDestinationList)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.no_destination_layout).visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatButton>(R.id.add_new_destination).setOnClickListener {
            mAdapter.appendItemAtEnd(DestinationPojo("", "", "", ""))
            requireView().findViewById<ConstraintLayout>(R.id.no_destination_layout).visibility = View.GONE
            recyclerView.scrollToPosition(mAdapter.getAllItems().size - 1)
        }

        requireView().findViewById<AppCompatButton>(R.id.save_destinations).setOnClickListener {
            // Every destination needs both a title and a description
            if (mAdapter.getAllItems().any { it.title.isEmpty() || it.description.isEmpty() }) {
                Utils.showToastMessage(context, "Please Fill Data Properly")
            }
        }
    }

    companion object {
        const val DESTINATION_DATA = "destination_data"

        fun instance(mList: List<DestinationPojo>): DestinationFragment {
            val mData = Bundle()
            mData.putSerializable(DESTINATION_DATA, mList as Serializable)
            val mFragment = DestinationFragment()
            mFragment.arguments = mData
            return mFragment
        }
    }
}
