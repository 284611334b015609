/*
 * Shows an editable pricing form for one package, pre-filled from a PackagePricings passed in the
 * arguments, and saves the km rate and price through a presenter. instance() packs the pricing and
 * package id into a Bundle, onCreate reads them back, and onViewCreated fills the fields and wires
 * the save button. A click that passes validation shows a loader and starts the request, and the
 * outcome comes back through onSavePricingResponse, which closes that loader. The Disposable
 * returned for the request is kept so that onDestroyView can cancel it.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagefour

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagetwo.PackageTwoPresenter
import com.evbevex.carrentalvendor.Model.PackagePricings
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_package_four.*

class PackageFourFragment : Fragment(), PackageOneView {

    // Set only in onCreate from the arguments, so the fragment must be built through instance();
    // without arguments the first read in the save click throws
    // UninitializedPropertyAccessException.
    private lateinit var packageId: String
    // Created in onViewCreated; onSavePricingResponse depends on it, which holds because a save
    // can only start from the button wired in that same method.
    private lateinit var loader: AppLoader
    // Holds only the latest save; a second click overwrites it, so onDestroyView disposes just the
    // newest request.
    private var saving: Disposable? = null
    // Stays null when instance() was given no pricing, and the form then opens with the layout's
    // own contents.
    private var packagePricing: PackagePricings? = null

    companion object {
        const val PACKAGE_DATA = "package_data"
        const val PACKAGE_ID = "package_id"
        const val BUNDLE_EXTRA = "bundle_extra"

        /**
         * putSerializable compiles here only because PackagePricings is Serializable; a null
         * pricing is stored as null and read back as null.
         */
        fun instance(packagePricing: PackagePricings?, packageId: String): Fragment {
            val fragment = PackageFourFragment()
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
            // The nullable cast lets a stored null through, while the !! on the next line throws
            // if PACKAGE_ID is absent.
            packagePricing = it.getSerializable(PACKAGE_DATA) as PackagePricings?
            packageId = it.getString(PACKAGE_ID)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_package_four, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = PackageTwoPresenter(this)
        // The vendor id is read from the VenderID preferences under key vid and falls back to an
        // empty string when unset, which is then sent as is.
        val pref = context!!.getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vid = pref.getString("vid", "")!!

        loader = AppLoader(context!!)

        // Four fields are filled, but only the km rate and the price are read back into the save
        // request.
        if (packagePricing != null) {
            additional_km_edit_text.setText(packagePricing!!.ratePerKm)
            price_edit_text.setText(packagePricing!!.price)
            day_allowance_edit_text.setText(packagePricing!!.dayDriverAllowance)
            night_allowance_edit_text.setText(packagePricing!!.nightDriverAllowance)
        }

        save_pricing.setOnClickListener {
            if (isValidation()) {
                loader.showDialog("Saving Pricing")
                // The request is built from the vendor id, the package id, the fixed third value
                // and the two typed fields.
                saving = presenter.savePricing(
                    SavePricingRequest(
                        vid,
                        packageId,
                        "7",
                        additional_km_edit_text.text.toString(),
                        price_edit_text.text.toString()
                    )
                )
            }
        }
    }

    // Fields are checked in order and the check stops at the first empty one, so with both empty
    // only the km-rate toast appears; text is not checked for being numeric.
    private fun isValidation(): Boolean {
        if (additional_km_edit_text.text.toString().isEmpty()) {
            Utils.showToastMessage(
                context,
                "Please enter Additional km rate"
            )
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

    // Closes the loader whatever the status, which is never read here.
    override fun onSavePricingResponse(
        status: String,
        message: String
    ) {
        // The toast is shown only while the fragment is still attached.
        loader.dismissDialog()
        context?.let { Utils.showToastMessage(it, message) }
    }
}
