/*
 * Buys a website package and sees the payment through to a result screen. onCreate reads the
 * vendor's id, mobile and email from the "VenderID" preferences and asks the presenter for
 * packages, which getPackages puts in a list. subscribe remembers the checked plan and an order
 * id, then either asks for a Paytm checksum and subscription or creates a Razorpay order; each
 * presenter callback starts the next step. Every gateway callback ends in report, which keeps the
 * status it posts in sentStatus, and the server's reply reaches showResult, which opens the result
 * screen and finishes this one. plan, orderId, checksumHash and subscriptionId carry state from
 * one step to the next.
 */
package com.evbevex.carrentalvendor.Activitys.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.subscription.adapter.WebsiteAdapter
import com.evbevex.carrentalvendor.Activitys.subscription.paymentresponse.PaymentResponseActivity
import com.evbevex.carrentalvendor.Model.ChecksumGeneration
import com.evbevex.carrentalvendor.Model.ChecksumResponse
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayRequest
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayResponse
import com.evbevex.carrentalvendor.Model.InitiateSubRequest
import com.evbevex.carrentalvendor.Model.InitiateSubResponse
import com.evbevex.carrentalvendor.Model.PAYMENT
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.Model.PaymentResponse
import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.UpdatePackageRequest
import com.evbevex.carrentalvendor.Model.UpdatePaymentResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Lists the website packages and buys the one picked. A recurring plan is paid through a Paytm
 * subscription (checksum, then initiate_subscription, then the Paytm payment); any other plan
 * through a Razorpay order. Whatever the gateway answers goes to update_after_payment, and the
 * server's answer decides the payment status screen: only status 1 shows success.
 */
class WebsiteSubscriptionActivity : AppCompatActivity(), WebsiteView, PaymentResultListener,
    PaytmPaymentTransactionCallback {

    private lateinit var mPresenter: WebsitePresenter
    private val disposable = CompositeDisposable()
    private lateinit var loader: AppLoader
    private var adapter: WebsiteAdapter? = null
    /**
     * Set by subscribe and read by every later step; the payment callbacks return early while it
     * is null.
     */
    private var plan: PackagesResponse? = null
    private var vid = ""
    private var mobile = ""
    private var email = ""
    /**
     * Starts as the app-made "SUB" id. A Razorpay purchase replaces it with the order id the
     * server returns, so the status posted after payment carries that id.
     */
    private var orderId = ""
    private var checksumHash = ""
    /**
     * Filled only on the Paytm path; a Razorpay purchase posts it as "".
     */
    private var subscriptionId = ""
    /**
     * The last status posted to the server; showResult does nothing while it is null.
     */
    private var sentStatus: PaymentStatus? = null

    companion object {
        const val IS_WEBSITE_CREATED = "is_website_created"
        const val FROM_PAGE = "from_page"
        const val WEBSITE_URL = "website_url"

        /**
         * isWebsiteCreated is "1" when the vendor already has a website (its url is shown then);
         * fromPage tells which screen offered the subscription (1 is the read-more page).
         */
        fun intent(context: Context, isWebsiteCreated: String, fromPage: Int, websiteUrl: String): Intent {
            val intent = Intent(context, WebsiteSubscriptionActivity::class.java)
            intent.putExtra(IS_WEBSITE_CREATED, isWebsiteCreated)
            intent.putExtra(FROM_PAGE, fromPage)
            intent.putExtra(WEBSITE_URL, websiteUrl)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_website_subscription)
        supportActionBar?.hide()
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.website_subscription_tag)
        loader = AppLoader(this)
        mPresenter = WebsitePresenter(this, disposable)
        val pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        vid = pref.getString("vid", "")!!
        mobile = pref.getString("S_mobile", "")!!
        email = pref.getString("vendor_email", "")!!
        // The event label ends with the FROM_PAGE extra, or 0 when it is missing, e.g.
        // "website_subscription_page_1" from the read-more page.
        Utils.sendAnalyticsReport(this, "Website Subscription", vid,
            "website_subscription_page_" + intent.getIntExtra(FROM_PAGE, 0))

        // A vendor whose website is live sees its link; buying then renews it.
        if (intent.getStringExtra(IS_WEBSITE_CREATED) == "1") {
            val status = findViewById<AppCompatTextView>(R.id.website_status)
            status.visibility = View.VISIBLE
            status.text = String.format("%s %s", getString(R.string.website_already_live_tag), intent.getStringExtra(WEBSITE_URL) ?: "")
            findViewById<AppCompatButton>(R.id.subscribe_button).text = getString(R.string.renew_website_tag)
        }

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener { onBackPressed() }
        findViewById<AppCompatButton>(R.id.subscribe_button).setOnClickListener {
            // The first plan with planChecked wins. The adapter is null until packages arrive, so
            // a tap before then only shows the select-a-plan toast.
            val selected = adapter?.getAllItems()?.firstOrNull { it.planChecked }
            if (selected == null) {
                Utils.showToastMessage(this, getString(R.string.select_subscription_type_tag))
            } else {
                subscribe(selected)
            }
        }
        // getPackages dismisses this loader, whether or not any packages came back.
        loader.showDialog("Loading Plans..Please wait")
        mPresenter.getWebsitePackages(vid)
    }

    override fun getPackages(items: List<PackagesResponse>?) {
        loader.dismissDialog()
        // Null and empty lists both show the no-packages text and leave the adapter null.
        if (items.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.no_packages).visibility = View.VISIBLE
            return
        }
        // The click callback is empty because the choice is read from planChecked when the button
        // is pressed.
        adapter = WebsiteAdapter(items) { _, _ -> }
        val recyclerView = findViewById<RecyclerView>(R.id.website_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun subscribe(selected: PackagesResponse) {
        plan = selected
        // The package choice is sent before payment starts, and nothing here waits for its reply.
        mPresenter.updatePackageDetail(UpdatePackageRequest(vid, selected.packageId))
        // The vendor id and the current milliseconds are appended, e.g. vid "42" at 1700000000000
        // ms gives "SUB421700000000000".
        orderId = "SUB" + vid + System.currentTimeMillis()
        loader.showDialog("Starting payment..Please wait")
        // Only a recurring value of exactly "1" goes to Paytm; any other value, null included,
        // goes to Razorpay.
        if (selected.recurring == "1") {
            // The arguments follow ChecksumGeneration's constructor order. The plan amount fills
            // two positions, and the callback URL is CALLBACK_URL with the order id appended.
            mPresenter.initiatePayment(ChecksumGeneration(Utils.PayTm_MID, orderId, vid, "SUBSCRIBE",
                selected.packageId, "FIX", selected.amount, expiryDate(), selected.totalMonths, "MONTH", "1",
                Utils.PayTm_CHANNEL_ID, selected.amount, Utils.PayTm_WEBSITE, Utils.CALLBACK_URL + orderId,
                Utils.PayTm_INDUSTRY_TYPE_ID, mobile, email, ""))
        } else {
            mPresenter.createOrderForRazorPay(CreateOrderForRazorPayRequest(vid, selected.amount))
        }
    }

    /** A recurring Paytm mandate runs for ten years unless it is cancelled. */
    private fun expiryDate(): String {
        // Today plus ten years, formatted yyyy-MM-dd; Locale.ENGLISH keeps the digits ASCII
        // whatever the device language.
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, 10)
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.time)
    }

    override fun onChecksumResponse(item: ChecksumResponse?) {
        val selected = plan ?: return
        // Only a paytStatus of "1" goes on. The loader is dismissed only on failure here, because
        // on success it stays up until onInitiateResponse.
        if (item == null || item.paytStatus != "1") {
            loader.dismissDialog()
            Utils.showToastMessage(this, "Unable to start the payment, please try again")
            return
        }
        checksumHash = item.checksumHash
        mPresenter.initiatePaytmSubcription(InitiateSubRequest(orderId, "MONTH", expiryDate(), selected.amount,
            vid, Utils.CALLBACK_URL + orderId, mobile, email))
    }

    override fun onInitiateResponse(item: InitiateSubResponse?, message: String?) {
        loader.dismissDialog()
        val selected = plan ?: return
        // A null item, body or resultInfo makes the chain null, which differs from the success
        // constant, so each of those cases takes the failure path.
        if (item?.bodyResponse?.resultInfo?.resultStatus != Utils.PAYTM_SUCCESS_RESPONSE) {
            Utils.showToastMessage(this, message ?: "Unable to start the payment, please try again")
            return
        }
        // Kept for the payment params below and for the status posted after payment.
        subscriptionId = item.bodyResponse.subscriptionId
        val params = HashMap<String, String>()
        params["MID"] = Utils.PayTm_MID
        params["ORDER_ID"] = orderId
        params["CUST_ID"] = vid
        params["CHANNEL_ID"] = Utils.PayTm_CHANNEL_ID
        params["TXN_AMOUNT"] = selected.amount
        params["WEBSITE"] = Utils.PayTm_WEBSITE
        params["CALLBACK_URL"] = Utils.CALLBACK_URL + orderId
        params["INDUSTRY_TYPE_ID"] = Utils.PayTm_INDUSTRY_TYPE_ID
        params["CHECKSUMHASH"] = checksumHash
        params["SUBS_ID"] = subscriptionId
        params["TXN_TOKEN"] = item.bodyResponse.txnToken
        // The production service takes this activity as its callback, so Paytm's outcome arrives
        // through the PaytmPaymentTransactionCallback overrides below.
        val service = PaytmPGService.getProductionService()
        service.initialize(PaytmOrder(params), null)
        service.startPaymentTransaction(this, true, true, this)
    }

    override fun createOrderForRazorPayResponse(createOrderForRazorPayResponse: CreateOrderForRazorPayResponse?) {
        loader.dismissDialog()
        val selected = plan ?: return
        // The order must have status 1 and a non-null id, which is why the !! below cannot throw.
        if (createOrderForRazorPayResponse?.status != 1 || createOrderForRazorPayResponse.orderId == null) {
            Utils.showToastMessage(this, createOrderForRazorPayResponse?.message ?: "Unable to start the payment, please try again")
            return
        }
        orderId = createOrderForRazorPayResponse.orderId!!
        val options = JSONObject()
        options.put("description", selected.packageDescription)
        options.put("currency", "INR")
        options.put("order_id", orderId)
        // amount in currency subunits
        options.put("amount", selected.amount.toDouble() * 100)
        val checkout = Checkout()
        checkout.setImage(R.mipmap.ic_launcher)
        // Razorpay reports back through onPaymentSuccess or onPaymentError.
        checkout.open(this, options)
    }

    /** The gateway's answer as the server reads it; txn_status is "1" only for a success. */
    private fun paymentStatus(success: Boolean, response: PaymentResponse, mode: String): PaymentStatus {
        // Reached only through report, after subscribe has set plan.
        val selected = plan!!
        // The vendor id and the package id each fill two positions, in the order of
        // PaymentStatus's constructor.
        return PaymentStatus(vid, selected.packageId, vid, subscriptionId, selected.packageId, selected.amount, response,
            if (success) PAYMENT.PAYMENT_SUCCESS.status else PAYMENT.PAYMENT_FAILURE.status, orderId, mode)
    }

    private fun gatewayResponse(status: String, txnId: String, message: String, gateway: String): PaymentResponse {
        // A status of "TXN_SUCCESS" gets code "01" and every other status gets "141"; the time
        // stamp is local time as yyyy-MM-dd HH:mm:ss.
        return PaymentResponse(status, txnId, plan!!.amount, orderId, if (status == "TXN_SUCCESS") "01" else "141",
            message, subscriptionId, gateway, "", "", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date()))
    }

    private fun report(success: Boolean, response: PaymentResponse, mode: String) {
        // One of the update callbacks dismisses this loader when the server answers.
        loader.showDialog("Verifying payment..Please wait")
        val status = paymentStatus(success, response, mode)
        // Stored before the request goes out, so showResult can read it when the reply comes back.
        sentStatus = status
        if (success) mPresenter.updatePaymentLog(status) else mPresenter.updatePaymentLogForError(status)
    }

    override fun onPaymentSuccess(razorpayPaymentId: String) {
        // The Razorpay payment id becomes the transaction id.
        report(true, gatewayResponse("TXN_SUCCESS", razorpayPaymentId, "Txn Success", "RAZORPAY"), "razorpay")
    }

    override fun onPaymentError(code: Int, response: String) {
        // The error code is not used; Razorpay's response text becomes the message.
        report(false, gatewayResponse("TXN_FAILURE", "", response, "RAZORPAY"), "razorpay")
    }

    private fun paytmResponse(bundle: Bundle?, message: String): PaymentResponse {
        // A missing bundle or STATUS counts as TXN_FAILURE, and RESPMSG, when present, replaces
        // the fallback message.
        val status = bundle?.getString("STATUS") ?: "TXN_FAILURE"
        return gatewayResponse(status, bundle?.getString("TXNID") ?: "", bundle?.getString("RESPMSG") ?: message, "PAYTM")
    }

    override fun onTransactionResponse(inResponse: Bundle?) {
        val response = paytmResponse(inResponse, "")
        // Only a STATUS of exactly "TXN_SUCCESS" counts as success.
        report(response.status == "TXN_SUCCESS", response, "paytm")
    }

    override fun onTransactionCancel(inErrorMessage: String?, inResponse: Bundle?) {
        report(false, paytmResponse(inResponse, inErrorMessage ?: ""), "paytm")
    }

    override fun networkNotAvailable() {
        // Only a toast: nothing is posted to the server and no result screen opens.
        Utils.showToastMessage(this, "No internet connection")
    }

    override fun clientAuthenticationFailed(inErrorMessage: String?) {
        // With a null bundle, paytmResponse gives TXN_FAILURE, an empty transaction id and the
        // callback's message; the next four callbacks report the same way.
        report(false, paytmResponse(null, inErrorMessage ?: ""), "paytm")
    }

    override fun someUIErrorOccurred(inErrorMessage: String?) {
        report(false, paytmResponse(null, inErrorMessage ?: ""), "paytm")
    }

    override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String?, inFailingUrl: String?) {
        report(false, paytmResponse(null, inErrorMessage ?: ""), "paytm")
    }

    override fun onBackPressedCancelTransaction() {
        report(false, paytmResponse(null, "Transaction cancelled"), "paytm")
    }

    override fun onErrorProceed(inErrorMessage: String?) {
        report(false, paytmResponse(null, inErrorMessage ?: ""), "paytm")
    }

    /** Success only when the server has applied the payment; anything else shows the failure. */
    override fun updatePaymentLogs(updatePaymentResponse: UpdatePaymentResponse?) {
        loader.dismissDialog()
        // Any status other than 1, a null reply included, shows the server's message or "Payment
        // not received", then the failure screen.
        if (updatePaymentResponse?.status != 1) {
            Utils.showToastMessage(this, updatePaymentResponse?.message ?: "Payment not received")
        }
        showResult(updatePaymentResponse?.status == 1)
    }

    override fun updatePaymentLogsForError(updatePaymentResponse: UpdatePaymentResponse?) {
        loader.dismissDialog()
        // Shows failure whatever the server replies, since the gateway already reported one.
        showResult(false)
    }

    private fun showResult(success: Boolean) {
        val sent = sentStatus ?: return
        // On failure the sent status is copied with transactionStatus forced to failure, so a
        // gateway success the server did not confirm still shows as a failure.
        val item = if (success) sent else sent.copy(transactionStatus = PAYMENT.PAYMENT_FAILURE.status)
        startActivity(PaymentResponseActivity.intent(this, item, plan!!.packageDescription))
        // Finishing means Back from the result screen does not return to this purchase.
        finish()
    }

    override fun onDestroy() {
        // Disposes every subscription held in the CompositeDisposable given to the presenter, so
        // no reply reaches a destroyed activity.
        disposable.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back, from the key or from the arrow set up in onCreate, always leads to the dashboard.
        startActivity(Intent(this, Dashboard::class.java))
        finish()
        super.onBackPressed()
    }
}
