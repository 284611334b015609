/*
 * Binds one driver response to a row of the associate-driver list, showing the driver's name,
 * mobile number and profile picture. The associate_driver layout is public, so callers can reach
 * it.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class AssociateViewHolder(inflator: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflator.inflate(R.layout.item_associate_driver, parent, false)) {
    val associateDriverButton: ConstraintLayout = itemView.findViewById(R.id.associate_driver)
    private val driverProfilePic: CircleImageView = itemView.findViewById(R.id.driver_profile_pic)
    private val driverName: AppCompatTextView = itemView.findViewById(R.id.driver_name)
    private val driverNumber: AppCompatTextView = itemView.findViewById(R.id.driver_number)
    fun updateItem(item: DriverResponse) {


        // A non-empty file name is loaded from the driver photo folder, with spaces turned into
        // %20. With an empty name, any pending load for this view is cancelled and the image is
        // cleared, so a recycled row shows no earlier picture.
        if (item.driverProfilePic.length > 0) {
            println("image url is " + item.driverProfilePic)
            Picasso.with(driverProfilePic.context).load("https://www.carhire-vendor.example/uploads/driver/diiver_photo/"+item.driverProfilePic.replace(" ","%20")).into(
                driverProfilePic
            )
        } else {
            Picasso.with(driverProfilePic.context).cancelRequest(driverProfilePic)
            driverProfilePic.setImageDrawable(null)
        }


        driverName.text = item.driverName
        driverNumber.text = item.driverMobileNumber

    }
}
