/*
 * Shows one package's pricing in a form and saves it to the server. The factory puts the pricing
 * and package id into the arguments, and onCreate reads them back. onViewCreated then fills the
 * form, builds a PackageThreePresenter and wires the save button. A click that passes isValidation
 * shows the loader and hands a request to the presenter, which answers through
 * onSavePricingResponse. The returned Disposable is kept in saving so that onDestroyView can drop
 * it.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagethree

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.PackagePricings
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import io.reactivex.disposables.Disposable

class PackageThreeFragment : Fragment(), PackageOneView {



    /**
     * Null when the factory got no pricing; the form then keeps whatever text the layout itself
     * holds.
     */
    private var packagePricing: PackagePricings? = null
    private lateinit var packageId : String
    private lateinit var loader : AppLoader
    /**
     * Set on each valid save click and disposed in onDestroyView.
     */
    private var saving: Disposable? = null

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val PACKAGE_DATA = "package_data"
        const val PACKAGE_ID = "package_id"

        /**
         * The input goes into the arguments rather than fields, so onCreate gets it back even
         * after the system recreates the fragment.
         */
        fun instance(packagePricing: PackagePricings?, packageId: String): Fragment {
            val bundle = Bundle()
            bundle.putSerializable(PACKAGE_DATA, packagePricing)
            bundle.putString(PACKAGE_ID, packageId)
            val fragment = PackageThreeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            packagePricing = it.getSerializable(PACKAGE_DATA) as PackagePricings?
            packageId = it.getString(PACKAGE_ID)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_three, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = PackageThreePresenter(this)

        val sharedPreferences = context!!.getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        // The vendor id is read from the "VenderID" preferences under "vid"; if nothing was stored
        // there, it is an empty string and is sent as such.
        val vendorId = sharedPreferences.getString("vid", "")!!

        // Built here, before any save can start, because onSavePricingResponse dismisses it and
        // the field is lateinit.
        loader = AppLoader(context!!)

        // All four fields are filled for display, but the request below carries only the
        // additional-km rate and the price.
        if (packagePricing != null){
            requireView().findViewById<EditText>(R.id.additional_km_edit_text).setText(packagePricing!!.ratePerKm)
            requireView().findViewById<EditText>(R.id.price_edit_text).setText(packagePricing!!.price)
            requireView().findViewById<EditText>(R.id.day_allowance_edit_text).setText(packagePricing!!.dayDriverAllowance)
            requireView().findViewById<EditText>(R.id.night_allowance_edit_text).setText(packagePricing!!.nightDriverAllowance)
        }

        requireView().findViewById<ConstraintLayout>(R.id.save_pricing).setOnClickListener {

            if (isValidation()){
                loader.showDialog("Saving Pricing")

                val additionalRate = requireView().findViewById<EditText>(R.id.additional_km_edit_text).text.toString()
                val price = requireView().findViewById<EditText>(R.id.price_edit_text).text.toString()

                // The request holds the vendor id, the package id, the fixed value "3" and both
                // texts exactly as typed; for example, a rate of "12" and a price of "1500" are
                // sent as those strings.
                saving = presenter.savePricing(SavePricingRequest(vendorId, packageId, "3",
                    additionalRate, price))
            }
        }
    }

    /**
     * Checks the additional-km rate first and the price second, and shows a toast only for the
     * first empty one; with both empty, only the rate message appears. A text made of spaces is
     * not empty and passes.
     */
    private fun isValidation(): Boolean {
        return when {

            requireView().findViewById<EditText>(R.id.additional_km_edit_text).text.toString().isEmpty() -> {
                Utils.showToastMessage(context, "Please enter Additional km rate")
                false
            }
            requireView().findViewById<EditText>(R.id.price_edit_text).text.toString().isEmpty() -> {
                Utils.showToastMessage(context, "Please enter price")
                false
            }

            else -> true
        }
    }

    // A save still in flight is dropped with the view, so its answer reaches no destroyed screen.
    override fun onDestroyView() {
        saving?.dispose()
        super.onDestroyView()
    }

    /**
     * Called on the main thread for both success and failure. The status is not read, so either
     * outcome closes the loader and shows the message; the toast is skipped once the fragment has
     * no context.
     */
    override fun onSavePricingResponse(status: String, message: String) {
        loader.dismissDialog()

        context?.let { Utils.showToastMessage(it, message) }
    }
}
