/*
 * Callbacks the dashboard screen implements to receive results of subscription, booking, offer,
 * feature-tip, agent, campaign and friend-invite requests.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard

import com.evbevex.carrentalvendor.Model.BookingResponse
import com.evbevex.carrentalvendor.Model.FriendResponse
import com.evbevex.carrentalvendor.Model.InitiateSubResponse
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse
import com.evbevex.carrentalvendor.Model.TipsPojo
import com.evbevex.carrentalvendor.Model.UpdateSubscriptionResponse

interface DashboardMvpView {
        /**
         * A nullable parameter here and in the other callbacks means the result may be absent, so
         * implementers must check for null before reading it.
         */
        fun onUpdateSubscriptionDetails(item:UpdateSubscriptionResponse?)
        /**
         * This and onUpdateExpiryResponse carry no data and only signal that the view should
         * update.
         */
        fun refreshBalance()
        fun onAllBookingResponse(item:List<BookingResponse>?)
        fun onNewOffer(offers:List<OfferSchemeResponse>)
        fun onCheckEntryResponse(status: String)
        fun onUpdateExpiryResponse()
        fun onInitiateResponse(item: InitiateSubResponse?,message: String)
        fun onCancelRenewSubscription(status: String)
        fun onFeatureResponse(items: List<TipsPojo>?)
        fun onAgentDetailsUpdate(status: String)
       fun onUpdateCampaignData(status:String)
       fun getAllFriendInvites(mList: List<FriendResponse>?)
        fun onFriendRequestResponse(status: String,message:String)
}
