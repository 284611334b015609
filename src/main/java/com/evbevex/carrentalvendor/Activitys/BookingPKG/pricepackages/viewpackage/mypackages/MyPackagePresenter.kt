/*
 * Fetches a vendor's packages and deletes a package through the shared Retrofit service. Each
 * request runs on the IO scheduler and calls the view back on the main thread.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages

import com.evbevex.carrentalvendor.Model.AllPackageRequest
import com.evbevex.carrentalvendor.Model.DeletePackageRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyPackagePresenter(private val mvpView: PackageMvpView) {
    fun getAllPackages(allPackageRequest: AllPackageRequest){
        RetrofitInstance.getInstance().service
            .getAllPackages(allPackageRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {response->
                    if (response.status == "1"){
                        // Only status "1" yields data. A non-"1" status and a failed call both
                        // send null, so the view cannot tell them apart.
                        mvpView.onAllPackagesResponse(response.data)
                    }else{
                        mvpView.onAllPackagesResponse(null)
                    }
                },{
                    mvpView.onAllPackagesResponse(null)
                }
            )
    }

    fun deletePackage(deletePackageRequest: DeletePackageRequest){
        RetrofitInstance.getInstance().service
            .deletePackage(deletePackageRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {response->
                    mvpView.onDeletePackageResponse(response.status, response.message)

                },{
                    // A failure reports status "0" and an empty message when the throwable carries
                    // none.
                    mvpView.onDeletePackageResponse("0", it.message ?: "")
                }
            )
    }
}
