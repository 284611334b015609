/*
 * Binds one package from an AllPackagesResponse into a list row. updateItem either loads the
 * package image from a remote uploads path with Picasso or clears it, then fills in the
 * description, distance and title. The three action views are public and not bound here, so other
 * code can attach view, edit and delete handlers to them.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

class MyPackageViewHolder(inflator: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflator.inflate(R.layout.item_my_packages, parent, false)) {
    private val packageImage: AppCompatImageView
    private val packageDescription: AppCompatTextView
    private val packagePrice: AppCompatTextView
    private val packageName: AppCompatTextView
    val viewPackageButton: ConstraintLayout
    val editDetails: AppCompatImageView
    val deletePackageButton: AppCompatImageView
    fun updateItem(item: AllPackagesResponse) {

        // An empty image name skips loading and clears the image view.
        if (item.image.length > 0) {
            // Spaces in the file name are encoded for the image URL
            Picasso.with(packageImage.context).load("https://www.vendor-site.example/uploads/vendor_package/" + item.image.replace(" ", "%20")).into(packageImage)
        } else {
            // Holders are reused, so any load still pending from a previous item is cancelled
            // first; otherwise it could later paint over this row.
            Picasso.with(packageImage.context).cancelRequest(packageImage)
            packageImage.setImageDrawable(null)
        }
        packageDescription.text = item.description
        // The price view shows the distance. For example, distance "12" gives "Distance -  12 KM",
        // with the two spaces kept from the format.
        packagePrice.text = String.format("Distance -  %s KM", item.distance)

        packageName.text = String.format("%s", item.packageTitle)
    }

    init {
        packageImage = itemView.findViewById(R.id.package_image_view)
        packageDescription = itemView.findViewById(R.id.package_desciption)
        packagePrice = itemView.findViewById(R.id.package_price)
        packageName = itemView.findViewById(R.id.package_name)
        viewPackageButton = itemView.findViewById(R.id.view_packages)
        editDetails = itemView.findViewById(R.id.edit_details)
        deletePackageButton = itemView.findViewById(R.id.delete_package)
    }
}
