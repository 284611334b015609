/*
 * Binds one driver record to a row of the assign-driver list. It fills the name, address and
 * mobile number, shows an Active or In Active label, and loads the driver's photo from the server,
 * with a placeholder on error. The select button is public, so callers can reach it.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Model.Driverbean
import com.evbevex.carrentalvendor.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.squareup.picasso.Picasso

class AssignDriverViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.item_layout_assign_driver, parent, false)
    ) {
    private val userdetail: AppCompatTextView = itemView.findViewById(R.id.userdetail)
    private val mobile_id: AppCompatTextView = itemView.findViewById(R.id.mobile_id)
    private val nameid: TextView = itemView.findViewById(R.id.nameid)
    private val userimg: CircularImageView = itemView.findViewById(R.id.userimg)
    private val resetLayout: LinearLayout = itemView.findViewById(R.id.reset_layout)
    private val linkedDriverTag: AppCompatTextView = itemView.findViewById(R.id.linked_driver_tag)
    val select: Button = itemView.findViewById(R.id.select_trip)
    private val is_can: TextView = itemView.findViewById(R.id.is_can)
    fun updateItem(item: Driverbean) {
        // The tag is hidden first so a recycled row does not keep it from an earlier driver. It is
        // shown only for a Linked status, matched ignoring case.
        linkedDriverTag.visibility = View.GONE
        if (item.driverStatus != null){
            if (item.driverStatus.equals("Linked", true)){
                resetLayout.visibility = View.GONE
                linkedDriverTag.visibility = View.VISIBLE
            }
        } else{
            resetLayout.visibility = View.GONE
            select.visibility = View.VISIBLE
        }


        nameid.text = item.name
        userdetail.text = item.address
        mobile_id.text = item.driver_mobile_no
        // is_status is compared as text, so only a value whose string form is exactly 0 reads as
        // inactive.
        if (item.is_status.toString()=="0"){
            is_can.text = "In Active"
        }
        else{
            is_can.text = "Active"
        }


        // These lines run after the status check on every bind, so the select button ends up
        // visible and the reset layout hidden for every status.
        select.visibility = View.VISIBLE
        resetLayout.visibility = View.GONE

        val photo = item.photo
        // Spaces become %20 so the file name fits in a URL: my pic.jpg becomes my%20pic.jpg.
        val newphoto = photo.replace(" ".toRegex(), "%20")
        val photoFullUrl = "https://www.carhire-vendor.example/uploads/driver/diiver_photo/$newphoto"
        Picasso.with(userimg.context).load(photoFullUrl).fit()
            .error(R.drawable.userplaceholder).into(
            userimg
        )
    }
}
