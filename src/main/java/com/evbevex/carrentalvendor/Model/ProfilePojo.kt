/*
 * Pairs a profile name with an Int image value for display.
 */
package com.evbevex.carrentalvendor.Model

data class ProfilePojo(val profileImage:Int,val profileName:String)
