/*
 * One-field request body whose JSON key is the property name, source.
 */
package com.evbevex.carrentalvendor.Model

data class CountryCodeRequest(val source : String)
