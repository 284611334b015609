/*
 * Lists PaymentTransactionResponse rows, each with a delete control that opens a confirmation
 * dialog before anything is removed. The dialog's message shows the transaction amount, and only
 * the button with id positive_button passes the row's position and item to onDeleteClick. The
 * other button, back press and outside taps just close the dialog.
 */
package com.evbevex.carrentalvendor.Adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.PaymentTransactionViewHolder

class PaymentTransactionAdapter(
        items: List<PaymentTransactionResponse>,
        private val onDeleteClick: ( Int, PaymentTransactionResponse) -> Unit
) : BaseAdapter<PaymentTransactionResponse, PaymentTransactionViewHolder>(items, onDeleteClick) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTransactionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PaymentTransactionViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: PaymentTransactionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        holder.itemView.setOnClickListener {

        }

        holder.deleteTransaction.setOnClickListener {
            showConfirmDelete(holder.itemView.context,getItem(position),position)
        }
    }

    /**
     * Cancelable, so closing the dialog without the delete button never reaches onDeleteClick.
     */
    private fun showConfirmDelete(context: Context, item: PaymentTransactionResponse, pos: Int) {

        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_delete_transaction)
        val window: Window = dialog.window!!
        dialog.setCancelable(true)
        window.setBackgroundDrawableResource(
                android.R.color.transparent)
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        val message: AppCompatTextView = dialog.findViewById(R.id.dialog_message)
        // Variable names are the reverse of the view ids: the one found by negative_button only
        // dismisses, the one found by positive_button deletes.
        val positiveButton: AppCompatButton = dialog.findViewById(R.id.negative_button)
        val negativeButton: AppCompatButton = dialog.findViewById(R.id.positive_button)

        // With a txnAmount of 500 the message ends in "Rs 500"; %s uses the value's string form.
        val txt = String.format("Are you sure ? you want to delete transaction of Rs %s",item.txnAmount)

        message.text = txt

        positiveButton.setOnClickListener {
            dialog.dismiss()
        }
        // Dismisses first, then reports the captured position and item to onDeleteClick.
        negativeButton.setOnClickListener {
            dialog.dismiss()
            onDeleteClick(pos, item)
        }

        dialog.show()
    }

    override fun onClick(pos: Int, item: PaymentTransactionResponse) {

    }
}
