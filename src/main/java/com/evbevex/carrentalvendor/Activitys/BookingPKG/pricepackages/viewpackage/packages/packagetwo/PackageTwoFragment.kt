/*
 * Shows one package's pricing in a form and posts the edited values. instance stores the pricing
 * and package id as arguments, and onCreate restores them. onViewCreated fills the fields, creates
 * a PackageTwoPresenter and attaches the save click. A valid click opens the loader and starts the
 * request, whose result comes back through onSavePricingResponse. The subscription sits in saving
 * until onDestroyView disposes it.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagetwo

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

class PackageTwoFragment : Fragment(), PackageOneView {


    /**
     * Stays null when no pricing was passed in, and then the fields are left as the layout defines
     * them.
     */
    private var packagePricing: PackagePricings? = null
    private lateinit var packageId : String
    private lateinit var loader : AppLoader
    /**
     * Replaced on every valid save click; onDestroyView disposes whichever subscription it holds
     * last.
     */
    private var saving: Disposable? = null

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val PACKAGE_DATA = "package_data"
        const val PACKAGE_ID = "package_id"

        /**
         * Arguments are kept by the system across fragment recreation, so onCreate can always read
         * these values from there.
         */
        fun instance(packagePricing: PackagePricings?, packageId: String): Fragment {
            val bundle = Bundle()
            bundle.putSerializable(PACKAGE_DATA, packagePricing)
            bundle.putString(PACKAGE_ID, packageId)
            val fragment = PackageTwoFragment()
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
        return inflater.inflate(R.layout.fragment_package_two, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = PackageTwoPresenter(this)

        val sharedPreferences = context!!.getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        // Taken from the "VenderID" preferences under the key "vid"; a missing entry yields an
        // empty string, and that empty string goes into the request.
        val vendorId = sharedPreferences.getString("vid", "")!!

        // Must exist before the first save, since onSavePricingResponse dismisses it and it is a
        // lateinit field.
        loader = AppLoader(context!!)

        // The day and night allowance fields are only shown; the save request takes just the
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

                // The request holds the vendor id, the package id, the fixed value "6" and the raw
                // texts; typing "8" and "900" sends exactly "8" and "900".
                saving = presenter.savePricing(SavePricingRequest(vendorId, packageId, "6",
                    additionalRate, price))
            }
        }
    }

    // A save still in flight is dropped with the view, so its answer reaches no destroyed screen.
    override fun onDestroyView() {
        saving?.dispose()
        super.onDestroyView()
    }

    /**
     * The presenter calls this on the main thread whatever the outcome. It hides the loader and
     * shows the server or error message, but only while the fragment still has a context.
     */
    override fun onSavePricingResponse(status: String, message: String) {
        loader.dismissDialog()

        context?.let { Utils.showToastMessage(it, message) }
    }

    /**
     * The rate is checked before the price, and only the first empty field gets a toast. For
     * example, an empty rate with a price of "900" returns false with the rate message. Whitespace
     * counts as text and passes.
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

}
