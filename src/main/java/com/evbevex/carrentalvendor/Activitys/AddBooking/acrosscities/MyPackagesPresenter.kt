/*
 * Fetches the package list and a single package's details over Retrofit with RxJava, and hands
 * each result to the MyPackagesViews given at construction. Both methods run the request on the IO
 * scheduler and observe the result on the Android main thread. The view then gets the data on
 * success or null otherwise.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities

import com.evbevex.carrentalvendor.Model.AllPackageRequest
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.Model.PackageDetailRequest
import com.evbevex.carrentalvendor.Model.PackageDetailResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyPackagesPresenter(private val mView : MyPackagesViews) {

    fun getAllPackages(allPackageRequest: AllPackageRequest){
        RetrofitInstance.getInstance().service
            .getAllPackages(allPackageRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only status "1" counts as success; any other status or a failed request reaches
                // the view as the same null, so the view cannot tell these cases apart.
                if (it.status == "1"){
                    // Only the List type is checked at runtime; element types are not, so a
                    // mismatch shows up only when the view reads the items.
                    mView.onAllPackagesResponse(it.data as List<AllPackagesResponse>)
                }else{
                    mView.onAllPackagesResponse(null)
                }
            }, {
                mView.onAllPackagesResponse(null)
            })
    }

    fun getPackageDetail(packageDetailRequest: PackageDetailRequest){
        RetrofitInstance.getInstance().service
            .getPackageDetails(packageDetailRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.status== "1"){
                    mView.onPackageDetailResponse(it.data as PackageDetailResponse)
                }else{
                    mView.onPackageDetailResponse(null)
                }
            }, {
                mView.onPackageDetailResponse(null)
            })
    }
}
