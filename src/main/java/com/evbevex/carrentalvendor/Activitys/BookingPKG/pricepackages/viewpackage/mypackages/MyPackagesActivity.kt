/*
 * Lists the logged-in vendor's packages and lets the user delete one or open it for editing.
 * onCreate shows a loader and asks MyPackagePresenter for the packages, using the vendor id kept
 * in shared preferences. It also binds an adapter that starts empty. The presenter's callbacks
 * then dismiss the loader and update that adapter. Every navigation on this screen starts another
 * screen and finishes this one.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage.AddPackageActivity
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.editpackage.EditPackageActivity as EditPackageImagesActivity
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.EditPackageActivity
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Adapters.MyPackageAdapter
import com.evbevex.carrentalvendor.Model.AllPackageRequest
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.Model.DeletePackageRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

class MyPackagesActivity : AppCompatActivity(), PackageMvpView {
    private lateinit var loader: AppLoader
    private lateinit var mAdapter: MyPackageAdapter
    /**
     * Row index of the latest delete request, read back when its result arrives. It is -1 until a
     * delete starts, and a second delete before the first answers overwrites it.
     */
    private var deletePos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_packages)
        supportActionBar!!.hide()
        val mPresenter = MyPackagePresenter(this)
        val context = this
        loader = AppLoader(context)
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.my_packages_tag)
        loader.showDialog("Loading Packages")
        val vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!
        mPresenter.getAllPackages(AllPackageRequest(vid))
        findViewById<ConstraintLayout>(R.id.extra_button).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.extra_button_title).text = getString(R.string.create_package_tag)

        // editDetails opens the tabbed pricing screen from the viewpackage package with the item's
        // pricing list and id. onItemClick opens the editpackage screen, imported as
        // EditPackageImagesActivity, with the whole item.
        mAdapter = MyPackageAdapter(
            emptyList(),
            editDetails = { pos, item->
                startActivity(EditPackageActivity.intent(this, item.mPackagePricingList, item.packageId))
                finish()
            }, onItemClick = { _, item ->
                startActivity(EditPackageImagesActivity.intent(this, item))
                finish()
            }, deletePackage = { pos, item ->
                deletePos = pos
                loader.showDialog("Deleting Package")
                mPresenter.deletePackage(DeletePackageRequest(item.packageId))
            }
        )

        findViewById<RecyclerView>(R.id.package_recycler_view).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.package_recycler_view).adapter = mAdapter

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, Dashboard::class.java))
            finish()
        }
        findViewById<AppCompatButton>(R.id.create_my_package).setOnClickListener {
            startActivity(Intent(this, AddPackageActivity::class.java))
            finish()
        }
        findViewById<AppCompatTextView>(R.id.extra_button_title).setOnClickListener {
            startActivity(Intent(this, AddPackageActivity::class.java))
            finish()
        }
    }

    /**
     * A null list shows the no-packages view. An empty non-null list is swapped in as is and does
     * not show that view.
     */
    override fun onAllPackagesResponse(item: List<AllPackagesResponse>?) {
        loader.dismissDialog()
        if (item != null){
            mAdapter.swapItems(item)
        }else{
            findViewById<ConstraintLayout>(R.id.no_packages).visibility = View.VISIBLE
        }
    }

    override fun onDeletePackageResponse(status: String, message: String) {
        loader.dismissDialog()
        if (status == "1"){
            // Removes the row remembered in deletePos. The toast below shows the server or error
            // message whether or not the delete succeeded.
            mAdapter.removeItemAtPos(deletePos)
        }
        Utils.showToastMessage(this, message)
    }

    /**
     * Back leads to the dashboard, matching the back arrow, and this screen is finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, Dashboard::class.java))
        finish()
    }
}
