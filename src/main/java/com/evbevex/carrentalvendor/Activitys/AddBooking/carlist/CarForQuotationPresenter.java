/*
 * Fetches cars that match a quotation search, checks whether a car is free for given dates, shares
 * a quotation with a customer and allocates a car to a booking. Most of these send a Volley POST
 * and one sends through Retrofit and RxJava. Each method builds its request, queues it on the
 * queue obtained from App with the stored context, and returns at once. The outcome arrives later
 * through one CarForQuotationView callback per request. When the request fails or the JSON reply
 * can't be parsed, the view gets status "0" or, for the car list, an empty list.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.carlist;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.LocalShareRequest;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the car list of a quotation. It sends POSTs with Volley, parses the JSON replies,
 * and passes the results to the view. A request that fails at the network level is reported to the
 * view as an empty or failed result.
 */
public class CarForQuotationPresenter {

    private Context mContext;
    /**
     * Receives every outcome; each request ends in one call to the matching callback, from the
     * response listener, the error listener or the Rx subscriber.
     */
    private CarForQuotationView mView;

    /**
     * Package-private, so only classes in this package can create it. The context is used only to
     * build the shared Volley request queue.
     */
    CarForQuotationPresenter(CarForQuotationView mView, Context mContext){
        this.mView = mView;
        this.mContext = mContext;
    }

    /**
     * Sends the search and hands the view a list of SearchListModel built from the reply. fromlat,
     * fromlong, toLat and toLong are sent and also copied into each car; currentLat and
     * currentLong are only sent, as the user's position. from and to are sent as plain numbers,
     * unchanged.
     */
    public void getAllActiveCars(BookingRequest bookingRequest, String vid, String fromlat, String fromlong, double currentLat, double currentLong, String VID, String fromState, String toState, String toLat, String toLong, long from, long to){
        Response.Listener<String> responseListener = response -> {
            try {
                JSONObject jObject=new JSONObject(response);
                System.out.println("response is"+response);
                String status = jObject.getString("status");
                String message = jObject.getString("message");
                System.out.println("car is message is"+message+"status"+status);
                ArrayList<SearchListModel> carlist = new ArrayList<>();
                // Any status other than "1" gives an empty list; a reply lacking status or message
                // throws into the catch below, with the same result.
                if(!status.equals("1")){
                    mView.getActiveCars(carlist);
                }
                else {
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    // Read once before the loop, so every car's age is measured against the same
                    // year.
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject carObject = jsonArray.getJSONObject(i);
                        SearchListModel carData = new SearchListModel();

                        // Every key is read with getString, so one car lacking any key throws and
                        // the whole reply becomes an empty list, not a partial one.
                        String Car_id = carObject.getString("car_id");
                        String vendor_id = carObject.getString("vendor_id");
                        String Make = carObject.getString("Make");
                        String Model = carObject.getString("Model");
                        String car_type = carObject.getString("car_type");
                        String Year_of_Mfg = carObject.getString("Year_of_Mfg");
                        String Fuel = carObject.getString("Fuel");
                        String No_of_Passengers = carObject.getString("No_of_Passengers");
                        String Type_of_Travel = carObject.getString("Type_of_Travel");
                        String Car_Number = carObject.getString("Car_Number");
                        String car_city = carObject.getString("car_city");
                        String car_state = carObject.getString("car_state");
                        String front_image = carObject.getString("front_image");
                        String back_image = carObject.getString("back_image");
                        String Side_left_image = carObject.getString("Side_left_image");
                        String Side_right_image = carObject.getString("Side_rigth_image");
                        String Interior_front_image = carObject.getString("Interior_Front_image");
                        String Interior_back_image = carObject.getString("Interior_Back_image");
                        String is_created = carObject.getString("is_created");
                        String make_name = carObject.getString("make_name");
                        String model_name = carObject.getString("model_name");
                        // Keeps the last four characters of the number, or the whole number when
                        // it is shorter than four characters.
                        String car_num = Car_Number.substring(Math.max(0, Car_Number.length() - 4));
                        String rating = carObject.getString("rating");
                        // Age in whole calendar years; a Year_of_Mfg that isn't an integer throws.
                        // Example: a car made five years before the current year gives 5 and the
                        // text "Less than 5 Years old". Ages 1 to 3 get the fixed three-year text,
                        // and so does a negative age, since it also passes the <= 3 test.
                        Integer year_of_car = currentYear - Integer.parseInt(Year_of_Mfg);
                        // to convert year in words
                        if (year_of_car == 0) {
                            String car_year = "Less than 1 Year old";
                            carData.setYear_of_Mfg_Text(car_year);
                        } else if(year_of_car <=3){
                            //text for car with age less than three years
                            String car_year = "Less than 3 Years old";
                            carData.setYear_of_Mfg_Text(car_year);
                        }
                        else {
                            String car_year = "Less than " + year_of_car + " Years old";
                            carData.setYear_of_Mfg_Text(car_year);
                        }

                        // Example: "AB12CD3456" keeps "3456" and shows "XXXX-3456"; a short number
                        // such as "12" shows "XXXX-12".
                        carData.setCar_Number("XXXX-" + car_num);
                        carData.setRating(rating);
                        // These coordinates come from the caller, not the reply, so every car in
                        // the list carries the same route.
                        carData.setFrom_latitude(fromlat);
                        carData.setFrom_longitude(fromlong);
                        carData.setTo_latitude(toLat);
                        carData.setTo_longitude(toLong);
                        carData.setMake_name(make_name);
                        carData.setModel_name(model_name);
                        carData.setCar_id(Car_id);
                        carData.setVendor_id(vendor_id);
                        carData.setMake(Make);
                        carData.setModel(Model);
                        carData.setCar_type(car_type);
                        carData.setYear_of_Mfg(Year_of_Mfg);
                        carData.setFuel(Fuel);
                        carData.setFrontImage(front_image);
                        carData.setBackImage(back_image);
                        carData.setSide_rigthImage(Side_right_image);
                        carData.setSide_leftImage(Side_left_image);
                        carData.setInterior_FrontImage(Interior_front_image);
                        carData.setInterior_BackImage(Interior_back_image);
                        carData.setIs_created(is_created);
                        carData.setNo_of_Passengers(No_of_Passengers);
                        carData.setType_of_Travel(Type_of_Travel);
                        carData.setCar_city(car_city);
                        carData.setCar_state(car_state);
                        carlist.add(carData);
                    }
                    mView.getActiveCars(carlist);
                }
            } catch (Exception e) {
                // Any parse failure lands here, and the view gets an empty list.
                Log.d(" Error outstation=", e.toString());
                mView.getActiveCars(new ArrayList<>());
            }
        };
        // Prints the error and gives the view an empty list.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error in car list is"+error);
                System.out.println("error in car list is"+error.getCause());
                System.out.println("error in car list is"+error.getMessage());
                System.out.println("error in car list is"+error.networkResponse);
                mView.getActiveCars(new ArrayList<>());
            }
        };
        // getParams runs when Volley builds the request body, not here, and reads the captured
        // arguments then. The ""+ prefix turns a null value into the text "null" instead of a null
        // field.
        StringRequest searchBookingRequest=new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/wsnew/get_all_active_cars_new", responseListener, errorListener){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params=new HashMap<String, String>();
                params.put("serch_type",""+bookingRequest.getSearchType());
                params.put("Car_type_id", ""+bookingRequest.getCarBandId());
                params.put("vendor_id", ""+vid);
                params.put("from_state",""+fromState);
                params.put("from_city", ""+bookingRequest.getFromCity());
                params.put("to_state", ""+toState);
                params.put("to_city", ""+bookingRequest.getToCity());
                params.put("from_date", from+"");
                params.put("to_date", to+"");
                params.put("pickup_location", ""+bookingRequest.getFromCity());
                params.put("pickup_time",""+bookingRequest.getPickupTime());
                // The sorting fields and visitor_email are always sent empty.
                params.put("sorting","");
                params.put("sort_type", "");
                params.put("lat", ""+fromlat);
                params.put("longi", ""+fromlong);
                params.put("user_lat", ""+currentLat);
                params.put("user_long", ""+currentLong);
                params.put("vesitor_id", ""+VID);
                params.put("visitors_no", ""+bookingRequest.getVisitorNumber());
                params.put("visitor_email", "");
                params.put("visitor_name", ""+bookingRequest.getVisitorName());
                // Only a "local" search adds a one-day duration and the package id.
                if(bookingRequest.getSearchType().equals("local")){
                    params.put("no_of_days","1");
                    params.put("package_id", bookingRequest.getPackageId());
                }
                Log.e("params", params.toString());
                return params;
            }
        };
        // First attempt times out after 60 seconds, and one retry follows with the timeout raised
        // by Volley's default backoff multiplier.
        searchBookingRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // All calls share one request queue.
        RequestQueue queue= App.requestQueue(mContext);
        // Returns at once; the list reaches the view later through getActiveCars.
        queue.add(searchBookingRequest);
    }

    /**
     * Asks the server whether a car is free for the dates. A reply that cannot be parsed is
     * reported as status "0". Network errors are reported as status "0" too.
     */
    public void checkCarAvailability(String carId, long startDate, long endDate, String searchType){

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/wsnew/test_for_avaialabitity_inventory",
                response -> {
                    try{
                        JSONObject jObject = new JSONObject(response);
                        String status = jObject.getString("status");
                        String message = jObject.getString("message");
                        // The server's status and message are passed on as they are; their values
                        // are not checked here.
                        mView.carAvailability(status, message);
                    }
                    catch (Exception e){

                        e.printStackTrace();
                        mView.carAvailability("0", "Something went wrong");
                    }
                },error -> {
                    mView.carAvailability("0", "Something went wrong");
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> param=new HashMap<String, String>();
                param.put("Car_id", carId);
                param.put("From_date_dmy",startDate+"");
                // For "package" and "oneway" searches the start date is sent as both ends, so
                // start 1000 and end 5000 send 1000 twice. Other search types send both dates as
                // given.
                if(searchType.equals("package") || searchType.equals("oneway")){
                    param.put("to_date_dmy",startDate+"");
                }
                else {
                    param.put("to_date_dmy", endDate+"");
                }
                Log.d("param",param.toString());
                return param;
            }
        };
        // Same 60-second timeout and single retry as the car-list request.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue= App.requestQueue(mContext);
        queue.add(request);
    }

    /**
     * Sends a quotation for the chosen car to the customer. Price, lumpsum flag, advance amount
     * and pricing JSON come from the SearchListModel picked in the list. Route, dates and state
     * ids come from the caller; city, pickup time and booker come from bookingRequest.
     */
    public void sendTheShareQuotation(String customerName, String customerMobile, String onlyDrop, BookingRequest bookingRequest, SearchListModel searchList, String fromlat, String toLat, String from_longitude, String to_longitude, String fromStateId, String toStateId, String advance, String carId, long StartDate, long EndDate){
        // Built once per call, before the request, so a Volley retry resends the same id.
        String S_transaction_id= "KD" + System.currentTimeMillis();
        StringRequest allcarsRequest = new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/wsnew/share_quote_for_outstation_self_ws_new",
                response -> {
                    try {
                        System.out.println("allocate car response is " + response.trim());
                        JSONObject jObject = new JSONObject(response);
                        String status = jObject.getString("status");
                        String message = jObject.getString("message");
                        mView.getSharedQuotationResponse(status, message);
                    }
                    catch (Exception e){
                        // A parse failure passes the exception's own message, which may be null,
                        // unlike the fixed text sent on network errors.
                        mView.getSharedQuotationResponse("0", e.getMessage());
                    }
                }, errorResponse -> {
            // The catch keeps an exception thrown by the view callback from escaping the error
            // listener; it is only logged.
            try {
                errorResponse.printStackTrace();
                mView.getSharedQuotationResponse("0", "Something went wrong");
            }
            catch (Exception e){
                Log.d("Error File", e.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams(    ) {
                // Several values here are put without the ""+ prefix, so a null argument stays
                // null in the map instead of becoming "null".
                Map<String, String> params = new HashMap<>();
                params.put("mobile_no", customerMobile);
                params.put("booker_name", customerName);
                params.put("Car_id", carId);
                params.put("Car_type_id", bookingRequest.getCarBandId()+"");
                params.put("From_date", StartDate+"");
                params.put("To_date", EndDate+"");
                params.put("from_state", fromStateId +"");
                params.put("from_city", bookingRequest.getFromCity());
                params.put("to_state", toStateId+"");
                params.put("to_city", bookingRequest.getToCity());
                params.put("pickup_location", bookingRequest.getFromCity());
                params.put("pickup_time", bookingRequest.getPickupTime());
                params.put("booker_id", bookingRequest.getVendorId());
                params.put("from_latitude", fromlat+"");
                params.put("from_longitude", from_longitude+"");
                params.put("to_latitude", toLat+"");
                params.put("is_advance_payment_value", advance);
                params.put("to_longitude", to_longitude+"");
                params.put("is_lumpsum_payment", searchList.getLumpsum_price_flag()+"");
                params.put("lumpsum_payment", searchList.getLumpsum_pricing()+"");
                params.put("advance_amt_to_take", searchList.getAdvanceAmtTaken()+"");
                params.put("transaction_id", S_transaction_id+"");
                params.put("pricing_array", searchList.getPrice_Json()+"");
                params.put("Total_payment", searchList.getMain_outstation_pricing()+"");
                params.put("only_drop", onlyDrop);
                Log.d("param", params.toString());
                return params;
            }
        };
        allcarsRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = App.requestQueue(mContext);
        queue.add(allcarsRequest);
    }

    /**
     * Local-package share through Retrofit: the call runs on the io scheduler and its result is
     * observed on the main thread. Both outcomes go to the same getSharedQuotationResponse
     * callback as the outstation share, with "0" and the error's message on failure.
     */
    void shareQuotationForLocal(LocalShareRequest request){
        RetrofitInstance.Companion.getInstance().getService().shareQuotationForLocal(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    mView.getSharedQuotationResponse(response.getStatus(), response.getMessage());
                },e -> {
                    mView.getSharedQuotationResponse("0", e.getMessage());
                });
    }

    public void allocateCar(String carId, String bookingId){
        // Allocates a car to an existing booking. Parse failures and network errors are
        // reported as "0".
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/wsnew/allocate_car_for_booking", response -> {
            try {
                JSONObject jObject = new JSONObject(response);
                String status = jObject.getString("status");
                String message = jObject.getString("message");
                mView.allocateCar(status, message);
            }
            catch (Exception e){
                e.printStackTrace();
                mView.allocateCar("0", "Something went wrong");
            }
        }, error -> {
            mView.allocateCar("0", "Something went wrong");
        }){
            @Override
            protected Map<String, String> getParams() {
                // Only the car id and booking id are sent; the server's reply decides the status
                // shown.
                Map<String,String> param = new HashMap<>();
                param.put("car_id", carId);
                param.put("booking_id", bookingId);
                Log.d("param", param.toString());
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = App.requestQueue(mContext);
        queue.add(request);
    }
}
