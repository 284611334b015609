/*
 * Callback a terms screen implements to receive an update's status and message.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Term

interface TermsView{
    fun onTermsUpdated(status : String , message : String)
}
