/*
 * Shows a nearby-user count in a bottom sheet whose one button hands control back to the caller:
 * onCreateView inflates the layout, then onViewCreated fills in the count and wires the button.
 */
package com.evbevex.carrentalvendor.Utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.evbevex.carrentalvendor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells the vendor how many app users are near them. The button runs the caller's action and
 * closes the sheet.
 */
class FavoriteBottomSheet(private val userCount: Int, private val onOkClick: () -> Unit) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_favorite_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userCount fills the placeholder of nearby_users_count_tag, so a count of 12 appears as
        // 12 in that text.
        view.findViewById<AppCompatTextView>(R.id.gb_user_count).text =
            getString(R.string.nearby_users_count_tag, userCount)
        view.findViewById<AppCompatButton>(R.id.favorite_ok_button).setOnClickListener {
            // The caller's action runs before dismiss, while the sheet is still attached.
            onOkClick()
            dismiss()
        }
    }
}
