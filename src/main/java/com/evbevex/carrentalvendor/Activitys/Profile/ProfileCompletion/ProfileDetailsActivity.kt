/*
 * Hosts one profile form chosen by a title string. The companion intent() packs the title into a
 * nested Bundle. onCreate unpacks it, shows it in the toolbar and swaps the matching page fragment
 * into frame_layout. Callers should build their Intent through intent() so the extra matches what
 * onCreate reads.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments.ProfilePageFour
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments.ProfilePageOne
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments.ProfilePageThree
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.fragments.ProfilePageTwo
import com.evbevex.carrentalvendor.R

class ProfileDetailsActivity : AppCompatActivity() {

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val TYPE = "type"
        /**
         * The inner key is the literal "type", equal to TYPE, which onCreate uses to read it back.
         */
        fun intent(context: Context, type: String): Intent {
            val intent = Intent(context, ProfileDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", type)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }

    private lateinit var type: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_details)

        supportActionBar!!.hide()

        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        // Without the bundle extra, the toolbar title stays unset and no fragment is added.
        if (bundle != null) {
            type = bundle.getString(TYPE)!!
            findViewById<AppCompatTextView>(R.id.toolbar_title).text = type

            // A title matching none of the four cases leaves frame_layout empty. For example,
            // "Profile details" with a lowercase d falls through.
            when (type) {
                "Profile Details" -> {
                    replaceFragments(ProfilePageOne())
                }
                "Car Details" -> {
                    replaceFragments(ProfilePageTwo())
                }
                "Car Documents" -> {
                    replaceFragments(ProfilePageThree())
                }
                "My Driver" -> {
                    replaceFragments(ProfilePageFour())
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

    }

    /**
     * Uses replace, so a later call removes the current page rather than stacking on it. The
     * transaction is not added to the back stack, so back closes the activity.
     */
    private fun replaceFragments(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, fragment)
            .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
