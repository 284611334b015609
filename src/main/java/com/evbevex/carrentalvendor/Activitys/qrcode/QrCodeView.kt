package com.evbevex.carrentalvendor.Activitys.qrcode

/**
 * Called on the main thread; an empty string means the request failed.
 */
interface QrCodeView {
    fun onLinkResponse(link: String)
    fun onGenerateUrlResponse(url: String)
}
