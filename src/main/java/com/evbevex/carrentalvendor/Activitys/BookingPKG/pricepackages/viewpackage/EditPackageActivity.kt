/*
 * Shows one package's prices in four tabs, one per vehicle band. onCreate unpacks the pricing list
 * and package id from the bundle that intent() builds, and files each entry into a per-band slot
 * by its bandId. It then gives every slot, null or not, plus the package id to that band's
 * fragment. ViewPackageAdapter keeps fragments and titles in two parallel lists that the ViewPager
 * and TabLayout read. Both back paths reopen MyPackagesActivity, which finished itself when it
 * launched this screen.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages.MyPackagesActivity
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagefour.PackageFourFragment
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packageone.PackageOneFragment
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagethree.PackageThreeFragment
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagetwo.PackageTwoFragment
import com.evbevex.carrentalvendor.Model.PackagePricings
import com.evbevex.carrentalvendor.R
import com.google.android.material.tabs.TabLayout
import java.io.Serializable

class EditPackageActivity : AppCompatActivity() {

    private val mPackageList : MutableList<PackagePricings> = ArrayList()
    private var packagePriceOne: PackagePricings? = null
    private var packagePriceTwo: PackagePricings? = null
    private var packagePriceThree: PackagePricings? = null
    private var packagePriceFour: PackagePricings? = null
    /**
     * This must be set before the tabs are built below, so the screen relies on being started with
     * the bundle from intent().
     */
    private lateinit var packageId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_packages)
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.my_packages_tag)
        val bundle: Bundle? = intent.getBundleExtra(BUNDLE_EXTRA)

        if (bundle != null){
            val packages = bundle.getSerializable(PACKAGE_DATA_EXTRA) as List<PackagePricings>
            println("package list is $packages")
            // The id was stored with putSerializable in intent(), and getString still returns it
            // because the stored object is a String.
            packageId = bundle.getString(PACKAGE_ID)!!
            mPackageList.addAll(packages)
        }

        val mAdapter = ViewPackageAdapter(
            supportFragmentManager
        )

        if (mPackageList.isNotEmpty()){
            // Band ids: 1 = 4-Seater, 6 = 6-Seater, 3 = Sedan, 7 = Innova
            for (item in mPackageList){
                // A later entry overwrites an earlier one with the same bandId, and other bandIds
                // are dropped. For example, a list holding only bandId "3" fills the Sedan tab and
                // passes null to the other three.
                when(item.bandId){
                    "1" -> packagePriceOne = item
                    "6" -> packagePriceTwo = item
                    "3" -> packagePriceThree = item
                    "7" -> packagePriceFour = item
                }
            }
        }

        // The order of these calls fixes the tab order and titles, because the adapter's two lists
        // are indexed together.
        mAdapter.addFragment(PackageOneFragment.instance(packagePriceOne, packageId), "4-Seater")
        mAdapter.addFragment(PackageTwoFragment.instance(packagePriceTwo, packageId), "6-Seater")
        mAdapter.addFragment(PackageThreeFragment.instance(packagePriceThree, packageId), "Sedan")
        mAdapter.addFragment(PackageFourFragment.instance(packagePriceFour, packageId), "Innova")

        findViewById<ViewPager>(R.id.package_view_pager).adapter = mAdapter
        // setupWithViewPager takes the tab titles from getPageTitle, so it must run after the
        // adapter is attached.
        findViewById<TabLayout>(R.id.package_tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.package_view_pager))

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, MyPackagesActivity::class.java))
            finish()
        }
    }


    /**
     * addFragment appends fragments and titles in pairs, so index i of one list matches index i of
     * the other. The non-null assertion makes a null manager fail at construction.
     */
    class ViewPackageAdapter(manager: FragmentManager?): FragmentPagerAdapter(manager!!){
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String){
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every page as moved whenever the data
         * set changes, so pages are rebuilt instead of reused.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * The default back handling runs first, and then the package list is reopened, matching the
     * back arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MyPackagesActivity::class.java))
        finish()
    }

    companion object{
        const val BUNDLE_EXTRA = "bundle_extra"
        const val PACKAGE_DATA_EXTRA = "package_data"
        const val PACKAGE_ID = "package_id"
        /**
         * The list is cast to Serializable, so callers must pass a list whose runtime class is
         * serializable, such as an ArrayList, or the cast throws.
         */
        fun intent(context: Context, mPackageList: List<PackagePricings>, packageId: String): Intent{
            val intent = Intent(context, EditPackageActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(PACKAGE_DATA_EXTRA, mPackageList as Serializable)
            bundle.putSerializable(PACKAGE_ID, packageId as Serializable)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }
}
