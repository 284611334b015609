/*
 * Shows every review for one car. onCreate reads the "car_id" extra and attaches the adapter to an
 * empty list. AllReview then posts that id to the review service and appends one ReviewModel per
 * returned rating to the same list. A non-cancellable progress HUD covers the screen until a reply
 * or an error arrives. Both the up button and back lead to the Reviews screen and finish this one.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Reviews.adapter.CarReviewAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ReviewModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCarReview extends BaseActivity implements MASTERURL {

    Context context;
    CarReviewAdapter carReviewAdapter;
    /**
     * The adapter holds this same list instance, so adding to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    ArrayList<ReviewModel> reviewModels = new ArrayList<>();
    RecyclerView carRecyclerView;
    LinearLayout layNoDataFound;
    String TagName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_car_review);
        Notification_Click click = new Notification_Click();
        click.go(AllCarReview.this, "Review", "no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = AllCarReview.this;
        layNoDataFound = findViewById(R.id.layNoDataFound);
        carRecyclerView = findViewById(R.id.carRecyclerView);
        Intent intent = getIntent();
        // This is null when the extra is missing, and it is sent unchanged as the "Car_id" form
        // field.
        String car_id = intent.getStringExtra("car_id");
        carReviewAdapter = new CarReviewAdapter(context, reviewModels);
        // A GridLayoutManager with a span count of 1 lays the items out as a plain single-column
        // vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        carRecyclerView.setLayoutManager(layoutManager);
        carRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carRecyclerView.setAdapter(carReviewAdapter);
        AllReview(car_id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), Reviews.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void AllReview(String car_id) {

        // The HUD cannot be cancelled by the user, so each path (success, caught exception,
        // network error) must dismiss it.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/get_all_review_rating_for_particular_car_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();
                    JSONObject object = new JSONObject(response);
                    String Status = object.getString("status");
                    String Message = object.getString("message");
                    // Status is compared as text. Only "1" fills the list, and any other value
                    // shows the empty-state layout. A missing "status" or "message" key throws
                    // into the catch, which only logs and leaves both views as they were.
                    if (Status.equals("1")) {
                        JSONArray cars = object.getJSONArray("car_ratings");
                        // Each entry must have feedback, rating, reviewer_info.booker_name and
                        // question_answer. A missing key throws and ends the loop, but entries
                        // already added stay on screen. An empty array leaves the list blank
                        // without showing the empty-state layout.
                        for (int i = 0; i < cars.length(); i++) {
                            JSONObject jsonObject = cars.getJSONObject(i);
                            ReviewModel model = new ReviewModel();
                            String feedback = jsonObject.getString("feedback");
                            String rating = jsonObject.getString("rating");
                            JSONObject jsonObject1 = jsonObject.getJSONObject("reviewer_info");
                            String name = jsonObject1.getString("booker_name");
                            JSONArray question_answer = jsonObject.getJSONArray("question_answer");
                            model.setQuestion_answer(question_answer);
                            model.setName(name);
                            model.setFeedback(feedback);
                            // The rating arrives as a string, so "4.5" becomes 4.5f. A non-numeric
                            // value throws NumberFormatException, which the catch below logs.
                            model.setRating(Float.parseFloat(rating));
                            reviewModels.add(model);
                            // The adapter is refreshed inside the loop, once per added entry
                            // rather than once per response.
                            carReviewAdapter.notifyDataSetChanged();

                        }
                    } else {
                        carRecyclerView.setVisibility(View.GONE);
                        layNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    hud.dismiss();
                    Log.e(TagName, "" + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e(TagName, "" + error.getMessage());
                Toast.makeText(context, "Somthing Went Wrong AllCarsTask", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Car_id", car_id);
                return params;
            }

        };

        // The timeout is 60000 ms with one retry. Volley grows the timeout by the multiplier on
        // each retry, so the retry waits 120 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                60000,

                1,

                1f

        ));

        App.requestQueue(getApplicationContext()).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back, like the up button, opens Reviews explicitly instead of relying on the back stack.
        Intent intent = new Intent(getApplicationContext(), Reviews.class);
        startActivity(intent);
        finish();
    }
}
