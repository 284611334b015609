/*
 * Callbacks through which ReferralPresenter hands generated and shortened links back to the view.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.referral

interface ReferralMvpView {
    fun onGenerateUrlResponse(url: String)
    fun onLinkResponse(link: String, type: String)
}
