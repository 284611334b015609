package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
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

    /**
     * With status "1" the package exists; a picked image is uploaded for it before leaving.
     * Another status keeps the screen open with the server's message.
     */
    override fun onAddPackageResponse(status: String, message: String, packageId: String?) {
        val image = form.image
        if (status == "1" && image != null && !packageId.isNullOrEmpty()) {
            mPresenter.addPackageImage(image, vid, packageId)
            return
        }
        hideProgressIndicator()
        Utils.showToastMessage(this, message)
        if (status == "1") {
            form.openPackages()
        }
    }

    /** The package is saved even when its image is not, so the list opens either way. */
    override fun onAddPackageImageResponse(status: String, message: String) {
        hideProgressIndicator()
        Utils.showToastMessage(this, message)
        form.openPackages()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        form.openPackages()
    }
}
