/*
 * Shows AllPackagesResponse items in a list whose rows each have view, edit and delete buttons.
 * onBindViewHolder fills a MyPackageViewHolder from the item at its position and wires the three
 * buttons: view calls onItemClick, edit calls editDetails, and delete first opens a confirmation
 * dialog whose positive button calls deletePackage. The edit and delete callbacks are set only by
 * the secondary constructor, so that constructor must be used wherever those buttons can be
 * tapped.
 */
package com.evbevex.carrentalvendor.Adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.base.BaseAdapter
import com.evbevex.carrentalvendor.ViewHolder.MyPackageViewHolder

class MyPackageAdapter(
        item: List<AllPackagesResponse>,
        private val onItemClick: (Int, AllPackagesResponse) -> Unit
) :
        BaseAdapter<AllPackagesResponse, MyPackageViewHolder>(item, onItemClick) {

  /**
   * Lateinit and set only by the secondary constructor; reading it unset, as an edit tap would
   * after the primary constructor, throws.
   */
  private lateinit var editDetails: (Int, AllPackagesResponse) -> Unit
  private lateinit var deletePackage: (Int, AllPackagesResponse) -> Unit

  constructor(
          item: List<AllPackagesResponse>,
          onItemClick: (Int, AllPackagesResponse) -> Unit,
          editDetails: (Int, AllPackagesResponse) -> Unit,
          deletePackage: (Int, AllPackagesResponse) -> Unit
  ) : this(item, onItemClick) {
    this.editDetails = editDetails
    this.deletePackage = deletePackage
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPackageViewHolder {
    val inflator = LayoutInflater.from(parent.context)
    return MyPackageViewHolder(inflator, parent)
  }

  /**
   * Left empty; each row action gets its own listener in onBindViewHolder instead.
   */
  override fun onClick(pos: Int, item: AllPackagesResponse) {
  }

  override fun onBindViewHolder(holder: MyPackageViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    holder.updateItem(getItem(position))
    // Each listener keeps the position from bind time and re-reads the item from it when tapped.
    holder.viewPackageButton.setOnClickListener {
      this.onItemClick.invoke(position, this.getItem(position))
    }
    holder.editDetails.setOnClickListener { editDetails(position, getItem(position)) }
    holder.deletePackageButton.setOnClickListener {
      showConfirmDeletePackage(holder.itemView.context, getItem(position), position)
    }
  }

  /**
   * The dialog is not cancelable, so back press and outside taps leave it open; only its two
   * buttons close it, and only the positive one deletes.
   */
  private fun showConfirmDeletePackage(
          context: Context, item: AllPackagesResponse, pos: Int
  ) {

    val dialog = Dialog(context)
    dialog.setContentView(R.layout.dialog_confirm_delete_package)

    val window: Window = dialog.window!!
    dialog.setCancelable(false)
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    window.setBackgroundDrawableResource(
            R.color.transparent
    )

    val positiveButton = dialog.findViewById<AppCompatButton>(R.id.positive_button)
    val negativeButton = dialog.findViewById<AppCompatButton>(R.id.negative_button)

    // Dismisses first, then passes the position and item captured at bind time to deletePackage.
    positiveButton.setOnClickListener {
      dialog.dismiss()
      deletePackage(pos,item)
    }

    negativeButton.setOnClickListener {
      dialog.dismiss()
    }

    dialog.show()
  }

}
