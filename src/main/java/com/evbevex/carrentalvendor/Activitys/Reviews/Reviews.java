/*
 * Shows the logged-in vendor's cars, each with its average rating, in a single-column list.
 * onCreate may first show a ReviewDialog for a review passed in the "bundle" extra. It then takes
 * the vendor id from shared preferences, or from the "review_bundle" extra if that has one, and
 * attaches AllCarReviewAdapter to carList. Last, it calls AllCarsTask, which posts that id with
 * Volley and appends one CarDetails per JSON "features" entry to the same list the adapter holds.
 * The Up button and the back button both go to Dashboard and close this screen.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Reviews.adapter.AllCarReviewAdapter;
import com.evbevex.carrentalvendor.Activitys.Reviews.dialog.ReviewDialog;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.Model.ReviewModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reviews extends BaseActivity implements MASTERURL {
    /**
     * Only ReviewShow reads this list, and nothing in this class adds to it, so ReviewShow has no
     * rows unless another class fills vlist.
     */
    ArrayList<ReviewModel> vlist = new ArrayList<>();
    Context context;
    RecyclerView carRecyclerView;
    LinearLayout layNoDataFound;
    AllCarReviewAdapter allCarReviewAdapter;
    String vid;
    /**
     * The adapter holds this same list object, so appending here and notifying the adapter is how
     * new rows appear.
     */
    ArrayList<CarDetails> carList = new ArrayList<>();
    String Car_id;
    /**
     * Log tag taken from the runtime class name, used by both error paths of AllCarsTask.
     */
    String TagName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        context = this;
        // Extras from a review notification: "review" carries the rating as text, alongside the
        // car number and the customer's feedback.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {

            String review = extras.getString("review");
            String car_number = extras.getString("car_number");
            String feedback = extras.getString("feedback");
            // An empty rating string skips the dialog. Any non-empty value must parse as a float.
            if (!review.isEmpty()) {
                Float ratings = Float.parseFloat(review);
                ReviewDialog reviewDialog = null;
                // The rating bands choose the number passed to ReviewDialog. For example, 3.5
                // fails the first check, passes the second and gets 200. A rating of 3.0 gets 50.
                // A rating above 5.0, such as 5.5, matches no band, so reviewDialog stays null and
                // no dialog is shown.
                if (ratings <= 3.0) {
                    reviewDialog = new ReviewDialog(this, 50);
                } else if (ratings <= 4.0) {
                    reviewDialog = new ReviewDialog(this, 200);
                } else if (ratings <= 5.0) {
                    reviewDialog = new ReviewDialog(this, 300);
                }
                if (reviewDialog != null)
                    reviewDialog.showDialog("Congratulations!! You have Received a Review For (" + car_number + ") From Customer", ratings, feedback);
            }
        }
        new Notification_Click().go(this,"Review","no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        carRecyclerView = findViewById(R.id.carRecyclerView);
        layNoDataFound = findViewById(R.id.layNoDataFound);
        // When no id is stored, vid becomes the empty string, and that is what AllCarsTask then
        // sends as vendor_id.
        SharedPreferences sp = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sp.getString("vid", "");

        // A vendor id passed with the intent overrides the stored one
        Bundle extras2 = getIntent().getBundleExtra("review_bundle");
        if (extras2 != null) {
            // Only a non-null "vid" replaces the stored value. A review_bundle that has no "vid"
            // keeps the preference value.
            if (extras2.getString("vid") != null) {
                vid=extras2.getString("vid");
            }
        }

        // The adapter must be attached before AllCarsTask runs, because the response callback
        // calls notifyDataSetChanged on it.
        allCarReviewAdapter = new AllCarReviewAdapter(context, carList);
        // One span with orientation 1, which is RecyclerView's vertical constant, and no reversal:
        // a plain top-to-bottom single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, 1, false);
        carRecyclerView.setLayoutManager(layoutManager);
        carRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carRecyclerView.setAdapter(allCarReviewAdapter);
        // The request is asynchronous; Volley delivers the result to the listeners below on the
        // main thread after onCreate has returned.
        AllCarsTask();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that every view this activity inflates passes
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always opens Dashboard explicitly and finishes this screen, so it does not
                // return to whatever screen started Reviews.
                startActivity(new Intent(getApplicationContext(), Dashboard.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, Dashboard is started, so back always lands on
        // Dashboard.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }

    /**
     * A ListView-style adapter over vlist. It inflates a new review_base row on every getView call
     * and fills in the name, the feedback, the stars and the rating as text. getItem gives null
     * and getItemId gives 0 for every position.
     */
    class ReviewShow extends BaseAdapter {
        @Override
        public int getCount() {
            return vlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.review_base, parent, false);
            TextView name = v.findViewById(R.id.username);
            TextView comment = v.findViewById(R.id.feedback);
            TextView txtRatingCount = v.findViewById(R.id.ratingcount);
            RatingBar ratings = v.findViewById(R.id.rating);
            ReviewModel reviewModel = vlist.get(position);
            name.setText(reviewModel.getName());
            comment.setText(reviewModel.getFeedback());
            ratings.setRating(reviewModel.getRating());
            txtRatingCount.setText(String.valueOf(reviewModel.getRating()));
            return v;
        }
    }

    /*Loads all cars of the vendor with their average rating*/
    private void AllCarsTask(){
        // A non-cancellable spinner dims the screen until either the success listener or the error
        // listener dismisses it.
        final KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();
        // A POST whose form body comes from getParams below. The response is expected to be JSON
        // with "status", "message" and, on success, a "features" array.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carvendor.example/get_particular_vendors_all_car_list_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    kProgressHUD.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "1" fills the list. Any other status hides the list and shows
                    // the no-data layout. A "1" with an empty features array leaves the list
                    // visible but with no rows.
                    if (status.equals("1")) {
                        JSONArray features = jsonObject.getJSONArray("features");
                        // Every key read below must be present: getString throws JSONException on
                        // a missing key. That jumps to the catch block, and the cars already added
                        // stay in the list.
                        for (int i = 0; i < features.length(); i++) {
                            JSONObject jsonobject = features.getJSONObject(i);
                            CarDetails carDetails= new CarDetails();
                            carDetails.setCar_id(jsonobject.getString("car_id"));//car_id
                            carDetails.setMake(jsonobject.getString("Make_name"));//Make_name
                            carDetails.setModel(jsonobject.getString("Model_name"));//Model_name
                            carDetails.setCar_Number(jsonobject.getString("Car_Number"));//Car_Number
                            carDetails.setFrontimage(jsonobject.getString("Interior_Front"));//Interior_Front
                            carDetails.setCar_type(jsonobject.getString("car_type_name"));//car_type_name
                            // The average rating is kept as text. AllCarReviewAdapter later parses
                            // it as a float, for example "4.5".
                            carDetails.setCarAverageRating(jsonobject.getString("rating"));
                            System.out.println("ratings is"+carDetails.getCarAverageRating());
                            carList.add(carDetails);
                            // The adapter is notified after each car is added rather than once at
                            // the end.
                            allCarReviewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        carRecyclerView.setVisibility(View.GONE);
                        layNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    kProgressHUD.dismiss();
                    Log.e(TagName,""+e.getMessage());
                    // After a parse failure, the no-data layout replaces the list only when no car
                    // was added. A partly filled list stays visible.
                    if (carList.isEmpty()) {
                        carRecyclerView.setVisibility(View.GONE);
                        layNoDataFound.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, "Somthing Went Wrong AllCarsTask", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the spinner, logs and shows a toast. The list
                // and no-data visibility stay as they were.
                kProgressHUD.dismiss();
                Log.e(TagName,""+error.getMessage());
                Toast.makeText(context, "Somthing Went Wrong AllCarsTask", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // vid is read when Volley builds the request body, so it is the value resolved in
                // onCreate, possibly "".
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        // Each attempt may wait up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.requestQueue(getApplicationContext()).add(stringRequest);
    }
}
