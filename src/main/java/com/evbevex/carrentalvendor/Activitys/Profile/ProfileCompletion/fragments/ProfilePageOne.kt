/*
 * Loads the vendor's profile into a form when the page opens, and saves edits in two posts through
 * Profile_Second_Step.upload, sending the second only after the first is accepted. The vendor id
 * comes from the VenderID prefs and is used by all three requests. After both succeed, the new
 * name is cached in those prefs and the host activity closes. Fields are filled from the FIELDS
 * table, but the save maps are built separately, so the first mobile number is shown and never
 * sent.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

/**
 * "Profile Details": the vendor's own and business details, read from the profile and saved
 * through the profile's first and second step calls. The registered mobile number is the login
 * and is only shown.
 */
class ProfilePageOne : Fragment() {

    private lateinit var loader: AppLoader
    private lateinit var vendorId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_one, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loader = AppLoader(requireContext())
        // getString with a default does not give null here, so the !! only unwraps the platform
        // type; with no stored id, the requests go out with an empty vendor_id.
        vendorId = requireContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!

        // The profile fetch uses the same multipart upload with no files; if
        // vendor_profile_details is missing, getJSONObject throws and upload shows its generic
        // error instead of filling the form.
        Profile_Second_Step.upload(requireActivity(), loader, PROFILE_URL, mapOf("vendor_id" to vendorId), emptyMap()) { json ->
            val profile = json.getJSONObject("vendor_profile_details")
            FIELDS.forEach { (id, key) -> view.findViewById<AppCompatEditText>(id).setText(profile.optString(key)) }
        }

        view.findViewById<AppCompatButton>(R.id.update_details).setOnClickListener { save(view) }
    }

    /**
     * Reads a field with surrounding spaces removed, so a name made only of spaces counts as empty
     * in save.
     */
    private fun text(view: View, id: Int) = view.findViewById<AppCompatEditText>(id).text.toString().trim()

    private fun save(view: View) {
        val mobile2 = text(view, R.id.edit_mobile_2)
        if (text(view, R.id.edit_vendor_name).isEmpty() || text(view, R.id.edit_name_of_firm).isEmpty()) {
            Utils.showToastMessage(requireContext(), "Please Fill Your All Fields")
            return
        }
        // The second number is optional; when given it must be ten digits with a non-zero first
        // digit, so 9876543210 passes, while 0987654321 or 98765 set an error on the field and
        // stop the save.
        if (mobile2.isNotEmpty() && !Regex("[1-9][0-9]{9}").matches(mobile2)) {
            view.findViewById<AppCompatEditText>(R.id.edit_mobile_2).error = "Enter Valid Mobile Number"
            return
        }
        val firstStep = mapOf(
            "vendor_id" to vendorId,
            "vendor_name" to text(view, R.id.edit_vendor_name),
            "firm_name" to text(view, R.id.edit_name_of_firm),
            "mobile_no" to mobile2
        )
        val secondStep = mapOf(
            "vendor_id" to vendorId,
            "email" to text(view, R.id.edit_email),
            "DOB" to text(view, R.id.edit_date_of_birth),
            "pan_number" to text(view, R.id.edit_pancard).uppercase(),
            "registered_address" to text(view, R.id.edit_address),
            "pin_code" to text(view, R.id.edit_pincode),
            "city_business" to text(view, R.id.edit_business_city)
        )
        val activity = requireActivity()
        // Nesting keeps the order: a status other than 1 on the first step shows the server's
        // message, and the second step is never posted.
        Profile_Second_Step.upload(activity, loader, FIRST_STEP_URL, firstStep, emptyMap()) {
            Profile_Second_Step.upload(activity, loader, SECOND_STEP_URL, secondStep, emptyMap()) { json ->
                activity.getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                    .putString("vendor_name", firstStep["vendor_name"]).apply()
                Utils.showToastMessage(activity, json.getString("message"))
                activity.finish()
            }
        }
    }

    companion object {
        private const val PROFILE_URL = "https://www.vendor-portal.example/get_particular_vendor_profile_ws"
        private const val FIRST_STEP_URL = "https://www.vendor-portal.example/add_vendor_profile_first_step_ws"
        private const val SECOND_STEP_URL = "https://www.vendor-portal.example/add_vendor_profile_second_step_ws"

        /** Each field of the form and the profile key it shows. */
        private val FIELDS = listOf(
            R.id.edit_vendor_name to "vendor_name",
            R.id.edit_name_of_firm to "firm_name",
            R.id.edit_mobile_1 to "mobile_1",
            R.id.edit_mobile_2 to "mobile_2",
            R.id.edit_email to "email",
            R.id.edit_date_of_birth to "DOB",
            R.id.edit_pancard to "pan_number",
            R.id.edit_address to "registered_address",
            R.id.edit_pincode to "pin_code",
            R.id.edit_business_city to "formatted_address"
        )
    }
}
