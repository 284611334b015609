/*
 * Collects the customer's contact details for a self-drive booking, checks them, saves them to
 * shared preferences and then opens the payment screen. onCreate binds the views, then
 * sharedPreference() loads the trip saved earlier in the "Result" file and shows the total.
 * getCompanyData() then fetches the vendor's companies to fill the company-name suggestions. When
 * the book button is tapped, onClick validates the form and hands off to AlertDialog_for_self().
 * That method writes the booking and profile values and starts Booking_Payment_Self. The field
 * key, read from the "key" file, picks the trip-type branch in both the booking and the
 * fare-details paths.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Company_Data;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Alert_Dialogs;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Screen activity that also serves as the click listener for the book button and the fare-details
 * text.
 */
public class Before_PaymentScreen_Self extends BaseActivity implements MASTERURL,View.OnClickListener {

    EditText Name, Mobile,Email,FullAddress,pickupLocation,Remarks,GST_number;
    AutoCompleteTextView Company_name;
    LinearLayout business;
    TextView Total_payment,FareDetails;
    Button book;
    /**
     * Plain-text copies of the form fields, taken when book is tapped; they become the values
     * written to preferences.
     */
    String S_Name, S_NameP1,S_NameP2,S_NameP3,S_NameP4,S_NameP5,S_NameP6, S_Mobile, S_Email,S_FullAddress,S_pickupLocation, S_Remarks,S_transaction_id;
    String Company_name_S,GST_number_S;

    /**
     * user_type comes from the "Result" file; due_payment is computed in sharedPreference() as a
     * float string such as "935.0".
     */
    String user_type,due_payment;
    /**
     * Trip type read from the "key" file; "outstation", "local" and "oneway" select the branches
     * below.
     */
    String key;
    String paymentMode;
    ArrayList<Company_Data> company_data;
    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled in onClick just before validate_email() uses it, so validate_email() relies on that
     * call order.
     */
    private Pattern pattern;
    private Matcher matcher;
    /**
     * When ticked, the business section is shown and the company name and GST number become
     * required.
     */
    CheckBox check;

    /**
     * The order of steps matters: views are found before sharedPreference() writes into
     * pickupLocation and Total_payment, and ctx is set before getCompanyData() builds its progress
     * dialog and request queue with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before__payment_screen_self);
        Notification_Click notification_click=new Notification_Click();
        String url="Summary";

        notification_click.go(this,url,"no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_of_pess=findViewById(R.id.no_of_pess);
        Name = (EditText) findViewById(R.id.Name);
        Mobile = (EditText) findViewById(R.id.Mobile);
        Email=(EditText)findViewById(R.id.Email);
        FullAddress=(EditText)findViewById(R.id.FullAddress);
        pickupLocation = findViewById(R.id.pickupLocation);
        Remarks = findViewById(R.id.Remarks);
        Company_name = (AutoCompleteTextView) findViewById(R.id.Company_name);
        GST_number= (EditText) findViewById(R.id.GST_number);
        business= (LinearLayout) findViewById(R.id.business);
        check=findViewById(R.id.check);
        ctx=this;
        // Shows or hides the business block on each tap of the check box.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                      business.setVisibility(View.VISIBLE);
                }else {
                    business.setVisibility(View.GONE);

                    // Clearing both fields on untick matters because onClick reads them whether or
                    // not the box is ticked, so any stale text would otherwise be saved as
                    // Company_name and GST_number.
                    Company_name.setText("");
                    GST_number.setText("");

                }
            }
        });
        Total_payment=(TextView)findViewById(R.id.Total_payment);
        FareDetails=findViewById(R.id.FareDetails);
        book = (Button) findViewById(R.id.book);
        // Runs before getCompanyData() because it sets vid, which the request sends as vendor_id.
        sharedPreference();
        book.setOnClickListener(this);
        FareDetails.setOnClickListener(this);
        getCompanyData();
    }
    /**
     * Result of the last mobile-number check in onClick.
     */
    boolean b1;

    /**
     * Despite its name, this method shows no dialog. For each known trip type it checks
     * connectivity and saves the booking and profile values, then replaces this screen with
     * Booking_Payment_Self. With no connection it shows only a toast and nothing is saved. A key
     * outside the three values leaves the screen unchanged.
     */
    void AlertDialog_for_self() {
        // The outstation branch writes no "type" entry, whereas the local and oneway branches set
        // it to "self".
        if (key.equals("outstation")) {
            Connection c = new Connection();
            if (c.isConnectingToInternet(getApplicationContext())) {

                SharedPreferences Book_data= getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                SharedPreferences.Editor travel = Book_data.edit();
                travel.putString("S_transaction_id", S_transaction_id);
                travel.putString("user_type", user_type);
                travel.putString("paymentMode", paymentMode);
                travel.putString("S_FullAddress",S_FullAddress);
                travel.putString("S_Remarks",S_Remarks);
                travel.putString("Company_name",Company_name_S);
                travel.putString("GST_number",GST_number_S);
                // commit() writes synchronously, so these values are on disk before the next
                // activity is started.
                travel.commit();
                // Name, email and mobile go into a separate "GetProfiles" file, apart from the
                // booking data.
                SharedPreferences Profiles=getSharedPreferences("GetProfiles",MODE_PRIVATE);
                SharedPreferences.Editor editor=Profiles.edit();
                editor.putString("S_Name",S_Name);
                editor.putString("S_Email",S_Email);
                editor.putString("S_Mobile",S_Mobile);
                editor.commit();
                Intent sr1 = new Intent(getApplicationContext(), Booking_Payment_Self.class);
                startActivity(sr1);
                finish();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else if (key.equals("local")) {
            Connection c = new Connection();
            if (c.isConnectingToInternet(getApplicationContext())) {
                SharedPreferences Book_data= getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                SharedPreferences.Editor travel = Book_data.edit();
                travel.putString("S_transaction_id", S_transaction_id);
                travel.putString("user_type", user_type);
                travel.putString("paymentMode", paymentMode);
                travel.putString("type","self");
                travel.putString("S_FullAddress",S_FullAddress);
                travel.putString("S_Remarks",S_Remarks);
                travel.putString("Company_name",Company_name_S);
                travel.putString("GST_number",GST_number_S);
                travel.commit();

                SharedPreferences Profiles=getSharedPreferences("GetProfiles",MODE_PRIVATE);
                SharedPreferences.Editor editor=Profiles.edit();
                editor.putString("S_Name",S_Name);
                editor.putString("S_Email",S_Email);
                editor.putString("S_Mobile",S_Mobile);
                editor.commit();

                Intent sr1 = new Intent(getApplicationContext(), Booking_Payment_Self.class);
                startActivity(sr1);
                finish();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } else if (key.equals("oneway")) {
                Connection c = new Connection();
                if (c.isConnectingToInternet(getApplicationContext())) {
                    SharedPreferences Book_data= getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor travel = Book_data.edit();
                    travel.putString("S_transaction_id", S_transaction_id);
                    travel.putString("user_type", user_type);
                    travel.putString("paymentMode", paymentMode);
                    travel.putString("S_FullAddress",S_FullAddress);
                    travel.putString("S_Remarks",S_Remarks);
                    travel.putString("type","self");
                    travel.putString("Company_name",Company_name_S);
                    travel.putString("GST_number",GST_number_S);
                    travel.commit();

                    SharedPreferences Profiles=getSharedPreferences("GetProfiles",MODE_PRIVATE);
                    SharedPreferences.Editor editor=Profiles.edit();
                    editor.putString("S_Name",S_Name);
                    editor.putString("S_Email",S_Email);
                    editor.putString("S_Mobile",S_Mobile);
                    editor.commit();

                    Intent sr1 = new Intent(getApplicationContext(), Booking_Payment_Self.class);
                    startActivity(sr1);
                    finish();
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
    }
    /**
     * The toolbar up arrow goes explicitly to BookDetailsActivitySelf and finishes this screen, so
     * it is not left on the back stack. Every menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent sr1 = new Intent(getApplicationContext(), BookDetailsActivitySelf.class);
            startActivity(sr1);
            finish();
        }
        return true;
    }

    /**
     * Back also reopens BookDetailsActivitySelf after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainintent = new Intent(Before_PaymentScreen_Self.this, BookDetailsActivitySelf.class);
        startActivity(mainintent);
        finish();
    }
    /**
     * Starts the given activity and finishes this one, but only when there is a connection;
     * otherwise it shows a toast.
     */
    void INTENTS(Class x) {
        Connection c = new Connection();
        if (c.isConnectingToInternet(getApplicationContext())) {
            Intent intent = new Intent(this, x);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a form-encoded body from the JSON object's keys in iteration order. For example
     * {"a":"x y","b":1} becomes "a=x+y&b=1", because URLEncoder turns a space into "+". Each value
     * is converted with toString() before encoding.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // Puts "&" only between pairs, so the result has no leading or trailing separator.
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
    ArrayAdapter<String> adap;
    ArrayList<String> plist = new ArrayList<String>();
    Spinner no_of_pess;
    void sp() {
        plist.add("1");
        plist.add("2");
        plist.add("3");
        plist.add("4");
        plist.add("5");
        plist.add("6");
        plist.add("7");
        plist.add("8");
        plist.add("9");
        plist.add("10");
        plist.add("11");
        plist.add("12");
        plist.add("13");
        plist.add("14");
        plist.add("15");
        plist.add("16");
        plist.add("17");
        plist.add("18");
        plist.add("19");
        plist.add("20");
        adap = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, plist);

        no_of_pess.setAdapter(adap);


        // perform setOnItemSelectListener event on spinner.
        no_of_pess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // performing action when any item of the spinner is selected.
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int positon, long id) {

                // storing the selected item in variable.
                String str = plist.get(positon);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // do Nothing.
            }
        });
    }

    /**
     * Accepts exactly ten digits whose first digit is non-zero. "9876543210" passes, while
     * "0987654321" and any 9- or 11-digit string fail.
     */
    String mobile_v = "[1-9]{1}[0-9]{9,9}";
    String pickupaddress;
    String frontimg;
    String maakename;
    /**
     * The book button runs the validation chain, and FareDetails opens a fare breakdown dialog for
     * the current trip type.
     */
    @Override
    public void onClick(View v) {
        if (v==book){
            // Each tap makes a fresh transaction id: "KD" followed by the current time in
            // milliseconds.
            S_transaction_id = "KD"+ System.currentTimeMillis();
                Company_name_S=Company_name.getText().toString();
                GST_number_S=GST_number.getText().toString();
            S_Name = Name.getText().toString();
            S_Email=Email.getText().toString();
            S_Mobile = Mobile.getText().toString();
            S_FullAddress=FullAddress.getText().toString();
            S_Remarks=Remarks.getText().toString();
            // Must come before validate_email(), which matches against this pattern.
            pattern = Pattern.compile(EMAIL_PATTERN);
            // The checks stop at the first failure, in this order: email, mobile, required fields,
            // then GST. An empty email fails here, so email is in effect required.
            if (!validate_email(S_Email)) {
                Email.setError("Please Provide Valid Email.");
            } else {
                // An empty mobile number already fails this regex, so the empty check further down
                // only ever sees a ten-digit value.
                b1 = isMatched_Mobile(S_Mobile, mobile_v);
                if (!b1) {
                    Mobile.setError("Enter Valid Mobile Number");
                } else {
                    // With the business box ticked, the company name and GST number are required
                    // along with the name, address and mobile. Remarks and pickup location are
                    // never required.
                    if (check.isChecked()){
                        if (!S_Name.equals("") && !Company_name_S.equals("") && !GST_number_S.equals("") && !S_FullAddress.equals("")&& !S_Mobile.equals("") && !S_Name.equals(null) && !S_FullAddress.equals(null) && !S_Mobile.equals(null)&& !Company_name_S.equals(null) && !GST_number_S.equals(null)){
                        // The GST number must be 15 characters in this order: 2 digits, 5 capital
                        // letters, 4 digits, 1 capital letter, 1 of 1-9 or A-Z, a literal "Z" and
                        // 1 digit or capital letter. For example, "22AAAAA0000A1Z5" passes.
                        // Lowercase letters fail because the pattern is case-sensitive.
                        Pattern p = Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}");
                        Matcher m = p.matcher(GST_number_S);
                        if (m.matches()) {
                            AlertDialog_for_self();
                        }else {
                            Toast.makeText(this, "Enter Valid GST Number", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(this, "Fill All The Fields First", Toast.LENGTH_SHORT).show();

                    }
                    }else {
                        // Without the business box, only the name, full address and mobile must be
                        // non-empty.
                        if (!S_Name.equals("")  && !S_FullAddress.equals("")&& !S_Mobile.equals("") && !S_Name.equals(null) && !S_FullAddress.equals(null) && !S_Mobile.equals(null)){
                            AlertDialog_for_self();
                        } else {

                            Toast.makeText(this, "Fill All The Fields First", Toast.LENGTH_SHORT).show();

                        }
                    }

                }
            }



        }else if (v==FareDetails){
            // Rebuilds the search result from the JSON stored under "DATA" in the "Result" file,
            // so the dialog shows the saved trip data rather than values from the form.
            SharedPreferences result_pref = getSharedPreferences("Result", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json3 = result_pref.getString("DATA", "");
            Log.e("json =", json3);
            SearchListModel order = gson.fromJson(json3, SearchListModel.class);
            // Each branch passes the same arguments; only the dialog method called differs.
            if (key.equals("outstation")) {
                Alert_Dialogs alert=new Alert_Dialogs(Before_PaymentScreen_Self.this,order,number_of_days,"self2");
                alert.OutStation_AlertDialog();
            }else if (key.equals("local")){
                Alert_Dialogs alert=new Alert_Dialogs(Before_PaymentScreen_Self.this,order,number_of_days,"self2");
                alert.Local_AlertDialog();
            }else {
                // Any key other than "outstation" or "local", including an empty one, falls
                // through to the one-way dialog.
                Alert_Dialogs alert=new Alert_Dialogs(Before_PaymentScreen_Self.this,order,number_of_days,"self2");
                alert.OneWay_AlertDialog();
            }
        }
    }
    String extra_km,no_of_days,from_latitude,from_longitude,to_latitude,to_longitude;
    String carid,fromcity,tocity,Total_Estimated_Price,Advance_paid_online,Price_Json,Type_of_Travel,Type_Of_Travel,Car_type_name,Car_type_id;
    String pickupdate,to_date,pickuptime,Distance,number_of_days,driverdaycharge,Total_Night_driver_Allowance,Additonal_charges_per_km,Minimum_day_KM;
    String fromlat,fromlong,tolat,tolong,passanger_arr,result;

    /**
     * Copies the saved trip data from the "Result" file into fields and sets the pickup text and
     * total. Every missing entry defaults to "".
     */
    public void sharedPreference(){
        // The key is read first because both booking paths later branch on it.
        SharedPreferences key_pref = getSharedPreferences("key", Context.MODE_PRIVATE);
        key = key_pref.getString("key", "");
        Log.e("key", key);
        SharedPreferences result_pref = getSharedPreferences("Result", Context.MODE_PRIVATE);
        user_type= result_pref.getString("user_type","");
        this.maakename=result_pref.getString("carname","");
        this.carid=result_pref.getString("Carid","");
        this.fromcity=result_pref.getString("from","");
        this.tocity=result_pref.getString("to","");
        this.Total_Estimated_Price=result_pref.getString("Total_Estimated_Price","");
        this.Advance_paid_online=result_pref.getString("Advance_paid_online","");
        this.Price_Json=result_pref.getString("Price_Json","");
        this.frontimg=result_pref.getString("carimg","");
        this.Type_of_Travel=result_pref.getString("Type_of_Travel","");
        this.Car_type_name=result_pref.getString("Car_type","");
        this.Car_type_id=result_pref.getString("Car_type_id","");
        this.pickupdate=result_pref.getString("pickupdate","");
        this.to_date=result_pref.getString("dropdate","");
        this.pickuptime=result_pref.getString("pickuptime","");
        this.pickupaddress=result_pref.getString("pickupaddress","");
        this.Distance=result_pref.getString("Distance","");
        this.number_of_days=result_pref.getString("number_of_days","");
        this.driverdaycharge=result_pref.getString("driverdaycharge","");
        this.Total_Night_driver_Allowance=result_pref.getString("Total_Night_driver_Allowance","");
        this.Additonal_charges_per_km=result_pref.getString("Additonal_charges_per_km","");
        this.Minimum_day_KM=result_pref.getString("Minimum_day_KM","");
        this.extra_km=result_pref.getString("extra_km","");
        this.fromlat=result_pref.getString("formlat","");
        this.fromlong=result_pref.getString("fromlong","");
        this.tolat=result_pref.getString("tolat","");
        this.tolong=result_pref.getString("tolong","");
        this.package_id=result_pref.getString("package_id","");
        this.route_id=result_pref.getString("route_id","");
        this.dateshow=result_pref.getString("dateshow","");
        this.dateshow2=result_pref.getString("dateshow2","");
        this.from_latitude=result_pref.getString("from_latitude","");
        this.from_longitude=result_pref.getString("from_longitude","");
        this.to_latitude=result_pref.getString("to_latitude","");
        this.to_longitude=result_pref.getString("to_longitude","");
        pickupLocation.setText(fromcity);
        lumpsum_flag=result_pref.getString("lumpsum_flag","");
        lumpsum_pricing=result_pref.getString("lumpsum_price","");

        // vid is read from the "GetProfile" file. It stays null if reading it throws, because the
        // empty catch swallows the error.
        try {
        SharedPreferences result_profile= getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        vid=result_profile.getString("VID","");
        }catch (Exception e){

        }
        // When lumpsum_flag is "1", the lump-sum price is shown instead of the estimated total.
        if (lumpsum_flag.equals("1")){
            Total_payment.setText("Lumpsum Rs."+Math.round(Float.parseFloat(lumpsum_pricing)));
        due_payment=(float)Math.round((Float.parseFloat(lumpsum_pricing)-(Float.parseFloat(lumpsum_pricing))))+"";
        }else {
            // The total is rounded to a whole number, so "1234.6" shows as "Total Payment
            // Rs.1235". parseFloat throws NumberFormatException on an empty or non-numeric value,
            // and nothing here catches it.
            Total_payment.setText("Total Payment Rs."+ Math.round(Float.parseFloat(Total_Estimated_Price)));
            // The amount due is the estimate minus the online advance, rounded and then cast to
            // float. For example, 1234.6 minus 300 gives 934.6, which rounds to 935 and is stored
            // as "935.0".
            due_payment=(float)Math.round(Float.parseFloat(Total_Estimated_Price)-(Float.parseFloat(Advance_paid_online)))+"";
        }

    }
    String lumpsum_flag,lumpsum_pricing;
    String vid,package_id,route_id,dateshow, dateshow2;
    Context ctx;
    RequestQueue requestQueue;

    /**
     * Stops the request queue's dispatcher threads so the company request does not keep running
     * after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts vendor_id to the company-data service and, when status is "1", fills the company-name
     * autocomplete. A spinner dialog shows while the request runs and is dismissed on both success
     * and error.
     */
    public void getCompanyData() {
        // Starts as null so that finalHud1 can still be captured if creating the dialog throws.
        // Each dismiss() call is wrapped in its own try for that case.
        KProgressHUD finalHud = null;
        try {
            finalHud = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)

                    .setAnimationSpeed(2);
            finalHud.show();
        } catch (Exception e) {
            Log.e("Error", "Error File in getPackage_Pricing -> Progress Dialog.show()");
        }

        // Copied into a final local so the anonymous listeners below can capture it.
        KProgressHUD finalHud1 = finalHud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.carrental.example/wsnew/get_company_level_data",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            try {
                                finalHud1.dismiss();
                            } catch (Exception e) {
                                Log.e("Error", "Error File in getPackage_Pricing -> Progress Dialog.dismiss()");
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if "status" or "message" is missing.
                            // The outer catch only logs it, so the suggestions stay empty.
                            String status = jsonObject.getString("status");
                            jsonObject.getString("message");
                            // Any status other than "1" is ignored without a message to the user.
                            if (status.equals("1")) {
                                Gson gson = new Gson();

                                // list type of the company data
                                Type type = new TypeToken<List<Company_Data>>() {
                                }.getType();
                                // The "data" value is parsed as a JSON array string into the list
                                // that both the adapter and the click handler read.
                                company_data = gson.fromJson(jsonObject.getString("data"), type);
                                try {
                                    // ArrayAdapter shows and filters each Company_Data by its
                                    // toString() text.
                                    ArrayAdapter<Company_Data> adapter = new ArrayAdapter<Company_Data>(ctx, android.R.layout.simple_spinner_item, company_data);

                                    // suggestions start after 1 letter typed
                                    Company_name.setThreshold(1);

                                    //this is used when you want to build adaptor using arrayList of objects
                                    Company_name.setAdapter(adapter);
                                    // After a suggestion is picked, the field text is matched
                                    // against each company name and the GST number of that company
                                    // is copied in. If several companies share the name, the last
                                    // match wins.
                                    Company_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Log.d("customer",Company_name.getText().toString());
                                            for (Company_Data com:company_data){
                                                // The comparison is exact and case-sensitive against
                                                // whatever text the field holds after the selection.
                                                if (com.getCompany_name().equals(Company_name.getText().toString())){
                                                    GST_number.setText(com.getGST_number());

                                                }
                                            }




                                        }
                                    });
                                } catch (Exception e) {
                                    Toast.makeText(ctx, "Something Went Wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                }


                            }

                        } catch (Exception e) {
                            Log.e("Error", "Error File In getPackage_Pricing response Of SearchRecyclerViewAdapter_Self.class " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or server error dismisses the spinner and shows a generic toast. Nothing
            // is retried beyond the retry policy.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud1.dismiss();
                } catch (Exception e) {
                    Log.e("Error", "Error File in getPackage_Pricing -> Progress Dialog.dismiss()");
                }
                Toast.makeText(ctx, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sends the vendor id as a form parameter. Volley calls this when it builds the
            // request body, which happens after sharedPreference() has set vid.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Data = new HashMap<>();
               Data.put("vendor_id",vid);
                Log.d("param", Data.toString());
                return Data;
            }
        };
        // A 60-second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout to 120 seconds for the second attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The queue is kept in a field so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(ctx);
        requestQueue.add(stringRequest);

    }


    /**
     * Returns whether the whole string matches the email pattern compiled in onClick.
     */
    public boolean validate_email(final String hex_email) {

        try {
            matcher = pattern.matcher(hex_email);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
            // If matching throws, for example on a null pattern or input, the email is treated as
            // valid.
            return true;
        }
    }public boolean isMatched_Mobile(String value, String b) {
        // Compiles b on every call and requires a whole-string match, so extra characters before
        // or after make it fail.
        Pattern p = Pattern.compile(b);
        Matcher m = p.matcher(value);
        return m.matches();
    }
}
