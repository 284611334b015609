package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages.MyPackagesActivity
import com.evbevex.carrentalvendor.Model.AddPackageRequest
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.Model.EditPackageRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.Utils.base.BaseActivity
import com.squareup.picasso.Picasso
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The package details form of activity_add_package, shared by the create and edit screens. The
 * included flags (toll, permit, parking) are sent as "1" or "0". The picked image is kept as the
 * multipart "image" part the package image upload sends.
 */
class PackageForm(private val activity: BaseActivity) {
    private fun text(id: Int) = activity.findViewById<EditText>(id).text.toString()
    private fun flag(id: Int) = if (activity.findViewById<CheckBox>(id).isChecked) "1" else "0"

    var image: MultipartBody.Part? = null
        private set

    fun addRequest(vid: String) = AddPackageRequest(
        vid, text(R.id.package_from_edit_text), text(R.id.package_to_edit_text), text(R.id.days_included_edit_text),
        text(R.id.package_description_edit_text), text(R.id.km_included_edit_text), flag(R.id.toll_included_check),
        flag(R.id.t_permit_included_check), flag(R.id.parking_included_check), text(R.id.package_note_edit_text),
        text(R.id.package_title_edit_text)
    )

    fun editRequest(vid: String, packageId: String) = EditPackageRequest(
        vid, packageId, text(R.id.package_from_edit_text), text(R.id.package_to_edit_text), text(R.id.days_included_edit_text),
        text(R.id.package_description_edit_text), text(R.id.km_included_edit_text), flag(R.id.toll_included_check),
        flag(R.id.t_permit_included_check), flag(R.id.parking_included_check), text(R.id.package_note_edit_text),
        text(R.id.package_title_edit_text)
    )

    /** Shows a stored package: its fields, flags and image. */
    fun fill(item: AllPackagesResponse) {
        val values = mapOf(
            R.id.package_title_edit_text to item.packageTitle, R.id.package_from_edit_text to item.fromDestination,
            R.id.package_to_edit_text to item.toDestination, R.id.days_included_edit_text to item.daysIncluded,
            R.id.km_included_edit_text to item.kmIncluded, R.id.package_description_edit_text to item.description,
            R.id.package_note_edit_text to item.note
        )
        values.forEach { (id, value) -> activity.findViewById<EditText>(id).setText(value) }
        activity.findViewById<CheckBox>(R.id.toll_included_check).isChecked = item.tollIncluded == "1"
        activity.findViewById<CheckBox>(R.id.t_permit_included_check).isChecked = item.tPermitIncluded == "1"
        activity.findViewById<CheckBox>(R.id.parking_included_check).isChecked = item.parkingIncluded == "1"
        if (!item.image.isNullOrEmpty()) {
            Picasso.with(activity).load("https://www.vendor-site.example/uploads/vendor_package/" + item.image.replace(" ", "%20"))
                .into(activity.findViewById<AppCompatImageView>(R.id.package_image_view))
        }
    }

    /** Opens the gallery; the answer comes to the activity's onActivityResult under GALLERY_SELECTION. */
    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_package_image_tag)), GALLERY_SELECTION)
    }

    /** Keeps the picked picture for the upload and shows it. A picture that cannot be read is not kept. */
    fun onImagePicked(uri: Uri) {
        val bytes = try {
            activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        if (bytes == null || bytes.isEmpty()) return
        val type = activity.contentResolver.getType(uri) ?: "image/jpeg"
        val name = "package_" + System.currentTimeMillis() + "." + type.substringAfter('/', "jpg")
        image = MultipartBody.Part.createFormData("image", name, RequestBody.create(MediaType.parse(type), bytes))
        activity.findViewById<AppCompatImageView>(R.id.package_image_view).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    /** Takes the gallery's answer to pickImage. */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode == GALLERY_SELECTION && resultCode == Activity.RESULT_OK && uri != null) {
            onImagePicked(uri)
        }
    }

    /**
     * The details' save answer: with status "1" a picked image goes up through upload before
     * leaving; otherwise the message shows, and a saved package opens the list while another
     * status keeps the screen open.
     */
    fun onSaved(status: String, message: String, upload: (MultipartBody.Part) -> Boolean) {
        val picked = image
        if (status == "1" && picked != null && upload(picked)) return
        done(message, status == "1")
    }

    /** The package is saved even when its image is not, so the list opens either way. */
    fun onImageSaved(message: String) = done(message, true)

    private fun done(message: String, open: Boolean) {
        activity.hideProgressIndicator()
        Utils.showToastMessage(activity, message)
        if (open) openPackages()
    }

    /** MyPackagesActivity finished itself when it opened the form's screen; starting it reloads the list. */
    fun openPackages() {
        activity.startActivity(Intent(activity, MyPackagesActivity::class.java))
        activity.finish()
    }

    companion object {
        const val GALLERY_SELECTION = 2
    }
}
