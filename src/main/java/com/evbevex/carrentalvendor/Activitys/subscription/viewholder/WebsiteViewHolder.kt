/*
 * Binds one PackagesResponse into a plan card. Description, price and offer text are copied as
 * given, and the card shows only when isActive is "1". A note is then picked from the month count
 * and rank. The radio button and layout stay public for code holding the holder, and updateItem
 * never sets the button's checked state.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.R

class WebsiteViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_website_subscription, parent, false)) {

    val checkBox = itemView.findViewById<AppCompatRadioButton>(R.id.checkbox)
    private val planName = itemView.findViewById<AppCompatTextView>(R.id.plan_name)
    private val planPrice = itemView.findViewById<AppCompatTextView>(R.id.plan_price)
    private val savePrice = itemView.findViewById<AppCompatTextView>(R.id.save_price)
    val subscriptionLayout = itemView.findViewById<ConstraintLayout>(R.id.subscription_layout)
    private val note = itemView.findViewById<AppCompatTextView>(R.id.note_tag)
    private val parentView = itemView.findViewById<CardView>(R.id.parent_view)

    fun updateItem(websitePlans: PackagesResponse) {
        planName.text = websitePlans.packageDescription
        planPrice.text = String.format("₹ %s",websitePlans.newPrice)
        savePrice.text = websitePlans.offer
        // Shows the card for an active plan and hides it otherwise.
        if(websitePlans.isActive == "1"){
            parentView.visibility = View.VISIBLE
        }else{
            parentView.visibility = View.GONE
        }
        // Month count and rank are compared as strings, and any count other than "1", not only
        // "12", gets the yearly note.
        if(websitePlans.totalMonths == "1"){
            // Only a monthly plan with rank "4" gets the automatic deduction note; every other
            // monthly rank gets the no-deduction note.
            if(websitePlans.rank == "4") {
                note.text =
                    "Note - Every month 99 Rs will be deducted automatically from your account."
            }else{
                note.text =
                    String.format("Note - This is Monthly Plan no deduction (All Payment mode available)")
            }
        }else{
            note.text = "Note - This is Yearly Plan no monthly deduction (All Payment mode available)"
        }
    }
}
