package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.About

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Model.AboutPojo
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

/**
 * The website's About Us page: its text, its image and the social links, from the AboutPojo passed
 * in through arguments (blank without one).
 */
class AboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mAboutPojo = arguments?.getSerializable(ABOUT_DATA) as AboutPojo? ?: return

        requireView().findViewById<AppCompatEditText>(R.id.about_us_edit_text).setText(mAboutPojo.aboutUsContent)
        if (mAboutPojo.aboutUsImage.isNotEmpty()) {
            Picasso.with(requireContext()).load(mAboutPojo.aboutUsImage).into(requireView().findViewById<AppCompatImageView>(R.id.about_us_image))
        }
        requireView().findViewById<AppCompatEditText>(R.id.facebook_edit_text).setText(mAboutPojo.facebookUrl)
        requireView().findViewById<AppCompatEditText>(R.id.twitter_edit_text).setText(mAboutPojo.twitterUrl)
        requireView().findViewById<AppCompatEditText>(R.id.instagram_edit_text).setText(mAboutPojo.instagramUrl)
    }

    companion object {
        const val ABOUT_DATA = "about_data"

        fun instance(aboutPojo: AboutPojo): AboutFragment {
            val mData = Bundle()
            mData.putSerializable(ABOUT_DATA, aboutPojo)
            val mFragment = AboutFragment()
            mFragment.arguments = mData
            return mFragment
        }
    }
}
