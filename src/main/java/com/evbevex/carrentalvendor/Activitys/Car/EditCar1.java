/*
 * Runs the first step of editing an existing car. It restores the car's stored choices from
 * SharedPreferences, fills the spinners from list endpoints, and posts the edited values as a
 * form-encoded request. The S_* string fields are the shared state: spinner listeners write them,
 * and the tasks and the Next handler read them. Choosing a make or type starts Car_Model. Until
 * the stored details load, each model reply also starts GETCarsTask, which checks the travel boxes
 * and selects fuel, passengers and km. Next either goes straight to EditCar2 for a car reported
 * active, or validates the fields and runs Edit_Car.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.evbevex.carrentalvendor.base.ClassPlaces;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity becomes btnNext's click listener only when Check_Vendor_Status gets a status other
 * than "1". Its onClick then validates the form and saves it.
 */
public class EditCar1 extends BaseActivity implements MASTERURL, View.OnClickListener {

    Button btnNext;
    Spinner spMake, spCarType, spModel, spinpassenger, spinYear, spFuelType, spkmsdriven;
    EditText carnumber, PickupPoints;
    LinearLayout carnlay;
    /**
     * Once their spinners fire, S_make, S_cartypeid, S_carmodel and S_fuletype hold server ids.
     * S_cartype and make keep the saved display names that pick the starting rows. S_carmodel can
     * hold the saved model name from prefs, a model id after a pick, or "0" after a make or type
     * change.
     */
    String S_make, S_cartype, S_cartypeid, S_carmodel, S_carmodelid, S_year, S_fuletype, S_km, S_pessangers, number_of_seats;
    String S_carno, S_check,S_pickpoint,state1,placea,city1;
    String one, two, three, result,cirtresult;

    ArrayList<String> issnameo = new ArrayList<>();
    HashSet<String> hashSet = new HashSet<>();

    /**
     * Each list of Make_POZO id/name pairs has a matching list of names that backs its spinner
     * adapter. Both are appended in the same step, so a spinner position indexes the same entry in
     * each. Car types, models and fuel types below use the same pairing.
     */
    ArrayList<Make_POZO> alistMake = new ArrayList<>();
    ArrayAdapter<String> adpmake;
    ArrayList<String> alistMake2 = new ArrayList<>();

    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    ArrayAdapter<String> adpCarType;
    ArrayList<String> alistCarType2 = new ArrayList<>();
    CheckBox cboutsation, cblocal, cboneway;
    String make_result,make;

    ArrayList<Make_POZO> alistModel = new ArrayList<>();
    ArrayAdapter<String> adpModel;
    ArrayList<String> alistModel2 = new ArrayList<>();

    String TAG = "add";

    String S_check1, S_check2, S_check3;
    ArrayList<Make_POZO> alistFuelType = new ArrayList<>();
    String fule_result, model_result;
    ArrayList<Integer> years;
    ArrayAdapter<String> adpFuelType;
    ArrayList<String> alistFuelType2 = new ArrayList<>();
    ArrayList<String> alistbuscity2 = new ArrayList<>();
    ArrayAdapter<String> adpbuscity2;
    ArrayAdapter<Integer> adapter;


    /**
     * Both lists are fixed and built in onCreate. Their rows are matched by exact text when
     * GETCarsTask restores a stored value.
     */
    ArrayList<String> alistkmsdriven, alistpassenger;
    ArrayAdapter<String> adpkmsdriven, adppassenger;

    String S_carno2, S_carno3, S_carno4,vid,type_result,redirect_to_next_page_car_edit;
    String[] passenger = {"No. of passengers", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20"};
    Context context;
    Double F_Lat,F_Long;
    View root;
    TextView number_of_passenger;
    String car_id;
    /**
     * Set only when GETCarsTask has applied the stored details. Until then every Car_Model result
     * starts another GETCarsTask.
     */
    private boolean carDetailsLoaded;
    /**
     * Matched in onActivityResult to recognise the result of the place autocomplete screen.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Binds the views, restores the saved values and starts the background loads. Each list
     * adapter is created just after its task is started. This works because the task's
     * onPostExecute is queued to this main thread and cannot run until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car1);
        context = this;

        new Notification_Click().go(EditCar1.this, "Edit Car Step 1", "no");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        btnNext = (Button) findViewById(R.id.step1id);
        spMake = (Spinner) findViewById(R.id.spinnermake);
        spCarType = (Spinner) findViewById(R.id.spinnerCarType);
        spModel = (Spinner) findViewById(R.id.spinnermodel);
        spinYear = (Spinner) findViewById(R.id.yearofmfg);
        spFuelType = (Spinner) findViewById(R.id.spinnerFuelType);
        spkmsdriven = (Spinner) findViewById(R.id.kmsdriven);
        spinpassenger = (Spinner) findViewById(R.id.noofpassengers);
        cboutsation = (CheckBox) findViewById(R.id.cboutsation);
        cblocal = (CheckBox) findViewById(R.id.cblocal);
        cboneway = (CheckBox) findViewById(R.id.cboneway);
        carnumber = (EditText) findViewById(R.id.carnumber);
        carnlay = (LinearLayout) findViewById(R.id.carnlay);
        root = findViewById(R.id.addcar);
        PickupPoints = (EditText) findViewById(R.id.PickupPoints);
        number_of_passenger = (TextView) findViewById(R.id.number_of_passenger);

        // The CarImages prefs describe the car being edited. A missing key becomes an empty
        // string, and onClick treats that as not chosen.
        SharedPreferences prefs = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        car_id = prefs.getString("CarId", "");
        S_make = prefs.getString("makeid", "");
        make = prefs.getString("make", "");
        S_carmodel = prefs.getString("model", "");
        S_carmodelid = prefs.getString("modelid", "");
        S_cartype = prefs.getString("cartype", "");
        S_year = prefs.getString("caryear", "");
        S_fuletype = prefs.getString("fuletype", "");
        S_km = prefs.getString("km", "");
        S_pessangers = prefs.getString("numberofpassenger", "");
        S_carno = prefs.getString("carnumber", "");
        S_check = prefs.getString("typeoftravel", "");
        redirect_to_next_page_car_edit = prefs.getString("redirect_to_next_page_car_edit", "");

        // btnNext gets no click handler until this task's onPostExecute runs. If the request or
        // JSON parse fails, Next is set to repeat the check.
        new Check_Vendor_Status().execute();

        ClassPlaces.initialisePlaces(EditCar1.this);
        // Shows the stored seat count until number_of_seats replaces it for a picked model.
        number_of_passenger.setText(S_pessangers);

        PickupPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The chosen place returns through onActivityResult under
                    // PLACE_AUTOCOMPLETE_REQUEST_CODE. A failure to build or start the intent is
                    // only printed.
                    startActivityForResult(ClassPlaces.fetchAddressData(context), PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With no saved number the row is hidden and carnumber stays empty, so onClick refuses to
        // save because S_carno is required.
        if (S_carno.equals("")) {
            carnlay.setVisibility(View.GONE);
        } else {
            carnlay.setVisibility(View.VISIBLE);
            carnumber.setText(S_carno);

        }

        SharedPreferences prefsss = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
         vid = prefsss.getString("vid", "");

        // Years run from the current year down to 1900, newest first. For a current year Y the
        // list holds Y-1899 entries; position 0 is Y and the last position is 1900.
        years = new ArrayList<Integer>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1900; i--) {
            years.add(i);
        }
        adapter = new ArrayAdapter<Integer>(EditCar1.this, android.R.layout.simple_spinner_dropdown_item, years);
        spinYear.setAdapter(adapter);
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // S_year keeps the year as text. For example, position 2 gives the current year
                // minus 2.
                int year = years.get(i);
                S_year = "" + year;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // KM_Driven is sent as one of these exact strings. GETCarsTask finds the stored row by
        // matching km_driven against them.
        alistkmsdriven = new ArrayList<>();
        alistkmsdriven.add("0-25000 km");
        alistkmsdriven.add("25000-50000 km");
        alistkmsdriven.add("50000-100000 km");
        alistkmsdriven.add("above > 100000 km");

        adpkmsdriven = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistkmsdriven);
        spkmsdriven.setAdapter(adpkmsdriven);

        try {
            // The task starts before adpmake exists. Its onPostExecute, which uses adpmake, runs
            // later on this main thread, after onCreate has finished assigning the adapter.
            new Car_Make().execute();
            adpmake = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistMake2);
            spMake.setAdapter(adpmake);
        } catch (Exception e) {

        }

        // Loads car types the same way. Car_Type installs the listener that sets S_cartypeid,
        // which Car_Model sends with the make id.
        new Car_Type().execute();

        adpCarType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistCarType2);
        spCarType.setAdapter(adpCarType);

        // Starts empty. Car_Model fills it after a make or type is selected.
        adpModel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistModel2);
        spModel.setAdapter(adpModel);

        // Fuel types get no starting row here. GETCarsTask later selects the stored fuel by its
        // name.
        new Car_Fule().execute();
        adpFuelType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistFuelType2);
        spFuelType.setAdapter(adpFuelType);

        spFuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes alistFuelType because it is filled in step with the shown
                // names, so S_fuletype becomes the fuel id.
                Make_POZO makeObj = alistFuelType.get(i);
                S_fuletype = makeObj.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spkmsdriven.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // S_km keeps the band text itself, such as "25000-50000 km", not an index.
                S_km = alistkmsdriven.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is a prompt, followed by 1 to 50, giving 51 rows. onClick refuses the prompt
        // text as a passenger count.
        alistpassenger = new ArrayList<>();
        alistpassenger.add("No. of passengers");
        for (int i = 1; i <= 50; i++) {
            alistpassenger.add(i + "");
        }

        adppassenger = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, alistpassenger);
        spinpassenger.setAdapter(adppassenger);

        spinpassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This listener and number_of_seats both write S_pessangers. Whichever ran last
                // decides the value Edit_Car sends.
                S_pessangers = alistpassenger.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called after the year listener is attached, so the restored year also passes through
        // onItemSelected back into S_year.
        spinnersSet();
        spModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Replaces the saved name or the "0" marker with the model id, which lets
                // onClick's model test pass. It then asks the server for that model's seat count.
                Make_POZO makeObj = alistModel.get(i);
                S_carmodel = makeObj.getId();
                new number_of_seats().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Selects the saved year. S_year must hold a whole number, because Integer.valueOf throws
     * NumberFormatException for empty or other text. getPosition compares Integer values, so the
     * text of any listed year finds its row.
     */
    void spinnersSet() {
        int spinnerPosition = adapter.getPosition(Integer.valueOf(S_year));
        spinYear.setSelection(spinnerPosition);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow opens the car list and finishes this screen; super is still called
                // afterwards.
                Intent i = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(i);
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete request is handled. A cancelled result changes nothing, and only
        // the place's address text is kept in PickupPoints.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                PickupPoints.setText(place.getAddress());
                place.getLatLng();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the car list is then started explicitly,
        // so back always leads there.
        super.onBackPressed();
        INTENTS(AllCarsActivity.class);
    }
    /**
     * Opens cls and finishes this screen, so this edit step is not left on the back stack.
     */
    void INTENTS(Class cls) {
        Intent i = new Intent(getApplicationContext(), cls);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only btnNext is handled here. It reaches this method only after Check_Vendor_Status
        // registered the activity as its listener.
        if (view == btnNext) {

            S_carno = carnumber.getText().toString();
            S_pickpoint = PickupPoints.getText().toString();
            ArrayList<String> listOfCity = new ArrayList<>();
            // The labels contain spaces, but every space is stripped below, so "One Way" is sent
            // as "OneWay". GETCarsTask accepts both forms when restoring.
            if (cboneway.isChecked()) {
                S_check1 = "One Way";
                listOfCity.add("One Way");
            }
            if (cblocal.isChecked()) {
                S_check2 = "Local";
                listOfCity.add("Local");
            }
            if (cboutsation.isChecked()) {
                S_check3 = "Outstation";
                listOfCity.add("Outstation");
            }

            // hashSet is a field and is cleared here, so only the boxes checked now reach S_check.
            // HashSet order is unspecified, so the joined order need not follow the checkbox order.
            hashSet.clear();
            hashSet.addAll(listOfCity);
            listOfCity.clear();
            listOfCity.addAll(hashSet);
            // List.toString gives "[One Way, Local]". Removing the brackets and all spaces gives
            // "OneWay,Local". With no box checked the result is an empty string, which the check
            // below rejects.
            S_check = listOfCity.toString().replaceAll("]", "").toString().replaceAll("\\[", "").toString().replaceAll(" ", "");

            Log.e("Select Data =", S_make+" = "+S_cartype+" = "+S_carmodel+" = "+S_carmodel+" = "+S_year +" = "+S_fuletype+" = "+S_km+" = "+S_pessangers+" = "
                    +S_carno+" = "+S_check+" = "+S_pickpoint);

            // Every field must be set. S_carmodel "0" means a make or type changed without a new
            // model pick, and the passenger prompt text counts as empty. Any failed test shows one
            // snackbar and sends nothing.
            if (S_make.equals("") || S_cartype.equals("") ||S_carmodel.equals("") || S_carmodel.equals("0") || S_year.equals("")
                    || S_fuletype.equals("") || S_km.equals("Select KM Driven") || S_pessangers.equals("") ||
                    S_pessangers.equals("No. of passengers") || S_carno.equals("") || S_check.equals("") || S_pickpoint.equals("")) {

                Snackbar.make(root, "Select All the Fields", Snackbar.LENGTH_LONG).show();

            } else {
                // Edit_Car reads the S_* fields on its background thread, with the values captured
                // here.
                new Edit_Car().execute();
            }

        }
    }

    /**
     * Fetches the car's stored details by car_id. It applies the values the list tasks do not
     * restore: pickup address, travel boxes, fuel, passengers and km. Only Car_Model starts it, so
     * the make, type and model lists have already been requested.
     */
    class GETCarsTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            // result is a shared field. It is reset to empty on a non-200 reply. On an exception
            // it keeps whatever was read, so onPostExecute fails to parse and only logs.
            result = "";
            try {

                URL url = new URL("https://api.vendor.example/get_particular_car_details_by_car_id_ws");

                JSONObject params2 = new JSONObject();
                params2.put("car_id",car_id);


                Log.e("params", params2.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);

                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded by getPostDataString, for example "car_id=12".
                writer.write(getPostDataString(params2));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Only a 200 reply is read line by line. Line breaks are dropped, which leaves a
                // JSON body parseable.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result = ", result);
            try {
                // Anything other than a JSON object with status "1" and at least one car_details
                // entry leaves the form as restored from prefs, with carDetailsLoaded still false.
                JSONObject obj = new JSONObject(result);

                String status = obj.getString("status");
                obj.getString("message");

                if (status.equals("1")) {

                    JSONArray jsonArray = obj.getJSONArray("car_details");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        jsonObject.getString("car_type_name");
                        String fromated_address = jsonObject.getString("fromated_address");
                        String  Type_of_Travel = jsonObject.getString("Type_of_Travel");

                        PickupPoints.setText(fromated_address);

                        try {
                            // Type_of_Travel "OneWay,Local" checks One Way from the first token
                            // and Local from the second. Index 2 is out of range, so three keeps
                            // its earlier value, null on a first run, and the check that follows
                            // throws and is only logged. Boxes are only ever checked here, never
                            // unchecked.
                            String[] split1 = Type_of_Travel.split(",");
                            one = split1[0];
                        } catch (Exception e) {
                            Log.e("Errr4 =", e.toString());
                        }

                        try {
                            // Tokens are compared untrimmed, so a space after a comma makes that
                            // token match no box.
                            if (one.equals("OneWay")|| one.equals("One Way")) {
                                cboneway.setChecked(true);
                            }
                            else if(one.equals("Local")){
                                cblocal.setChecked(true);
                            }
                            else if(one.equals("OutStation")||one.equals("Out Station")||one.equals("Outstation")){
                                cboutsation.setChecked(true);
                            }
                        } catch (Exception e) {
                            Log.e("Errr1 =", e.toString());
                        }

                        try {
                            String[] split1 = Type_of_Travel.split(",");
                            two = split1[1];
                        } catch (Exception e) {
                            Log.e("Errr4 =", e.toString());
                        }

                        try {
                            if (two.equals("OneWay")|| two.equals("One Way")) {
                                cboneway.setChecked(true);
                            }
                            else if(two.equals("Local")){
                                cblocal.setChecked(true);
                            }
                            else if(two.equals("OutStation")||two.equals("Out Station")||two.equals("Outstation")){
                                cboutsation.setChecked(true);
                            }
                        } catch (Exception e) {
                            Log.e("Errr2 =", e.toString());
                        }

                        try {
                            String[] split1 = Type_of_Travel.split(",");
                            three = split1[2];
                        } catch (Exception e) {
                            Log.e("Errr4 =", e.toString());
                        }

                        try {
                            if (three.equals("OneWay")|| three.equals("One Way")) {
                                cboneway.setChecked(true);
                            }
                            else if(three.equals("Local")){
                                cblocal.setChecked(true);
                            }
                            else if(three.equals("OutStation")||three.equals("Out Station")||three.equals("Outstation")){
                                cboutsation.setChecked(true);
                            }
                        } catch (Exception e) {
                            Log.e("Errr3 =", e.toString());
                        }

                       String fuel_type_name = jsonObject.getString("fuel_type_name");
                        // Spinners are matched by display text. getPosition returns -1 when the
                        // stored text is not among the rows, for example a fuel name missing from
                        // the fuel list or a passenger count above 50.
                        int fuled = adpFuelType.getPosition(fuel_type_name);
                        spFuelType.setSelection(fuled);

                        String No_of_Passengers = jsonObject.getString("No_of_Passengers");
                        int pessengerd = adppassenger.getPosition(No_of_Passengers);
                        spinpassenger.setSelection(pessengerd);

                        String dis_set = jsonObject.getString("km_driven");

                        int s5 = adpkmsdriven.getPosition(dis_set);
                        spkmsdriven.setSelection(s5);
                        // Set last, so a JSON failure anywhere above keeps it false and the next
                        // Car_Model result tries again.
                        carDetailsLoaded = true;
                }

            } catch (Exception e) {
                Log.e("Errorro  = ", e.toString());
            }
        }
    }

    /**
     * URL-encodes each key and value as UTF-8 and joins them as key=value pairs with "&", in the
     * order keys() returns. For example, {"car_id":"12"} becomes "car_id=12", and each space in an
     * address becomes "+". An empty object yields an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }


    /**
     * Asks whether this car is active and decides what btnNext does. The vid read here stays
     * inside the task; the request carries only car_id.
     */
    class Check_Vendor_Status extends AsyncTask<String, Void, String> {
        String carActive;
        String resultss,vid;
        @Override
        protected String doInBackground(String... strings) {
            resultss = "";
             SharedPreferences prefsss = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
             vid = prefsss.getString("VID", "");

            try {

                URL url = new URL("https://api.vendor.example/car_id_active_or_deactive");
                Log.e("active ", "https://api.vendor.example/car_id_active_or_deactive");

                JSONObject params2 = new JSONObject();
                params2.put("car_id", car_id);

                Log.e("params", params2.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(getPostDataString(params2));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        resultss += line;
                    }
                    br.close();
                    conn.disconnect();

                } else {
                    resultss = "";

                }
            } catch (Exception e) {

            }
            // On an exception, resultss stays empty or partly read. onPostExecute then fails to
            // parse it and takes the retry path.
            return resultss;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("result is active= ", resultss);
            try {
                JSONObject obj = new JSONObject(resultss);
                String status = obj.getString("status");
                obj.getString("message");
                if (status.equals("1")) {
                    // Active car: inputs are locked and Next only moves on to step 2
                    carActive = "1";
                    btnNext.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent in = new Intent(EditCar1.this, EditCar2.class);
                                    startActivity(in);
                                    finish();
                                }
                            });

                    // Clearing both flags stops the spinners opening and the boxes toggling. The
                    // values restored earlier still show.
                    spMake.setClickable(false);
                    spMake.setEnabled(false);

                    spCarType.setClickable(false);
                    spCarType.setEnabled(false);

                    spModel.setClickable(false);
                    spModel.setEnabled(false);

                    spinYear.setClickable(false);
                    spinYear.setEnabled(false);

                    spFuelType.setClickable(false);
                    spFuelType.setEnabled(false);

                    spkmsdriven.setClickable(false);
                    spkmsdriven.setEnabled(false);

                    spinpassenger.setClickable(false);
                    spinpassenger.setEnabled(false);

                    cboneway.setClickable(false);
                    cboneway.setEnabled(false);

                    cblocal.setClickable(false);
                    cblocal.setEnabled(false);

                    cboutsation.setClickable(false);
                    cboutsation.setEnabled(false);

                    PickupPoints.setClickable(false);
                    PickupPoints.setEnabled(false);


                } else {
                    // Any other status makes Next run this activity's onClick, which validates the
                    // form and saves it.
                    btnNext.setOnClickListener(EditCar1.this);

                }
            } catch (Exception e) {
                Log.e("Errorro  = ", e.toString());
                Snackbar.make(root, "Could not check car status. Tap Next to retry.", Snackbar.LENGTH_LONG).show();
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Check_Vendor_Status().execute();
                    }
                });
            }
        }
    }


    /**
     * Downloads the make list with a plain GET and fills the make spinner. It then selects the
     * saved make by name, which fires the make listener and starts Car_Model.
     */
    class Car_Make extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            make_result = "";
            String ur2 = "https://api.vendor.example/get_make_list_ws";
            try {
                // openConnection defaults to GET. getInputStream throws for an error reply such as
                // 404, which lands in the catch.
                URL makes = new URL(ur2);
                HttpURLConnection conn2 = (HttpURLConnection) makes.openConnection();
                InputStreamReader in2 = new InputStreamReader(new BufferedInputStream(conn2.getInputStream()), "UTF-8");
                int ch2;
                while ((ch2 = in2.read()) != -1) {
                    make_result = make_result + (char) ch2;
                }
                in2.close();
                conn2.disconnect();
            } catch (Exception ec) {
                // Stores the exception text, which is not JSON. onPostExecute's parse then fails
                // silently, and the make spinner stays empty.
                make_result = ec.toString();
            }
                return make_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jobj = new JSONObject(make_result);
                String status = jobj.getString("status");
                jobj.getString("message");

                if (status.equals("1")) {
                    JSONArray jsonArray = jobj.getJSONArray("make");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Make_POZO pozo = new Make_POZO();
                        String make_id = jsonObject.getString("make_id");
                        String make_name = jsonObject.getString("make_name");
                        pozo.setId(make_id);
                        pozo.setName(make_name);

                        alistMake.add(pozo);
                        alistMake2.add(make_name);
                        adpmake.notifyDataSetChanged();
                        // Each loop pass installs an equivalent listener and the last one stays.
                        // An empty make array installs none, so picking a make does nothing.
                        spMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                Make_POZO makeObjj = alistMake.get(i);
                                S_make = makeObjj.getId();
                                // Car_Model reads S_make and S_cartypeid on its background thread.
                                // Its onPostExecute clears and refills the model lists after the
                                // reset below. S_carmodel "0" blocks saving until a model is
                                // picked again.
                                new Car_Model().execute();

                                S_carmodel  = "0";
                                alistModel.clear();
                                alistModel2.clear();
                                adpModel.notifyDataSetChanged();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                    // The saved make name from prefs picks the row once every make is listed.
                    int s6 = adpmake.getPosition(make);
                    spMake.setSelection(s6);

                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Same GET-and-fill pattern as Car_Make for car types. The array is also read from the "make"
     * key, using the car_type_id and car_type fields.
     */
    class Car_Type extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            type_result = "";
            String ur2 = "https://api.vendor.example/get_car_type_list_ws";
            try {
                URL makes = new URL(ur2);
                HttpURLConnection conn2 = (HttpURLConnection) makes.openConnection();
                InputStreamReader in2 = new InputStreamReader(new BufferedInputStream(conn2.getInputStream()), "UTF-8");
                int ch2;
                while ((ch2 = in2.read()) != -1) {
                    type_result = type_result + (char) ch2;
                }
                in2.close();
                conn2.disconnect();
            } catch (Exception ec) {
                type_result = ec.toString();

            }
            return type_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jobj = new JSONObject(type_result);
                String status = jobj.getString("status");
                jobj.getString("message");

                if (status.equals("1")) {

                    JSONArray jsonArray = jobj.getJSONArray("make");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Make_POZO pozo = new Make_POZO();
                        String car_type_id = jsonObject.getString("car_type_id");
                        String car_type = jsonObject.getString("car_type");
                        pozo.setId(car_type_id);
                        pozo.setName(car_type);

                        alistCarType.add(pozo);
                        alistCarType2.add(car_type);
                        adpCarType.notifyDataSetChanged();

                        spCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // A type change reloads models for the current make. When the make
                                // and type listeners both fire, two Car_Model runs start, and the
                                // one whose onPostExecute runs last decides the model list.
                                Make_POZO makeObjj = alistCarType.get(i);
                                S_cartypeid = makeObjj.getId();
                                S_carmodel = "0";
                                alistModel.clear();
                                alistModel2.clear();
                                adpModel.notifyDataSetChanged();
                                new Car_Model().execute();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                    // The saved type is picked once every type is listed.
                    int s6 = adpCarType.getPosition(S_cartype);
                    spCarType.setSelection(s6);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads fuel types like Car_Make, also under the "make" key, using the fuel_type_id and
     * fuel_type fields. It selects no row; GETCarsTask does that later.
     */
    class Car_Fule extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            fule_result = "";
            String ur2 = "https://api.vendor.example/get_fule_type_list_ws";
            try {
                URL makes = new URL(ur2);
                HttpURLConnection conn2 = (HttpURLConnection) makes.openConnection();
                InputStreamReader in2 = new InputStreamReader(new BufferedInputStream(conn2.getInputStream()), "UTF-8");
                int ch2;
                while ((ch2 = in2.read()) != -1) {
                    fule_result = fule_result + (char) ch2;
                }
                in2.close();
                conn2.disconnect();
            } catch (Exception ec) {
                fule_result = ec.toString();
            }
            return fule_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jobj = new JSONObject(fule_result);
                String status = jobj.getString("status");
                jobj.getString("message");

                if (status.equals("1")) {
                    JSONArray jsonArray = jobj.getJSONArray("make");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Make_POZO pozo = new Make_POZO();
                        String fule_type_id = jsonObject.getString("fuel_type_id");
                        String fule_type = jsonObject.getString("fuel_type");
                        pozo.setId(fule_type_id);
                        pozo.setName(fule_type);

                        alistFuelType.add(pozo);
                        alistFuelType2.add(fule_type);
                        adpFuelType.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts make_id and car_type_id and replaces the model lists with the reply's "models" array.
     * It then selects the row whose name equals S_carmodel.
     */
    class Car_Model extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            model_result = "";
            try {

                URL url = new URL("https://api.vendor.example/get_model_list_by_make_and_car_type_ws");
                JSONObject params2 = new JSONObject();
                params2.put("make_id", S_make);
                params2.put("car_type_id", S_cartypeid);


                Log.e("params", params2.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(getPostDataString(params2));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        model_result += line;
                    }
                    br.close();
                    conn.disconnect();

                } else {
                    model_result = "";

                }
            } catch (Exception e) {

            }
            return model_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("car model = ", model_result);
            // The lists are emptied before parsing, so a failed or non-"1" reply leaves no models
            // rather than those of the previous make or type.
            alistModel.clear();
            alistModel2.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                obj.getString("message");

                if (status.equals("1")) {
                    JSONArray jsonArray = obj.getJSONArray("models");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Make_POZO pozo = new Make_POZO();
                        String model_id = jsonObject.getString("model_id");
                        String model_name = jsonObject.getString("model_name");

                        pozo.setId(model_id);
                        pozo.setName(model_name);

                        alistModel.add(pozo);
                        alistModel2.add(model_name);
                        adpModel.notifyDataSetChanged();
                        // Until the stored car details have loaded once, this runs for every model
                        // in the response, so GETCarsTask and its spinner selections repeat per
                        // model. When status is not "1" it runs once.
                        if (!carDetailsLoaded) {
                            new GETCarsTask().execute();
                        }
                    }
                    // getPosition matches shown names, so this restores the saved model name from
                    // prefs. Once S_carmodel holds "0" or an id, it matches only a model named
                    // with that same text, and otherwise returns -1.
                    int s6 = adpModel.getPosition(S_carmodel);
                    spModel.setSelection(s6);
                }
                else if (!carDetailsLoaded) {
                    new GETCarsTask().execute();
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Sends the step-one fields for car_id as a form POST, then navigates according to the reply.
     */
    class Edit_Car extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            // model_result is shared with Car_Model and number_of_seats. Each onPostExecute parses
            // its own argument, so a run of another of these tasks in between does not change the
            // text being parsed.
            model_result = "";
            try {

                URL url = new URL("https://api.vendor.example/edit_car_first_step_ws");
                Log.e("edit ", "https://api.vendor.example/edit_car_first_step_ws");

                JSONObject params2 = new JSONObject();
                params2.put("car_id", car_id);
                // Make, type, model and fuel go out as ids. KM_Driven and type_of_travel carry
                // text such as "0-25000 km" and "OneWay,Local".
                params2.put("make_id",  S_make);
                params2.put("Car_Type_id",  S_cartypeid);
                params2.put("Model_id",  S_carmodel);
                params2.put("Year_of_Mfg", S_year);
                params2.put("fule_type_id",  S_fuletype);
                params2.put("KM_Driven",  S_km);
                params2.put("No_of_Passengers",  S_pessangers);
                params2.put("Car_Number",  S_carno);
                params2.put("fromated_address",  placea);
                params2.put("type_of_travel",  S_check);
                // JSONObject.put replaces an existing key, so this later S_pickpoint value is the
                // fromated_address that is sent.
                params2.put("fromated_address", S_pickpoint);

                Log.e("paramsfirstprofilecars", params2.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(getPostDataString(params2));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        model_result += line;
                    }
                    br.close();
                    conn.disconnect();

                } else {
                    model_result = "";

                }
            } catch (Exception e) {

            }
            return model_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("car Edit= ", model_result);
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");

                if (status.equals("1")) {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();

                    // Success and failure navigate the same way. "no" returns to the car list, and
                    // any other value, including an empty string, moves on to EditCar2. Both show
                    // the server message, a failure as a toast that outlasts this screen. A JSON
                    // parse failure leaves the user on this screen.
                    if(redirect_to_next_page_car_edit.equals("no")){
                        INTENTS(AllCarsActivity.class);
                    }else{
                        INTENTS(EditCar2.class);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    if(redirect_to_next_page_car_edit.equals("no")){
                        INTENTS(AllCarsActivity.class);
                    }else{
                        INTENTS(EditCar2.class);
                    }
                  
                }
            } catch (Exception e) {
                Snackbar.make(root, "Could not save car details", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the seat count for the model id in S_carmodel, posting from=mobile and car_model_id.
     * On status "1" it shows the "data" text and uses it as S_pessangers, overriding the passenger
     * spinner's value.
     */
    class number_of_seats extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            model_result = "";
            try {

                URL url = new URL("https://api.vendor.example/getseats");
                JSONObject params2 = new JSONObject();
                params2.put("from", "mobile");
                params2.put("car_model_id", S_carmodel);
                Log.e("params", params2.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(getPostDataString(params2));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        model_result += line;
                    }
                    br.close();
                    conn.disconnect();

                } else {
                    model_result = "";

                }
            } catch (Exception e) {

            }
            return model_result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Number of seats = ", model_result);

            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");

                if (status.equals("1")) {
                    number_of_seats = obj.getString("data");
                    number_of_passenger.setText(number_of_seats);
                    S_pessangers = number_of_seats;
                }
                else{
                    // Any other status keeps the earlier S_pessangers and label. A parse failure
                    // changes nothing visible.
                    Snackbar.make(root, "Number Of Seats Not Available", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        }
    }
}
