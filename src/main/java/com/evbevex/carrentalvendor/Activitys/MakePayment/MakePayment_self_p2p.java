/*
 * Finishes a car booking from values that earlier screens saved in SharedPreferences.
 * sharedPreference loads them into fields, and it must run before anything reads those fields. For
 * user_type "self", onCreate shows the total and the amount still due, then at once sends an
 * outstation, local or one-way booking request through Volley. For other user types it shows the
 * gateway amount and a pay button; a result delivered to onActivityResult sets payment_status and
 * starts the Book task, which reports the outcome to the completion endpoint. The response
 * handlers record the outcome in the BOOKData preferences and hand over to PaymentSucess.
 */
package com.evbevex.carrentalvendor.Activitys.MakePayment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen_Self;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClearActivities;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every booking value is held as a String field filled by sharedPreference. Amounts stay strings
 * until Float.parseFloat reads them, so an amount left as the empty default makes that parse throw
 * NumberFormatException.
 */
public class MakePayment_self_p2p extends BaseActivity implements View.OnClickListener, Banks,MASTERURL {

    Button btn_atom;
    /**
     * payment_status is assigned only in onActivityResult, from the gateway's f_code entry. Book
     * both sends it and stores it, and it stays null if no f_code key came back.
     */
    String  bankidselect,payment_status;
    /**
     * Amount is the figure Book stores as the paid amount. It is replaced from
     * amountToPaymentGateWay only when paymentMode is Partial or full; otherwise it keeps its
     * initial value. sharedPreference overwrites amountToPaymentGateWay, defaulting to an empty
     * string.
     */
    String Amount="6",amountToPaymentGateWay="0";
    /**
     * result is a field, not a local. The Book and OneWay_Book tasks each clear it in
     * doInBackground, append the response body to it, and read the field again in onPostExecute.
     */
    String key,user_type,maakename,result,carid,frontimg,fromcity,tocity,onlyDrop,fromstate,tostate,Total_Estimated_Price,gst_amount,type,CardType,CardTypeD;
    String Tto_date,E,Name,gst_percentages,vid,city,mobile_2,email,S_Name,S_Mobile,S_Email,S_FullAddress,S_Remarks,S_PromoCode,Company_name,GST_number,due_payment,passanger_arr;
    /**
     * tnxid, booking_id, car_id, from_date and to_date come from BOOKData. Book sends car_id,
     * while the Volley booking requests send carid from the Result preferences.
     */
    String tnxid,booking_id,car_id,from_date,to_date,paymentMode;
    /**
     * Advance_paid_online is used only by the OneWay_Book task. The Volley requests send
     * Advaced_Taken_From_Customer as the paid amount instead.
     */
    String Advance_paid_online,Price_Json,S_transaction_id,vendor_name,Type_of_Travel,Car_type_name,Car_type_id,pickupdate,pickuptime,pickupaddress,Distance,number_of_days,driverdaycharge,Total_Night_driver_Allowance,Additonal_charges_per_km,Minimum_day_KM,extra_km;
    /**
     * from_latitude and its siblings are the coordinates the requests send. fromlat, fromlong,
     * tolat and tolong are loaded from other keys and are not sent by any request here.
     */
    String fromlat,fromlong,tolat,tolong,package_id,route_id,dateshow,dateshow2,from_latitude,from_longitude,to_latitude,to_longitude;
    /**
     * All of these come from the Result preferences as strings. When lumpsum_flag equals "1",
     * onCreate and the three Volley booking requests use lumpsum_pricing as the total instead of
     * Total_Estimated_Price.
     */
    String lumpsum_flag,lumpsum_pricing,is_advance_to_take ,paid_by_me,Advaced_Taken_From_Customer,payment_type,share_link;
    /**
     * price_gst shows the total or gateway amount. txt_advancedCustomer is set only on the self
     * path.
     */
    TextView price_gst,txt_advancedCustomer;
    LinearLayout lay_atom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Notification_Click().go(this, "Select Payment Option", "no");
        // The action bar is dereferenced without a null check, so the activity's theme must
        // provide one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_make_payment_self_p2p);

        txt_advancedCustomer=(TextView)findViewById(R.id.txt_advancedCustomer);

        price_gst = (TextView) findViewById(R.id.price_gst);
        btn_atom = (Button) findViewById(R.id.btn_atom);
        lay_atom = (LinearLayout) findViewById(R.id.lay_atom);

        // sharedPreference must run before the branches below. It fills user_type, key,
        // paymentMode and every amount they parse, and most missing preferences become empty
        // strings.
        sharedPreference();


        // user_type here is the BOOKData value, because sharedPreference reads it from Result
        // first and then overwrites it. The self path books immediately without any button; any
        // other value, including empty, takes the gateway path.
        if (user_type.equals("self")) {
            if (lumpsum_flag.equals("1")) {
                // Example: lumpsum_pricing "1500.6" shows "Lumpsum Pricing Rs. 1501". With an
                // advance of "500", due_payment is 1500.6 − 500 = 1000.6, which Math.round turns
                // into "1001". Both strings must parse as floats, or NumberFormatException is
                // thrown from onCreate.
                price_gst.setText("Lumpsum Pricing Rs. " + Math.round(Float.parseFloat(lumpsum_pricing)));
                txt_advancedCustomer.setText("Advanced From Customer = "+Advaced_Taken_From_Customer);
                due_payment = "" + Math.round(Float.parseFloat(lumpsum_pricing) - Float.parseFloat(Advaced_Taken_From_Customer));
            } else {
                // Without lumpsum, due_payment is the estimated total minus the advance: "2400"
                // and "400" give "2000". gst_amount is only displayed, and the total and GST are
                // rounded separately for the label.
                price_gst.setText("Rs. " + Math.round(Float.parseFloat(Total_Estimated_Price)) + " Included GST(" + gst_percentages + "%): Rs.+" + Math.round(Float.parseFloat(gst_amount)));

                txt_advancedCustomer.setText("Advanced From Customer = "+Advaced_Taken_From_Customer);
                due_payment = "" + Math.round(Float.parseFloat(Total_Estimated_Price)- Float.parseFloat(Advaced_Taken_From_Customer));
            }

            // key comes from its own "key" preference file. Exact matches choose outstation or
            // local, and any other value, including empty, books one way. Each call only enqueues
            // a Volley request and returns, so onCreate completes before the reply arrives.
            if (key.equals("outstation")) {
                OutStation_Book();
            } else if (key.equals("local")) {
                Local_Book();
            } else {
                OneWay_Book();
            }

        } else {
            // On the gateway path the pay button's container is made visible and the button is
            // wired to this activity's onClick.
            lay_atom.setVisibility(View.VISIBLE);
            btn_atom.setOnClickListener(this);
            // The comparisons are case-sensitive, so only "Partial" and "full" set Amount. For
            // example, amountToPaymentGateWay "999.5" gives Amount "1000". Any other mode leaves
            // Amount and the price label unchanged.
            if (paymentMode.equals("Partial")) {
                Amount = "" + Math.round(Float.parseFloat(amountToPaymentGateWay));
                price_gst.setText("Rs. " + Math.round(Float.parseFloat(amountToPaymentGateWay)) + " Included GST(" + gst_percentages + "%): Rs.+" + Math.round(Float.parseFloat(gst_amount)));
            } else if (paymentMode.equals("full")) {
                Amount = "" + Math.round(Float.parseFloat(amountToPaymentGateWay));
                price_gst.setText("Rs. " + Math.round(Float.parseFloat(amountToPaymentGateWay)) + " Included GST(" + gst_percentages + "%): Rs.+" + Math.round(Float.parseFloat(gst_amount)));
            }
        }

    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors. It has to happen here because attachBaseContext runs before onCreate
        // inflates any layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is acted on; clicks from any other view sharing this listener do
        // nothing.
        if (v == btn_atom) {
        netbancking();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the matching earlier screen is started explicitly. The
        // choice uses the same user_type test as onCreate: Before_PaymentScreen_Self for self
        // bookings, Before_PaymentScreen otherwise.
        super.onBackPressed();
        if (user_type.equals("self")) {
            startActivity(new Intent(getApplicationContext(), Before_PaymentScreen_Self.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), Before_PaymentScreen.class));
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button navigates, mirroring onBackPressed. Returning true for every item
        // means no selection is passed on to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (user_type.equals("self")) {
                startActivity(new Intent(getApplicationContext(), Before_PaymentScreen_Self.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), Before_PaymentScreen.class));
                finish();
            }
        }
        return true;
    }


    void netbancking() {
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with a non-null Intent is handled. A result without data is ignored
        // completely, so no completion call is made for it.
        if (requestCode == 1 && data != null) {
            String value1 = data.getStringExtra("status");
            // The gateway answer arrives as two parallel arrays matched by index, so the value
            // array must be at least as long as the key array or the loop throws
            // ArrayIndexOutOfBoundsException.
            String[] responseArrayData = data.getStringArrayExtra("responseKeyArray");
            String[] responseArrayValue = data.getStringArrayExtra("responseValueArray");
            if (responseArrayData != null && responseArrayValue != null) {
                for (int i = 0; i < responseArrayData.length; i++) {
                    Log.e("Payment = ", " " + i + " resKey : " + responseArrayData[i] + " resValue : " + responseArrayValue[i]);

                    // Only the f_code entry decides the outcome. "success_00" means success, and
                    // every other code, F_05 included, means failure. Without an f_code key,
                    // payment_status keeps its earlier value.
                    if (responseArrayData[i].equals("f_code")) {

                        if (responseArrayValue[i].equals("success_00")) {
                            payment_status = "success";
                        } else if (responseArrayValue[i].equals("F_05")) {
                            payment_status = "failure";

                        } else {
                            payment_status = "failure";
                        }
                    }

                }
            }

            // value1 is the status text that comes back with the result, shown as a toast. The
            // outcome sent onward is taken from f_code, not from this text.
            Toast.makeText(this, value1, Toast.LENGTH_LONG).show();
            Log.e("message", value1);

            // Book is started for every handled result, even when the key and value arrays were
            // absent.
            new Book().execute();

        }
    }

    /**
     * Reports a gateway payment's outcome for an existing booking. On a background thread it posts
     * booking_id, car_id, payment_status and the two dates as a form body, then on the main thread
     * stores the server's verdict in BOOKData and opens PaymentSucess.
     */
    class Book extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so the screen stays blocked until
            // onPostExecute dismisses it, which can take as long as the five-minute timeouts
            // below.
            hud = KProgressHUD.create(MakePayment_self_p2p.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... param) {
            // result is cleared before each call. A non-200 reply, or an exception before any body
            // is read, leaves it empty; onPostExecute cannot parse that and records failure.
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.vendorapp.example/complete_booking_after_payment_done");
                Log.e("url  = ", "" + url);
                JSONObject postDataParams = new JSONObject();

                // The JSON object only collects the fields; getPostDataString turns them into a
                // URL-encoded form body rather than sending JSON.
                postDataParams.put("booking_id", booking_id);
                postDataParams.put("car_id", car_id);
                postDataParams.put("payment_status", payment_status);
                postDataParams.put("from_date", from_date);
                postDataParams.put("to_date", to_date);


                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // 300000 ms is five minutes, applied both to connecting and to each read.
                conn.setReadTimeout(300000 /* milliseconds */);
                conn.setConnectTimeout(300000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body looks like
                // booking_id=12&car_id=7&payment_status=success&from_date=...&to_date=..., with
                // each part URL-encoded.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                // The body must be written and closed before getResponseCode, which completes the
                // request; after that the output stream can no longer be written.
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String line;

                    // readLine drops line breaks, so a multi-line reply is joined into one string;
                    // the JSON parser accepts it either way.
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    // disconnect runs on success, on a non-200 reply and after an exception,
                    // because it sits in the finally block.
                    conn.disconnect();
                }
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result1) {
            // The dialog is dismissed before parsing, so the screen is unblocked whichever branch
            // below runs.
            hud.dismiss();
            super.onPostExecute(result1);
            // The field result is used rather than the parameter result1; they hold the same
            // string because doInBackground returns the field.
            Log.e("result = ", result);

            try {
                JSONObject jsonObj = new JSONObject(result);

                String status = jsonObj.getString("status");
                // getString throws JSONException when "message" is missing, so such a reply ends
                // in the catch block and is recorded as failure even when status is 1.
                jsonObj.getString("message");
                try {
                    // Any exception from ClearActivities.clearActivity is swallowed, so it cannot
                    // stop the outcome from being stored and the next screen from opening.
                    ClearActivities.clearActivity();
                } catch (Exception e) {
                }

                // On status 1 the gateway's own payment_status is stored, so a failed payment that
                // the server acknowledged is still saved as failure. Any other status forces
                // failure. Both branches store Amount and type and open PaymentSucess.
                if (status.equals("1")) {
                    SharedPreferences.Editor editor3 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
                    editor3.putString("payment_status", payment_status);
                    editor3.putString("amount", Amount);
                    editor3.putString("type", type);
                    editor3.commit();
                    Intent intent10 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);

                    startActivity(intent10);
                    finish();

                } else {
                    SharedPreferences.Editor editor3 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
                    editor3.putString("payment_status", "failure");
                    editor3.putString("amount", Amount);
                    editor3.putString("type", type);
                    editor3.commit();
                    Intent intent10 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);

                    startActivity(intent10);
                    finish();

                }

            } catch (Exception e) {
                // An empty or malformed reply, including the empty result left by a network error,
                // is saved as failure with a toast. The flow still moves on to PaymentSucess and
                // this activity finishes.
                Log.e("Error", e.toString());
                SharedPreferences.Editor editor3 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
                editor3.putString("payment_status", "failure");
                editor3.putString("amount", Amount);
                editor3.putString("type", type);
                editor3.commit();
                Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MakePayment_self_p2p.this, PaymentSucess.class));
                finish();
            }


        }
    }

    /**
     * Encodes each key and value with URLEncoder in UTF-8 and joins them as key=value pairs
     * separated by "&", in the order params.keys() yields them. For example, {"a":"x y","b":"1&2"}
     * becomes a=x+y&b=1%262. An empty object gives an empty string, and non-string values are sent
     * as their toString text.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first flag skips the separator only before the first pair, so the result never
            // starts or ends with "&".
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
     * Sends an outstation booking through Volley using the shared fields. Status 1 is stored as
     * success; 3 as already_booked with the server's message; 4 as linkSharedSuccesfully. Any
     * other status, a parse error or a network error is stored as failure, and PaymentSucess is
     * then opened.
     */
    public void OutStation_Book() {
        KProgressHUD hud = null;

        try {
            // Dialog creation is guarded, so a failure here only logs. finalHud may then be null,
            // which the guarded dismiss at the start of onResponse tolerates.
            hud = KProgressHUD.create(MakePayment_self_p2p.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {
            Log.d("Error", " File MakePayment_Self in OutStation_Book Progress initialisation" + e.toString());
        }
        // The anonymous listeners below can only capture an effectively final variable, hence this
        // copy of hud.
        final KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/book_for_outstation_self_ws",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            try {
                                // Dismissing first unblocks the screen before any parsing can
                                // fail.
                                finalHud.dismiss();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in OutStation_Book Progress dismiss" + e.toString());
                            }


                            try {
                                ClearActivities.clearActivity();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in OutStation_Book clearActivity()" + e.toString());
                            }


                            // The reply is parsed only after the dialog is gone and clearActivity
                            // has run. A malformed reply throws JSONException here and reaches the
                            // failure catch below.
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            // message must be present: getString throws when it is missing, which
                            // sends even a status 1 reply to the failure catch.
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {

                                saveBookingStatus("success");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();


                            } else if (status.equals("3")) {
                                // Status 3 writes the same transaction id and advance amount as
                                // saveBookingStatus, plus the server's message, under the
                                // payment_status already_booked.
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "already_booked");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);
                                editor.putString("amount", Advaced_Taken_From_Customer);
                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else if (status.equals("4")) {
                                // Status 4 stores linkSharedSuccesfully with the message and
                                // transaction id but no amount, so any amount already in BOOKData
                                // stays as it was.
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "linkSharedSuccesfully");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);
                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else {
                                // Statuses other than 1, 3 and 4, such as 0 or 2, all become
                                // failure.
                                saveBookingStatus("failure");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            }

                        } catch (Exception e) {
                            // Reached when the reply is not JSON or lacks status or message. The
                            // booking is recorded as failure and the user is still sent on to
                            // PaymentSucess.
                            finalHud.dismiss();
                            Log.d("Error", e.toString());
                            saveBookingStatus("failure");
                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MakePayment_self_p2p.this, PaymentSucess.class));
                            finish();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Volley calls this after its retry policy is exhausted or the server
                            // returns an error code. The booking is recorded as failure with the
                            // same hand-over to PaymentSucess, followed by a toast.
                            finalHud.dismiss();

                                saveBookingStatus("failure");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();

                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("Error", e.toString());
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // the POST parameters:

                params.put("Car_id", "" + carid);
                params.put("transaction_id", "" + tnxid);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("From_date", "" + pickupdate);
                params.put("To_date", "" + Tto_date);
                // from_state, to_state and only_drop are put without the "" + prefix, so these
                // three pass through exactly as sharedPreference stored them. Elsewhere "" + turns
                // a null field into the text "null".
                params.put("from_state", fromstate);
                params.put("from_city", "" + fromcity);
                params.put("to_state", tostate);
                params.put("to_city", "" + tocity);
                // pickup_location repeats fromcity rather than pickupaddress.
                params.put("pickup_location", "" + fromcity);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + vid);
                params.put("pricing_array", "" + Price_Json);
                params.put("from_latitude",""+from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("to_latitude", "" + to_latitude);
                params.put("to_longitude", "" + to_longitude);
                params.put("payment_type", "" + payment_type);
                params.put("paid_by_me", "" + paid_by_me);
                params.put("share_link", "" + share_link);

                params.put("is_lumpsump_payment", "" + lumpsum_flag);
                params.put("only_drop", onlyDrop);


                // Total_payment follows the same lumpsum choice as onCreate's due_payment, so
                // Total_payment minus Paid_payment equals due_payment up to rounding. For example,
                // 1500.6 and 500 are sent with due_payment "1001".
                if(lumpsum_flag.equals("1")){
                    params.put("Total_payment", "" + lumpsum_pricing);
                }else{
                    params.put("Total_payment", "" + Total_Estimated_Price);
                }

                params.put("Paid_payment", "" + Advaced_Taken_From_Customer);
                params.put("due_payment", "" + due_payment);  /*" remaining to pay to vendor by customer" */
                params.put("is_advance_to_take", "" + is_advance_to_take);  /*"advanced taken from customer if "yes" ,1 else 0" */
                // is_lumpsump_payment was already put above; this put replaces it with the same
                // value, so one entry is sent.
                params.put("is_lumpsump_payment", ""+ lumpsum_flag);   /*"if lumpsump 1 else 0"*/
                params.put("lumpsum_price", ""+ lumpsum_pricing);

                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("cus_name", "" + S_Name);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);

                params.put("Company_name", "" + Company_name);
                params.put("GST_number", "" + GST_number);
                // In this request direct_discount_self_booking is always "0"; S_PromoCode is not
                // used.
                params.put("direct_discount_self_booking", "0");

                Log.e("params", params.toString());
                return params;
            }
        };
        // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier; every retry resends the same params.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the request to the queue sends it asynchronously, so this method returns before
        // any reply or error listener runs.
        RequestQueue requestQueue = App.requestQueue(MakePayment_self_p2p.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Follows the same flow and status handling as OutStation_Book, but posts to the local-booking
     * endpoint. It sends package_id in place of a destination, with no to_date or destination
     * coordinates.
     */
    public void Local_Book() {
        KProgressHUD hud = null;

        try {
            hud = KProgressHUD.create(MakePayment_self_p2p.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {
            Log.d("Error", " File MakePayment_Self in Local_Book Progress initialisation" + e.toString());
        }
        final KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/book_for_local_self_ws",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {


                            try {
                                // As in OutStation_Book, the guarded dismiss tolerates a null
                                // dialog left by a failed creation.
                                finalHud.dismiss();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in Local_Book Progress dismiss" + e.toString());
                            }


                            try {
                                ClearActivities.clearActivity();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in Local_Book clearActivity()" + e.toString());
                            }

                            // A malformed reply or one missing status or message throws here or
                            // just below and reaches the failure catch.
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {

                                saveBookingStatus("success");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();

                            } else if (status.equals("3")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "already_booked");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);
                                editor.putString("amount", Advaced_Taken_From_Customer);
                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else if (status.equals("4")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "linkSharedSuccesfully");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);

                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else {
                                // Any status other than 1, 3 and 4 is recorded as failure.
                                saveBookingStatus("failure");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            }
                        } catch (Exception e) {
                            finalHud.dismiss();
                            Log.d("Error", e.toString());
                            saveBookingStatus("failure");
                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MakePayment_self_p2p.this, PaymentSucess.class));
                            finish();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            finalHud.dismiss();


                            // A network failure, after retries, is recorded as failure and the
                            // activity still moves on to PaymentSucess.
                            saveBookingStatus("failure");
                            Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                            startActivity(intent4);
                            finish();

                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("Error", e.toString());
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // the POST parameters:

                params.put("Car_id", "" + carid);
                params.put("transaction_id", "" + tnxid);
                params.put("package_id", "" + package_id);
                params.put("package_details", "" + package_id);
                // Local requests always send no_of_days as "1" and repeat package_id as
                // package_details.
                params.put("no_of_days", "1");
                params.put("booker_id", "" + vid);

                // Same lumpsum choice as onCreate, keeping Total_payment minus Paid_payment equal
                // to due_payment up to rounding.
                if(lumpsum_flag.equals("1")) {
                    params.put("Total_payment", "" + lumpsum_pricing);
                }else{
                    params.put("Total_payment", "" + Total_Estimated_Price);
                }
                params.put("from_latitude", "" + from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("Paid_payment", "" + Advaced_Taken_From_Customer);
                params.put("due_payment", "" + due_payment);  /*" remaining to pay to vendor by customer" */
                params.put("from_state", "" + fromstate);
                params.put("from_city", "" + fromcity);
                params.put("From_date", "" + pickupdate);
                params.put("pickup_time", "" + pickuptime);
                params.put("pickup_location", "" + fromcity);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("payment_type", ""+payment_type);
                params.put("paid_by_me", "" + paid_by_me);
                params.put("share_link",""+share_link);
                params.put("is_lumpsump_payment", "" + lumpsum_flag);
                params.put("is_advance_to_take", "" + is_advance_to_take);
                params.put("pricing_array", "" + Price_Json);
                params.put("cus_name", "" + S_Name);
                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);
                params.put("Company_name", "" + Company_name);
                params.put("GST_number", "" + GST_number);
                Log.e("params", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = App.requestQueue(MakePayment_self_p2p.this);
        requestQueue.add(stringRequest);

    }

    /**
     * An AsyncTask that posts a one-way booking as form fields over HttpURLConnection. It shares
     * its name with the OneWay_Book method: OneWay_Book() calls the method, while new
     * OneWay_Book() would create this task.
     */
    class OneWay_Book extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            result = "";
            try {
                // This task posts to a different URL from the Volley OneWay_Book method, which
                // uses the wsnew path.
                URL url = new URL("https://www.vendorapp.example/book_for_one_way_self_ws");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("Car_id", carid);
                postDataParams.put("Car_type_id", Car_type_id);
                postDataParams.put("route_id", route_id);
                postDataParams.put("route_details", route_id);
                postDataParams.put("From_date", pickupdate);
                postDataParams.put("from_state", "a");
                postDataParams.put("from_city", fromcity);
                postDataParams.put("pickup_location", fromcity);
                postDataParams.put("pickup_time", pickuptime);
                postDataParams.put("booker_id", vid);

                // Unlike the Volley requests, this task always sends Total_Estimated_Price and
                // Advance_paid_online, with no lumpsum choice.
                postDataParams.put("Total_payment", Total_Estimated_Price);
                postDataParams.put("direct_discount_self_booking", S_PromoCode);
                postDataParams.put("Paid_payment", Advance_paid_online);
                postDataParams.put("due_payment", due_payment);  /*" remaining to pay to vendor by customer" */
                postDataParams.put("pricing_array", Price_Json);
                postDataParams.put("cus_name", S_Name);
                postDataParams.put("cus_email", S_Email);
                postDataParams.put("cus_mob_no", S_Mobile);
                postDataParams.put("full_address", S_FullAddress);
                postDataParams.put("remarks", S_Remarks);
                postDataParams.put("passanger_arr", passanger_arr);
                postDataParams.put("transaction_id", tnxid);
                postDataParams.put("from_latitude", from_latitude);
                postDataParams.put("from_longitude", from_longitude);

                postDataParams.put("Company_name", Company_name);
                postDataParams.put("GST_number", GST_number);
                // payment_type is fixed as "cash" here instead of the payment_type field.
                postDataParams.put("payment_type", "cash");

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(300000 /* milliseconds */);
                conn.setConnectTimeout(300000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));


                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String line;

                    while ((line = in.readLine()) != null) {
                        // As in Book, lines are joined without separators, and an exception before
                        // any read leaves result empty.
                        result += line;
                    }
                } else {
                    result = "";
                }
            } catch (Exception e) {
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result1) {

            super.onPostExecute(result1);
            Log.e("result = ", result);

            try {
                JSONObject jsonObj = new JSONObject(result);

                String status = jsonObj.getString("status");
                jsonObj.getString("message");
                // Both outcomes store Advance_paid_online as the amount, together with the
                // transaction id.
                if (status.equals("1")) {
                    SharedPreferences.Editor editor3 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
                    editor3.putString("payment_status", "success");
                    editor3.putString("S_transaction_id", tnxid);
                    editor3.putString("amount", Advance_paid_online);
                    editor3.commit();
                    Intent intent10 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                    startActivity(intent10);
                    finish();
                } else {
                    SharedPreferences.Editor editor3 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
                    editor3.putString("payment_status", "failure");
                    editor3.putString("S_transaction_id", tnxid);
                    editor3.putString("amount", Advance_paid_online);
                    editor3.commit();
                    Intent intent10 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                    startActivity(intent10);
                    finish();
                }

            } catch (Exception e) {
                // An empty or unparseable reply only shows this toast. Nothing is written to
                // BOOKData and this activity stays open, so the user can go back.
                Toast.makeText(MakePayment_self_p2p.this, "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }


        }
    }


    /**
     * Volley one-way booking with the same status handling as OutStation_Book. It sends route_id,
     * repeated as route_details, and a fixed no_of_days of "1" to the wsnew one-way endpoint.
     */
    public void OneWay_Book() {
        KProgressHUD hud = null;

        try {
            hud = KProgressHUD.create(MakePayment_self_p2p.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {
            Log.d("Error", " File MakePayment_Self in OneWay_Book Progress initialisation" + e.toString());
        }
        final KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/book_for_one_way_self_ws",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            try {
                                // The guarded dismiss tolerates a null dialog if its creation
                                // failed above.
                                finalHud.dismiss();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in OneWay_Book Progress dismiss" + e.toString());
                            }


                            try {
                                ClearActivities.clearActivity();
                            } catch (Exception e) {
                                Log.d("Error", " File MakePayment_Self in Local_Book clearActivity()" + e.toString());
                            }

                            // A reply that is not JSON, or lacks status or message, throws here or
                            // just below and ends in the failure catch.
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {

                                saveBookingStatus("success");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();

                            } else if (status.equals("3")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "already_booked");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);
                                editor.putString("amount", Advaced_Taken_From_Customer);
                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else if (status.equals("4")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("payment_status", "linkSharedSuccesfully");
                                editor.putString("message", message);
                                editor.putString("S_transaction_id", tnxid);

                                editor.commit();
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            } else {
                                // Statuses other than 1, 3 and 4 are recorded as failure.
                                saveBookingStatus("failure");
                                Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                                startActivity(intent4);
                                finish();
                            }
                        } catch (Exception e) {
                            finalHud.dismiss();
                            Log.d("Error", e.toString());
                            saveBookingStatus("failure");
                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MakePayment_self_p2p.this, PaymentSucess.class));
                            finish();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            finalHud.dismiss();


                            // A network failure, once retries are exhausted, is recorded as
                            // failure before moving on to PaymentSucess.
                            saveBookingStatus("failure");
                            Intent intent4 = new Intent(MakePayment_self_p2p.this, PaymentSucess.class);
                            startActivity(intent4);
                            finish();

                            Toast.makeText(MakePayment_self_p2p.this, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("Error", e.toString());
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // the POST parameters:

                params.put("Car_id", "" + carid);
                params.put("transaction_id", "" + tnxid);
                params.put("route_id", "" + route_id);
                params.put("booker_id", "" + vid);
                // Same lumpsum choice as the other requests, so Total_payment minus Paid_payment
                // matches due_payment up to rounding.
                if(lumpsum_flag.equals("1")) {
                    params.put("Total_payment", ""+lumpsum_pricing);
                }else{
                    params.put("Total_payment", "" + Total_Estimated_Price);
                }
                params.put("due_payment", "" + due_payment);  /*" remaining to pay to vendor by customer" */
                params.put("route_details", "" + route_id);
                params.put("no_of_days", "1");
                params.put("from_state", "" + fromstate);
                params.put("from_city", "" + fromcity);
                params.put("From_date", "" + pickupdate);
                params.put("pickup_time", "" + pickuptime);
                params.put("pickup_location", "" + fromcity);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("pricing_array", "" + Price_Json);
                params.put("from_latitude", "" + from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("payment_type", ""+payment_type);
                params.put("Paid_payment", "" + Advaced_Taken_From_Customer);
                params.put("paid_by_me", "" + paid_by_me);
                params.put("share_link",""+share_link);
                params.put("is_lumpsump_payment", "" + lumpsum_flag);
                params.put("is_advance_to_take", "" + is_advance_to_take);
                params.put("cus_name", "" + S_Name);
                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);
                params.put("Company_name", "" + Company_name);
                params.put("GST_number", "" + GST_number);
                Log.e("params", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = App.requestQueue(MakePayment_self_p2p.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Copies values from five preference files into fields: "key" for the trip kind, Result for
     * trip and price data, GetProfile and GetProfiles for booker and customer identity, and
     * BOOKData for transaction and booking state. Later reads overwrite earlier ones, which
     * matters for user_type.
     */
    public void sharedPreference() {
        SharedPreferences sp = getSharedPreferences("key", Context.MODE_PRIVATE);
        // Any of outstation, local or another value, empty included, is accepted here; onCreate
        // turns it into a choice of request.
        key = sp.getString("key", "");

        SharedPreferences sp1 = getSharedPreferences("Result", Context.MODE_PRIVATE);
        user_type = sp1.getString("user_type", "");
        maakename = sp1.getString("carname", "");
        carid = sp1.getString("Carid", "");
        fromcity = sp1.getString("from", "");
        tocity = sp1.getString("to", "");
        onlyDrop=sp1.getString("only_drop", "");
        fromstate = sp1.getString("fromstate", "");
        tostate = sp1.getString("tostate", "");
        Total_Estimated_Price = sp1.getString("Total_Estimated_Price", "");
        Advance_paid_online = sp1.getString("Advance_paid_online", "");
        gst_amount = sp1.getString("Service_Tax_amount", "");
        gst_percentages = sp1.getString("Service_Tax_percentage", "");
        Price_Json = sp1.getString("Price_Json", "");
        frontimg = sp1.getString("carimg", "");
        Type_of_Travel = sp1.getString("Type_of_Travel", "");
        Car_type_name = sp1.getString("Car_type", "");
        Car_type_id = sp1.getString("Car_type_id", "");
        pickupdate = sp1.getString("pickupdate", "");
        Tto_date = sp1.getString("dropdate", "");
        pickuptime = sp1.getString("pickuptime", "");
        pickupaddress = sp1.getString("pickupaddress", "");
        Distance = sp1.getString("Distance", "");
        number_of_days = sp1.getString("number_of_days", "");
        driverdaycharge = sp1.getString("driverdaycharge", "");
        Total_Night_driver_Allowance = sp1.getString("Total_Night_driver_Allowance", "");
        Additonal_charges_per_km = sp1.getString("Additonal_charges_per_km", "");
        Minimum_day_KM = sp1.getString("Minimum_day_KM", "");
        extra_km = sp1.getString("extra_km", "");
        fromlat = sp1.getString("formlat", "");
        fromlong = sp1.getString("fromlong", "");
        tolat = sp1.getString("tolat", "");
        tolong = sp1.getString("tolong", "");
        package_id = sp1.getString("package_id", "");
        route_id = sp1.getString("route_id", "");
        dateshow = sp1.getString("dateshow", "");
        dateshow2 = sp1.getString("dateshow2", "");
        from_latitude = sp1.getString("from_latitude", "");
        from_longitude = sp1.getString("from_longitude", "");
        to_latitude = sp1.getString("to_latitude", "");
        to_longitude = sp1.getString("to_longitude", "");
        // Overwrites the initial "0"; the default is an empty string, which would make the
        // gateway-path parse in onCreate throw.
        amountToPaymentGateWay = sp1.getString("amountToPaymentGateWay", "");

        // lumpsum_flag is compared with "1" later, so an empty default means the non-lumpsum
        // totals are used.
        lumpsum_flag= sp1.getString("lumpsum_flag", "");
        lumpsum_pricing= sp1.getString("lumpsum_price", "");
        Advaced_Taken_From_Customer = sp1.getString("advanced_taken_from_customer", "");
        is_advance_to_take = sp1.getString("is_advance_to_take", "");
        payment_type=sp1.getString("payment_type", "");
        paid_by_me = sp1.getString("paid_by_me", "");
        share_link = sp1.getString("share_link", "");


        // getString throws ClassCastException when a key holds a non-string value. This block
        // swallows that, leaving vid or the customer fields null and making them "null" text in
        // the requests.
        try {
            SharedPreferences sp2 = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
            vid = sp2.getString("VID", "");

            SharedPreferences sp5 = getSharedPreferences("GetProfiles", Context.MODE_PRIVATE);
            S_Name = sp5.getString("S_Name", "");
            S_Email = sp5.getString("S_Email", "");
            S_Mobile = sp5.getString("S_Mobile", "");
        } catch (Exception e) {
        }

        SharedPreferences sp3 = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        // These four reads default to the field's current value, which is null on the first call,
        // so an absent key leaves the field null rather than empty.
        vendor_name = sp3.getString("vendor_name", vendor_name);
        city = sp3.getString("city", city);
        mobile_2 = sp3.getString("mobile_2", mobile_2);
        email = sp3.getString("email", email);


        SharedPreferences sp4 = getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
        // tnxid is the transaction id that every booking request sends and that saveBookingStatus
        // writes back.
        tnxid = sp4.getString("S_transaction_id", "");
        booking_id = sp4.getString("booking_id", "");
        car_id = sp4.getString("car_id", "");
        from_date = sp4.getString("from_date", "");
        to_date = sp4.getString("to_date", "");
        // This overwrites the user_type read from Result above. The BOOKData value is the one
        // onCreate, onBackPressed and onOptionsItemSelected test.
        user_type = sp4.getString("user_type", "");
        paymentMode = sp4.getString("paymentMode", "");
        S_FullAddress = sp4.getString("S_FullAddress", "");
        S_Remarks = sp4.getString("S_Remarks", "");
        S_PromoCode = sp4.getString("S_PromoCode", "");
        type = sp4.getString("type", "");
        Company_name = sp4.getString("Company_name", "");
        GST_number = sp4.getString("GST_number", "");
    }

    /** Stores the booking's outcome, its transaction id and the amount for PaymentSucess. */
    private void saveBookingStatus(String status) {
        // The amount written is the advance taken from the customer, not Total_payment. The
        // transaction id is the one sharedPreference loaded from BOOKData.
        SharedPreferences.Editor editor = getSharedPreferences("BOOKData", Context.MODE_PRIVATE).edit();
        editor.putString("payment_status", status);
        editor.putString("S_transaction_id", tnxid);
        editor.putString("amount", Advaced_Taken_From_Customer);
        // commit writes synchronously, so the values are stored before the caller starts
        // PaymentSucess.
        editor.commit();
    }
}
