/*
 * Lists DriverResponse rows and asks for confirmation before reporting a choice. Tapping a row's
 * associate button opens a modal dialog that names the driver. Only the dialog's positive button
 * calls onDriverClick, which is also handed to BaseAdapter.
 */
package com.evbevex.carrentalvendor.Adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.AssociateViewHolder

class AssociateAdapter(items: List<DriverResponse>, private val onDriverClick :(driverId: Int ,driver: DriverResponse)->Unit) : BaseAdapter<DriverResponse, AssociateViewHolder>(items,onDriverClick) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AssociateViewHolder(inflater,parent)
    }

    override fun onBindViewHolder(holder: AssociateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))

        // position is captured when the row is bound, so the dialog and the later callback both
        // refer to the item at that bound position.
        holder.associateDriverButton.setOnClickListener {
            showConfirmAssociateDriver(holder.itemView.context,position,getItem(position))

        }
    }


    private fun showConfirmAssociateDriver(context: Context,position: Int,item: DriverResponse){
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_confirm_associating_driver)
        // Because the dialog cannot be cancelled, back presses and outside taps do nothing, and
        // only its two buttons close it.
        dialog.setCancelable(false)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)

        val message : AppCompatTextView= dialog.findViewById(R.id.dialog_message)
        val negativeButton : AppCompatButton= dialog.findViewById(R.id.negative_button)
        val positiveButton : AppCompatButton= dialog.findViewById(R.id.positive_button)

        // The driver's name replaces %s, e.g. a driverName of "A" gives "Are you sure you want to
        // assign A for this Car".
        message.text = "Are you sure you want to assign %s for this Car".format(item.driverName)


        negativeButton.setOnClickListener {

            dialog.dismiss()
        }

        positiveButton.setOnClickListener {
            dialog.dismiss()

            // The dialog is dismissed before the callback runs, and the first argument receives
            // the adapter position.
            onDriverClick.invoke(position,getItem(position))

        }
        dialog.show()

    }

    override fun onClick(pos: Int, item: DriverResponse) {
    }

}
