/*
 * Loads one saved car's luggage allowance, rate per km and carrier flag from the vendor service,
 * and posts the edited values back. onCreate reads the car id from the "CarImages" prefs, fetches
 * the car through post and fills the fields; the save button posts the trimmed values and, on
 * status "1", shows the reply message and opens the car list. Both requests go through post, which
 * shares one lazily created Volley queue that onDestroy stops. Both the Up button and Back lead to
 * the car list.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Step two of editing a saved car (after EditCar1): luggage allowed, rate per km and the roof
 * carrier, for the car stored in "CarImages". These stay editable while the car is active. Save
 * returns to the car list.
 */
public class EditCar2 extends BaseActivity implements MASTERURL {

    EditText luggage, ratePerKm;
    CheckBox carrier;
    Button save;
    View root;
    /**
     * Read once in onCreate and sent unchanged in both the load and the save requests.
     */
    String carId;
    /**
     * Created by the first post and stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car2);
        new Notification_Click().go(EditCar2.this, "Edit Car Step 2", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        luggage = findViewById(R.id.luggage);
        ratePerKm = findViewById(R.id.rate_per_km);
        carrier = findViewById(R.id.carrier);
        save = findViewById(R.id.step2id);
        root = findViewById(R.id.editcar2);

        SharedPreferences prefs = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        // Falls back to "" when no car was stored, and that "" is still sent as car_id.
        carId = prefs.getString("CarId", "");
        ((TextView) findViewById(R.id.car_name_text)).setText(prefs.getString("carnumber", ""));

        Map<String, String> params = new HashMap<>();
        params.put("car_id", carId);
        // Only the first element of "car_details" is used. The box is ticked only for exactly
        // "Yes". A missing key throws inside the callback; post catches and logs it, so the fields
        // keep their layout values.
        post("https://api.vendor.example/get_particular_car_details_by_car_id_ws", params, response -> {
            JSONObject car = response.getJSONArray("car_details").getJSONObject(0);
            luggage.setText(car.getString("No_of_Luggage_allowed"));
            ratePerKm.setText(car.getString("Rate_per_km"));
            carrier.setChecked(car.getString("Carrier").equals("Yes"));
        });

        // No field is checked for emptiness here; the service decides. Carrier goes out as "Yes"
        // or "No", the same strings the load compares against. A status other than "1" shows the
        // reply message and keeps the user on this screen.
        save.setOnClickListener(v -> {
            Map<String, String> edit = new HashMap<>();
            edit.put("car_id", carId);
            edit.put("No_of_Luggage_allowed", luggage.getText().toString().trim());
            edit.put("Rate_per_km", ratePerKm.getText().toString().trim());
            edit.put("Carrier", carrier.isChecked() ? "Yes" : "No");
            post("https://api.vendor.example/edit_car_second_step_ws", edit, response -> {
                Toast.makeText(EditCar2.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
                finish();
            });
        });
    }

    /**
     * The callback may throw; post catches and logs anything it throws, such as a JSONException
     * from a missing key.
     */
    interface OnSuccess {
        void onSuccess(JSONObject response) throws Exception;
    }

    /** Form POST; a reply with status "1" goes to onSuccess, any other shows its message. */
    void post(String url, Map<String, String> params, OnSuccess onSuccess) {
        // Hidden again in both the reply and the error listener, so every finished request clears
        // it.
        showProgressIndicator();
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            hideProgressIndicator();
            try {
                JSONObject obj = new JSONObject(response);
                // A reply without "status", or one that is not JSON, throws and is only logged;
                // the user sees the indicator disappear and nothing else.
                if (obj.getString("status").equals("1")) {
                    onSuccess.onSuccess(obj);
                } else {
                    Snackbar.make(root, obj.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("EditCar2", e.toString());
            }
        }, error -> {
            hideProgressIndicator();
            Toast.makeText(EditCar2.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }) {
            // Volley sends this map form-encoded as the POST body.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // One queue is kept per screen, so the load and the save requests share it.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen, then the car list is started anyway, so Back
        // and Up always land on a fresh car list instead of the previous screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
        finish();
    }
}
