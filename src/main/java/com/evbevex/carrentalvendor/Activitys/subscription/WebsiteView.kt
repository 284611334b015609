/*
 * The callback contract the subscription screen implements so that WebsitePresenter can deliver
 * its results on the main thread. Every parameter is nullable, because null reports a failed
 * request or, for packages, a status other than "1", so implementations must handle it.
 */
package com.evbevex.carrentalvendor.Activitys.subscription

import com.evbevex.carrentalvendor.Model.ChecksumResponse
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayResponse
import com.evbevex.carrentalvendor.Model.InitiateSubResponse
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.Model.UpdatePaymentResponse

interface WebsiteView {
     fun createOrderForRazorPayResponse(createOrderForRazorPayResponse: CreateOrderForRazorPayResponse?)
     fun getPackages(items: List<PackagesResponse>?)
     fun onChecksumResponse(item: ChecksumResponse?)
     /**
      * message carries the server message on success and the error text on failure.
      */
     fun onInitiateResponse(item: InitiateSubResponse?, message:String?)
     fun updatePaymentLogs(updatePaymentResponse: UpdatePaymentResponse?)
     fun updatePaymentLogsForError(updatePaymentResponse: UpdatePaymentResponse?)
}
