/*
 * Binds one driver's commission summary to a list row. It loads the photo and fills in name and
 * number. It derives the received amount as received commission plus other payments, and the
 * pending amount as total commission minus that. A negative pending value shows the
 * payable-to-driver tag. Several containers are public so code outside the holder can attach
 * handling to them.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt

class DriverPaymentViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_driver_payment,parent,false)) {

    val viewTransactionButton : ConstraintLayout = itemView.findViewById(R.id.view_transaction)
    val addPaymentButton : ConstraintLayout = itemView.findViewById(R.id.add_payment)
    private val driverProfilePic : CircleImageView = itemView.findViewById(R.id.driver_profile_pic)
    private val driverName : AppCompatTextView = itemView.findViewById(R.id.driver_name)
    private val driverNumber : AppCompatTextView = itemView.findViewById(R.id.driver_number)
    val addNote : ConstraintLayout = itemView.findViewById(R.id.add_note)
    private val commissionAmount : AppCompatTextView = itemView.findViewById(R.id.commission_amount)
    private val receivedCommissionAmount : AppCompatTextView = itemView.findViewById(R.id.commission_amount_received)
    private val otherPayment : AppCompatTextView = itemView.findViewById(R.id.other_payment)
    private val pendingAmount : AppCompatTextView = itemView.findViewById(R.id.pending_amount)
    private val payableToDriverTag : AppCompatTextView = itemView.findViewById(R.id.payable_to_driver_tag)
    val resetDriver : ConstraintLayout = itemView.findViewById(R.id.reset_driver_button)
    val commissionBreakup : AppCompatTextView = itemView.findViewById(R.id.fare_breakup)

    fun updateItem(item: DriverResponse){
        if (item.driverProfilePic.isNotEmpty()){
            Picasso.with(driverProfilePic.context).load("https://www.carrental.example/uploads/driver/diiver_photo/" + item.driverProfilePic.replace(" ","%20")).into(driverProfilePic)
        } else {
            Picasso.with(driverProfilePic.context).cancelRequest(driverProfilePic)
            driverProfilePic.setImageDrawable(null)
        }
        driverName.text = item.driverName
        driverNumber.text = item.driverMobileNumber
        // For example, receivedCommission "300" and amount "200" give 500. Either field failing to
        // parse as a number throws.
        val amountReceived = item.receivedCommission.toDouble() + item.amount.toDouble()
        // toInt truncates toward zero, so 500.7 shows as "₹ 500", while the pending figure below
        // uses roundToInt instead.
        receivedCommissionAmount.text = String.format("₹ %s",amountReceived.toInt())
        // The total commission and the other payment are shown as their raw strings.
        commissionAmount.text = String.format("₹ %s",item.totalCommission)
        otherPayment.text = String.format("₹ %s",item.amount)
        // With total commission 400 and 500 received, pending is -100, so the tag is shown and the
        // text reads "₹ -100".
        val pendingAmount = item.totalCommission.toDouble() - amountReceived
        if (pendingAmount < 0){
            //amount is payable to the driver
            payableToDriverTag.visibility = View.VISIBLE
        } else {
            payableToDriverTag.visibility = View.GONE
        }
        // The reset control is shown only when the record carries a payment id.
        if (item.paymentId != null){
            resetDriver.visibility = View.VISIBLE
        }
        val pendingPayment = String.format("₹ %s",pendingAmount.roundToInt())
        // The qualified this.pendingAmount names the view field, because the local value declared
        // above has the same name.
        this.pendingAmount.text = pendingPayment
    }
}
