/*
 * Builds the form for adding a car. The make, type and fuel spinners are filled from the vendor
 * service, a make or type change reloads the models, and a model choice looks up its seat count.
 * Next checks that every value is filled in, then posts the first step. Status "1" stores the car
 * in "CarImages" and opens the photo step, status "2" offers to restore a deleted car through the
 * presenter, and any other status shows the reply message. Every request goes through call on one
 * lazily created Volley queue, which onDestroy stops.
 */
package com.evbevex.carrentalvendor.Activitys.Car.newcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Car.AddCarActivity2;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.UpdateCarRequest;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.evbevex.carrentalvendor.base.ClassPlaces;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Step one of adding a car: make, type, model, year, fuel, km driven, seats, number, travel types
 * and pickup point, on the same form as EditCar1. A saved car goes on to its photos
 * (AddCarActivity2) with "CarImages" holding it and redirect_to_next_page "yes". A number the
 * vendor deleted earlier can be added again through CarPresenter.
 */
public class AddCarActivity extends BaseActivity implements MASTERURL, CarMvpView {

    /**
     * Base that call prefixes to every path.
     */
    static final String URL = "https://api.vendor.example/";
    /**
     * Matched in onActivityResult to recognise the place picker's result.
     */
    static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    Spinner spMake, spCarType, spModel, spinYear, spFuelType, spkmsdriven, spinpassenger;
    CheckBox cboutsation, cblocal, cboneway;
    EditText carnumber, PickupPoints;
    TextView number_of_passenger;
    View root;
    /** Id and name lists behind the make, type, model and fuel spinners, index for index. */
    final ArrayList<Make_POZO> makes = new ArrayList<>(), types = new ArrayList<>(), models = new ArrayList<>(), fuels = new ArrayList<>();
    ArrayAdapter<String> adpMake, adpType, adpModel, adpFuel, adppassenger;
    final ArrayList<String> alistpassenger = new ArrayList<>();
    /**
     * vid comes from the "VenderID" prefs. S_year stays null until the year spinner reports a
     * selection; onNext then sends "", which fails its empty check.
     */
    String vid, S_year;
    private CarPresenter mPresenter;
    private AppLoader loader;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car1);
        new Notification_Click().go(AddCarActivity.this, "Add Car", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPresenter = new CarPresenter(this);
        loader = new AppLoader(this);
        // A missing vendor id gives "", which onNext rejects before any add request is made.
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");

        spMake = findViewById(R.id.spinnermake);
        spCarType = findViewById(R.id.spinnerCarType);
        spModel = findViewById(R.id.spinnermodel);
        spinYear = findViewById(R.id.yearofmfg);
        spFuelType = findViewById(R.id.spinnerFuelType);
        spkmsdriven = findViewById(R.id.kmsdriven);
        spinpassenger = findViewById(R.id.noofpassengers);
        cboutsation = findViewById(R.id.cboutsation);
        cblocal = findViewById(R.id.cblocal);
        cboneway = findViewById(R.id.cboneway);
        carnumber = findViewById(R.id.carnumber);
        PickupPoints = findViewById(R.id.PickupPoints);
        number_of_passenger = findViewById(R.id.number_of_passenger);
        root = findViewById(R.id.addcar);
        Button btnNext = findViewById(R.id.step1id);

        ClassPlaces.initialisePlaces(this);
        // The pickup point is filled only from the place picker's result. If building the picker
        // intent fails, the error is printed and the box stays as it was.
        PickupPoints.setOnClickListener(v -> {
            try {
                startActivityForResult(ClassPlaces.fetchAddressData(this), PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Newest year first, so position 0 is the current year; for example, 2024 gives 125
        // entries from 2024 down to 1900.
        ArrayList<Integer> years = new ArrayList<>();
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= 1900; i--) {
            years.add(i);
        }
        spinYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        // The spinner position indexes the same years list, so the stored year is the label shown.
        spinYear.setOnItemSelectedListener(selected(i -> S_year = "" + years.get(i)));

        // The chosen label is sent verbatim as KM_Driven.
        String[] km = {"0-25000 km", "25000-50000 km", "50000-100000 km", "above > 100000 km"};
        spkmsdriven.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, km));

        // Position 0 holds the placeholder and positions 1 to 50 hold "1" to "50", so a position
        // equals its seat count; onNext rejects the placeholder.
        alistpassenger.add("No. of passengers");
        for (int i = 1; i <= 50; i++) {
            alistpassenger.add(i + "");
        }
        adppassenger = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, alistpassenger);
        spinpassenger.setAdapter(adppassenger);

        // All four adapters start empty; load or loadModels fills them later.
        adpMake = spinner(spMake);
        adpType = spinner(spCarType);
        adpModel = spinner(spModel);
        adpFuel = spinner(spFuelType);
        // The model list depends on both make and type, so a change to either reloads it;
        // loadModels returns early until both have ids.
        spMake.setOnItemSelectedListener(selected(i -> loadModels()));
        spCarType.setOnItemSelectedListener(selected(i -> loadModels()));
        // Works only because models and the model adapter are filled in the same order, index for
        // index.
        spModel.setOnItemSelectedListener(selected(i -> loadSeats(models.get(i).getId())));

        // The three lists load independently and in any order. All three read their array under
        // the key "make".
        load(Request.Method.GET, "get_make_list_ws", null, "make", "make_id", "make_name", makes, adpMake);
        load(Request.Method.GET, "get_car_type_list_ws", null, "make", "car_type_id", "car_type", types, adpType);
        load(Request.Method.GET, "get_fule_type_list_ws", null, "make", "fuel_type_id", "fuel_type", fuels, adpFuel);

        btnNext.setOnClickListener(v -> onNext());
    }

    interface Selected {
        void onSelected(int position);
    }

    /**
     * Wraps a position callback as a spinner listener; a cleared selection is ignored.
     */
    static AdapterView.OnItemSelectedListener selected(Selected s) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                s.onSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    ArrayAdapter<String> spinner(Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        spinner.setAdapter(adapter);
        return adapter;
    }

    /** The id of the selected row, "" when the list is empty. */
    static String selectedId(Spinner spinner, ArrayList<Make_POZO> list) {
        // getSelectedItemPosition returns -1 when nothing is selected, and the list can lag behind
        // the adapter, so both bounds are checked.
        int i = spinner.getSelectedItemPosition();
        return i >= 0 && i < list.size() ? list.get(i).getId() : "";
    }

    static String selectedName(Spinner spinner, ArrayList<Make_POZO> list) {
        int i = spinner.getSelectedItemPosition();
        return i >= 0 && i < list.size() ? list.get(i).getName() : "";
    }

    interface OnReply {
        void onReply(JSONObject reply) throws Exception;
    }

    /** A call to the vendor service; the reply is handed on whatever its status. */
    void call(int method, String path, Map<String, String> params, OnReply onReply) {
        // Any exception from parsing or from onReply is logged under the path, closes the loader
        // and shows a toast, just like a network error.
        StringRequest request = new StringRequest(method, URL + path, response -> {
            try {
                onReply.onReply(new JSONObject(response));
            } catch (Exception e) {
                Log.e("AddCar " + path, e.toString());
                loader.dismissDialog();
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            loader.dismissDialog();
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // GET calls pass null, so an empty map stands in.
                return params == null ? new HashMap<>() : params;
            }
        };
        // One queue per screen is created on the first call and stopped in onDestroy.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
    }

    /** Fills list and adapter from the reply's array (cleared first; left empty on any other status). */
    void load(int method, String path, Map<String, String> params, String arrayKey, String idKey, String nameKey,
              ArrayList<Make_POZO> list, ArrayAdapter<String> adapter) {
        // The list and adapter are cleared only when the reply arrives, and always together,
        // keeping the index parity that selectedId and loadSeats rely on.
        call(method, path, params, reply -> {
            list.clear();
            adapter.clear();
            if (reply.getString("status").equals("1")) {
                JSONArray array = reply.getJSONArray(arrayKey);
                for (int i = 0; i < array.length(); i++) {
                    Make_POZO pozo = new Make_POZO();
                    pozo.setId(array.getJSONObject(i).getString(idKey));
                    pozo.setName(array.getJSONObject(i).getString(nameKey));
                    list.add(pozo);
                    adapter.add(pozo.getName());
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    /** Models of the selected make and type; the seat count follows the model chosen. */
    void loadModels() {
        // Models are cleared at once so an old model id cannot be submitted while the new list
        // loads. If make or type has no id yet, for example before the make list arrives, the
        // model list stays empty and onNext later rejects the empty Model_id.
        String make = selectedId(spMake, makes), type = selectedId(spCarType, types);
        models.clear();
        adpModel.clear();
        if (make.isEmpty() || type.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("make_id", make);
        params.put("car_type_id", type);
        load(Request.Method.POST, "get_model_list_by_make_and_car_type_ws", params, "models", "model_id", "model_name", models, adpModel);
    }

    void loadSeats(String modelId) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "mobile");
        params.put("car_model_id", modelId);
        // The seat count arrives as a string under "data".
        call(Request.Method.POST, "getseats", params, reply -> {
            if (reply.getString("status").equals("1")) {
                String seats = reply.getString("data");
                number_of_passenger.setText(seats);
                // getPosition gives -1 for any value outside "1" to "50", such as "0" or "60", and
                // Math.max turns that into the placeholder, which onNext rejects; "7" selects
                // position 7.
                spinpassenger.setSelection(Math.max(0, adppassenger.getPosition(seats)));
            } else {
                Snackbar.make(root, "Number Of Seats Not Available", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the pickup text unchanged.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            PickupPoints.setText(place.getAddress());
        }
    }

    void onNext() {
        // The types are joined in a fixed order; ticking Local and Outstation gives
        // "Local,Outstation". With none ticked the value is "", which blocks the submit.
        ArrayList<String> travel = new ArrayList<>();
        if (cboneway.isChecked()) {
            travel.add("OneWay");
        }
        if (cblocal.isChecked()) {
            travel.add("Local");
        }
        if (cboutsation.isChecked()) {
            travel.add("Outstation");
        }
        // getSelectedItem can be null; the check below catches that.
        String passengers = (String) spinpassenger.getSelectedItem();
        Map<String, String> params = new HashMap<>();
        params.put("vendor_id", vid);
        params.put("make_id", selectedId(spMake, makes));
        params.put("Car_Type_id", selectedId(spCarType, types));
        params.put("Model_id", selectedId(spModel, models));
        params.put("Year_of_Mfg", S_year == null ? "" : S_year);
        params.put("fule_type_id", selectedId(spFuelType, fuels));
        params.put("KM_Driven", (String) spkmsdriven.getSelectedItem());
        params.put("No_of_Passengers", passengers);
        params.put("Car_Number", carnumber.getText().toString().trim());
        params.put("fromated_address", PickupPoints.getText().toString().trim());
        params.put("type_of_travel", String.join(",", travel));
        // A single missing value stops the submit with one generic message, before the loader is
        // shown.
        for (String value : params.values()) {
            if (value == null || value.isEmpty() || value.equals("No. of passengers")) {
                Snackbar.make(root, "Select All the Fields", Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        loader.showDialog("Adding Car");
        // The loader is closed before the status is read, so every branch starts without it.
        call(Request.Method.POST, "add_car_first_step_ws", params, reply -> {
            loader.dismissDialog();
            String status = reply.getString("status");
            if (status.equals("1")) {
                // The params that were sent are passed along, so the stored values match exactly
                // what the service accepted.
                onCarAdded(reply.getString("car_id"), params);
            } else if (status.equals("2")) {
                // "2" means the number belongs to a car deleted earlier. Yes reshows the loader
                // and asks the presenter to restore that car_id, and onUpdateCarRequest finishes
                // the flow. No only closes the dialog.
                String carId = reply.getString("car_id");
                new AlertDialog.Builder(this)
                        .setTitle("Car Deleted Earlier")
                        .setMessage(reply.getString("message"))
                        .setPositiveButton("Yes", (dialog, which) -> {
                            loader.showDialog("Adding Car");
                            mPresenter.updateDeleteCar(new UpdateCarRequest(carId));
                        })
                        .setNegativeButton("No", null)
                        .show();
            } else {
                Snackbar.make(root, reply.getString("message"), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /** Hands the new car to the next steps through "CarImages", as the car list does. */
    void onCarAdded(String carId, Map<String, String> params) {
        SharedPreferences.Editor editor = getSharedPreferences("CarImages", Context.MODE_PRIVATE).edit();
        // Clearing first removes every key of a car stored earlier, so the later steps see only
        // this car.
        editor.clear();
        editor.putString("CarId", carId);
        editor.putString("carnumber", params.get("Car_Number"));
        editor.putString("make", selectedName(spMake, makes));
        editor.putString("makeid", params.get("make_id"));
        editor.putString("model", selectedName(spModel, models));
        editor.putString("modelid", params.get("Model_id"));
        editor.putString("cartype", selectedName(spCarType, types));
        editor.putString("cartypeid", params.get("Car_Type_id"));
        editor.putString("caryear", params.get("Year_of_Mfg"));
        // Only the fuel type id is stored, while make, model and type keep both their name and
        // their id.
        editor.putString("fuletype", params.get("fule_type_id"));
        editor.putString("km", params.get("KM_Driven"));
        editor.putString("numberofpassenger", params.get("No_of_Passengers"));
        editor.putString("typeoftravel", params.get("type_of_travel"));
        editor.putString("fromated_address", params.get("fromated_address"));
        editor.putString("Cars_currrent_status", "0");
        editor.putString("redirect_to_next_page", "yes");
        // apply updates the in-memory prefs at once, so the next screen reads these values even
        // before the disk write ends.
        editor.apply();

        Intent in = new Intent(this, AddCarActivity2.class);
        in.putExtra("key", "car");
        in.putExtra("carname", params.get("Car_Number"));
        startActivity(in);
        finish();
    }

    @Override
    public void onUpdateCarRequest(String status, String message) {
        loader.dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (status.equals("1")) {
            startActivity(new Intent(this, AllCarsActivity.class));
            finish();
        }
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
        // The superclass call finishes the form, and the dashboard is then started, so Back and Up
        // both lead there.
        super.onBackPressed();
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }
}
