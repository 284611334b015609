/*
 * Lets the user choose English or Hindi, applies the choice through LocaleHelper, then opens
 * Dashboard and closes itself. Callers build the launching Intent with intent(); onCreate reads
 * the booking id and class name back from that nested Bundle, and the select button passes them on
 * to Dashboard. Back presses do nothing, so the select button is the only way off this screen.
 */
package com.evbevex.carrentalvendor.Activitys.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppConstants
import com.evbevex.carrentalvendor.Utils.base.BaseActivity

class LanguageSelectionActivity:BaseActivity() {
    /**
     * Both lateinit fields are set in onCreate only when the launching Bundle is present, and are
     * read when the select button is tapped.
     */
    private lateinit var bookingId: String
    private lateinit var className: String
    var context: Context? = null

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val BOOKING_ID = "booking_id"
        const val CLASS_NAME = "class_name"
        /**
         * The two strings are put inside a nested Bundle, not as direct extras, so they must be
         * read back with getBundleExtra(BUNDLE_EXTRA), as onCreate does.
         */
        fun intent(context: Context, bookingId: String , className: String): Intent {
            return Intent(context, LanguageSelectionActivity::class.java).apply {
                    putExtra(
                        BUNDLE_EXTRA, Bundle().apply {
                            putString(BOOKING_ID, bookingId)
                            putString(CLASS_NAME, className)
                        }
                    )
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_selection)
        supportActionBar!!.hide()

        findViewById<AppCompatImageView>(R.id.back_arrow).visibility = View.GONE

        val bundle = intent.getBundleExtra(BUNDLE_EXTRA)
        bundle?.let {
            // If a key is missing from the Bundle, the !! throws here rather than leaving the
            // field unset.
            bookingId = it.getString(BOOKING_ID)!!
            className = it.getString(CLASS_NAME)!!
        }

        findViewById<AppCompatTextView>( R.id.toolbar_title).text =
            getString(R.string.language_setting_tag)

        // Each radio button clears the other when it ends up checked, so tapping Hindi while
        // English is checked leaves only Hindi selected.
        findViewById<AppCompatRadioButton>(R.id.hindi_radio_button).setOnClickListener {
            if (findViewById<AppCompatRadioButton>(R.id.hindi_radio_button).isChecked) {
                findViewById<AppCompatRadioButton>(R.id.hindi_radio_button).isChecked = true
                findViewById<AppCompatRadioButton>(R.id.english_radio_button).isChecked = false
            }
        }

        findViewById<AppCompatRadioButton>(R.id.english_radio_button).setOnClickListener {
            if (findViewById<AppCompatRadioButton>(R.id.english_radio_button).isChecked) {
                findViewById<AppCompatRadioButton>(R.id.hindi_radio_button).isChecked = false
                findViewById<AppCompatRadioButton>(R.id.english_radio_button).isChecked = true
            }
        }

        findViewById<AppCompatButton>(R.id.select_language).setOnClickListener {

            // Any state other than English checked, including neither button checked, selects
            // Hindi. The Context that LocaleHelper returns is stored in the context field.
            context = if(findViewById<AppCompatRadioButton>(R.id.english_radio_button).isChecked){
                LocaleHelper.setLocale(this, AppConstants.LNG_ENGLISH)
            }else{
                LocaleHelper.setLocale(this, AppConstants.LNG_HINDI)
            }

            // Dashboard gets the two values as top-level extras under the same key names, not
            // wrapped in a Bundle.
            val dashboard = Intent(this, Dashboard::class.java)
            dashboard.apply {
                putExtra(BOOKING_ID, bookingId)
                putExtra(CLASS_NAME, className)
            }
            startActivity(dashboard)
            finish()
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

}
