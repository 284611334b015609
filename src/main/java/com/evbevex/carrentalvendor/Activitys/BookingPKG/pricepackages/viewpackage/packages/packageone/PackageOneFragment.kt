/*
 * Presents a pricing form for a single package, filling it from an optional PackagePricings and
 * saving the km rate and price through PackageOnePresenter. Arguments written by instance() are
 * read back in onCreate, and onViewCreated then fills the fields, reads the vendor id from
 * preferences and binds the save button. After a click passes validation, a loader is shown and
 * the presenter's Disposable is stored. The presenter later calls onSavePricingResponse, which
 * closes the loader and toasts the message, and onDestroyView cancels any request still open.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packageone

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.PackagePricings
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_package_one.*

class PackageOneFragment : Fragment(), PackageOneView {

    // Assigned only from the arguments in onCreate, so creating the fragment without instance()
    // leaves it unset and the save click throws on reading it.
    private lateinit var packageId: String
    private lateinit var loader: AppLoader
    // Replaced on every accepted click, so after several quick clicks only the last request is
    // cancelled in onDestroyView.
    private var saving: Disposable? = null
    // Null means no pricing was passed, so the form keeps the layout's defaults.
    private var packagePricing: PackagePricings? = null

    companion object {
        const val PACKAGE_DATA = "package_data"
        const val PACKAGE_ID = "package_id"
        const val BUNDLE_EXTRA = "bundle_extra"

        fun instance(packagePricing: PackagePricings?, packageId: String): Fragment {
            val fragment = PackageOneFragment()
            val bundle = Bundle()
            bundle.putSerializable(PACKAGE_DATA, packagePricing)
            bundle.putString(PACKAGE_ID, packageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A null pricing in the bundle stays null through the nullable cast, while a missing
            // PACKAGE_ID makes the !! on the next line throw.
            packagePricing = it.getSerializable(PACKAGE_DATA) as PackagePricings?
            packageId = it.getString(PACKAGE_ID)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_package_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = PackageOnePresenter(this)
        // An unset vid falls back to an empty string, which then goes into every request.
        val pref = context!!.getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vid = pref.getString("vid", "")!!

        loader = AppLoader(context!!)

        // Day and night allowances are shown, but the request sends only the km rate and price.
        if(packagePricing!=null){
            additional_km_edit_text.setText(packagePricing!!.ratePerKm)
            price_edit_text.setText(packagePricing!!.price)
            day_allowance_edit_text.setText(packagePricing!!.dayDriverAllowance)
            night_allowance_edit_text.setText(packagePricing!!.nightDriverAllowance)
        }

        save_pricing.setOnClickListener {
            if (isValidation()) {
                loader.showDialog("Saving Pricing")
                // The request holds the vendor id, package id, the fixed third value and the two
                // typed fields, and the returned Disposable is kept for onDestroyView.
                saving = presenter.savePricing(
                    SavePricingRequest(
                        vid,
                        packageId,
                        "1",
                        additional_km_edit_text.text.toString(),
                        price_edit_text.text.toString()
                    )
                )
            }
        }
    }

    // Stops at the first empty field, so when both are empty only the km-rate message is shown;
    // any non-empty text passes.
    private fun isValidation(): Boolean {
        if (additional_km_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(context, "Please enter Additional km rate")
            return false
        }
        if (price_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(
                context,
                "Please enter price"
            )
            return false
        }
        return true
    }

    // A save still in flight is dropped with the view, so its answer reaches no destroyed screen.
    override fun onDestroyView() {
        saving?.dispose()
        super.onDestroyView()
    }

    // The loader is closed and the message toasted only while a context remains, and the status is
    // ignored, so success and failure look the same apart from the text.
    override fun onSavePricingResponse(status: String, message: String) {
        loader.dismissDialog()
        context?.let { Utils.showToastMessage(it, message) }
    }
}
