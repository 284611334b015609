/*
 * Declares the callback run when a TipsPojo item is clicked.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard

import com.evbevex.carrentalvendor.Model.TipsPojo

interface FeatureClickListener {
    fun onItemClick(item: TipsPojo)
}
