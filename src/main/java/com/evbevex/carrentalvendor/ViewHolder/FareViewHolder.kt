/*
 * Fills one commission row with the route, pickup time, booking reference, the booking, commission
 * and advance amounts, and the trip's date range. All text is built with String.format from the
 * record's fields.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.DriverCommissionResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils

class FareViewHolder(inflator: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflator.inflate(R.layout.item_driver_commission,parent,false)) {

    private val fromLocation  : AppCompatTextView = itemView.findViewById(R.id.from_location)
    private val pickupTime : AppCompatTextView = itemView.findViewById(R.id.pick_up_time)
    private val bookingRefNo : AppCompatTextView = itemView.findViewById(R.id.booking_ref_no)
    private val bookingAmount : AppCompatTextView = itemView.findViewById(R.id.booking_amount)
    private val commissionAmount : AppCompatTextView = itemView.findViewById(R.id.commission_amount)
    private val fromDate : AppCompatTextView = itemView.findViewById(R.id.from_date)
    private val advanceAmount : AppCompatTextView = itemView.findViewById(R.id.advance_amount)

    fun updateItem(item: DriverCommissionResponse){
        // %2s only sets a minimum width, so a one-letter destination gets a leading space after
        // the hyphen.
        val location = String.format("%s-%2s",item.fromCity,item.toCity)
        fromLocation.text = location
        pickupTime.text = String.format("Pickup time - %s",item.pickupTime)
        bookingRefNo.text = String.format("Booking Ref No(#) - %s",item.bookingRefNo)
        // Amounts are inserted as the record's raw strings, with no rounding or number formatting.
        bookingAmount.text = String.format("Booking Amount - ₹ %s",item.totalPayment)
        commissionAmount.text = String.format("Commission Amount - ₹ %s",item.totalCommissionPaid)
        // Both dates arrive as strings and are parsed to Long before conversion, so a blank or
        // non-numeric value throws NumberFormatException.
        fromDate.text = String.format("%s to %2s",Utils.convertTimestampToDate(item.fromDate.toLong()),
            Utils.convertTimestampToDate(item.toDate.toLong()))
        advanceAmount.text = String.format("Advance Amount Received - ₹ %s",item.advanceAmountReceived)
    }
}
