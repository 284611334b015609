package com.evbevex.carrentalvendor.Utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Small view and text helpers used by the offer and performance screens.
 */
class MyUtils {
    companion object {
        /**
         * Blinks the view to draw the eye: fades in over one second and back out, forever, until
         * its animation is cleared.
         */
        fun animateText(view: View) {
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 1000
            animation.startOffset = 20
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE
            view.startAnimation(animation)
        }

        /**
         * The first two comma-separated parts of an address, e.g. "MG Road, Indore, MP, India"
         * gives "MG Road, Indore". An address of one or two parts comes back unchanged.
         */
        fun shortAddress(address: String): String {
            val parts = address.split(",")
            return if (parts.size <= 2) address else parts[0] + "," + parts[1]
        }
    }
}
