/*
 * Wraps the remote calls behind the booking and car-feature screens. Three calls go through the
 * Retrofit service as RxJava streams, and three are Volley form POSTs added to the queue from
 * App.requestQueue. Every method returns nothing and reports only through a FeatureMvpView
 * callback, so callers must read results there. The Rx methods turn any failure into an empty list
 * or a "0" status. The Volley methods log failures and call the view only when the JSON status is
 * "1".
 */
package com.evbevex.carrentalvendor.Booking

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.evbevex.carrentalvendor.Utils.App
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Loads feature and kilometre data for a car or booking and reports each result to mvpView; the
 * Volley calls go through the app's one queue.
 */
class BookingDetailsPresenter(
        private val mvpView: FeatureMvpView,
        private val mContext:Context
) {

    /**
     * Reports the full feature catalogue. A non-"1" status, a missing features field and a network
     * error all yield an empty list, so the view cannot tell a failure from a catalogue with no
     * entries.
     */
    fun getNewFeaturesList() {
        val apiService = RetrofitInstance.getInstance().service
        apiService.getCarNewFeature()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ dataResponse ->
                    if (dataResponse.status == "1") {
                        val list = dataResponse.features.orEmpty()
                        mvpView.onGetFeature(list)
                    } else {
                        mvpView.onGetFeature(emptyList())
                    }
                }, {
                    mvpView.onGetFeature(emptyList())
                })
    }

    /**
     * Same flow as getNewFeaturesList, but reads car_features for the given carId and reports
     * through onParticularFeature.
     */
    fun getParticularFeature(carId: String) {
        val apiService = RetrofitInstance.getInstance().service
        apiService.getParticularFeature(carId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ dataResponse ->
                    if (dataResponse.status == "1") {
                        val list = dataResponse.car_features.orEmpty()
                        mvpView.onParticularFeature(list)
                    } else {
                        mvpView.onParticularFeature(emptyList())
                    }
                }, {
                    mvpView.onParticularFeature(emptyList())
                })
    }

    /**
     * Passes the server's status and message straight through. On a network or parse error it
     * reports status "0" with the throwable's message, or its toString when the message is null.
     */
    fun addCarFeature(carId: String, featureId: String) {
        val apiService = RetrofitInstance.getInstance().service
        apiService.addNewFeature(carId, featureId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    val status = response.status
                    val message = response.message
                    mvpView.onAddCarFeature(status, message)
                }, { throwable ->
                    mvpView.onAddCarFeature("0", throwable.message ?: throwable.toString())
                })
    }

    /**
     * Posts car_id as a form parameter and hands the cleaned lastr_km string to the view.
     */
    fun getMaxKm(carId: String) {
        val stringRequest: StringRequest = object : StringRequest(Request.Method.POST, "https://www.vendor-api.example/get_max_km_for_particular_id", { response ->
            try {
                val obj_root = JSONObject(response)
                // lastr_km is read before status is checked, so a response missing that key throws
                // JSONException, which is only logged and leaves the view without a callback.
                val status = obj_root.getString("status")
                // Strip line breaks, then trim control characters and spaces at both ends
                val lastKm = obj_root.getString("lastr_km").replace("\n".toRegex(), "").trim { it <= ' ' }
                if (status == "1") {
                    // For a lastr_km of " 1250\n" the view receives "1250".
                    mvpView.getMaxKmResponse(lastKm)
                }
            } catch (e: Exception) {
                Log.e("Error:", "" + e)
            }
        }, { error -> Log.d("error", error.toString()) }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["car_id"] = carId
                return params
            }
        }
        // Each attempt waits up to 60000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        val rQueue = App.requestQueue(mContext)
        rQueue.add(stringRequest)
    }

    /**
     * Posts bookingId and driverId to mark the ride as started from the garage. On status "1" the
     * view is told first and then a long toast is shown; any other status gives no feedback.
     */
    fun startedFromGarage(bookingId: String, driverId: String) {
        val stringRequest: StringRequest = object : StringRequest(
                Request.Method.POST, "https://www.vendor-api.example/driver_update_ride_start_status",
                Response.Listener { response ->
                    try {
                        val object_root = JSONObject(response)
                        val status = object_root.getString("status")
                        if (status == "1") {
                            mvpView.startFromGarageResponse()
                            Toast.makeText(mContext, "Ride Start From Garage", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Log.e("Error:", "" + e)
                    }
                },
                Response.ErrorListener { error -> Log.d("error", error.toString()) }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["booking_id"] = bookingId
                params["driver_id"] = driverId
                return params
            }
        }
        stringRequest.setRetryPolicy(DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        val rQueue = App.requestQueue(mContext)
        rQueue.add(stringRequest)
    }

    /**
     * Like getMaxKm, but keyed by bookingId and also reads expeceted_km_bufer. Both keys must be
     * present, or the whole response is dropped after logging.
     */
    fun getActiveKmTrip(bookingId: String) {
        val stringRequest: StringRequest = object : StringRequest(
                Request.Method.POST, "https://www.vendor-api.example/ws/get_max_km_for_particular_id_active_trip",
                Response.Listener { response ->
                    try {
                        println("expected km buffer$response")
                        val obj_root = JSONObject(response)
                        val status = obj_root.getString("status")
                        // Strip line breaks, then trim control characters and spaces at both ends
                        val lastKm = obj_root.getString("lastr_km").replace("\n".toRegex(), "").trim { it <= ' ' }
                        // Unlike lastKm, this value is passed on without removing line breaks or
                        // whitespace.
                        val expectedKmBuffer = obj_root.getString("expeceted_km_bufer")
                        if (status == "1") {
                            mvpView.getActiveKmResponse(lastKm, expectedKmBuffer)
                        }
                    } catch (e: Exception) {
                        Log.e("Error 8:", "" + e)
                    }
                },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    Log.d("error", error.toString())
                }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["booking_id"] = bookingId
                return params
            }
        }
        stringRequest.setRetryPolicy(DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        val rQueue = App.requestQueue(mContext)
        rQueue.add(stringRequest)
    }
}
