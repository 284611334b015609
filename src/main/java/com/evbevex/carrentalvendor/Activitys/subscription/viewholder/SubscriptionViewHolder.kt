/*
 * Formats one subscription record for a list row, copying plan name, amount, savings and type into
 * labelled strings. When a payment date is present, the next payment date is found by adding the
 * plan's month count to it. The unsubscribed flag then chooses between showing the cancelled label
 * and showing the cancel button. updateItem is the only entry point and uses view references
 * looked up once when the holder is built.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.SubscriptionResponse
import com.evbevex.carrentalvendor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Binds one SubscriptionResponse into a row; every field, including the cancelled state, is set on
 * each bind.
 */
class SubscriptionViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_subscrptions, parent, false)) {

    private val subscriptionPlanName = itemView.findViewById<AppCompatTextView>(R.id.subscription_plan_name)
    private val subscriptionAmount = itemView.findViewById<AppCompatTextView>(R.id.subscription_amount)
    private val subscriptionPaymentDate = itemView.findViewById<AppCompatTextView>(R.id.subscription_payment_date)
    private val subscriptionNextDate = itemView.findViewById<AppCompatTextView>(R.id.subscription_next_date)
    private val status = itemView.findViewById<AppCompatTextView>(R.id.status)
    /**
     * Public, unlike the other views, so code holding this holder can reach the button; updateItem
     * only changes its visibility and enabled state.
     */
    val cancelSubscription = itemView.findViewById<AppCompatButton>(R.id.cancel_subscription)
    private val savings = itemView.findViewById<AppCompatTextView>(R.id.savings)
    private val typeOfSub = itemView.findViewById<AppCompatTextView>(R.id.type_of_sub)
    private val subscriptionCancelled = itemView.findViewById<AppCompatTextView>(R.id.subscription_cancelled)

    fun updateItem(item: SubscriptionResponse) {
        println("itotal months is"+item.totalMonths)
        subscriptionPlanName.text = item.subscriptionName
        subscriptionAmount.text = String.format("Amount Paid - ₹ %s", item.subscriptionAmount)

        // An empty payment date skips all parsing, so both date labels fall back to a fixed text.
        if(item.subscriptionPaymentDate.isNotEmpty()) {
            subscriptionPaymentDate.text = String.format("Payment Date - %s", item.subscriptionPaymentDate)
            // If the start of the text doesn't match the year-month-day pattern, parse throws
            // ParseException, and a non-numeric totalMonths makes parseInt below throw
            // NumberFormatException.
            val date: Date? = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(item.subscriptionPaymentDate)
            val cal = Calendar.getInstance()
            cal.time = date!!
            // Calendar adds whole months and clamps the day, so a payment on day 31 with
            // totalMonths "1" lands on the last day of a 30-day next month, while "12" gives the
            // same day one year on.
            cal.add(Calendar.MONTH, Integer.parseInt(item.totalMonths))
            subscriptionNextDate.text = String.format("Next Payment Date - %s", SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.time))
        }else{
            subscriptionPaymentDate.text = String.format("Date Not Available")
            subscriptionNextDate.text = String.format("Date Not Available")
        }

        status.text = String.format("Status - Payment Done")
        savings.text =  String.format("Plan Savings %s", item.planSavings)
        // %2s pads the month count to two characters, so "1" shows as " 1 Months" and "12" is
        // unchanged.
        typeOfSub.text = String.format("Subscription Type - %s (%2s Months)", item.subscriptionType,item.totalMonths)
        // The flag is compared as the string "1"; any other value shows the row as active.
        if(item.unsubscribed == "1"){
            subscriptionCancelled.visibility = View.VISIBLE
            cancelSubscription.visibility = View.GONE
            // Visibility, enabled and clickable are all set in both branches, so a recycled row
            // never keeps the previous item's button state.
            cancelSubscription.isEnabled = false
            cancelSubscription.isClickable = false
        }else{
            subscriptionCancelled.visibility = View.GONE
            cancelSubscription.visibility = View.VISIBLE
            cancelSubscription.isEnabled = true
            cancelSubscription.isClickable = true
        }
    }
}
