/*
 * Only shows the payment redirection layout and contains no other logic.
 */
package com.evbevex.carrentalvendor.Activitys.subscription

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evbevex.carrentalvendor.R

class PaymentRedirectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_redirection)
    }
}
