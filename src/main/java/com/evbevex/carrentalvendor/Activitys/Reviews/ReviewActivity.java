/*
 * Lists a vendor's completed trips with their review state, lets the vendor filter them, and lets
 * the vendor ask a booker for a review. onResume checks the "All" box and loads the vendor's cars,
 * which become one radio button each. The two check boxes and the car radio buttons all go through
 * setFilterForData. It builds a vendor_id request body, posts it through allReviewApi, and
 * unchecks the other controls so that one filter shows at a time. A row's callback sends
 * askForReviewApi for that booking. All requests share one lazily created Volley queue that
 * onDestroy stops.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Reviews.adapter.CompletedReviewAdapter;
import com.evbevex.carrentalvendor.Activitys.Reviews.interface_data.InterfaceAskForReview;
import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;
import com.evbevex.carrentalvendor.Activitys.Reviews.response.CompletedReviewResponse;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    RecyclerView carRecyclerView;
    LinearLayout layNoDataFound;
    RadioGroup radioGroupReview;
    CheckBox checkBoxAll, checkBoxNoReview;
    /**
     * The adapter holds this same list. Each successful allReviewApi reply clears it and refills
     * it.
     */
    ArrayList<CompletedTripReview> completedTripReviewArrayList = new ArrayList<>();
    Context context;
    CompletedReviewAdapter adapter;
    /**
     * This stays null until getVolleyQueue first runs, which is why onDestroy checks it before
     * stopping.
     */
    RequestQueue volleyQueue;
    /**
     * This tracks the radio buttons added at runtime, so a reload of the car list can remove them
     * before adding new ones.
     */
    ArrayList<RadioButton> carRadioButtons = new ArrayList<>();
    String TAG = "ReviewActivity";
    /**
     * Filled from preferences in onCreate, and "" when nothing is stored, in which case every
     * request sends an empty vendor_id.
     */
    String vendorId = new String();
    /**
     * Stays "0" until a car radio button is checked, and is only sent in the car-selected filter.
     */
    String mCarId="0";
    /**
     * These three strings are the filter keys that setFilterForData compares with equals.
     */
    String mAll="All";
    String mNoReview ="No Review";
    String mCarSelected ="Car Selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Notification_Click click = new Notification_Click();
        click.go(ReviewActivity.this, "Review", "no");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        carRecyclerView = findViewById(R.id.carRecyclerView);
        layNoDataFound = findViewById(R.id.layNoDataFound);
        radioGroupReview = findViewById(R.id.radioGroupReview);
        checkBoxAll = findViewById(R.id.check_box_all);
        checkBoxNoReview = findViewById(R.id.check_box_no_review);
        context = this;

        SharedPreferences preferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vendorId = preferences.getString("vid", "");

        // The adapter reports the tapped row, and only its booking id is sent to the server.
        adapter = new CompletedReviewAdapter(context, completedTripReviewArrayList, new InterfaceAskForReview() {
            @Override
            public void askForReview(CompletedTripReview completedTripReview) {

                askForReviewApi(completedTripReview.getBookingId());

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        carRecyclerView.setLayoutManager(gridLayoutManager);
        carRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carRecyclerView.setAdapter(adapter);

        // Both listeners act only on becoming checked. This is why the setChecked(false) calls in
        // setFilterForData start no extra request.
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setFilterForData(mAll);
            }
        });

        checkBoxNoReview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setFilterForData(mNoReview);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, checking "All" fires its listener and loads all reviews. On a later
        // resume where "All" is still checked, setChecked(true) changes nothing and fires nothing,
        // so only the car list reloads.
        initialSelection();
    }

    @Override
    protected void onDestroy() {
        if (volleyQueue != null) {
            // Stopping the queue keeps pending responses from being delivered to a destroyed
            // screen.
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The map becomes the JSON body, for example {"vendor_id":"12","car_id":"7"} for the car
     * filter.
     */
    private void allReviewApi(Map<String,String> map) {

        KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://www.carrental.example/wsnew/get_latest_compeleted_trips", jsonObject, response -> {
            try {
                progressHUD.dismiss();
                String Status = response.getString("status");
                String Message = response.getString("message");
                if (Status.equals("1")) {
                    // The list is made visible before parsing. Any exception after this point
                    // reaches the catch, which switches back to the empty-state layout.
                    dataFound();
                    Gson gson = new Gson();
                    Type type = new TypeToken<CompletedReviewResponse>() {
                    }.getType();
                    // Gson maps the whole reply onto CompletedReviewResponse, and its data list
                    // replaces the current rows. A status of "1" with no trips shows an empty list
                    // rather than the empty-state layout.
                    CompletedReviewResponse reviewResponse = gson.fromJson(response.toString(), type);
                    completedTripReviewArrayList.clear();
                    completedTripReviewArrayList.addAll(reviewResponse.getData());
                    adapter.notifyDataSetChanged();

                } else {
                    noDataFound();
                }
            } catch (Exception e) {
                progressHUD.dismiss();
                noDataFound();
            }
        }, error -> {
            progressHUD.dismiss();
            noDataFound();
            // A network failure also hides the list, so stale rows from an earlier filter are not
            // left visible.
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };

        // Same policy as the other requests: a 60 s timeout and one retry whose timeout grows to
        // 120 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                60000,

                1,

                1f

        ));

        getVolleyQueue().add(stringRequest);
    }

    /**
     * Sends {"booking_id": bookingId}. Only a status of "1" shows feedback (the server's message).
     * Other statuses and parse errors only dismiss the HUD.
     */
    private void askForReviewApi(String bookingId) {

        KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        Map<String, String> map = new HashMap<>();
        map.put("booking_id", bookingId);
        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://www.carrental.example/wsnew/request_for_review", jsonObject, response -> {
            try {
                progressHUD.dismiss();
                String Status = response.getString("status");
                String Message = response.getString("message");
                if (Status.equals("1")) {
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressHUD.dismiss();
            }
        }, error -> {
            progressHUD.dismiss();
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                60000,

                1,

                1f

        ));

        getVolleyQueue().add(stringRequest);
    }

    /**
     * Posts vendor_id as a form field and turns the "features" array into radio buttons. It is
     * called on every resume.
     */
    public void allCarsTask(String vendor_id) {

        KProgressHUD progressHUD = KProgressHUD.create(ReviewActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/get_particular_vendors_all_car_list_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressHUD.dismiss();

                    JSONObject object = new JSONObject(response);
                    String Status = object.getString("status");
                    String Message = object.getString("message");
                    if (Status.equals("1")) {

                        JSONArray cars = object.getJSONArray("features");
                        // A single car needs no per-car filter buttons
                        if (cars.length() != 1) {
                            ArrayList<CarDetails> carList = new ArrayList<>();

                            for (int i = 0; i < cars.length(); i++) {
                                JSONObject jsonObject = cars.getJSONObject(i);
                                CarDetails details = new CarDetails();
                                String carId = jsonObject.getString("car_id");
                                String car_Number = jsonObject.getString("Car_Number");
                                String ratting = jsonObject.getString("rating");
                                details.setCar_id(carId);
                                details.setCar_Number(car_Number);
                                // A non-numeric rating throws and ends parsing, so no buttons are
                                // rebuilt for this load.
                                details.setRating(Float.parseFloat(ratting));
                                carList.add(details);
                            }
                            addRadioButtons(carList);
                        }

                    } else {
                        // Any status other than "1" shows the server's message as a toast.
                        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressHUD.dismiss();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
                Toast.makeText(context, "Something Went Wrong AllCarsTask", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vendor_id);
                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                60000,

                1,

                1f

        ));

        getVolleyQueue().add(stringRequest);

    }

    private void dataFound() {
        layNoDataFound.setVisibility(View.GONE);
        carRecyclerView.setVisibility(View.VISIBLE);
    }

    private void noDataFound() {
        carRecyclerView.setVisibility(View.GONE);
        layNoDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * Registering the listener again on each call replaces the previous registration. Old buttons
     * are removed through carRadioButtons, not through the whole group, so views declared in the
     * layout are kept. All buttons share one LayoutParams object.
     */
    private void addRadioButtons(ArrayList<CarDetails> carList) {
        radioGroupReview.setOnCheckedChangeListener(this);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(10, 10, 10, 10);
        for (RadioButton oldButton : carRadioButtons) {
            radioGroupReview.removeView(oldButton);
        }
        carRadioButtons.clear();
        for (int i = 0; i < carList.size(); i++) {
            CarDetails details = carList.get(i);
            RadioButton radioButton = new RadioButton(this);
            // A generated id lets onCheckedChanged find the button with findViewById. The tag
            // carries the car id, and the text looks like "AB12 (4.5★)".
            radioButton.setId(View.generateViewId());
            radioButton.setText(details.getCar_Number() + " (" + details.getRating() + "\u2605)");
            radioButton.setTag(details.getCar_id());
            radioButton.setBackground(getDrawable(R.drawable.review_button_selector));
            radioButton.setPadding(20, 20, 20, 20);
            radioButton.setLayoutParams(params);
            radioGroupReview.addView(radioButton);
            carRadioButtons.add(radioButton);
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // clearCheck reports -1. Ignoring it means clearing the radio selection from a check-box
        // filter does not start a car-filter request.
        if (i != -1) {
            RadioButton selectedRadioButton = (RadioButton) findViewById(i);
            boolean isChecked = selectedRadioButton.isChecked();
            if (isChecked) {
                // The tag is the car id string set in addRadioButtons, and it is kept in mCarId
                // for the request body.
                mCarId = (String) selectedRadioButton.getTag();
                setFilterForData(mCarSelected);
            }
        }
    }


    private void initialSelection() {
        // The box is checked before the car list loads, so the all-reviews request is queued
        // first.
        checkBoxAll.setChecked(true);
        allCarsTask(vendorId);
    }

    private void radioButtonClearCheck(){
        try {
            radioGroupReview.clearCheck();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every caller passes one of the three keys. Each branch posts its own body and then unchecks
     * the other controls. The "All" and "No Review" branches clear the radio selection. The car
     * branch keeps the selected button and unchecks both boxes. The final branch repeats the "All"
     * behaviour for any other value.
     */
    private void setFilterForData(String selectedOption) {
        if (selectedOption.equals(mAll)) {
            Map<String,String> map = new HashMap<>();
            map.put("vendor_id",vendorId);
            allReviewApi(map);
            checkBoxNoReview.setChecked(false);
            radioButtonClearCheck();
        } else if (selectedOption.equals(mNoReview)) {
            Map<String,String> map = new HashMap<>();
            map.put("vendor_id",vendorId);
            // This flag asks the server for trips that still have no review.
            map.put("request_for_review","1");
            allReviewApi(map);
            checkBoxAll.setChecked(false);
            radioButtonClearCheck();
        } else if (selectedOption.equals(mCarSelected)) {
            Map<String,String> map = new HashMap<>();
            map.put("vendor_id",vendorId);
            map.put("car_id",mCarId);
            allReviewApi(map);
            checkBoxAll.setChecked(false);
            checkBoxNoReview.setChecked(false);
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("vendor_id",vendorId);
            allReviewApi(map);
            checkBoxNoReview.setChecked(false);
            radioButtonClearCheck();
        }
    }
}
