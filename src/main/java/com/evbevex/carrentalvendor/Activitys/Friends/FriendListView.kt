/*
 * Receives the generated short link, empty when generation failed.
 */
package com.evbevex.carrentalvendor.Activitys.Friends

interface FriendListView {

    fun onGenerateUrlResponse(url: String?)

}
