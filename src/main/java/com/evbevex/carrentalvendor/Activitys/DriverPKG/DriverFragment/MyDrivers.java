/*
 * Lists a vendor's drivers and runs the actions offered for each one. onCreateView reads the
 * vendor id and starts AllDriversTask, which loads the vendor's own drivers and then starts
 * LinkedDrivers, which appends drivers from secondary vendors. Both tasks fill driverList, which
 * the adapter displays and the search box filters. Picking a driver stores it in searchDriverbean
 * and driverid and opens an options dialog. Its buttons open another activity with that driver,
 * toggle its status, check its rides and then delete it, or reset its password over Volley. Each
 * AsyncTask posts form-encoded fields built by getPostDataString and reads a JSON reply whose
 * "status" string picks the next step.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.AdDiver3;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.AdDriver;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.AdDriver2;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.EditDriver;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.ViewDriver;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.ViewProfilePhoto;
import com.evbevex.carrentalvendor.Adapters.AllDriverAdapter;
import com.evbevex.carrentalvendor.Adapters.ItemClick;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself so every option view in the dialog goes to one onClick,
 * which tells the views apart by reference.
 */
public class MyDrivers extends Fragment implements MASTERURL, View.OnClickListener {
    /**
     * Vendor id read from the "VenderID" preferences, or an empty string when the key is absent.
     * AllDriversTask, LinkedDrivers and Check_the_driver_status send it as vendor_id.
     */
    String vid;
    View root;
    RecyclerView recylerViewDriver;
    CardView searchLayout;
    AppCompatEditText searchEditText;
    AppCompatTextView errorText;
    AlertDialog.Builder builder;
    AllDriverAdapter allDriverAdapter;
    /**
     * Shared buffer that every task's doInBackground resets and appends to; the onPostExecute
     * methods only log it.
     */
    String result;
    /**
     * Driver last chosen in the list. The dialog's option handlers and the INTENTS2 calls act on
     * this field, not on the callback argument.
     */
    Driverbean searchDriverbean;
    TextView viewcar, edit, photos, police, delete, active, deactive, editProfile;
    /**
     * Id of the selected driver, sent as driver_id by ActiveTask, Check_the_driver_status and
     * DeleteTask.
     */
    String driverid;
    String licenvalidity;
    /**
     * Fragment-level progress indicator. AllDriversTask shows it, and it is dismissed by
     * LinkedDrivers' onPostExecute or by the catch in AllDriversTask.
     */
    private KProgressHUD hud;
    /**
     * Options dialog for the current selection. It is rebuilt on each selection and dismissed
     * after a successful toggle or delete, or after a refused ride check.
     */
    Dialog alertDialog;
    /**
     * Rows shown in the list: own drivers first, then linked ones. The list is handed to the
     * adapter at creation; the tasks clear it or append to it and then notify the adapter.
     */
    ArrayList<Driverbean> driverList = new ArrayList<>();
    private ArrayList<Driverbean> searchList = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driverlist, null);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sharedPreferences.getString("vid", "");

        recylerViewDriver = view.findViewById(R.id.recylerViewDriver);
        searchLayout = view.findViewById(R.id.searchLayout);
        searchEditText = view.findViewById(R.id.searchEditText);
        errorText = view.findViewById(R.id.errorText);
        // Built once and shared by two tasks: AllDriversTask shows it and LinkedDrivers dismisses
        // it, so it stays up across both requests. It is not cancellable, so the user waits for
        // those requests to finish.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        // Started before the adapter exists. onPreExecute runs at once on this thread, but
        // onPostExecute is posted to the main thread and cannot run until onCreateView has
        // returned. By then allDriverAdapter is set.
        new AllDriversTask().execute();

        // The "2" argument is passed to the adapter unchanged. Only selectDriver and resetPassword
        // do anything; onItemClick is empty.
        allDriverAdapter = new AllDriverAdapter(getActivity(), driverList, "2", new ItemClick() {
            @Override
            public void onItemClick(int p) {
            }

            @Override
            public void selectDriver(Driverbean item) {
                // Kept in fields because the dialog's onClick, and the tasks it starts, read the
                // selection later.
                searchDriverbean = item;
                driverid = searchDriverbean.getDriver_id();
                licenvalidity = searchDriverbean.getLicense_valid_till();
                Connection cd = new Connection();
                // Without a connection the options dialog is not shown, but the preferences below
                // are still written.
                if (cd.isConnectingToInternet(getActivity())) {
                    AlertDialogView(searchDriverbean.getIs_status());
                } else {
                    alertInternetConnection();
                }

                // Copies the selected driver into the "Driver" preferences file. The id is written
                // twice, under "Driver_id" and "driverid".
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Driver", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("lice", searchDriverbean.getDriving_license());
                editor.putString("driverphoto", searchDriverbean.getPhoto());
                editor.putString("licedate", searchDriverbean.getLicense_valid_till());
                editor.putString("policeimg", searchDriverbean.getPolicy_Verification());
                editor.putString("policedate", searchDriverbean.getPolicy_Verification_vali_till());
                editor.putString("DOB", searchDriverbean.getDOB());
                editor.putString("Name", searchDriverbean.getName());
                editor.putString("Address", searchDriverbean.getAddress());
                editor.putString("Driver_mobile_no", searchDriverbean.getDriver_mobile_no());
                editor.putString("Languages_Known", searchDriverbean.getLanguages_Known());
                editor.putString("Qualification", searchDriverbean.getQualification());
                editor.putString("Driver_id", searchDriverbean.getDriver_id());
                editor.putString("Ref_Address_1", searchDriverbean.getRef_Address_1());
                editor.putString("Ref_Address_", searchDriverbean.getRef_Address_2());
                editor.putString("Ref_Name_1", searchDriverbean.getRef_Name_1());
                editor.putString("Ref_Name_2", searchDriverbean.getRef_Name_2());
                editor.putString("Ref_Mobile_Number_1", searchDriverbean.getRef_Mobile_Number_1());
                editor.putString("Ref_Mobile_Number_2", searchDriverbean.getRef_Mobile_Number_2());
                editor.putString("driverid", driverid);

                // commit writes synchronously, so the values are stored before any activity opened
                // from the dialog starts.
                editor.commit();
            }

            @Override
            public void resetPassword(Driverbean item) {
                System.out.println("driver reset");
                // Runs at once, with no confirmation dialog and no connection check.
                resetPasswordForDriver(item.getDriver_id());
            }
        });

        recylerViewDriver.setAdapter(allDriverAdapter);
        recylerViewDriver.setLayoutManager(new LinearLayoutManager(getContext()));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; the adapter's filter decides which rows of
                // driverList match.
                allDriverAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    // Options dialog for the selected driver
    void AlertDialogView(String status) {
        alertDialog = new Dialog(getActivity());
        alertDialog.setContentView(R.layout.driver_alert_dialog);
        // These fields are overwritten on each call, so the reference checks in onClick match only
        // the views of the most recent dialog.
        edit = alertDialog.findViewById(R.id.editid);
        viewcar = alertDialog.findViewById(R.id.viewid);
        photos = alertDialog.findViewById(R.id.photoid);
        police = alertDialog.findViewById(R.id.police);
        delete = alertDialog.findViewById(R.id.delete);
        deactive = alertDialog.findViewById(R.id.deactive);
        active = alertDialog.findViewById(R.id.active);
        editProfile = alertDialog.findViewById(R.id.editProfile);
        TextView Cancle = alertDialog.findViewById(R.id.Cancle);
        root = alertDialog.findViewById(R.id.ddd);
        if (status.equals("1")) {
            deactive.setVisibility(View.VISIBLE);
            active.setVisibility(View.GONE);
        } else {
            deactive.setVisibility(View.GONE);
            active.setVisibility(View.VISIBLE);
        }
        // Back presses and outside taps do not close it. Only Cancle, a successful toggle or
        // delete, or a refused ride check closes it.
        alertDialog.setCancelable(false);
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        photos.setOnClickListener(this);
        viewcar.setOnClickListener(this);
        edit.setOnClickListener(this);
        police.setOnClickListener(this);
        delete.setOnClickListener(this);
        deactive.setOnClickListener(this);
        active.setOnClickListener(this);
        editProfile.setOnClickListener(this);

        alertDialog.show();
    }

    /**
     * Handles the options chosen in the driver dialog
     */
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs. Each field holds a view with a different id,
        // so only the branch for the clicked view runs.
        if (v == photos) {
            INTENTS2(AdDriver2.class, searchDriverbean);
        }
        if (v == viewcar) {
            INTENTS2(ViewDriver.class, searchDriverbean);
        }
        if (v == edit) {
            INTENTS2(EditDriver.class, searchDriverbean);
        }
        if (v == police) {
            INTENTS2(AdDiver3.class, searchDriverbean);
        }

        if (v == editProfile) {
            INTENTS2(ViewProfilePhoto.class, searchDriverbean);
        }
        if (v == delete) {
            // A second confirmation dialog opens over the options dialog. Only its yes button
            // starts the deletion chain, which checks the driver's rides first.
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.driver_alert_dialog_delete_driver);
            dialog.setCancelable(false);
            TextView tv_title = dialog.findViewById(R.id.viewid);
            Button btn_no = dialog.findViewById(R.id.btn_no);
            Button btn_yes = dialog.findViewById(R.id.btn_yes);
            tv_title.setText(getString(R.string.do_you_want_to_delete_your_driver));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Check_the_driver_status runs DeleteTask only when the server reports status
                    // "1".
                    new Check_the_driver_status().execute();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
        // Both buttons call the same endpoint with only driver_id, so the server decides the new
        // state. After a success the list reloads, and the next selection shows the fresh
        // is_status.
        if (v == active) {
            new ActiveTask().execute();
        }
        if (v == deactive) {
            new ActiveTask().execute();
        }
    }

    /**
     * Opens the given activity with the driver as extra "data" and finishes this one
     */
    void INTENTS2(Class ls, Driverbean bean) {
        Connection cd = new Connection();
        if (cd.isConnectingToInternet(getActivity())) {
            Intent intent = new Intent(getActivity(), ls);
            intent.putExtra("data", bean);
            startActivity(intent);
            getActivity().finish();
        } else {
            alertInternetConnection();
        }
    }

    // Loads the vendor's own drivers
    class AllDriversTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared HUD; on the success paths LinkedDrivers dismisses it, not this
            // task.
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resetting first means that a non-200 reply, or an exception before any read, returns
            // an empty string.
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/get_particular_vendors_driver_list");
                JSONObject parameters = new JSONObject();
                parameters.put("vendor_id", vid);
                Log.e("params", parameters.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds. 15,000 ms is 15 seconds, so a stalled
                // connection keeps this task running for at most that long per wait.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                // POST with doOutput set: the body is written first, and getResponseCode then
                // waits for the reply within the read timeout.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded, e.g. vendor_id=7, not the JSON text logged above.
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    // readLine strips line breaks, so a reply spread over several lines is joined
                    // into one string; JSON parsing is unaffected.
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", result);
            try {
                // Every task in this class parses s, the body returned by its own doInBackground,
                // rather than the shared field result. An empty or non-JSON body throws
                // here, and only the catch dismisses the progress HUD.
                JSONObject jsonObject = new JSONObject(s);
                String ststus1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // Cleared only after both keys are read, and before rows are added, so a reload
                // after a toggle or delete does not duplicate rows. The notify keeps the view in
                // step with the emptied list.
                driverList.clear();
                allDriverAdapter.notifyDataSetChanged();
                if (ststus1.equals("1")) {
                    // Started before the own drivers are parsed, but its onPostExecute is queued
                    // on the main thread behind this method. So with 3 own and 2 linked drivers,
                    // rows 0 to 2 are Self and rows 3 to 4 are Linked.
                    new LinkedDrivers().execute();
                    JSONArray jsonArray = jsonObject.getJSONArray("driver_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        Driverbean driver = new Driverbean();
                        driver.setIs_status(js.getString("is_status"));
                        driver.setDriver_id(js.getString("driver_id"));
                        driver.setVendor_id(js.getString("vendor_id"));
                        driver.setName(js.getString("Name"));
                        driver.setAddress(js.getString("Address"));
                        driver.setDOB(js.getString("DOB"));
                        driver.setDriver_mobile_no(js.getString("driver_mobile_no"));
                        driver.setPhoto(js.getString("Photo"));
                        driver.setLanguages_Known(js.getString("Languages_Known"));
                        driver.setQualification(js.getString("qualification"));
                        driver.setDriving_license(js.getString("Driving_license"));
                        driver.setLicense_valid_till(js.getString("license_valid_till"));
                        driver.setPolicy_Verification(js.getString("Policy_Verification"));
                        driver.setPolicy_Verification_vali_till(js.getString("Policy_Verification_vali_till"));
                        driver.setRef_Name_1(js.getString("ref_Name_1"));
                        driver.setRef_Address_1(js.getString("ref_Address_1"));
                        driver.setRef_Mobile_Number_1(js.getString("ref_Mobile_Number_1"));
                        driver.setRef_Name_2(js.getString("ref_Name_2"));
                        driver.setRef_Address_2(js.getString("ref_Address_2"));
                        driver.setRef_Mobile_Number_2(js.getString("ref_Mobile_Number_2"));
                        // Tags own drivers; LinkedDrivers tags its rows "Linked".
                        driver.setDriverStatus("Self");
                        driverList.add(driver);
                    }
                    // An empty own list hides the search box; the adapter was already notified of
                    // the clear. LinkedDrivers notifies it later if it adds rows.
                    if (driverList.isEmpty()) {
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        allDriverAdapter.notifyDataSetChanged();
                    }
                } else {


                    // Status "2" leaves the own list empty but still loads linked drivers; the
                    // message is only logged.
                    if (ststus1.equals("2")) {
                        new LinkedDrivers().execute();
                        Log.d("secondary driver", message1);
                    } else {
                        // Any other status opens AdDriver and finishes the host activity.
                        Intent intent = new Intent(getActivity(), AdDriver.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hud.dismiss();
            }

        }
    }

    // Toggles the driver between active and inactive
    class ActiveTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/driver_active_deactive_ws");
                JSONObject parameters = new JSONObject();
                parameters.put("driver_id", driverid);

                Log.e("params", parameters.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", result);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String ststus1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // On success the options dialog closes and AllDriversTask reloads both lists, so
                // the row's is_status is fresh for the next selection.
                if (ststus1.equals("1")) {
                    alertDialog.dismiss();
                    new AllDriversTask().execute();
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // getActivity() returns null once the fragment is detached, for example when the
                // reply arrives after the screen has closed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not change driver status", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    //check driver status
    class Check_the_driver_status extends AsyncTask<String, Void, String> {
        /**
         * This HUD hides the fragment field of the same name, so this task never touches the
         * list-loading indicator.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/ws/check_ride_status_of_particular_drv");
                JSONObject parameters = new JSONObject();
                parameters.put("driver_id", driverid);
                parameters.put("vendor_id", vid);

                Log.e("params", parameters.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", result);
            // Dismissed before parsing, so it closes on every outcome, including a body that
            // cannot be parsed.
            hud.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String ststus1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // Only "1" goes on to DeleteTask. Any other status shows the server's message and
                // closes the options dialog without deleting.
                if (ststus1.equals("1")) {
                    new DeleteTask().execute();
                } else {
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not check driver status", Toast.LENGTH_LONG).show();
            }

        }
    }

    //delete driver
    class DeleteTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/delete_particular_driver");
                JSONObject parameters = new JSONObject();
                parameters.put("driver_id", driverid);

                Log.e("params", parameters.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", result);
            hud.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String ststus1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // On success the options dialog closes and the whole list is reloaded, rather than
                // the row being removed locally.
                if (ststus1.equals("1")) {
                    alertDialog.dismiss();
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
                    new AllDriversTask().execute();
                } else {
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not delete driver", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // Loads drivers linked from secondary vendors and appends them to the list
    class LinkedDrivers extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/get_secondary_vendors_driver_list/");
                JSONObject parameters = new JSONObject();
                parameters.put("vendor_id", vid);

                Log.e("params", parameters.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", result);
            // Closes the HUD that AllDriversTask opened, on every path that reaches this method.
            hud.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String ststus1 = jsonObject.getString("status");
                String message1 = jsonObject.getString("message");
                // Any other status adds nothing and shows no message; the rows from AllDriversTask
                // stay.
                if (ststus1.equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("driver_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        Driverbean driver = new Driverbean();
                        driver.setIs_status(js.getString("is_status"));
                        driver.setDriver_id(js.getString("driver_id"));
                        driver.setVendor_id(js.getString("vendor_id"));
                        driver.setName(js.getString("Name"));
                        driver.setAddress(js.getString("Address"));
                        driver.setDOB(js.getString("DOB"));
                        driver.setDriver_mobile_no(js.getString("driver_mobile_no"));
                        driver.setPhoto(js.getString("Photo"));
                        driver.setLanguages_Known(js.getString("Languages_Known"));
                        driver.setQualification(js.getString("qualification"));
                        driver.setDriving_license(js.getString("Driving_license"));
                        driver.setLicense_valid_till(js.getString("license_valid_till"));
                        driver.setPolicy_Verification(js.getString("Policy_Verification"));
                        driver.setPolicy_Verification_vali_till(js.getString("Policy_Verification_vali_till"));
                        driver.setRef_Name_1(js.getString("ref_Name_1"));
                        driver.setRef_Address_1(js.getString("ref_Address_1"));
                        driver.setRef_Mobile_Number_1(js.getString("ref_Mobile_Number_1"));
                        driver.setRef_Name_2(js.getString("ref_Name_2"));
                        driver.setRef_Address_2(js.getString("ref_Address_2"));
                        driver.setRef_Mobile_Number_2(js.getString("ref_Mobile_Number_2"));
                        driver.setDriverStatus("Linked");
                        driverList.add(driver);
                    }
                    // One notify covers the own and linked rows added since the clear.
                    allDriverAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hud.dismiss();
            }
        }
    }

    /**
     * Builds a form-encoded body from a flat JSONObject, joining URL-encoded key=value pairs with
     * & in the order keys() yields them. For {driver_id:"12", vendor_id:"7"} it gives
     * driver_id=12&vendor_id=7. A space in a value becomes + and an & becomes %26. An empty object
     * gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            // value.toString() is used, so numbers and booleans are sent as their text, and a
            // nested object as its JSON text.
            Object value = params.get(key);

            // The flag keeps & off the front: the first pair is written bare, and each later pair
            // is prefixed with &.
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

    // No-internet dialog; its button restarts the activity
    void alertInternetConnection() {
        Dialog dialog_internet = new Dialog(getActivity(), R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button btn = dialog_internet.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_internet.dismiss();
                // finish only schedules teardown, so the fragment is still attached when
                // getActivity() is read again for startActivity.
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });
        dialog_internet.show();
    }


    // For reset password of driver
    private void resetPasswordForDriver(String driverId) {
        KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/reset_driver_password",
                response -> {
                    try {
                        // Dismissed first, so neither a parse failure nor a missing key leaves the
                        // HUD showing.
                        hud.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        hud.dismiss();
                        Log.e("Error", exception.getMessage());
                    }
                }, error -> {
            hud.dismiss();
            Log.e("Error", "Error " + error.getMessage());
        }) {
            // Volley form-encodes this map as the POST body, the same format getPostDataString
            // produces for the AsyncTask calls.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", driverId);
                return params;
            }
        };
        // 60000 ms initial timeout, one retry, multiplier 1.0. Volley grows the timeout by timeout
        // times multiplier, so the retry waits 120000 ms. A silent server can therefore hold the
        // HUD for up to about 180 s before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // One request queue is created on the first reset and reused until the fragment is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping halts the queue's dispatchers, so queued resets are no longer sent. Nulling the
        // field lets a later reset build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }


}
