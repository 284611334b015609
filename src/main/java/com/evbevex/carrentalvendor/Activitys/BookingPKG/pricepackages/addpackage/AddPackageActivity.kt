package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseActivity

/**
 * Creates one of the vendor's tour packages. The details are saved first; a picked image is then
 * uploaded under the package id the server returns. MyPackagesActivity finished itself when it
 * opened this screen, so leaving starts it again and the list reloads.
 */
class AddPackageActivity : BaseActivity(), PackageMvpView {
    private lateinit var mPresenter: AddPackagePresenter
    private lateinit var form: PackageForm
    private lateinit var vid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_package)
        supportActionBar!!.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.create_package_tag)
        mPresenter = AddPackagePresenter(this)
        form = PackageForm(this)
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "")!!

        findViewById<AppCompatButton>(R.id.select_package_image).setOnClickListener { form.pickImage() }
        findViewById<AppCompatButton>(R.id.save_package_button).setOnClickListener {
            showProgressIndicator("Saving Package")
            mPresenter.addPackage(form.addRequest(vid))
        }
        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener { form.openPackages() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        form.onResult(requestCode, resultCode, data)
    }

    /** A picked image is uploaded under the id the server gave the new package. */
    override fun onAddPackageResponse(status: String, message: String, packageId: String?) =
        form.onSaved(status, message) { image ->
            if (packageId.isNullOrEmpty()) {
                false
            } else {
                mPresenter.addPackageImage(image, vid, packageId)
                true
            }
        }

    override fun onAddPackageImageResponse(status: String, message: String) = form.onImageSaved(message)

    override fun onBackPressed() {
        super.onBackPressed()
        form.openPackages()
    }
}
