/*
 * Lets a vendor view and edit the terms of use and send them to the server through TermsPresenter.
 * instance() stores a TermsPojo under TERM_DATA, and onViewCreated fills the edit text from its
 * termOfUse. The save button shows a loader, builds a new TermsPojo from the edited text and the
 * vendor id read from the VenderID preferences, and passes it to the presenter. The presenter
 * answers through onTermsUpdated, which closes the loader and shows the returned message.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Term

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Model.TermsPojo
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

class TermsFragment : Fragment(),TermsView {
    /**
     * Assigned only when arguments are present; reading it when they are absent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTermsPojo: TermsPojo
    private lateinit var loader : AppLoader


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_terms, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mData = arguments

        this.loader = AppLoader(requireContext())

        // Read once when the view is created, so saving uses the id stored at that moment, not one
        // written later.
        val vendorId = requireContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")

        val mPresenter = TermsPresenter(this)

        if (mData != null) {

            mTermsPojo = mData.getSerializable("term_data") as TermsPojo
            val mTermsEditText: AppCompatEditText =
                requireView().findViewById(R.id.terms_edit_text)
            mTermsEditText.setText(mTermsPojo.termOfUse)

        }

        requireView().findViewById<AppCompatButton>(R.id.save_terms).setOnClickListener {
            loader.showDialog("Updating Terms")
            // The field is read at click time, so any edits the user made since loading are what
            // get sent.
            val newTerm = requireView().findViewById<AppCompatEditText>(R.id.terms_edit_text).text.toString()
            mPresenter.updateTerms(
                TermsPojo(
                    "",
                    newTerm,
                    vendorId!!
                )
            )
        }
    }

    override fun onTermsUpdated(status: String, message: String) {
        // The presenter calls this on both success and error, so the loader opened by the save
        // button is closed in either case.
        loader.dismissDialog()
        Utils.showToastMessage(context,message)
    }


    companion object {
        const val TERM_DATA = "term_data"

        fun instance(termsPojo: TermsPojo): TermsFragment {
            val mData = Bundle()
            mData.putSerializable(TERM_DATA, termsPojo)
            val mFragment = TermsFragment()
            mFragment.arguments = mData
            return mFragment
        }
    }
}
