/*
 * Binds one PaymentTransactionResponse into a list row. Amount and date are shown with fixed
 * prefixes, and the note row appears only when the note is non-empty. The monthly label and icon
 * appear together only when monthlyPayment equals "1". The delete icon is public and not bound
 * here, so other code can attach its action.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse
import com.evbevex.carrentalvendor.R

class PaymentTransactionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_payment_trxn, parent, false)) {
    private val txnAmount: AppCompatTextView
    private val txnDate: AppCompatTextView
    private val txnNote: AppCompatTextView
    private val monthlyIcon: AppCompatImageView
    private val monthlyPayment: AppCompatTextView
    val deleteTransaction: AppCompatImageView
    fun updateItem(item: PaymentTransactionResponse) {
        // For example, txnAmount "500" is shown as "Txn Amount - Rs 500"; the value is inserted as
        // given, with no number formatting.
        txnAmount.text = String.format("Txn Amount - Rs %s", item.txnAmount)
        txnDate.text = String.format("Txn Date - %s", item.txnDate)
        if (item.txnNote.length > 0) {
            txnNote.visibility = View.VISIBLE
            txnNote.text = String.format("Txn Note - %s", item.txnNote)
        } else {
            txnNote.visibility = View.GONE
        }
        // The flag is compared as a string, so "0", any other text or an empty value hides both
        // the label and the icon. Each branch sets both views because holders are reused.
        if (item.monthlyPayment == "1") {
            monthlyPayment.visibility = View.VISIBLE
            monthlyIcon.visibility = View.VISIBLE
            monthlyPayment.text = String.format("Monthly Payment")
        } else {
            monthlyPayment.visibility = View.GONE
            monthlyIcon.visibility = View.GONE
        }
    }

    init {
        txnAmount = itemView.findViewById(R.id.txn_amount)
        txnDate = itemView.findViewById(R.id.txn_date)
        txnNote = itemView.findViewById(R.id.txn_note)
        monthlyIcon = itemView.findViewById(R.id.monthly_payment_icon)
        monthlyPayment = itemView.findViewById(R.id.monthly_payment)
        deleteTransaction = itemView.findViewById(R.id.delete_transaction)
    }
}
