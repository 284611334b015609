/*
 * Shows a celebration screen after the account is created. Half a second after opening, it streams
 * confetti across the top of the view, and five seconds after opening it reveals the documents
 * card. The begin button opens ProfileCompletionActivity and finishes this screen, so back does
 * not return here.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evbevex.carrentalvendor.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class AccountCreatedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_created)

        supportActionBar!!.hide()

        // Runs 500 ms after onCreate. The emitter spans x from 0 to width + 400 along the top edge
        // (y 0), streaming 300 particles a second for 5000 ms. For example, a 1080 px wide view
        // emits across 0..1480.
        Handler(Looper.getMainLooper()).postDelayed({

            findViewById<KonfettiView>(R.id.celebration_layout).build()
                .addColors(Color.GREEN, Color.YELLOW, Color.MAGENTA)
                .setDirection(0.0, 800.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(5000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12))
                .setPosition(
                    0f,
                    findViewById<KonfettiView>(R.id.celebration_layout).width + 400f,
                    0f,
                    0f
                )
                .stream(300, 5000L)


        }, 500)

        // Revealed at 5000 ms, while confetti that started at 500 ms keeps emitting until about
        // 5500 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<CardView>(R.id.documents_card).visibility = View.VISIBLE
        }, 5000)


        findViewById<ConstraintLayout>(R.id.begin_button).setOnClickListener{
            val intent = Intent(this, ProfileCompletionActivity::class.java)
            startActivity(intent)
            finish()
        }

    }
}
