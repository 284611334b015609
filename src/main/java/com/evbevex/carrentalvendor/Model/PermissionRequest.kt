/*
 * Groups a permission's name, its description and an Int image value together.
 */
package com.evbevex.carrentalvendor.Model

data class PermissionRequest(val permissionName:String,val permissionImage:Int,val permissionDescription:String)
