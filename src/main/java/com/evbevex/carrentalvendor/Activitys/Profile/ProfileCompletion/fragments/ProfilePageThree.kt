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

/**
 * "Car Documents": the documents each car needs. They are uploaded per car, from the car list,
 * which marks the cars whose documents are pending.
 */
class ProfilePageThree : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_three, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AppCompatButton>(R.id.upload_documents).setOnClickListener {
            startActivity(Intent(requireContext(), AllCarsActivity::class.java))
        }
    }
}
