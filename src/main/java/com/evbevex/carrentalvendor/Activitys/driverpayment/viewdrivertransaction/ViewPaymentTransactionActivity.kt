/*
 * Lists one driver's payment transactions and lets the user delete them. The driver arrives
 * serialized inside a bundle that the companion's intent() builds. onCreate starts the load behind
 * a loading dialog, and each presenter callback dismisses that dialog. A delete click records the
 * row position, and the row leaves the adapter only when the delete result has status "1". Both
 * the back arrow and the back key start DriverPaymentActivity and finish this screen.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.viewdrivertransaction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.driverpayment.DriverPaymentActivity
import com.evbevex.carrentalvendor.Adapters.PaymentTransactionAdapter
import com.evbevex.carrentalvendor.Model.DeleteTxnRequest
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.Model.PaymentTransactionRequest
import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils

class ViewPaymentTransactionActivity : AppCompatActivity(), PaymentTransactionView {

    /**
     * Holds the row position of the pending delete. It is -1 until a delete is clicked and is read
     * when the delete result arrives.
     */
    private var deletePos = -1
    private lateinit var loader: AppLoader
    private lateinit var mAdapter: PaymentTransactionAdapter
    private lateinit var mPresenter: PaymentTransactionPresenter

    companion object {
        const val BUNDLE_EXTRA = "bundle_extra"
        const val DRIVER_RESPONSE = "driver_response"
        /**
         * Nests the driver in a bundle under BUNDLE_EXTRA. onCreate unwraps it with non-null
         * assertions, so a launch without this bundle throws.
         */
        fun intent(context: Context, driverResponse: DriverResponse): Intent {
            val intent = Intent(context, ViewPaymentTransactionActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(DRIVER_RESPONSE, driverResponse)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_payment_transaction)

        supportActionBar!!.hide()

        val driverResponse = intent.getBundleExtra(BUNDLE_EXTRA)!!.getSerializable(DRIVER_RESPONSE) as DriverResponse
        findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            String.format("Transaction Details of %s", driverResponse.driverName)

        loader = AppLoader(this)
        loader.showDialog("Loading Transactions")
        mPresenter = PaymentTransactionPresenter(this)
        // The driver's id is the only request field, so the list always belongs to the driver
        // named in the title.
        mPresenter.getAllTransactions(PaymentTransactionRequest(driverResponse.driverId))

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            startActivity(Intent(this, DriverPaymentActivity::class.java))
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, DriverPaymentActivity::class.java))
        finish()
    }

    override fun onTransactionResponse(item: List<PaymentTransactionResponse>?) {
        loader.dismissDialog()
        if (item != null) {
            // The adapter starts empty and is filled by swapItems below. Its click callback passes
            // the row position and item to be deleted.
            mAdapter = PaymentTransactionAdapter(emptyList()) { pos, txnItem ->
                deletePos = pos
                mPresenter.deleteTransaction(DeleteTxnRequest(txnItem.id))
                // The dialog is shown after the request is issued. The result is observed on the
                // main thread, so it cannot arrive before this line.
                loader.showDialog("Deleting")
            }
            findViewById<RecyclerView>(R.id.transaction_recycler_view).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.transaction_recycler_view).adapter = mAdapter
            mAdapter.swapItems(item)
        } else {
            // A null result, from an error or a non-"1" status, shows the no-transaction layout
            // instead of the list.
            findViewById<ConstraintLayout>(R.id.no_transaction).visibility = View.VISIBLE
        }
    }

    override fun onDeleteTransaction(status: String, message: String) {
        loader.dismissDialog()
        if (status == "1")
            // Only status "1" removes the row at deletePos. The server's message is toasted in
            // every case.
            mAdapter.removeItemAtPos(deletePos)
        Utils.showToastMessage(this, message)
    }
}
