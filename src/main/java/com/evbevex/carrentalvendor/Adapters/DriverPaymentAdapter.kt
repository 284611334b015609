/*
 * Drives a RecyclerView list of driver payment rows, each with five buttons. onBindViewHolder
 * fills the row through the view holder and wires each button. Transaction details, add payment
 * and commission breakup go straight to caller callbacks. Add note and reset driver first open a
 * Dialog built in this class, and they call back only after the user submits or confirms. The four
 * single-item callbacks live in lateinit fields that only the secondary constructor assigns, so
 * the buttons that use them need an instance built with that constructor.
 */
package com.evbevex.carrentalvendor.Adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.DriverPaymentViewHolder

class DriverPaymentAdapter(
    items: MutableList<DriverResponse>,
    private val onTransactionDetailsClick: (pos: Int, DriverResponse) -> Unit
) : BaseAdapter<DriverResponse, DriverPaymentViewHolder>(
    items,
    onTransactionDetailsClick
) {

    /**
     * Assigned only in the secondary constructor; Kotlin throws
     * UninitializedPropertyAccessException when a lateinit property is read before it is assigned.
     */
    private lateinit var onAddPaymentClick : (DriverResponse) -> Unit
    private lateinit var onAddNote : (DriverResponse) -> Unit
    private lateinit var onResetDriverClick : (DriverResponse) -> Unit
    private lateinit var onCommissionBreakupClick : (DriverResponse) -> Unit

    constructor(items: MutableList<DriverResponse>,
                onTransactionDetailsClick: (pos: Int, DriverResponse) -> Unit,
                onAddPaymentClick : (DriverResponse) -> Unit,
                onAddNote : (DriverResponse) -> Unit,
                onResetDriverClick : (DriverResponse) -> Unit,
                onCommissionBreakupClick : (DriverResponse) -> Unit) : this(items, onTransactionDetailsClick){
        this.onAddPaymentClick = onAddPaymentClick
        this.onAddNote = onAddNote
        this.onResetDriverClick = onResetDriverClick
        this.onCommissionBreakupClick = onCommissionBreakupClick
    }

    /**
     * Left empty: every action in a row is wired to its own button in onBindViewHolder.
     */
    override fun onClick(pos: Int, item: DriverResponse) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverPaymentViewHolder {
        return DriverPaymentViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: DriverPaymentViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.updateItem(getItem(position))
        // Listeners are set again on every bind, so a recycled holder does not keep a callback for
        // the row it showed before. Each listener reads the item from the list at click time,
        // using the position captured at bind.
        holder.viewTransactionButton.setOnClickListener {
            onTransactionDetailsClick(position, getItem(position))
        }
        holder.addPaymentButton.setOnClickListener {
            onAddPaymentClick(getItem(position))
        }
        // Note and reset go through a dialog first; their callbacks run only from the dialog's
        // submit or yes button.
        holder.addNote.setOnClickListener {
            showNoteDialog(holder.itemView.context, getItem(position))
        }
        holder.resetDriver.setOnClickListener {
            showResetDriverDialog(holder.itemView.context, getItem(position))
        }
        holder.commissionBreakup.setOnClickListener {
            onCommissionBreakupClick(getItem(position))
        }

    }

    /**
     * Builds a new dialog on each click and pre-fills the text field with the driver's existing
     * note when that note is non-empty. Submit writes the field into item.note before calling
     * onAddNote, so the list entry already holds the new text when the callback receives it; if
     * the field was cleared, that text is an empty string. Closing or cancelling leaves item
     * unchanged.
     */
    private fun showNoteDialog(context: Context, item: DriverResponse) {

        var dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_add_note)
        dialog.setCancelable(true)
        val window = dialog.window
        // Full screen width and content height; the transparent background replaces the default
        // dialog frame so only the layout's own drawing shows.
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val addNote = dialog.findViewById<AppCompatTextView>(R.id.add_note)
        val addNoteEdittext = dialog.findViewById<AppCompatEditText>(R.id.note_edit_text)
        val submit = dialog.findViewById<AppCompatButton>(R.id.submit_button)
        val close = dialog.findViewById<AppCompatImageView>(R.id.close_dialog)

        // For a driverName of "X" the header reads "Add Note for X Driver".
        addNote.text = String.format("Add Note for %s Driver", item.driverName)

        if (item.note.isNotEmpty()){
            addNoteEdittext.setText(item.note)
        }

        close.setOnClickListener {
            dialog.dismiss()
        }

        submit.setOnClickListener {
            item.note = addNoteEdittext.text.toString()
            dialog.dismiss()
            onAddNote(item)
        }
        dialog.show()
    }

    /**
     * Uses the same window setup as the note dialog. The close icon, the no button and cancelling
     * all dismiss with no other effect; only yes calls onResetDriverClick, and it dismisses first.
     */
    private fun showResetDriverDialog(context: Context, item: DriverResponse) {

        var dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_reset_driver)
        dialog.setCancelable(true)
        val window = dialog.window
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val yesButton = dialog.findViewById<AppCompatButton>(R.id.yes_button)
        val noButton = dialog.findViewById<AppCompatButton>(R.id.no_button)
        val close = dialog.findViewById<AppCompatImageView>(R.id.close_dialog)
        val messageTextView = dialog.findViewById<AppCompatTextView>(R.id.message)

        messageTextView.text = String.format("Are you sure? you want to reset %s for monthly Payment ", item.driverName)

        close.setOnClickListener {
            dialog.dismiss()
        }

        noButton.setOnClickListener {
            dialog.dismiss()
        }

        yesButton.setOnClickListener {
            dialog.dismiss()
            onResetDriverClick(item)
        }
        dialog.show()
    }

}
