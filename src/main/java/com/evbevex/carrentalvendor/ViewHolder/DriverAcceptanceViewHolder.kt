/*
 * Binds one driver-acceptance record to a list row. It loads the driver photo and shows or hides
 * the unpaid flag and the vendor note. It picks the row background by checking whether the bid
 * equals total payment minus advance, and writes the car line. Views are looked up once per
 * holder, and updateItem resets every state it changes so a reused row shows no stale data. The
 * confirm and call views are public so code outside can reach them.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.DriverAcceptanceResponse
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt

class DriverAcceptanceViewHolder(inflator: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflator.inflate(R.layout.item_driver_acceptance,parent,false)) {

    private val driverImage : CircleImageView = itemView.findViewById(R.id.driver_image)
    private val driverName : AppCompatTextView = itemView.findViewById(R.id.driver_name)
    private val driverAddress : AppCompatTextView = itemView.findViewById(R.id.driver_address)
    val confirmCar : AppCompatButton = itemView.findViewById(R.id.confirm_car)
    val callDriver : ConstraintLayout = itemView.findViewById(R.id.call_layout)
    private val paymentNotReceived : AppCompatTextView = itemView.findViewById(R.id.payment_not_received)
    private val travelAmount : AppCompatTextView = itemView.findViewById(R.id.travel_amount)
    private val layout : ConstraintLayout = itemView.findViewById(R.id.layout)
    /**
     * Captured once at construction, so a reused row that was given the green border can be put
     * back to its original background.
     */
    private val layoutBackground = layout.background
    private val carDetail : AppCompatTextView = itemView.findViewById(R.id.driver_allocated_car)
    private val driverNote : AppCompatTextView = itemView.findViewById(R.id.driver_note)


    fun updateItem(item: DriverAcceptanceResponse){
        if (item.driverImage.isNotEmpty()){
            // Spaces become %20 so a file name with spaces still forms a valid URL path.
            Picasso.with(driverImage.context).load("https://www.carrental.example/uploads/driver/diiver_photo/" + item.driverImage.replace(" ","%20")).into(driverImage)
        }
        else{
            // Cancels any load still pending for this reused view so an earlier driver's photo
            // cannot arrive later, then clears the image.
            Picasso.with(driverImage.context).cancelRequest(driverImage)
            driverImage.setImageDrawable(null)
        }
        // Only the exact string "No" shows the flag; "no" or any other value hides it.
        if (item.currentPaymentStatus.equals("No")){
            paymentNotReceived.visibility = View.VISIBLE
        }
        else{
            paymentNotReceived.visibility = View.GONE
        }
        if (item.driverNote.isNotEmpty()){
            driverNote.visibility = View.VISIBLE
            val note = String.format("Note by vendor - %s",item.driverNote)
            driverNote.text = note
        }
        else{
            driverNote.visibility = View.GONE
        }
        driverName.text = item.driverName
        driverAddress.text = item.driverAddress
        // Every amount field is a string parsed here, so non-numeric text throws
        // NumberFormatException. For example, total 5000 and advance 1000 give 4000: a bid of
        // "4000" keeps the default background and shows "₹ 4000", while a bid of "3500" gets the
        // green border and shows "₹ 3500".
        if (item.bidAmount.toDouble() == item.totalPayment.toDouble() - item.advanceAmountPayable.toDouble()){
            layout.background = layoutBackground
            val amount = item.totalPayment.toDouble() - item.advanceAmountPayable.toDouble()
            val amountToShow = String.format("₹ %s",amount.roundToInt())
            travelAmount.text = amountToShow
        }
        else{
            layout.background = ContextCompat.getDrawable(itemView.context,R.drawable.background_app_green_border)
            // Unlike the matching branch, the bid is shown as its raw string, not rounded.
            val amountToShow = String.format("₹ %s",item.bidAmount)
            travelAmount.text = amountToShow
        }
        // %2s and %3s only set minimum widths, so a model "A" prints as " A" and longer values are
        // unchanged.
        val carToShow = String.format("%s %2s ( %3s )",item.makeName,item.modelName,item.carNumber)
        carDetail.text = carToShow
    }

}
