/*
 * Runs the dashboard's server calls and hands each result to a DashboardMvpView callback. One call
 * uses a Volley form POST parsed by hand with org.json. The rest use the Retrofit service as
 * RxJava streams that do their work on the io scheduler and deliver on the main thread. Most calls
 * that notify the view send their failure to the same callback as a null, an empty list or a "0"
 * status. Three calls ignore the result, and no state is shared between calls apart from the view.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard

import android.content.Context
import com.evbevex.carrentalvendor.Utils.App

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.evbevex.carrentalvendor.Model.BusinessCardCount
import com.evbevex.carrentalvendor.Model.CampaignRequest
import com.evbevex.carrentalvendor.Model.CheckEntryRequest
import com.evbevex.carrentalvendor.Model.FriendInviteRequest
import com.evbevex.carrentalvendor.Model.FriendResponse
import com.evbevex.carrentalvendor.Model.GetNewOffer
import com.evbevex.carrentalvendor.Model.InitiateSubRequest
import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.UpdateExpiryDate
import com.evbevex.carrentalvendor.Model.UpdateReferralRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The presenter keeps only the view reference, so each method starts its own request and the
 * methods can be called in any order.
 */
class DashboardPresenter(private val mvpView: DashboardMvpView) {

    /**
     * Loads the pending friend requests for vendorId, turns each JSON entry into a FriendResponse
     * and passes the list, or null on any failure, to the view.
     */
    fun getAllFriendInvites(context: Context, vendorId: String) {
        val responseListener = Response.Listener<String> { response ->
            try {
                val jsonObject = JSONObject(response)
                val status = jsonObject.getString("status")
                // getJSONArray throws if "data" is missing or is not an array, even when the
                // status is not the success value, so such a reply reaches the catch and the view
                // gets null.
                val jsonArray: JSONArray = jsonObject.getJSONArray("data")
                // this endpoint reports success with status "0"
                if (status.equals("0", ignoreCase = true)) {
                    // A success reply with an empty "data" array gives an empty list, not null, so
                    // the view can tell "no invites" from a failure.
                    val list: MutableList<FriendResponse> = ArrayList()
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.getJSONObject(i)
                        val friend = FriendResponse()
                        // Every field is read with getString, which throws on a missing key, so
                        // one incomplete entry sends the whole call to the catch and the view gets
                        // null.
                        friend.id = item.getString("id")
                        // The direction is fixed to "from" for every entry and is not read from
                        // the reply.
                        friend.request = "from"
                        friend.nickName = item.getString("name")
                        friend.requestTime = item.getString("mobile_no_request_time")
                        friend.firmName = item.getString("firm_name")
                        friend.firmType = item.getString("firm_type")
                        friend.mobileRequestFrom = item.getString("mobile_no_request_from")
                        friend.mobileRequestTo = item.getString("mobile_no_request_to")
                        friend.mobileRequestFromVid = item.getString("mobile_no_request_from_vid")
                        friend.mobileRequestToVid = item.getString("mobile_no_request_to_vid")
                        friend.requestStatus = item.getString("request_status")
                        friend.vendorImage = item.getString("vendor_logo_image")
                        friend.vendorName = item.getString("vendor_name")
                        list.add(friend)
                    }
                    mvpView.getAllFriendInvites(list)
                } else {
                    mvpView.getAllFriendInvites(null)
                }
            } catch (e: Exception) {
                mvpView.getAllFriendInvites(null)
            }
        }

        // On a network failure the view gets null, as for a parse error.
        val responseError = Response.ErrorListener { error ->
            error.printStackTrace()
            mvpView.getAllFriendInvites(null)
        }

        val requestPlace: StringRequest = object :
            StringRequest(
                Method.POST, "https://www.vendorhost.example/wsnew/get_all_pending_request",
                responseListener, responseError
            ) {
            // Volley sends these params as the form-encoded body of the POST.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["vendor_id"] = vendorId
                return params
            }
        }

        // The first timeout is 60000 ms, with the default retry count (times 1, so unchanged) and
        // the default backoff multiplier, which lengthens the timeout on each retry.
        requestPlace.retryPolicy = DefaultRetryPolicy(
            60000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES * 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // One request queue, built on the application context, is shared by all calls.
        App.requestQueue(context).add(requestPlace)
    }


    fun getAllBookings(vendorId: String) {
        // Unlike the friend-invite endpoint, success here is status "1"; any other status or a
        // stream error gives the view null.
        RetrofitInstance.getInstance().service.getAllBookings(vendorId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                println("item is $item")

                if (item.status == "1")
                    mvpView.onAllBookingResponse(item.bookings)
                else
                    mvpView.onAllBookingResponse(null)

            }, { error ->
                print("item is ${error.message}")
                mvpView.onAllBookingResponse(null)

            })
    }


    /**
     * The result is discarded and the view is not told. The empty error handler keeps RxJava from
     * raising an unhandled-error exception.
     */
    fun updateAfterPayment(paymentStatus: PaymentStatus) {
        RetrofitInstance.getInstance().service.updateRenewPayment(paymentStatus)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }


    /**
     * On status "1" item.data goes to the view; any other status or an error gives null.
     */
    fun updateSubscriptionDetails(businessCardCount: BusinessCardCount) {
        RetrofitInstance.getInstance().service.updateSubscriptionDetails(businessCardCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                if (item.status == "1") mvpView.onUpdateSubscriptionDetails(item.data)
                else mvpView.onUpdateSubscriptionDetails(null)
            }, {
                mvpView.onUpdateSubscriptionDetails(null)
            })
    }


    /**
     * Passes data and the server message through without checking status; on an error, data is
     * null and the message is the exception's message, or "" when it has none.
     */
    fun initiatePaytmSubcription(initiateSubRequest: InitiateSubRequest) {
        RetrofitInstance.getInstance().service.initiateSubscription(initiateSubRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onInitiateResponse(item.data, item.message)
            }, { error ->
                mvpView.onInitiateResponse(null, error.message.orEmpty())
            })
    }


    /**
     * The call is fire-and-forget like updateAfterPayment: both outcomes are ignored.
     */
    fun websiteCount(businessCardCount: BusinessCardCount) {
        RetrofitInstance.getInstance().service.businessCardCount(businessCardCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }


    /**
     * Also fire-and-forget, so the view gets no confirmation of the referral.
     */
    fun referFriend(updateReferralRequest: UpdateReferralRequest) {
        RetrofitInstance.getInstance().service.referFriend(updateReferralRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }


    /**
     * Only status "1" passes item.data on; any other status or an error gives the view null.
     */
    fun getNewFeaturesList() {
        RetrofitInstance.getInstance().service.getNewFeatures()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                if (item.status == "1") {
                    mvpView.onFeatureResponse(item.data)
                } else mvpView.onFeatureResponse(null)
            }, { error ->
                mvpView.onFeatureResponse(null)
            })
    }


    /**
     * The server's status string goes to the view as is, and a stream error is reported as "0".
     */
    fun updateCampaign(campaignRequest: CampaignRequest) {
        RetrofitInstance.getInstance().service.updateCampaign(campaignRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item -> mvpView.onUpdateCampaignData(item.status) },
                { mvpView.onUpdateCampaignData("0") })
    }

    /**
     * The view never gets null here: a non-success status or an error becomes an empty list.
     */
    fun getNewOffer(updateNewOffer: GetNewOffer) {
        RetrofitInstance.getInstance().service.getNewOffer(updateNewOffer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                if (item.status == "1") mvpView.onNewOffer(item.data!!)
                else mvpView.onNewOffer(emptyList())
            }, { mvpView.onNewOffer(emptyList()) })
    }


    /**
     * Forwards the server's status and message, and on an error sends "0" with the exception
     * message or "".
     */
    fun sendFriendInvite(friendInviteRequest: FriendInviteRequest) {
        RetrofitInstance.getInstance().service.sendFriendInvite(friendInviteRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onFriendRequestResponse(item.status, item.message)
            }, { error ->
                mvpView.onFriendRequestResponse("0", error.message.orEmpty())
            })
    }


    /**
     * The server status goes to the view, with "0" when the stream fails.
     */
    fun updateAsAgent(businessCardCount: BusinessCardCount) {
        RetrofitInstance.getInstance().service.updateAgentDetail(businessCardCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onAgentDetailsUpdate(item.status)
            }, { error ->
                mvpView.onAgentDetailsUpdate("0")
            })
    }

    /**
     * The view gets the same argument-less callback on success and failure, so it cannot tell the
     * outcome from this call.
     */
    fun updateExpiryDate(updateExpiryDate: UpdateExpiryDate) {
        RetrofitInstance.getInstance().service.updateExpiryDate(updateExpiryDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onUpdateExpiryResponse()
            }, { error ->
                mvpView.onUpdateExpiryResponse()
            })
    }

    /**
     * Reports the server status, or "0" if the request fails.
     */
    fun cancelRenewSubscription(updateExpiryDate: UpdateExpiryDate) {
        RetrofitInstance.getInstance().service.cancelRenewSubscription(updateExpiryDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onCancelRenewSubscription(item.status)
            }, { error ->
                mvpView.onCancelRenewSubscription("0")
            })
    }


    /**
     * The view gets the server status for the entry check, with "0" on error.
     */
    fun checkIfWebsiteSubscribed(checkEntryRequest: CheckEntryRequest) {
        RetrofitInstance.getInstance().service.checkWebsiteSubEntry(checkEntryRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.onCheckEntryResponse(item.status)
            }, { error ->
                mvpView.onCheckEntryResponse("0")
            })
    }

    fun refreshBalance(vendorId: String) {
        // The full URL is passed to the service with vendorId as its last path segment; for
        // example, vendorId "42" makes the URL end in "/42".
        val url = "https://www.vendorhost.example/crone/crone_to_update_expiry_for_new_users/${vendorId}"
        // The view's refreshBalance runs whether the request succeeds or fails, so it always
        // reloads after this call.
        RetrofitInstance.getInstance().service.refreshBalance(url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                mvpView.refreshBalance()
            }, { error ->
                mvpView.refreshBalance()
            })
    }

}
