/*
 * Declares the HTTP contract that Retrofit turns into a client for the vendor backend. Each method
 * maps to one endpoint and returns an RxJava Single that emits one decoded reply or an error.
 * Relative paths resolve against the base URL given to the Retrofit builder. Methods taking @Url,
 * and the two payment calls with absolute paths, replace that base. Requests take one of three
 * shapes: form fields (@FormUrlEncoded with @Field), one object serialized as the body (@Body), or
 * multipart parts. Most replies are wrapped in DataResponse, so callers unwrap that envelope
 * before reading the payload.
 */
package com.evbevex.carrentalvendor.Utils.retrofit

import com.evbevex.carrentalvendor.Booking.AddCarFeatureRequest
import com.evbevex.carrentalvendor.Booking.CarFeaturesPojo
import com.evbevex.carrentalvendor.Model.AcceptDriverRequest
import com.evbevex.carrentalvendor.Model.AcceptedDriverRequest
import com.evbevex.carrentalvendor.Model.AddPackageRequest
import com.evbevex.carrentalvendor.Model.AddPaymentRequest
import com.evbevex.carrentalvendor.Model.AirportPackagesRequest
import com.evbevex.carrentalvendor.Model.AirportPackagesResponse
import com.evbevex.carrentalvendor.Model.AllPackageRequest
import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.Model.AssociateDriverRequest
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.BandMasterRequest
import com.evbevex.carrentalvendor.Model.BandMasterResponse
import com.evbevex.carrentalvendor.Model.BandRequest
import com.evbevex.carrentalvendor.Model.BookingResponse
import com.evbevex.carrentalvendor.Model.BusinessCardCount
import com.evbevex.carrentalvendor.Model.CampaignRequest
import com.evbevex.carrentalvendor.Model.CancelSub
import com.evbevex.carrentalvendor.Model.CheckEntryRequest
import com.evbevex.carrentalvendor.Model.ChecksumResponse
import com.evbevex.carrentalvendor.Model.ConfigurePojo
import com.evbevex.carrentalvendor.Model.CountryCodeRequest
import com.evbevex.carrentalvendor.Model.CountryCodeResponse
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayRequest
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayResponse
import com.evbevex.carrentalvendor.Model.CustomerReviews
import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.DeletePackageRequest
import com.evbevex.carrentalvendor.Model.DeleteTxnRequest
import com.evbevex.carrentalvendor.Model.DriverAcceptanceResponse
import com.evbevex.carrentalvendor.Model.DriverCommissionRequest
import com.evbevex.carrentalvendor.Model.DriverCommissionResponse
import com.evbevex.carrentalvendor.Model.DriverRequest
import com.evbevex.carrentalvendor.Model.DriverResponse
import com.evbevex.carrentalvendor.Model.EditPackageRequest
import com.evbevex.carrentalvendor.Model.FloatDriverRequest
import com.evbevex.carrentalvendor.Model.FriendInviteRequest
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest
import com.evbevex.carrentalvendor.Model.GetLocalRequest
import com.evbevex.carrentalvendor.Model.GetNewOffer
import com.evbevex.carrentalvendor.Model.GetOutstationRequest
import com.evbevex.carrentalvendor.Model.GetPaymentMode
import com.evbevex.carrentalvendor.Model.InitiateSubRequest
import com.evbevex.carrentalvendor.Model.InitiateSubResponse
import com.evbevex.carrentalvendor.Model.LocalBookRequest
import com.evbevex.carrentalvendor.Model.LocalPackageResponse
import com.evbevex.carrentalvendor.Model.LocalPricingArrayResponse
import com.evbevex.carrentalvendor.Model.LocalPricingResponse
import com.evbevex.carrentalvendor.Model.LocalResponse
import com.evbevex.carrentalvendor.Model.LocalShareRequest
import com.evbevex.carrentalvendor.Model.Location
import com.evbevex.carrentalvendor.Model.NearByRequest
import com.evbevex.carrentalvendor.Model.NearByUser
import com.evbevex.carrentalvendor.Model.NewsData
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse
import com.evbevex.carrentalvendor.Model.OutstationResponse
import com.evbevex.carrentalvendor.Model.PackageDetailRequest
import com.evbevex.carrentalvendor.Model.PackageDetailResponse
import com.evbevex.carrentalvendor.Model.PackageResponse
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.Model.PaymentModeRequest
import com.evbevex.carrentalvendor.Model.PaymentModeResponse
import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.PaymentTransactionRequest
import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse
import com.evbevex.carrentalvendor.Model.RemindFriendRequest
import com.evbevex.carrentalvendor.Model.ResetPaymentRequest
import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.Model.RouteRequest
import com.evbevex.carrentalvendor.Model.SaveLocalRequest
import com.evbevex.carrentalvendor.Model.SaveOutstationRequest
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.Model.ShortUrlRequest
import com.evbevex.carrentalvendor.Model.SubscriptionRequest
import com.evbevex.carrentalvendor.Model.SubscriptionResponse
import com.evbevex.carrentalvendor.Model.TermsPojo
import com.evbevex.carrentalvendor.Model.TipsPojo
import com.evbevex.carrentalvendor.Model.TipsResponse
import com.evbevex.carrentalvendor.Model.UpdateCarRequest
import com.evbevex.carrentalvendor.Model.UpdateExpiryDate
import com.evbevex.carrentalvendor.Model.UpdateMasterRequest
import com.evbevex.carrentalvendor.Model.UpdateNoteRequest
import com.evbevex.carrentalvendor.Model.UpdatePackageRequest
import com.evbevex.carrentalvendor.Model.UpdatePaymentResponse
import com.evbevex.carrentalvendor.Model.UpdateReferralRequest
import com.evbevex.carrentalvendor.Model.UpdateSubscriptionResponse
import com.evbevex.carrentalvendor.Model.UpdateWebsiteRequest
import com.evbevex.carrentalvendor.Model.VendorCountResponse
import com.evbevex.carrentalvendor.Model.VendorResponse
import com.evbevex.carrentalvendor.Utils.PerformancePoints
import com.evbevex.carrentalvendor.Utils.VendorStatsResponse

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Retrofit.create builds the implementation at runtime. The returned Single is lazy: no request
 * goes out until it is subscribed, and each new subscription sends the request again.
 */
interface ApiService {
    /**
     * Plain GET with no parameters. It returns the feature list without naming a car, unlike
     * getParticularFeature, which posts a car_id.
     */
    @GET("get_all_cars_features_ws")
    fun getCarNewFeature():Single<DataResponse<List<CarFeaturesPojo>>>

    @FormUrlEncoded
    @POST("get_all_features_of_particular_car")
    fun getParticularFeature(@Field("car_id")car_id:String):Single<DataResponse<List<CarFeaturesPojo>>>

    /**
     * Sends both ids as form fields. The payload is decoded into AddCarFeatureRequest, so that
     * class here describes the reply, not the request.
     */
    @FormUrlEncoded
    @POST("add_car_features_ws")
    fun addNewFeature(@Field("car_id")car_id:String,
                      @Field("feature_id")feature_id:String):Single<DataResponse<AddCarFeatureRequest>>

    @GET("wsnew/get_tips")
    fun getNewFeatures():Single<DataResponse<List<TipsPojo>>>

    @FormUrlEncoded
    @POST("get_particular_vendors_driver_list")
    fun getParticularDrivers(@Field("vendor_id") vendor_id: String):Single<DataResponse<List<DriverResponse>>>

    @FormUrlEncoded
    @POST("get_particular_vendors_all_in_one_bookings_ws")
    fun getAllBookings(@Field("vendor_id") vendor_id: String):Single<DataResponse<List<BookingResponse>>>

    /**
     * The Kotlin parameter is vid but goes out under the key vendor_id. The car list is decoded
     * into ReviewResponse items.
     */
    @FormUrlEncoded
    @POST("get_particular_vendors_all_car_list_ws")
    fun getAllCarList(@Field("vendor_id") vid: String):Single<DataResponse<List<ReviewResponse>>>

    @FormUrlEncoded
    @POST("get_particular_vendor_profile_ws")
    fun getVendorProfile(@Field("vendor_id") vid: String):Single<DataResponse<VendorResponse>>

    /**
     * Form key is Car_id with a capital C. Keys are sent exactly as written, so changing their
     * case changes the request.
     */
    @FormUrlEncoded
    @POST("get_all_review_rating_for_particular_car_ws")
    fun getAllReviews(@Field("Car_id") Car_id: String):Single<DataResponse<List<CustomerReviews>>>

    /**
     * Posts to the outstation bands path even though the method is named for local. The whole
     * BandRequest is serialized by the configured converter as the body.
     */
    @POST("wsnew/get_bands_for_outstation")
    fun getBandsForLocal(@Body bandRequest: BandRequest):Single<DataResponse<List<BandCar>>>

    /**
     * Sends the vendor id under the short key vid, unlike the vendor_id key used by most other
     * form calls here.
     */
    @FormUrlEncoded
    @POST("wsnew/band_masters")
    fun getBandMaster(@Field("vid") vendorId: String):Single<DataResponse<List<BandCar>>>

    /**
     * Shares its path with updateLocalPackageDetails. This one posts a GetLocalRequest and reads a
     * list of LocalResponse; the other posts a SaveLocalRequest and reads a single
     * LocalPackageResponse.
     */
    @POST("wsnew/update_package_details")
    fun getLocalPackageDetails(@Body getLocalRequest: GetLocalRequest):Single<DataResponse<List<LocalResponse>>>

    /**
     * Shares its path with updateOutstationPackageDetails. Only the body type and the expected
     * reply shape (a list here, a single object there) differ.
     */
    @POST("wsnew/update_outstation_details")
    fun getOutstationPackageDetails(@Body getOutstationRequest: GetOutstationRequest):Single<DataResponse<List<OutstationResponse>>>

    /**
     * All four values go as strings under their exact keys, including the mixed-case
     * Local_packageid. The reply is one LocalPricingResponse, not a list.
     */
    @FormUrlEncoded
    @POST("wsnew/get_minimum_pricing_amount")
    fun getMinimumPricingForLocal(
                                  @Field("city") city: String,
                                  @Field("band_id") band_id: String,
                                  @Field("type") type: String,
                                  @Field("Local_packageid") Local_packageid: String):Single<DataResponse<LocalPricingResponse>>

    /**
     * Country codes come back as a list inside DataResponse.
     */
    @POST("admin/country_code")
    fun getCountryCode(@Body countryCodeRequest: CountryCodeRequest):Single<DataResponse<List<CountryCodeResponse>>>

    @GET
    fun getLocation(@Url url: String): Single<Location>


    /**
     * Unlike getParticularDrivers, which sends a form field, this sends a DriverRequest body to a
     * different path. The reply uses the same DriverResponse list type.
     */
    @POST("wsnew/get_particular_vendors_driver_associate_list")
    fun getAssociatedDrivers(@Body driverRequest: DriverRequest): Single<DataResponse<List<DriverResponse>>>

    /**
     * Takes a single form field, source, and returns bands in the same BandCar list shape as
     * getBandMaster.
     */
    @FormUrlEncoded
    @POST("search_cars/get_bands")
    fun getCarTypes(@Field("source") source: String):Single<DataResponse<List<BandCar>>>

    /**
     * getPackages is overloaded. This version takes a RouteRequest body and calls search_cars; the
     * other takes a vendor id form field. Kotlin picks the overload by argument type.
     */
    @POST("search_cars/get_packages")
    fun getPackages(@Body routeRequest: RouteRequest):Single<DataResponse<List<PackageResponse>>>

    /**
     * Returns Single<Any> with no DataResponse wrapper, so the caller receives an untyped value
     * and must inspect it itself.
     */
    @POST("wsnew/update_package_details_for_vendor")
    fun updatePackageDetails(@Body updatePackageRequest: UpdatePackageRequest): Single<Any>

    /**
     * Posts to the same path as getPaymentModes. The two differ only in request body type and both
     * read a PaymentModeResponse.
     */
    @POST("wsnew/update_payment_details")
    fun updatePaymentMode(@Body paymentModeRequest: PaymentModeRequest): Single<DataResponse<PaymentModeResponse>>

    /**
     * The payload is Any, so callers can rely only on the DataResponse envelope, not on a typed
     * result.
     */
    @POST("wsnew/update_referrel")
    fun referFriend(@Body updateReferralRequest: UpdateReferralRequest):Single<DataResponse<Any>>

    /**
     * Form overload of getPackages. It reads PackagesResponse items, a different type from the
     * RouteRequest overload's PackageResponse.
     */
    @FormUrlEncoded
    @POST("wsnew/get_website_packages")
    fun getPackages(@Field("vendor_id") vendor_id: String):Single<DataResponse<List<PackagesResponse>>>

    @POST("wsnew/submit_package_pricing")
    fun savePricing(@Body savePricingRequest: SavePricingRequest): Single<DataResponse<Any>>

    /**
     * Shares its path with getDriverPaymentDetails. This one sends AddPaymentRequest and ignores
     * the payload type, while the other expects a list of transactions back.
     */
    @POST("wsnew/update_driver_payment_details")
    fun updateDriverPaymentDetails(@Body addPaymentRequest: AddPaymentRequest): Single<DataResponse<Any>>

    @POST("wsnew/update_deleted_car")
    fun updateDeletedCar(@Body updateCarRequest: UpdateCarRequest):Single<DataResponse<Any>>

    @POST("wsnew/cancel_subscription")
    fun cancelSubscription(@Body cancelSub: CancelSub):Single<DataResponse<Any>>

    @POST("wsnew/reset_monthly_payment_flag")
    fun resetMonthlyPayment(@Body resetPaymentRequest: ResetPaymentRequest):Single<DataResponse<Any>>

    /**
     * associateDriver and unAssociateDriver send the same request type. Only the path decides
     * which action the server runs.
     */
    @POST("wsnew/associate_driver")
    fun associateDriver(@Body associateDriverRequest: AssociateDriverRequest):Single<DataResponse<Any>>

    @POST("wsnew/un_associate_driver")
    fun unAssociateDriver(@Body associateDriverRequest: AssociateDriverRequest):Single<DataResponse<Any>>

    @POST("wsnew/get_nearby_users")
    fun getNearByUsers(@Body nearByRequest: NearByRequest):Single<DataResponse<List<NearByUser>>>

    /**
     * The request type AcceptedDriverRequest differs from AcceptDriverRequest used by
     * acceptDriver, so the two bodies are not interchangeable.
     */
    @POST("wsnew/get_accepted_offers_by_driver")
    fun getAcceptedOffersByDriver(@Body acceptedDriverRequest: AcceptedDriverRequest):Single<DataResponse<List<DriverAcceptanceResponse>>>

    /**
     * Posts to confirm_booking_by_vendor and carries an untyped payload; only the envelope is
     * typed.
     */
    @POST("wsnew/confirm_booking_by_vendor")
    fun acceptDriver(@Body acceptedDriverRequest: AcceptDriverRequest):Single<DataResponse<Any>>

    @POST("wsnew/get_transaction_details_of_received_comission")
    fun getCommissionDetailsOfDriver(@Body commissionRequest: DriverCommissionRequest):Single<DataResponse<List<DriverCommissionResponse>>>

    /**
     * Floats a booking to drivers through a FloatDriverRequest body; the reply payload is untyped.
     */
    @POST("wsnew/float_bookings_to_driver")
    fun floatBookingWithDriver(@Body floatDriverRequest: FloatDriverRequest):Single<DataResponse<Any>>

    /**
     * updateExpiryDate and cancelRenewSubscription send the same UpdateExpiryDate body to
     * different paths, so the method choice alone selects the server action.
     */
    @POST("wsnew/update_expiry_date")
    fun updateExpiryDate(@Body updateExpiryDate: UpdateExpiryDate):Single<DataResponse<Any>>

    @POST("wsnew/cancel_sub_and_apply_for_new")
    fun cancelRenewSubscription(@Body updateExpiryDate: UpdateExpiryDate):Single<DataResponse<Any>>

    /**
     * Returns one SubscriptionResponse inside the envelope, not a list.
     */
    @POST("wsnew/get_subscription_details_of_vendor")
    fun getActiveSubscriptions(@Body subscriptionRequest: SubscriptionRequest):Single<DataResponse<SubscriptionResponse>>

    /**
     * Posts to update_driver_payment_details, the path also used by updateDriverPaymentDetails.
     * This one reads a list of PaymentTransactionResponse.
     */
    @POST("wsnew/update_driver_payment_details")
    fun getDriverPaymentDetails(@Body paymentTransactionRequest: PaymentTransactionRequest):Single<DataResponse<List<PaymentTransactionResponse>>>

    @GET
    fun getNews(@Url url: String):Single<DataResponse<List<NewsData>>>

    /**
     * The path string is sent exactly as spelled, so it must match the server route character for
     * character.
     */
    @POST("wsnew/offerschmes")
    fun getNewOffer(@Body getRequest: GetNewOffer):Single<DataResponse<List<OfferSchemeResponse>>>

    @POST("wsnew/check_entry")
    fun checkWebsiteSubEntry(@Body checkEntryRequest: CheckEntryRequest):Single<DataResponse<Any>>

    @POST("wsnew/update_website_details")
    fun updateWebsiteDetails(@Body updateWebsiteRequest: UpdateWebsiteRequest):Single<DataResponse<Any>>

    /**
     * updateMasterBand and getMasterBand post to the same path. updateMasterBand sends
     * UpdateMasterRequest and reads one BandMasterResponse; getMasterBand sends BandMasterRequest
     * and reads a list.
     */
    @POST("wsnew/update_band_details_against_vendor")
    fun updateMasterBand(@Body updateMasterRequest: UpdateMasterRequest):Single<DataResponse<BandMasterResponse>>

    @POST("wsnew/update_band_details_against_vendor")
    fun getMasterBand(@Body bandMasterRequest: BandMasterRequest):Single<DataResponse<List<BandMasterResponse>>>

    /**
     * Parameterless GET, so the points list does not depend on any vendor id sent by this call.
     */
    @GET("wsnew/activity_points")
    fun getPerformancePoints():Single<DataResponse<List<PerformancePoints>>>

    /**
     * businessCardCount, updateAgentDetail and updateSubscriptionDetails all send a
     * BusinessCardCount body. They differ by path and by reply type, and only the last one reads a
     * typed payload.
     */
    @POST("wsnew/add_business_share_card_count")
    fun businessCardCount(@Body businessCardCount: BusinessCardCount): Single<DataResponse<Any>>

    @POST("wsnew/update_to_agent")
    fun updateAgentDetail(@Body businessCardCount: BusinessCardCount): Single<DataResponse<Any>>

    @POST("wsnew/update_subscription_details_package_id")
    fun updateSubscriptionDetails(@Body businessCardCount: BusinessCardCount): Single<DataResponse<UpdateSubscriptionResponse>>

    @GET
    fun getPerformanceTips(@Url url: String): Single<DataResponse<List<TipsResponse>>>

    /**
     * Returns a single PackageDetailResponse for the package described in the request body.
     */
    @POST("wsnew/package_details_with_pricing")
    fun getPackageDetails(@Body packageDetailRequest: PackageDetailRequest): Single<DataResponse<PackageDetailResponse>>

    /**
     * Counts come back as one VendorCountResponse. getFulfillmentScore uses the same vendor_id key
     * on a different path.
     */
    @FormUrlEncoded
    @POST("wsnew/get_count_of_vendor_stats")
    fun getStatsOfVendor(@Field("vendor_id") vendor_id: String): Single<DataResponse<VendorCountResponse>>

    /**
     * Twelve form fields, all typed String, so callers must format dates, prices, hours and
     * kilometres as text first. Keys keep their exact spelling and case, such as
     * Additonal_charges_per_km and Package_Kms.
     */
    @FormUrlEncoded
    @POST("wsnew/get_pricing_array_for_local_billing")
    fun savePricingArrayForLocal(@Field("from_date")from_date: String,
                                 @Field("package_id")package_id: String,
                                 @Field("no_of_days")no_of_days: String,
                                 @Field("vendor_id")vendor_id: String,
                                 @Field("pickup_time")pickup_time: String,
                                 @Field("package_price")package_price: String,
                                 @Field("Package_hrs")Package_hrs: String,
                                 @Field("Package_Kms")Package_Kms: String,
                                 @Field("driver_allowance")driver_allowance: String,
                                 @Field("Additonal_charges_per_hours")Additonal_charges_per_hours: String,
                                 @Field("Additonal_charges_per_km")Additonal_charges_per_km: String,
                                 @Field("Car_id")Car_id: String):Single<DataResponse<LocalPricingArrayResponse>>

    @FormUrlEncoded
    @POST("https://securegw-stage.paytm.in/theia/api/v1/initiateTransaction?mid=YOUR_MERCHANT_ID&orderId=100")
    fun initiateSubscription(@Field("post_data") data: String): Single<Any>

    /**
     * Absolute URL with eighteen form fields. Retrofit URL-encodes each value by default, so
     * callers pass values such as CALLBACK_URL and EMAIL unescaped. The reply is decoded directly
     * into ChecksumResponse without the envelope.
     */
    @FormUrlEncoded
    @POST("https://payments.example/paytm/generateChecksumforsubscription.php")
    fun generateChecksum(@Field("MID") mid: String,
                                 @Field("ORDER_ID")ORDER_ID: String,
                                 @Field("CUST_ID")CUST_ID: String,
                                 @Field("REQUEST_TYPE")REQUEST_TYPE: String,
                                 @Field("SUBS_SERVICE_ID")SUBS_SERVICE_ID: String,
                                 @Field("SUBS_AMOUNT_TYPE")SUBS_AMOUNT_TYPE: String,
                                 @Field("SUBS_MAX_AMOUNT")SUBS_MAX_AMOUNT: String,
                                 @Field("SUBS_EXPIRY_DATE")SUBS_EXPIRY_DATE: String,
                                 @Field("SUBS_FREQUENCY")SUBS_FREQUENCY: String,
                                 @Field("SUBS_FREQUENCY_UNIT")SUBS_FREQUENCY_UNIT: String,
                                 @Field("SUBS_ENABLE_RETRY")SUBS_ENABLE_RETRY: String,
                                 @Field("CHANNEL_ID")CHANNEL_ID: String,
                                 @Field("TXN_AMOUNT")TXN_AMOUNT: String,
                                 @Field("WEBSITE")WEBSITE: String,
                                 @Field("CALLBACK_URL")CALLBACK_URL: String,
                                 @Field("INDUSTRY_TYPE_ID")INDUSTRY_TYPE_ID: String,
                                 @Field("MOBILE_NO")MOBILE_NO: String,
                                 @Field("EMAIL")EMAIL: String):Single<ChecksumResponse>

    /**
     * Shares its path with getLocalPackages and the same AirportPackagesRequest body type. The
     * only difference is the class the reply list is decoded into.
     */
    @POST("wsnew/get_all_packages_list")
    fun getAirportPackages(@Body airportPackagesRequest: AirportPackagesRequest):Single<DataResponse<List<AirportPackagesResponse>>>

    /**
     * Same path as updatePaymentMode, with a GetPaymentMode body instead. Both decode a
     * PaymentModeResponse.
     */
    @POST("wsnew/update_payment_details")
    fun getPaymentModes(@Body getPaymentMode: GetPaymentMode):Single<DataResponse<PaymentModeResponse>>

    /**
     * VendorStatsResponse comes from the Utils package rather than Model; it is decoded inside the
     * usual envelope.
     */
    @FormUrlEncoded
    @POST("wsnew/get_fulfilment_score")
    fun getFulfillmentScore(@Field("vendor_id") vendor_id: String): Single<DataResponse<VendorStatsResponse>>

    /**
     * The status URL is passed whole per call and the reply stays untyped.
     */
    @GET
    fun getTransactionStatus(@Url url: String): Single<Any>

    /**
     * Reply is decoded straight into CreateOrderForRazorPayResponse, with no DataResponse
     * envelope.
     */
    @POST("wsnew/create_order_for_razorpay")
    fun createOrderForRazorpay(@Body createOrderForRazorPayRequest: CreateOrderForRazorPayRequest): Single<CreateOrderForRazorPayResponse>

    /**
     * updatePaymentLogs and updateRenewPayment send the same PaymentStatus body to different
     * paths. Only updatePaymentLogs reads a typed reply, and it has no envelope.
     */
    @POST("wsnew/update_after_payment")
    fun updatePaymentLogs(@Body paymentStatus: PaymentStatus): Single<UpdatePaymentResponse>

    @POST("wsnew/update_after_renewal_payment")
    fun updateRenewPayment(@Body paymentStatus: PaymentStatus): Single<DataResponse<Any>>

    /**
     * Body overload of initiateSubscription. It resolves against the base URL and reads an
     * InitiateSubResponse inside the envelope.
     */
    @POST("wsnew/initiate_subscription")
    fun initiateSubscription(@Body initiateSubRequest: InitiateSubRequest): Single<DataResponse<InitiateSubResponse>>

    /**
     * shareQuotationForLocal and bookQuotationForLocal use different request types and paths;
     * neither reply payload is typed.
     */
    @POST("wsnew/share_quote_for_local_self_ws")
    fun shareQuotationForLocal(@Body shareRequest: LocalShareRequest): Single<DataResponse<Any>>

    @POST("wsnew/book_for_local_self_ws")
    fun bookQuotationForLocal(@Body localBookRequest: LocalBookRequest): Single<DataResponse<Any>>

    @POST("wsnew/delete_entry")
    fun deleteTransaction(@Body deleteTxnRequest:DeleteTxnRequest): Single<DataResponse<Any>>

    /**
     * addPackages, getAllPackages, editPackage and deletePackage cover vendor packages. Only
     * getAllPackages returns typed data.
     */
    @POST("wsnew/create_vendor_package")
    fun addPackages(@Body addPackageRequest: AddPackageRequest): Single<DataResponse<Any>>

    @POST("wsnew/vendor_packages")
    fun getAllPackages(@Body myPackageRequest: AllPackageRequest): Single<DataResponse<List<AllPackagesResponse>>>

    @POST("wsnew/update_vendor_package")
    fun editPackage(@Body editPackageRequest: EditPackageRequest): Single<DataResponse<Any>>

    /**
     * Named delete, but it posts to the deactivate_package path.
     */
    @POST("wsnew/deactivate_package")
    fun deletePackage(@Body deletePackageRequest: DeletePackageRequest): Single<DataResponse<Any>>

    @Multipart
    @POST("wsnew/add_vendor_package_image")
    fun addVendorPackageImage(@Part image: MultipartBody.Part,
                              @Part("vendor_id")vendor_id: String,
                              @Part("package_id")package_id: String): Single<DataResponse<Any>>

    /**
     * The terms object is serialized whole as the body; the reply payload is untyped.
     */
    @POST("vendor/add_terms_of_use")
    fun addTermsData(@Body termsPojo:TermsPojo): Single<DataResponse<Any>>

    /**
     * Sends the vendor id under the key vid and reads a single ConfigurePojo.
     */
    @FormUrlEncoded
    @POST("vendor/manage_pages_api")
    fun getConfigureData(@Field("vid") vid: String): Single<DataResponse<ConfigurePojo>>

    @POST("wsnew/send_sms_to_request_for_inactive")
    fun remindFriend(@Body remindFriendRequest: RemindFriendRequest): Single<DataResponse<Any>>

    /**
     * Path has no wsnew or vendor prefix, so it resolves directly under the base URL.
     */
    @POST("update_campaign_id")
    fun updateCampaign(@Body campaignRequest: CampaignRequest): Single<DataResponse<Any>>

    @POST("wsnew/add_friend_via_link")
    fun sendFriendInvite(@Body friendInviteRequest: FriendInviteRequest): Single<DataResponse<Any>>

    /**
     * generateUrl and generateShortUrl post to different paths with different request types. Both
     * leave the returned payload untyped.
     */
    @POST("wsnew/generate_shortlink")
    fun generateUrl(@Body generateUrlRequest: GenerateUrlRequest): Single<DataResponse<Any>>

    @POST("wsnew/shorten_url")
    fun generateShortUrl(@Body shortUrlRequest: ShortUrlRequest): Single<DataResponse<Any>>

    @GET
    fun refreshBalance(@Url url: String): Single<DataResponse<Any>>

    /**
     * POST that sends no fields, so its body is empty.
     */
    @POST("wsnew/remove_friend")
    fun removeFriend(): Single<DataResponse<Any>>

    /**
     * Sends an UpdateNoteRequest to update_driver_remarks; only the envelope is typed.
     */
    @POST("wsnew/update_driver_remarks")
    fun addNoteForDriver(@Body updateNoteRequest: UpdateNoteRequest): Single<DataResponse<Any>>

    /**
     * The parameter name says outstation, but the type is SaveLocalRequest. The type, not the
     * name, decides what is serialized.
     */
    @POST("wsnew/update_package_details")
    fun updateLocalPackageDetails(@Body saveOutstationRequest: SaveLocalRequest): Single<DataResponse<LocalPackageResponse>>

    /**
     * Returns the single saved OutstationResponse, where getOutstationPackageDetails returns a
     * list.
     */
    @POST("wsnew/update_outstation_details")
    fun updateOutstationPackageDetails(@Body saveOutstationRequest: SaveOutstationRequest): Single<DataResponse<OutstationResponse>>

    /**
     * Same path and body type as getAirportPackages, but the list is decoded into
     * LocalPackageResponse.
     */
    @POST("wsnew/get_all_packages_list")
    fun getLocalPackages(@Body airportPackagesRequest: AirportPackagesRequest): Single<DataResponse<List<LocalPackageResponse>>>
}
