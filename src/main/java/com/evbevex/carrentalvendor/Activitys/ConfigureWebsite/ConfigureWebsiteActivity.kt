/*
 * Shows the vendor's website settings as five swipeable tabs. On creation it reads the vendor id
 * from shared preferences and asks ConfigurePresenter to fetch the settings. The presenter calls
 * back onConfigureResponse on the main thread. That callback fills ConfigureTabAdapter with one
 * fragment per section, built from the fetched data or left empty when the fetch failed. Only then
 * does it attach the adapter to the pager and the tab strip.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.About.AboutFragment
import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.ConfigureFragment.ConfigureFragment
import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Destination.DestinationFragment
import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.FeatureFragment.FeatureFragment
import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Term.TermsFragment
import com.evbevex.carrentalvendor.Model.ConfigurePojo
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.google.android.material.tabs.TabLayout

class ConfigureWebsiteActivity : AppCompatActivity(), ConfigureMvpView {
    /**
     * Created in onCreate before the request starts, so the callback can dismiss it when the
     * result arrives.
     */
    private lateinit var loader: AppLoader
    /**
     * Created empty in onCreate and filled only in onConfigureResponse; the pager receives it
     * after it is filled.
     */
    private lateinit var adapter: ConfigureTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_website)
        supportActionBar!!.hide()
        loader = AppLoader(this)
        val presenter = ConfigurePresenter(this)
        val supportFragmentManager = supportFragmentManager
        adapter = ConfigureTabAdapter(supportFragmentManager)
        val secondBodyTitle = findViewById<AppCompatTextView>(R.id.toolbar_title)
        secondBodyTitle.text = getString(R.string.congifure_website_tag)
        // The vendor id is stored under key "vid" in the private preferences file "VenderID". A
        // missing key returns the given default, so the non-null assertion below does not fail in
        // that case and the request is still sent.
        val shared = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vid = shared.getString("vid", "")
        presenter.getConfigureData(vid!!)

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Runs once per fetch, for success and failure alike. Both branches add the same five titles
     * in the same order, so the tab layout stays the same either way and only the fragments'
     * contents differ.
     */
    override fun onConfigureResponse(item: ConfigurePojo?) {
        loader.dismissDialog()
        if (item != null) {
            adapter.addFragment(
                ConfigureFragment.instance(item.mGeneralInstruction),
                "General"
            )
            adapter.addFragment(FeatureFragment.instance(item.mFeatureList), "Feature")
            adapter.addFragment(
                DestinationFragment.instance(item.mDestinationList),
                "Destination"
            )
            adapter.addFragment(AboutFragment.instance(item.mAboutUs), "About Us")
            adapter.addFragment(TermsFragment.instance(item.termsUse), "Terms of use")
        } else {
            adapter.addFragment(
                ConfigureFragment(),
                "General"
            )
            adapter.addFragment(FeatureFragment(), "Feature")
            adapter.addFragment(
                DestinationFragment(),
                "Destination"
            )
            adapter.addFragment(AboutFragment(), "About Us")
            adapter.addFragment(TermsFragment(), "Terms of use")

        }
        // Pages are added before the adapter is attached, so the pager reads a count of five on
        // attach; setupWithViewPager then builds the tabs from getPageTitle.
        findViewById<ViewPager>(R.id.configure_view_pager).adapter =
            adapter
        findViewById<TabLayout>(
            R.id.tab_layout
        ).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.configure_view_pager
            )
        )
    }

    /**
     * Pager adapter backed by two index-aligned lists; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps
     * only the visible page resumed.
     */
    class ConfigureTabAdapter(supportFragmentWrapper: FragmentManager) :
        FragmentStatePagerAdapter(supportFragmentWrapper, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mFragmentList = ArrayList<Fragment>()
        private val mTitleList = ArrayList<String>()

        /**
         * Appends to both lists together, so position i in each refers to the same page; call
         * order sets tab order.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitleList[position]
        }

        /**
         * Returns the same stored instance on every call; a position at or past getCount throws.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

    }
}
