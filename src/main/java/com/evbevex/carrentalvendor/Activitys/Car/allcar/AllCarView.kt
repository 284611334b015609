/*
 * Callback that receives the status and message of an unlink-driver request.
 */
package com.evbevex.carrentalvendor.Activitys.Car.allcar

interface AllCarView {
     fun onUnAssociateDriverResponse(status:String,message:String)
}
