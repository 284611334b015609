/*
 * Callback receiving country codes, or null when the lookup failed.
 */
package com.evbevex.carrentalvendor.Activitys.First.signup

import com.evbevex.carrentalvendor.Model.CountryCodeResponse

interface SignupView {

    fun onCountryCodeResponse(item : List<CountryCodeResponse>?)
}
