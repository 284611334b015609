package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.editpackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage.AddPackagePresenter
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage.PackageForm
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage.PackageMvpView
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseActivity

/**
 * Shows one of the vendor's tour packages, given by intent(), and saves changes to its details
 * and image. The image goes up only after the details are saved, through the same upload call
 * the create screen uses.
 */
class EditPackageActivity : BaseActivity(), EditPackageView {
    private lateinit var mPresenter: EditPackagePresenter
    private lateinit var form: PackageForm
    private lateinit var vid: String
    private lateinit var item: AllPackagesResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_package)
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.view_edit_package_tag)
        mPresenter = EditPackagePresenter(this)
        form = PackageForm(this)
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!
        item = intent.getBundleExtra(BUNDLE_EXTRA)!!.getSerializable(PACKAGE_DATA_EXTRA) as AllPackagesResponse
        form.fill(item)

        findViewById<AppCompatButton>(R.id.select_package_image).setOnClickListener { form.pickImage() }
        findViewById<AppCompatButton>(R.id.save_package_button).setOnClickListener {
            showProgressIndicator("Saving Package")
            mPresenter.editPackage(form.editRequest(vid, item.packageId))
        }
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener { form.openPackages() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        form.onResult(requestCode, resultCode, data)
    }

    override fun onAddPackageResponse(status: String, message: String) =
        form.onSaved(status, message) { image ->
            AddPackagePresenter(object : PackageMvpView {
                override fun onAddPackageResponse(status: String, message: String, packageId: String?) {}
                override fun onAddPackageImageResponse(status: String, message: String) =
                    this@EditPackageActivity.onAddPackageImageResponse(status, message)
            }).addPackageImage(image, vid, item.packageId)
            true
        }

    override fun onAddPackageImageResponse(status: String, message: String) = form.onImageSaved(message)

    override fun onBackPressed() {
        super.onBackPressed()
        form.openPackages()
    }


    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val PACKAGE_DATA_EXTRA = "package_data"

        fun intent(context: Context, item: AllPackagesResponse): Intent {
            val bundle = Bundle()
            bundle.putSerializable(PACKAGE_DATA_EXTRA, item)
            return Intent(context, EditPackageActivity::class.java).putExtra(BUNDLE_EXTRA, bundle)
        }
    }
}
