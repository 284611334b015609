/*
 * Profile-completion page that only inflates a fixed layout and opens the Driver screen from its
 * add-driver button; it keeps no state and sends nothing itself.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Activitys.DriverPKG.Driver
import com.evbevex.carrentalvendor.R

/** "My Driver": the way to the driver list, where the vendor's drivers are added. */
class ProfilePageFour : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_four, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AppCompatButton>(R.id.add_driver).setOnClickListener {
            // Driver is started as a new activity over the host, which stays in place behind it.
            startActivity(Intent(requireContext(), Driver::class.java))
        }
    }
}
