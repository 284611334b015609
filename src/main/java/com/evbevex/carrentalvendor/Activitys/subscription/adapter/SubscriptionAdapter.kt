/*
 * Binds a list of subscriptions to rows and lets the user cancel one through a confirmation
 * dialog. Tapping a row's cancel control does nothing unless the item's unsubscribed flag is "0";
 * otherwise it opens a dialog showing the package name and amount. Only the dialog's yes button
 * invokes itemClick with the position and item, so the caller performs the actual cancellation,
 * and the overridden onClick is left empty.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Activitys.subscription.viewholder.SubscriptionViewHolder
import com.evbevex.carrentalvendor.Model.SubscriptionResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter

class SubscriptionAdapter constructor(items: List<SubscriptionResponse> , private  val itemClick: (pos:Int, item: SubscriptionResponse) -> Unit) :
    BaseAdapter<SubscriptionResponse, SubscriptionViewHolder>(items, itemClick) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(LayoutInflater.from(parent.context),parent)
    }

    override fun onClick(pos: Int, item: SubscriptionResponse) {
    }
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))

        // Only active subscriptions can be cancelled
        holder.cancelSubscription.setOnClickListener{
            // The item is read again at click time, using the position captured when the row was
            // bound.
            if(getItem(position).unsubscribed == "0")
            showCancelSubscriptionDialog(holder.itemView.context, getItem(position),position)
        }


    }

    private fun showCancelSubscriptionDialog(
        context: Context,
        subscriptionResponse: SubscriptionResponse,
        pos:Int
    ) {

        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_cancel_subscription)
        val window = dialog.window
        // Sizes the dialog to full width and content height, and clears the window background so
        // the layout's own drawable shows at the edges.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)

     val note: AppCompatTextView = dialog.findViewById(R.id.note)
        val cancel: AppCompatTextView = dialog.findViewById(R.id.no_button)
        val ok: AppCompatTextView = dialog.findViewById(R.id.yes_button)

       // %2s pads the amount's text to at least two characters; for example, an amount of 5 shows
       // as " 5".
       note.text = String.format("Are you Sure You want to cancel  %s? Subscription of Amount Rs %2s?",subscriptionResponse.subscriptionPackageName, subscriptionResponse.subscriptionAmount)
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        ok.setOnClickListener {
            // The dialog is dismissed before the callback runs, so it closes whatever the callback
            // then does to the list.
            dialog.dismiss()
            itemClick.invoke(pos,subscriptionResponse)

        }

        dialog.show()

    }


}
