/*
 * Builds a single Retrofit client that logs full request and response bodies, waits up to 100
 * seconds to connect and to read, parses JSON with Gson and returns RxJava2 types, then exposes
 * the generated ApiService through service. Callers reach it only through getInstance, which
 * builds it on the first call and hands back that same object afterwards.
 */
package com.evbevex.carrentalvendor.Utils.retrofit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance private constructor() {
    private val apiService: ApiService
    val service: ApiService
        get() = apiService

    companion object {
        private var instance: RetrofitInstance? = null

        fun getInstance(): RetrofitInstance {
            if (instance == null) {
                instance =
                    RetrofitInstance()
            }
            // The cast cannot fail here because the branch above has just filled instance if it
            // was null.
            return instance as RetrofitInstance
        }
    }

    init {
        //Init variables
        val interceptor =
            HttpLoggingInterceptor()
        val builder =
            OkHttpClient.Builder()

        //Build the logging interceptor
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(interceptor)
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)

        //Build the retrofit instance
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.carhire-vendor.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build())
            .build()

        //Create the API endpoint
        apiService = retrofit.create(
            ApiService::class.java
        )
    }
}
