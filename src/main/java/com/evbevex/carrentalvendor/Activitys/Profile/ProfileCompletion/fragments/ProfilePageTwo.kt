/*
 * Profile-completion page that inflates a fixed layout and sends its add-car button to
 * AllCarsActivity, the same list the car-documents page opens; nothing is saved here.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity
import com.evbevex.carrentalvendor.R

/** "Car Details": what a car listing needs, and the way to the car list where cars are added. */
class ProfilePageTwo : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_two, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is set after inflation, so the button must exist in fragment_profile_two,
        // or findViewById returns null and this line throws.
        view.findViewById<AppCompatButton>(R.id.add_car).setOnClickListener {
            startActivity(Intent(requireContext(), AllCarsActivity::class.java))
        }
    }
}
