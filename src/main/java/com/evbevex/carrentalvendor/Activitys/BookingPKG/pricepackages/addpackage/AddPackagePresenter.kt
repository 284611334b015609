/*
 * Creates a vendor package and uploads a package image through the shared Retrofit service,
 * running each request on the io scheduler and reporting to the PackageMvpView on the main thread.
 * addPackageImage takes a packageId, which addPackage reports to the view when the server's status
 * is "1".
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage

import com.evbevex.carrentalvendor.Model.AddPackageRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class AddPackagePresenter(private val mvpView: PackageMvpView) {

    fun addPackage(addPackageRequest: AddPackageRequest) {
        RetrofitInstance.getInstance().service.addPackages(addPackageRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if(it.status == "1"){
                    mvpView.onAddPackageResponse(it.status, it.message, it.packageId)
                }else{
                    // A non-"1" status reports the package id as "0".
                    mvpView.onAddPackageResponse(it.status, it.message, "0")
                }
            }, {
                // A thrown error reports status "0" with the throwable's message, or its toString
                // when the message is null, and an empty package id rather than "0".
                mvpView.onAddPackageResponse("0", it.message ?: it.toString(), "")
            })
    }

    fun addPackageImage(request: MultipartBody.Part, vendorId: String, packageId: String) {
        RetrofitInstance.getInstance().service.addVendorPackageImage(
            request,
            vendorId,
            packageId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mvpView.onAddPackageImageResponse(response.status, response.message)
            }, {
                mvpView.onAddPackageImageResponse("0", it.message ?: it.toString())
            })
    }
}
