/*
 * Shows a non-cancelable list of completed trip reviews and opens the detail dialog for a tapped
 * trip. The adapter reports taps through InterfaceSelectCompletedTrip, and selectTrip builds a new
 * CarTripCompletedDialog while this list stays open beneath it. Only the close text dismisses the
 * list.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.evbevex.carrentalvendor.Activitys.Reviews.adapter.ReviewCompletedTripDashboardAdapter
import com.evbevex.carrentalvendor.Activitys.Reviews.interface_data.InterfaceSelectCompletedTrip
import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview
import com.evbevex.carrentalvendor.NonScrollableRecyclerView.NonscrollRecylerview
import com.evbevex.carrentalvendor.R
import java.util.ArrayList

open class ReviewCompletedTripsDialog(private val mContext: Context, private val arrayList: ArrayList<CompletedTripReview>) {

     fun showDialog() {
        val dialog = Dialog(mContext, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_review_completed_trips)
            setCancelable(false)
        }

        dialog.apply {
            val cancelTxt: TextView = findViewById(R.id.id_txt_close)
            val rvCar: NonscrollRecylerview = findViewById(R.id.recycle_completed_trip_dashboard)
            val reviewCompletedTripDashboardAdapter = ReviewCompletedTripDashboardAdapter(mContext,
                arrayList,
                object : InterfaceSelectCompletedTrip {
                    // Each tap builds a fresh CarTripCompletedDialog from the tapped review, and
                    // its OK button then marks that booking as read.
                    override fun selectTrip(completedTripReview: CompletedTripReview) {
                        CarTripCompletedDialog(mContext,completedTripReview).showDialog()
                    }

                })
            // A grid with one span lays the items out as a single vertical column.
            rvCar.layoutManager = GridLayoutManager(mContext, 1)
            rvCar.adapter = reviewCompletedTripDashboardAdapter

            cancelTxt.setOnClickListener {
                dismiss()
            }
            show()
        }
    }

}
