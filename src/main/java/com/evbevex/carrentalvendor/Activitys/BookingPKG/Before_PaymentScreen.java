/*
 * Collects traveller details for a car booking, hands the fare to a payment-choice screen, and
 * then books the trip on the server using the payment split that screen returns. onCreate reads
 * trip data saved in the "Result" and "key" preferences and prefills the form from
 * "travellerDetails". It also starts two background requests: one fills the wallet balance fields
 * and the other fills the promotional deduction limit. The book button validates the form and
 * calls send_price_to_book_payment_V2V, which starts Booking_Payment_V2V for a result.
 * onActivityResult then posts to the outstation, local or one-way endpoint chosen by the saved
 * key. handle_responce reads the server reply and either opens the payment gateway screen,
 * confirms the booking on a worker thread, or shows an outcome dialog.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.MakePayment.MakePayment_self_p2p;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CouponModel;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Alert_Dialogs;
import com.evbevex.carrentalvendor.Utils.ClearActivities;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields so that the anonymous listeners and Volley callbacks
 * below can read and write it after onCreate returns. Values captured by the book button, such as
 * the customer fields, company, GST number and transaction id, are read again later when the
 * booking request body is built.
 */
public class Before_PaymentScreen extends BaseActivity implements MASTERURL {
    EditText pickupLocation;
    Button apply;
    /**
     * Hold the form text as last read. The book button refreshes them on every tap, and the
     * getParams methods of the three booking requests read them when the body is built. They
     * therefore carry whatever was typed at the last validated tap.
     */
    String S_Email, S_Name, S_Mobile, S_pickupLocation, S_FullAddress, S_Remarks, S_PromoCode;
    Spinner no_of_pess;
    ArrayAdapter<String> adap;
    EditText Name, Email, Mobile, FullAddress, Remarks, Company_name, GST_number;
    CheckBox payByMe, check;
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled from EMAIL_PATTERN inside the book click handler just before validate_email runs.
     * validate_email reads this field, so the compile must come first.
     */
    private Pattern pattern;
    private Matcher matcher;
    TextView Total_payment, Total_payment_after_discount;
    /**
     * Set once in onCreate as the rounded total minus the rounded advance, written as a float
     * string such as "1200.0".
     */
    String due_payment;
    Button book;
    String user_type;
    ArrayList<CouponModel> couponlist = new ArrayList<>();
    /**
     * Backing list for the passenger spinner, filled with "1" to "20" by setupPassengerSpinner.
     */
    ArrayList<String> plist = new ArrayList<>();
    Context context;
    LinearLayout business, lnr_PayByMe, lnr_CheckBox;
    String result;
    /**
     * Travel type read from the "key" preferences: "outstation", "local" or "oneway". It picks the
     * Type_Of_Travel label, the fare dialog and, in onActivityResult, which booking endpoint is
     * called.
     */
    String key;
    String maakename, carid, fromcity, tocity, Advance_paid_online, Distance, Price_Json, frontimg, Type_of_Travel, Total_Estimated_Price, driverdaycharge, number_of_days, Additonal_charges_per_km, Minimum_day_KM, extra_km;
    String Car_type_name, Car_type_id, Band_id, passanger_arr, pickupdate, pickuptime, pickupaddress, to_date, from_latitude, from_longitude,
            to_latitude, to_longitude, fromlat, fromlong, tolat, tolong, package_id, route_id, no_of_days, dateshow, dateshow2;
    String Discount_type = "", Discount_amount = "0", IS_Discount = "0";
    String vid;
    /**
     * paymentMode is overwritten by whichever booking method runs and is later saved by
     * paymentGatewayRedirection. S_transaction_id is regenerated on every book tap.
     */
    String Company_name_S, GST_number_S, after_discount, S_transaction_id, paymentMode;

    TextView FareDetails;
    CheckBox chk_toll_images, chk_cutomer_sign;
    String Type_Of_Travel;
    /**
     * Sent to the server as is_toll_images and is_signature. Each becomes "1" only while its
     * checkbox is ticked, and hiding the pay-by-me option panel resets both to "0".
     */
    String str_toll_images = "0", str_cutomer_sign = "0";
    /**
     * Pay_By_Me is "Yes" or "No" and is forwarded to the payment screen.
     * amountToPaymentGatewayFromWallet is copied from the booking call's gateway amount and saved
     * for the gateway screen.
     */
    String Pay_By_Me = "No", amountToPaymentGatewayFromWallet = "0";
    /**
     * Defaults stay in place until check_wallet_balance and getBasicCompanyWalletData replace
     * them. The three balances become whole-number strings, and the deduction limit becomes the
     * server's string as returned.
     */
    String totalWalletBalance = "0", walletBalance = "0", pramotioanlWalletBalance = "0",  pramotionalWalletBalance_DeductionPercent = "10";
    /**
     * Exactly ten digits, the first of which is 1 to 9. "9876543210" matches; "0123456789" and
     * nine-digit numbers do not.
     */
    String mobile_v = "[1-9]{1}[0-9]{9,9}";
    boolean mobileValid;
    /**
     * Request code for the payment-choice screen. onActivityResult compares against the literal
     * 501, so the two must stay equal.
     */
    Integer Booking_Payment_Intent = 501;
    String   TagName = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_before__payment_screen);
        context = Before_PaymentScreen.this;

        Notification_Click nd = new Notification_Click();
        nd.go(Before_PaymentScreen.this,"Traveler Detail","no");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apply = (Button) findViewById(R.id.apply);
        no_of_pess = (Spinner) findViewById(R.id.no_of_pess);
        Name = (EditText) findViewById(R.id.Name);
        Email = (EditText) findViewById(R.id.Email);
        Mobile = (EditText) findViewById(R.id.Mobile);
        FullAddress = (EditText) findViewById(R.id.FullAddress);
        pickupLocation = (EditText) findViewById(R.id.pickupLocation);
        Remarks = (EditText) findViewById(R.id.Remarks);
        Company_name = (EditText) findViewById(R.id.Company_name);
        GST_number = (EditText) findViewById(R.id.GST_number);
        payByMe = (CheckBox) findViewById(R.id.payByMe);
        lnr_PayByMe = (LinearLayout) findViewById(R.id.lnr_PayByMe);
        lnr_CheckBox = (LinearLayout) findViewById(R.id.lnr_CheckBox);
        chk_toll_images = (CheckBox) findViewById(R.id.chk_toll_images);
        chk_cutomer_sign = (CheckBox) findViewById(R.id.chk_cutomer_sign);

        // Forces the pay-by-me row visible regardless of its layout default.
        lnr_PayByMe.setVisibility(View.VISIBLE);
        business = (LinearLayout) findViewById(R.id.business);
        check = (CheckBox) findViewById(R.id.check);
        // Shows the company and GST section while the business box is ticked. The book handler
        // reads the same checkbox to decide whether those two fields are required and whether the
        // GST format is checked.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (check.isChecked()) {
                    business.setVisibility(View.VISIBLE);
                } else {
                    business.setVisibility(View.GONE);
                }
            }
        });

        payByMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the visibility of the options panel, not on the checkbox state, so
                // each click flips the panel and Pay_By_Me together. Hiding the panel also unticks
                // both options and zeroes their flags, so a stale "1" is never sent after the user
                // backs out.
                if (lnr_CheckBox.getVisibility() == View.VISIBLE) {
                    lnr_CheckBox.setVisibility(View.GONE);

                    Pay_By_Me = "No";

                    chk_cutomer_sign.setChecked(false);
                    chk_toll_images.setChecked(false);

                    str_cutomer_sign = "0";
                    str_toll_images = "0";

                } else {
                    lnr_CheckBox.setVisibility(View.VISIBLE);

                    Pay_By_Me = "Yes";
                }


            }
        });


        Total_payment = (TextView) findViewById(R.id.Total_payment);
        Total_payment_after_discount = (TextView) findViewById(R.id.Total_payment_after_discount);
        FareDetails = (TextView) findViewById(R.id.FareDetails);
        book = (Button) findViewById(R.id.book);

        // The "key" preference holds the travel type chosen earlier. An empty or unknown value
        // leaves Type_Of_Travel null and sends the fare dialog to its one-way branch.
        SharedPreferences g = getSharedPreferences("key", MODE_PRIVATE);
        key = g.getString("key", "");
        Log.e("key", key);

        if (key.equals("outstation")) {
            Type_Of_Travel = "Outstation";
        } else if (key.equals("local")) {
            Type_Of_Travel = "Local";
        } else if (key.equals("oneway")) {
            Type_Of_Travel = "Oneway";
        }

        // Trip data written to the "Result" preferences by an earlier screen. Every missing entry
        // defaults to an empty string.
        SharedPreferences s = getSharedPreferences("Result",
                MODE_PRIVATE);
        user_type = s.getString("user_type", "");
        maakename = s.getString("carname", "");
        carid = s.getString("Carid", "");
        fromcity = s.getString("from", "");
        tocity = s.getString("to", "");
        Total_Estimated_Price = s.getString("Total_Estimated_Price", "");
        Advance_paid_online = s.getString("Advance_paid_online", "");
        Price_Json = s.getString("Price_Json", "");
        frontimg = s.getString("carimg", "");
        Type_of_Travel = s.getString("Type_of_Travel", "");
        Car_type_name = s.getString("Car_type", "");
        Car_type_id = s.getString("Car_type_id", "");
        Band_id = s.getString("BandId", "");
        pickupdate = s.getString("pickupdate", "");
        to_date = s.getString("dropdate", "");
        pickuptime = s.getString("pickuptime", "");
        pickupaddress = s.getString("pickupaddress", "");
        Distance = s.getString("Distance", "");
        number_of_days = s.getString("number_of_days", "");
        driverdaycharge = s.getString("driverdaycharge", "");
        Additonal_charges_per_km = s.getString("Additonal_charges_per_km", "");
        Minimum_day_KM = s.getString("Minimum_day_KM", "");
        extra_km = s.getString("extra_km", "");
        fromlat = s.getString("formlat", "");
        fromlong = s.getString("fromlong", "");
        tolat = s.getString("tolat", "");
        tolong = s.getString("tolong", "");
        package_id = s.getString("package_id", "");
        route_id = s.getString("route_id", "");
        dateshow = s.getString("dateshow", "");
        dateshow2 = s.getString("dateshow2", "");
        from_latitude = s.getString("from_latitude", "");
        from_longitude = s.getString("from_longitude", "");
        to_latitude = s.getString("to_latitude", "");
        to_longitude = s.getString("to_longitude", "");

        // Both amounts are rounded to whole rupees before use, so "1499.6" becomes "1500". Both
        // entries must hold numeric text; an empty string makes Float.parseFloat throw and stops
        // onCreate.
        Total_Estimated_Price = "" + Math.round(Float.parseFloat(Total_Estimated_Price));
        Advance_paid_online = "" + Math.round(Float.parseFloat(Advance_paid_online));

        Total_payment.setText("Total Payment Rs." + Total_Estimated_Price);

        // Example: a total of "1500" and an advance of "300" give dp 1200.0, so due_payment is
        // "1200.0", because the rounded value is cast back to float before being turned into text.
        float dp = Float.parseFloat(Total_Estimated_Price) - Float.parseFloat(Advance_paid_online);
        due_payment = "" + (float) Math.round(dp);

        setupPassengerSpinner();

        // Pickup location starts as the origin city. The booking requests send fromcity as
        // pickup_location, not this field's text.
        pickupLocation.setText(fromcity);
        // The vendor id comes from the "GetProfile" preferences and is "" when absent. It is sent
        // as booker_id in bookings and as vendor_id in the wallet request.
        try {
            SharedPreferences getProfile = getSharedPreferences("GetProfile", MODE_PRIVATE);
            vid = getProfile.getString("VID", "");
        } catch (Exception e) {
        }

        // Prefills the form with the details saved on the last tap that passed validation, so a
        // returning user need not retype them. Remarks are restored too, although they are never
        // required.
        SharedPreferences sharedPreferences = getSharedPreferences("travellerDetails", MODE_PRIVATE);
        S_Name = sharedPreferences.getString("customerName", "");
        Name.setText(S_Name);
        S_Email = sharedPreferences.getString("customerEmail", "");
        Email.setText(S_Email);
        S_Mobile = sharedPreferences.getString("customerMobile", "");
        Mobile.setText(S_Mobile);
        S_FullAddress = sharedPreferences.getString("customerFullAdd", "");
        FullAddress.setText(S_FullAddress);
        S_Remarks = sharedPreferences.getString("customerRemark", "");
        Remarks.setText(S_Remarks);


        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh id is made on each tap: "KD" followed by the current epoch milliseconds.
                // A retry after a failure therefore books under a new id. The same value is posted
                // with the booking and stored in "BOOKData" for the gateway screen.
                S_transaction_id = "KD" + System.currentTimeMillis();
                // Any exception inside the handler is caught and ignored, so a tap that throws
                // leaves the screen unchanged with no message.
                try {

                    Company_name_S = Company_name.getText().toString();
                    GST_number_S = GST_number.getText().toString();
                    S_Name = Name.getText().toString();
                    S_Email = Email.getText().toString();
                    // Must run before validate_email, which reads the pattern field set here. The
                    // email is checked before the mobile number, so only one error marker appears
                    // per tap.
                    pattern = Pattern.compile(EMAIL_PATTERN);
                    if (!validate_email(S_Email)) {
                        Email.setError("Please Provide Valid Email.");
                        return;
                    }
                    S_FullAddress = FullAddress.getText().toString();
                    S_Remarks = Remarks.getText().toString();
                    S_Mobile = Mobile.getText().toString();
                    // Uses the whole-string match in isMatched_Mobile, so an eleven-digit number
                    // such as "98765432101" is rejected.
                    mobileValid = isMatched_Mobile(S_Mobile, mobile_v);
                    if (!mobileValid) {
                        Mobile.setError("Enter Valid Mobile Number");
                        return;
                    }


                    // Reads the discounted total shown on screen; the booking requests below do
                    // not send this value.
                    after_discount = Total_payment_after_discount.getText().toString();

                    // A business booking additionally requires a company name and a GST number in
                    // the expected format. A personal booking requires name, email, address and
                    // mobile. Remarks are optional in both cases.
                    if (check.isChecked()) {
                        if (S_Name.equals("") || S_Email.equals("") || Company_name_S.equals("") || GST_number_S.equals("") || S_FullAddress.equals("") || S_Mobile.equals("") || S_Name == null || S_Email == null || S_FullAddress == null || S_Mobile == null || Company_name_S == null || GST_number_S == null) {
                            Toast(Before_PaymentScreen.this, "Fill All The Fields First");
                        } else {
                            // The pattern asks for 15 characters: two digits, five capital
                            // letters, four digits, one capital letter, one character from 1–9 or
                            // A–Z, a literal Z, and one digit or capital letter. Lower-case input
                            // fails because matching is case-sensitive.
                            String gstinformat = "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}"
                                    + "Z[0-9A-Z]{1}";
                            Pattern p = Pattern.compile(gstinformat);
                            Matcher m = p.matcher(GST_number_S);
                            if (m.matches()) {
                                // Details are saved only after every check passes, so the prefill
                                // on the next visit never holds rejected input. commit writes
                                // synchronously before the payment screen is started.
                                SharedPreferences sharedPreferences_write = getSharedPreferences("travellerDetails", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences_write.edit();
                                edit.putString("customerName", S_Name);
                                edit.putString("customerEmail", S_Email);
                                edit.putString("customerFullAdd", S_FullAddress);
                                edit.putString("customerMobile", S_Mobile);
                                edit.putString("customerRemark", S_Remarks);
                                edit.commit();
                                send_price_to_book_payment_V2V();
                            } else {
                                Toast(Before_PaymentScreen.this, "Enter Valid GST Number");
                            }

                        }

                    } else {
                        // In the personal path the company and GST fields are not read for
                        // validation. Any text left in them is still sent later as Company_name
                        // and GST_number.
                        if (S_Name.equals("") || S_Email.equals("") || S_FullAddress.equals("") || S_Mobile.equals("")
                                || S_Name == null || S_Email == null || S_FullAddress == null || S_Mobile == null) {
                            Toast(Before_PaymentScreen.this, "Fill All The Fields First");
                        } else {
                            SharedPreferences sharedPreferences_write = getSharedPreferences("travellerDetails", MODE_PRIVATE);
                            SharedPreferences.Editor edit = sharedPreferences_write.edit();
                            edit.putString("customerName", S_Name);
                            edit.putString("customerEmail", S_Email);
                            edit.putString("customerFullAdd", S_FullAddress);
                            edit.putString("customerMobile", S_Mobile);
                            edit.putString("customerRemark", S_Remarks);
                            edit.commit();
                            send_price_to_book_payment_V2V();
                        }
                    }


                } catch (Exception e) {
                }

            }
        });

        FareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The full search result is stored as JSON under "DATA" in the "Result"
                // preferences and is turned back into a SearchListModel by Gson for the fare
                // breakdown dialog.
                SharedPreferences shared = Before_PaymentScreen.this.getSharedPreferences(
                        "Result", Before_PaymentScreen.this.MODE_PRIVATE);
                String FARE = shared.getString("DATA", "");
                Gson gson = new Gson();
                SearchListModel fare = gson.fromJson(FARE, SearchListModel.class);

                // Any key other than "outstation" or "local", including an empty one, shows the
                // one-way fare dialog.
                if (key.equals("outstation")) {
                    Alert_Dialogs alert = new Alert_Dialogs(Before_PaymentScreen.this, fare, number_of_days, "v2v2");
                    alert.OutStation_AlertDialog();
                } else if (key.equals("local")) {
                    Alert_Dialogs alert = new Alert_Dialogs(Before_PaymentScreen.this, fare, number_of_days, "v2v2");
                    alert.Local_AlertDialog();

                } else {
                    Alert_Dialogs alert = new Alert_Dialogs(Before_PaymentScreen.this, fare, number_of_days, "v2v2");
                    alert.OneWay_AlertDialog();
                }


            }
        });

        chk_toll_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reflects the checkbox state on each click as the "1" or "0" string the server
                // expects.
                str_toll_images = chk_toll_images.isChecked() ? "1" : "0";
            }
        });
        chk_cutomer_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_cutomer_sign = chk_cutomer_sign.isChecked() ? "1" : "0";
            }
        });


        // Both requests run at the same time and only update fields. A book tap before they return
        // forwards the defaults "0" for balances and "10" for the deduction limit to the payment
        // screen.
        check_wallet_balance();
        getBasicCompanyWalletData();
    }




    /**
     * Up navigation explicitly reopens BookDetailsActivityV2V and finishes this screen instead of
     * relying on the back stack. The method returns true for every item, so nothing reaches the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), BookDetailsActivityV2V.class));
                finish();
                break;
        }
        return true;
    }

    /**
     * Sends the advance and total to the payment screen, each with a floor of 6. For example, an
     * advance of "4" becomes "6", while "250" stays "250". Both fields were already rounded in
     * onCreate, so the second Math.round leaves them unchanged.
     */
    public void send_price_to_book_payment_V2V(){

        String PartialPayment = "0";
        float AdvancePayment = Float.parseFloat(Advance_paid_online);
        if (AdvancePayment < 6){
            PartialPayment = "6";
        } else {
            PartialPayment = "" + Math.round(Float.parseFloat(Advance_paid_online));
        }

        String FullPayment = "0";
        float FullPaymet = Float.parseFloat(Total_Estimated_Price);
        if (FullPaymet < 6){
            FullPayment = "6";
        } else {
            FullPayment = "" + Math.round(Float.parseFloat(Total_Estimated_Price));
        }

        // TravelType is always "P2P" here. BackToScreen names this activity, and the three wallet
        // values are whatever check_wallet_balance and getBasicCompanyWalletData have set so far.
        Intent intent = new Intent(Before_PaymentScreen.this, Booking_Payment_V2V.class);
        intent.putExtra("TravelType","P2P");
        intent.putExtra("Key",key);
        intent.putExtra("FullPayment",FullPayment);
        intent.putExtra("PartialPayment",PartialPayment);
        intent.putExtra("MainWalletBalance",totalWalletBalance);
        intent.putExtra("WalletBalance",walletBalance);
        intent.putExtra("PramotionalWalletBalance",pramotioanlWalletBalance);
        intent.putExtra("PramotionalWalletBalance_DeductionPercent",pramotionalWalletBalance_DeductionPercent);
        intent.putExtra("BackToScreen","Before_PaymentScreen");
        intent.putExtra("Pay_By_Me",Pay_By_Me);
        // The result comes back to onActivityResult under request code 501, and that is the only
        // place a booking request is made.
        startActivityForResult(intent,Booking_Payment_Intent);

    }

    /**
     * super.onBackPressed finishes this activity. The explicit start then sends the user to
     * BookDetailsActivityV2V whatever the back stack holds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Before_PaymentScreen.this, BookDetailsActivityV2V.class));
        finish();
    }

    /**
     * Navigates only when Connection reports a network. Otherwise it shows the blocking
     * no-internet dialog, whose button restarts this screen.
     */
    void INTENTS(Class name) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            startActivity(new Intent(Before_PaymentScreen.this, name));
            finish();
        } else {
            alertInternetConnection();

        }
    }


    /**
     * Builds a form-encoded body from a JSON object, encoding each key and value as UTF-8. For
     * example {"a":"1 2"} gives "a=1+2". Pairs follow the object's key iteration order.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first pair gets no separator and every later pair is preceded by "&", so the
            // string never starts or ends with "&".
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
     * Fills the spinner with passenger counts 1 to 20. plist is appended to and never cleared, so
     * calling this a second time would list the counts twice.
     */
    void setupPassengerSpinner() {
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
        adap = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                plist);
        no_of_pess.setAdapter(adap);

        no_of_pess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String Text = plist.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Renders one row per CouponModel with amount, name and validity dates. Only getCount and
     * getView carry data: getItem always returns null and getItemId always returns 0.
     */
    class CouponAdapter extends BaseAdapter {
        ArrayList<CouponModel> clist = new ArrayList<>();

        CouponAdapter(ArrayList<CouponModel> clist) {
            this.clist = clist;
        }

        @Override
        public int getCount() {
            return clist.size();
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
        public View getView(int position, View v, ViewGroup parent) {

            // A new row is inflated for every position and the recycled view passed in is ignored.
            // With a null parent, the root layout parameters of coupon_lay are not applied.
            View vi = getLayoutInflater().inflate(R.layout.coupon_lay, null);
            TextView discount = (TextView) vi.findViewById(R.id.discount_amount);
            TextView promotion_name = (TextView) vi.findViewById(R.id.promotion_name);
            TextView valid = (TextView) vi.findViewById(R.id.valid);

            CouponModel cou = clist.get(position);


            discount.setText(cou.getDiscount_amount());
            promotion_name.setText(cou.getPromotion_name());
            // Shows the validity range as "Valid From <from> To <to>", using the dates exactly as
            // the model stores them.
            valid.setText("Valid From " + cou.getFrom_date() + " To " + cou.getTo_date());

            return vi;
        }
    }

    /**
     * A dialog that cannot be cancelled. Its button is the only way out and relaunches this
     * activity, which repeats the whole onCreate sequence including both wallet requests.
     */
    void alertInternetConnection() {

        final Dialog dialog_internet = new
                Dialog(this,
                R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button btn = (Button) dialog_internet.
                findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // finish followed by startActivity(getIntent()) restarts the screen with the same
                // launch intent. The form is then refilled from preferences.
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();

    }

    /**
     * Matches the whole string against the shared pattern field, which the book handler compiles
     * immediately before calling this.
     */
    public boolean validate_email(String email) {
        try {
            matcher = pattern.matcher(email);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compiles the given pattern on every call. matches() must cover the entire input, so a valid
     * number surrounded by spaces is rejected.
     */
    public boolean isMatched_Mobile(String medNumber, String pattern) {
        Pattern ptrn = Pattern.compile(pattern);
        Matcher match = ptrn.matcher(medNumber);
        return match.matches();
    }

    /**
     * Runs after the payment-choice screen finishes. Only request 501 with RESULT_OK is handled,
     * and every extra is read as a string, so the screen is expected to return numbers as text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501 && resultCode == RESULT_OK) {

            String MainWalletBalance = data.getStringExtra("MainWalletBalance");
            String isWalletUsed = data.getStringExtra("isWalletUsed");
            String walletDeductionAmt = data.getStringExtra("walletDeductionAmt");
            String walletClaimAmountDeduction = data.getStringExtra("WalletClaimAmountDeduction");
            String isPramotionalWalletUsed = data.getStringExtra("isPramotionalWalletUsed");
            String pramotionalWalletDeductionAmt = data.getStringExtra("pramotionalWalletDeductionAmt");
            String shareLinkFlag = data.getStringExtra("shareLinkFlag");
            String amountForShareLink = data.getStringExtra("amountForShareLink");
            String radioAmountPaymentGateway = data.getStringExtra("radioAmountPaymentGateway");
            String amountForGateway = data.getStringExtra("amountForGateway");
            String Coupon_Discount_Used_Flag = data.getStringExtra("CouponDiscountUsed_flag");
            String Coupon_Discount_Amt = data.getStringExtra("CouponDiscount_Amt");
            String Coupon_Discount_in = data.getStringExtra("CouponDiscountIn");
            String paymentMode = data.getStringExtra("paymentMode");
            String paidPayment = data.getStringExtra("paidPayment");
            String fullPayment = data.getStringExtra("FullPayment");
            String partialPayment = data.getStringExtra("PartialPayment");
            String duePayment = data.getStringExtra("duePayment");
            String paidByMe = data.getStringExtra("paidByMe");

            // Total wallet deduction sent to the server is the main wallet part plus the
            // promotional part. For example, "50" and "20" give 70. Only flags equal to "1" add
            // their amount.
            Integer Wallet_Deducation_Amount_SendToServer = 0;

            // Amounts must be whole-number strings. If one fails to parse, the error is logged and
            // the total keeps what was added before the failure; for example, a main amount of
            // "12.5" leaves it at 0.
            try {
                if (isWalletUsed.equals("1")){
                    Wallet_Deducation_Amount_SendToServer = Integer.parseInt(walletDeductionAmt);
                }
                if (isPramotionalWalletUsed.equals("1")){
                    Wallet_Deducation_Amount_SendToServer = Wallet_Deducation_Amount_SendToServer + Integer.parseInt(pramotionalWalletDeductionAmt);
                }
            } catch (Exception e){
                Log.e("Error",e.getMessage());
            }

            // When every value is empty the payment screen returned without a choice, and nothing
            // is booked.
            if (isWalletUsed.equals("") && walletDeductionAmt.equals("") && shareLinkFlag.equals("") && paidByMe.equals("") && amountForGateway.equals("") && radioAmountPaymentGateway.equals("") && paymentMode.equals("")
                    && duePayment.equals("") && amountForShareLink.equals("") && MainWalletBalance.equals("") && walletClaimAmountDeduction.equals("")
                    && Coupon_Discount_Used_Flag.equals("") && Coupon_Discount_Amt.equals("") && Coupon_Discount_in.equals("") && fullPayment.equals("") && partialPayment.equals("")){


            } else {

                // Chooses the endpoint by the saved key. A key other than the three known values
                // sends no request at all.
                if (key.equals("outstation")){
                    Outstation_Book(isWalletUsed,walletDeductionAmt,shareLinkFlag,paidByMe,amountForGateway,radioAmountPaymentGateway,paymentMode,duePayment,amountForShareLink,isPramotionalWalletUsed
                    ,pramotionalWalletDeductionAmt,String.valueOf(Wallet_Deducation_Amount_SendToServer),paidPayment,fullPayment,Coupon_Discount_Amt,Coupon_Discount_in,Coupon_Discount_Used_Flag);
                } else if (key.equals("local")){
                    Local_Book(isWalletUsed,walletDeductionAmt,shareLinkFlag,paidByMe,amountForGateway,radioAmountPaymentGateway,paymentMode,duePayment,amountForShareLink,isPramotionalWalletUsed
                            ,pramotionalWalletDeductionAmt,String.valueOf(Wallet_Deducation_Amount_SendToServer),paidPayment,fullPayment,Coupon_Discount_Amt,Coupon_Discount_in,Coupon_Discount_Used_Flag);
                } else if (key.equals("oneway")){
                    OneWay_Book(isWalletUsed,walletDeductionAmt,shareLinkFlag,paidByMe,amountForGateway,radioAmountPaymentGateway,paymentMode,duePayment,amountForShareLink,isPramotionalWalletUsed
                            ,pramotionalWalletDeductionAmt,String.valueOf(Wallet_Deducation_Amount_SendToServer),paidPayment,fullPayment,Coupon_Discount_Amt,Coupon_Discount_in,Coupon_Discount_Used_Flag);
                }

            }

        }
    }

    /**
     * Books an outstation trip. It records the payment mode and gateway amount for
     * paymentGatewayRedirection, posts the customer, trip, price and wallet details, and passes
     * the reply with the payment choices on to handle_responce.
     */
    public void Outstation_Book(String isWalletUsed,String walletDeductionAmt,String shareLinkFlag,String paidByMe,String amountForGateway,String radioAmountPaymentGateway,String paymentMode
    ,String duePayment,String amountForShareLink,String PramotionalWalletUsed,String PramotionalWalletDeductionAmt,String Wallet_Deduction_Amount_SendToServer
    ,String Paid_Payment,String FullPayment,String Discount_Amt,String Discount_In,String Discount_Flag){


        // A modal spinner blocks the screen until either callback dismisses it, so the user cannot
        // submit twice while the request is in flight.
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        // Copied into fields because the request body and the later gateway hand-off read them
        // from the activity, not from these parameters.
        this.paymentMode = paymentMode;
        amountToPaymentGatewayFromWallet = amountForGateway;

        Log.e("link","https://www.rental-service.example/book_for_outstation_V2V_ws");

        StringRequest request;
        request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/book_for_outstation_V2V_ws",

                new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    hud.dismiss();
                    // Dismisses the spinner before routing, so the outcome dialog or the next
                    // screen is not covered by it.
                    handle_responce(s,paidByMe,isWalletUsed,amountForGateway,radioAmountPaymentGateway,amountForShareLink,shareLinkFlag);
                } catch (Exception e) {

                    Log.e("Error",e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                // On a network or server error only a toast appears. Tapping book again
                // regenerates the transaction id and goes back through the payment screen.
                Toast(Before_PaymentScreen.this, "Something Went Wrong, Please Try Again");
            }
        }) {

            // Volley calls this when it builds the request body, so the field values are read at
            // send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Car_id", "" + carid);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("From_date", "" + pickupdate);
                params.put("To_date", "" + to_date);
                // from_state and to_state are always sent as the literal "a"; the cities carry the
                // real origin and destination.
                params.put("from_state", "a");
                params.put("from_city", "" + fromcity);
                params.put("to_state", "a");
                params.put("to_city", tocity);
                params.put("pickup_location", "" + fromcity);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + vid);
                params.put("cus_name", "" + S_Name);
                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);
                params.put("from_latitude", "" + from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("to_latitude", "" + to_latitude);
                params.put("to_longitude", "" + to_longitude);

                params.put("Company_name", "" + Company_name_S);
                params.put("GST_number", "" + GST_number_S);
                params.put("type_of_car", Band_id);

                params.put("transaction_id", "" + S_transaction_id);
                params.put("paid_by_me", "" + paidByMe);
                params.put("pricing_array", "" + Price_Json);
                // Uses the FullPayment value returned by the payment screen for the total, with
                // the paid and due amounts also taken from that screen.
                params.put("Total_payment", "" + FullPayment);
                params.put("Paid_payment", "" + Paid_Payment);
                params.put("due_payment", "" + duePayment);

                //COUPON PARAMETERS
                params.put("is_coupan_applied","" + Discount_Flag);
                params.put("discount_amt","" + Discount_Amt);
                params.put("discount_in","" + Discount_In);

                // is_wallet_flag is "1" when either the main or the promotional wallet is used,
                // and "0" only when neither is. The deductions themselves are sent separately.
                if (isWalletUsed.equals("1")){
                    params.put("is_wallet_flag","1");
                } else {
                    if (PramotionalWalletUsed.equals("1")){
                        params.put("is_wallet_flag","1");
                    } else {
                        params.put("is_wallet_flag","0");
                    }
                }
                params.put("wallet_deduction","" + Wallet_Deduction_Amount_SendToServer);
                params.put("claimabale_amt","" + walletDeductionAmt);
                params.put("is_promo_wallet_flag","" + PramotionalWalletUsed);
                params.put("promo_wallet_deduction_amount","" + PramotionalWalletDeductionAmt);
                params.put("share_link","" + shareLinkFlag);
                params.put("share_amt","" + amountForShareLink);
                params.put("paymnt_type", "" + Before_PaymentScreen.this.paymentMode);
                params.put("amountForGateway", "" + amountForGateway);
                params.put("walletamount", "" + totalWalletBalance);
                params.put("is_signature", "" + str_cutomer_sign);
                params.put("is_toll_images", "" + str_toll_images);

                Log.e("outstation params", params.toString());
                return params;
            }

        };
        // Each attempt waits up to 60,000 ms. One retry is allowed with a backoff multiplier of 1,
        // so the retry also gets 60 seconds and the booking POST can reach the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        App.requestQueue(Before_PaymentScreen.this).add(request);
    }


    /**
     * Books a local package trip using the same flow as Outstation_Book. package_id is sent under
     * two names, no_of_days is fixed at "1", and no destination is sent. Total_payment comes from
     * the rounded stored estimate, not the FullPayment argument. is_wallet_flag is the main-wallet
     * flag alone, and the promotional part reaches the server only inside wallet_deduction.
     */
    public void Local_Book(String isWalletUsed,String walletDeductionAmt,String shareLinkFlag,String paidByMe,String amountForGateway,String radioAmountPaymentGateway,String paymentMode
            ,String duePayment,String amountForShareLink,String PramotionalWalletUsed,String PramotionalWalletDeductionAmt,String Wallet_Deduction_Amount_SendToServer
            ,String Paid_Payment,String FullPayment,String Discount_Amt,String Discount_In,String Discount_Flag){


        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        this.paymentMode = paymentMode;
        amountToPaymentGatewayFromWallet = amountForGateway;

        Log.e("link","https://www.rental-service.example/book_for_local_V2V_ws");

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/book_for_local_V2V_ws", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {

                    hud.dismiss();
                    handle_responce(s,paidByMe,isWalletUsed,amountForGateway,radioAmountPaymentGateway,amountForShareLink,shareLinkFlag);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Toast(Before_PaymentScreen.this, "Something Went Wrong, Please Try Again");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Car_id", "" + carid);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("package_id", "" + package_id);
                params.put("package_details", "" + package_id);
                // Fixed at one day for every local booking, whatever number_of_days holds.
                params.put("no_of_days", "1");
                params.put("From_date", "" + pickupdate);
                params.put("from_state", "a");
                params.put("from_city", "" + fromcity);
                params.put("pickup_location", "" + fromcity);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + vid);
                // Sends the estimate rounded in onCreate. For totals under 6, this differs from
                // the floored amount the payment screen was given.
                params.put("Total_payment", "" + Total_Estimated_Price);
                params.put("Paid_payment", "" + Paid_Payment);
                params.put("due_payment", "" + duePayment);
                params.put("pricing_array", "" + Price_Json);
                params.put("cus_name", "" + S_Name);
                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);

                params.put("transaction_id", "" + S_transaction_id);
                params.put("from_latitude", "" + from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("Company_name", "" + Company_name_S);
                params.put("GST_number", "" + GST_number_S);
                params.put("is_coupan_applied", "" + Discount_Flag);
                params.put("discount_amt", "" + Discount_Amt);
                params.put("discount_in", "" + Discount_In);

                params.put("is_wallet_flag","" + isWalletUsed);
                params.put("wallet_deduction","" + Wallet_Deduction_Amount_SendToServer);
                params.put("claimabale_amt","" + walletDeductionAmt);
                params.put("share_link","" + shareLinkFlag);
                params.put("share_amt","" + amountForShareLink);
                params.put("paid_by_me","" + paidByMe);
                params.put("amountForGateway", "" + amountForGateway);
                params.put("walletamount", "" + totalWalletBalance);
                params.put("is_signature", "" + str_cutomer_sign);
                params.put("is_toll_images", "" + str_toll_images);
                params.put("paymnt_type", "" + Before_PaymentScreen.this.paymentMode);

                Log.e("local params", params.toString());
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        App.requestQueue(Before_PaymentScreen.this).add(request);
    }

    /**
     * Books a one-way route trip using the same flow as Local_Book. route_id is sent both as
     * route_id and as route_details, and the origin city is sent as from_city, pickup_location and
     * city.
     */
    public void OneWay_Book(String isWalletUsed,String walletDeductionAmt,String shareLinkFlag,String paidByMe,String amountForGateway,String radioAmountPaymentGateway,String paymentMode
            ,String duePayment,String amountForShareLink,String PramotionalWalletUsed,String PramotionalWalletDeductionAmt,String Wallet_Deduction_Amount_SendToServer
            ,String Paid_Payment,String FullPayment,String Discount_Amt,String Discount_In,String Discount_Flag){

        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        this.paymentMode = paymentMode;
        amountToPaymentGatewayFromWallet = amountForGateway;

        Log.e("link","https://www.rental-service.example/book_for_one_way_v2v_ws");

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/book_for_one_way_v2v_ws", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {
                    hud.dismiss();
                    handle_responce(s,paidByMe,isWalletUsed,amountForGateway,radioAmountPaymentGateway,amountForShareLink,shareLinkFlag);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
hud.dismiss();
                Toast(Before_PaymentScreen.this, "Something Went Wrong, Please Try Again");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("is_coupan_applied", "" + Discount_Flag);
                params.put("discount_amt", "" + Discount_Amt);
                params.put("discount_in", "" + Discount_In);

                params.put("Car_id", "" + carid);
                params.put("Car_type_id", "" + Car_type_id);
                params.put("route_id", "" + route_id);
                params.put("route_details", "" + route_id);
                params.put("From_date", "" + pickupdate);
                params.put("from_state", "a");
                params.put("from_city", "" + fromcity);
                params.put("pickup_location", "" + fromcity);
                params.put("city", "" + fromcity);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + vid);
                params.put("Total_payment", "" + Total_Estimated_Price);
                params.put("Paid_payment", "" + Paid_Payment);
                params.put("due_payment", "" + duePayment);
                params.put("pricing_array", "" + Price_Json);

                // This entry is replaced a few lines below, because a HashMap keeps only the last
                // value put for a key.
                params.put("transaction_id", "" + Price_Json);
                params.put("cus_name", "" + S_Name);
                params.put("cus_email", "" + S_Email);
                params.put("cus_mob_no", "" + S_Mobile);
                params.put("full_address", "" + S_FullAddress);
                params.put("remarks", "" + S_Remarks);
                params.put("passanger_arr", "" + passanger_arr);

                // Overwrites the earlier transaction_id entry, so the id generated on the book tap
                // is the value the server receives.
                params.put("transaction_id", "" + S_transaction_id);
                params.put("from_latitude", "" + from_latitude);
                params.put("from_longitude", "" + from_longitude);
                params.put("Company_name", "" + Company_name_S);
                params.put("GST_number", "" + GST_number_S);

                params.put("is_wallet_flag","" + isWalletUsed);
                params.put("wallet_deduction","" + Wallet_Deduction_Amount_SendToServer);
                params.put("claimabale_amt","" + walletDeductionAmt);
                params.put("share_link","" + shareLinkFlag);
                params.put("share_amt","" + amountForShareLink);
                params.put("paid_by_me","" + paidByMe);
                params.put("amountForGateway", "" + amountForGateway);
                params.put("walletamount", "" + totalWalletBalance);
                params.put("is_signature", "" + str_cutomer_sign);
                params.put("is_toll_images", "" + str_toll_images);
                params.put("paymnt_type", "" + Before_PaymentScreen.this.paymentMode);

                Log.e("oneway params", params.toString());
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        App.requestQueue(Before_PaymentScreen.this).add(request);
    }

    /**
     * Short-duration toast helper used throughout this screen.
     */
    public void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an outcome dialog that cannot be cancelled and has only an OK button, since "later" is
     * hidden. OK clears the activities above Book, opens it and finishes this screen, so every
     * dialog shown by handle_responce ends the booking flow on Book.
     */
    void AlertDialogCondition(String value, String discription) {
        final Dialog dialog_share = new Dialog(Before_PaymentScreen.this, R.style.CustomDialog);
        dialog_share.setContentView(R.layout.dialog_call_as_condition);
        dialog_share.setCancelable(false);
        TextView question = (TextView) dialog_share.findViewById(R.id.question);
        TextView text = (TextView) dialog_share.findViewById(R.id.text);
        Button ok = (Button) dialog_share.findViewById(R.id.ok);
        Button later = (Button) dialog_share.findViewById(R.id.later);

        question.setText(value);
        text.setText(discription);
        later.setVisibility(View.GONE);


        ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                dialog_share.dismiss();
                    Intent intent = new Intent(Before_PaymentScreen.this, Book.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Before_PaymentScreen.this.startActivity(intent);
                    Before_PaymentScreen.this.finish();

            }
        });


        later.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


            }
        });
        dialog_share.show();

    }


    /**
     * Stores what the gateway screen needs: the booking identifiers and dates in "BOOKData", and
     * the gateway amount in "Result". It then opens MakePayment_self_p2p. Both commits finish
     * before the start, so the next screen reads the new values.
     */
    public void paymentGatewayRedirection(String booking_id,String car_id,String from_date,String to_date){
        SharedPreferences.Editor edit1 = getSharedPreferences("BOOKData", MODE_PRIVATE).edit();
        edit1.putString("S_transaction_id", S_transaction_id);
        edit1.putString("booking_id", booking_id);
        edit1.putString("car_id", car_id);
        edit1.putString("from_date", from_date);
        edit1.putString("to_date", to_date);
        edit1.putString("user_type", user_type);
        edit1.putString("paymentMode", paymentMode);
        // The promo code is always stored as "0.0" and the type as "p2p" for this screen's
        // bookings.
        edit1.putString("S_PromoCode", "0.0");
        edit1.putString("type", "p2p");
        edit1.putString("Company_name", Company_name_S);
        edit1.putString("GST_number", GST_number_S);
        edit1.commit();

        SharedPreferences sharedPreferences = getSharedPreferences("Result", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("amountToPaymentGateWay", amountToPaymentGatewayFromWallet);
        edit.commit();

        // Without a network this method neither navigates nor shows a message, even though the
        // booking has already been created on the server.
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), MakePayment_self_p2p.class));
            finish();
        }
    }

    /**
     * Tells the server the payment outcome for a booking. The callers pass "success" or
     * "share_link" as PaymentStatus. It is called from a new thread, but that thread only queues
     * the request; the callbacks run separately.
     */
    public void confirmBooking(String BookingId,String car_id,String PaymentStatus,String FromDate,String ToDate){

        Log.e("link","https://www.rental-service.example/ws/complete_booking_after_payment_done_ws");

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/ws/complete_booking_after_payment_done_ws", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // A failure to clear activities is logged and ignored so that the server
                    // message is still shown.
                    try {
                        ClearActivities.clearActivity();
                    } catch (Exception e) {
                        Log.d("Error", " File MakePayment_Self in Local_Book clearActivity()" + e.toString());
                    }

                    // Both branches show the server's message for the same length of time; status
                    // only decides nothing else here.
                    if (status.equals("1")){
                        Toast.makeText(Before_PaymentScreen.this,message,Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Before_PaymentScreen.this,message,Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed, like a network error below, sends the user to
                    // the dashboard through INTENTS, which falls back to the no-internet dialog
                    // when offline.
                    Log.e("Error",e.getMessage());
                    INTENTS(Dashboard.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                try {
                    Log.e("Error",volleyError.getMessage());
                    INTENTS(Dashboard.class);
                } catch (Exception e){

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("booking_id", "" + BookingId);
                params.put("car_id", "" + car_id);
                params.put("payment_status", "" + PaymentStatus);
                params.put("from_date", "" + FromDate);
                params.put("to_date", "" + ToDate);

                Log.e("params",params.toString());

                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        App.requestQueue(Before_PaymentScreen.this).add(request);
    }

    /**
     * Routes a successful booking reply to its next step. The gateway is used when its amount is
     * positive and the gateway option is "1". Otherwise the booking is confirmed as "success"
     * (wallet payment) or "share_link" (payment by link), or an error dialog is shown. A reply
     * whose status is not "1" shows the server message and opens the dashboard.
     */
    public void handle_responce(String getresponce,String paidByMe,String isWalletUsed,String amountForGateway,String radioAmountPaymentGateway
    ,String amountForShareLink,String shareLinkFlag){

        try {
            String booking_id = "";
            String car_id = "";
            String from_date = "";
            String to_date = "";

            JSONObject jsonObject = new JSONObject(getresponce);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            // booking_id, car_id, from_date and to_date are required only on success. If any of
            // them is missing, getString throws and the error dialog below is shown.
            if (status.equals("1")){
                booking_id = jsonObject.getString("booking_id");
                car_id = jsonObject.getString("car_id");
                from_date = jsonObject.getString("from_date");
                to_date = jsonObject.getString("to_date");

                // When paid by the user with a wallet, the gateway handles any positive remainder
                // and a zero remainder means the wallet covered it all. Without a wallet, only the
                // gateway is possible.
                if (paidByMe.equals("1")){
                    if (isWalletUsed.equals("1")){
                        // amountForGateway must be an integer string. "12.5" makes parseInt throw,
                        // and the outer catch then shows the error dialog after the booking
                        // already exists on the server.
                        if (Integer.parseInt(amountForGateway) > 0 && radioAmountPaymentGateway.equals("1")){    //Enable Payment Gateway option is selected
                            Toast(Before_PaymentScreen.this,"Redirect To Payment Gateway page");
                            String finalBooking_id = booking_id;
                            String finalCar_id = car_id;
                            String finalFrom_date = from_date;
                            String finalTo_date = to_date;
                            paymentGatewayRedirection(finalBooking_id,finalCar_id,finalFrom_date,finalTo_date);
                        } else {
                            String finalBooking_id1 = booking_id;
                            String finalCar_id1 = car_id;
                            String finalFrom_date1 = from_date;
                            String finalTo_date1 = to_date;
                            // Confirmation runs on its own thread while the dialog is shown at
                            // once, so the dialog does not wait for or reflect confirmBooking's
                            // result.
                            Thread mThading = new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    confirmBooking(finalBooking_id1,finalCar_id1,"success",finalFrom_date1,finalTo_date1);
                                }
                            });
                            mThading.start();
                            Toast(Before_PaymentScreen.this,"Redirect To Wallet Page");
                            AlertDialogCondition("Your Car is Booked","Thank You To Payment From The Wallet");
                        }
                    } else {
                        if (Integer.parseInt(amountForGateway) > 0 && radioAmountPaymentGateway.equals("1")){
                            Toast(Before_PaymentScreen.this,"Redirect To Payment Gateway page");
                            String finalBooking_id2 = booking_id;
                            String finalCar_id2 = car_id;
                            String finalFrom_date2 = from_date;
                            String finalTo_date2 = to_date;
                            paymentGatewayRedirection(finalBooking_id2,finalCar_id2,finalFrom_date2,finalTo_date2);
                        } else {
                            Toast(Before_PaymentScreen.this,"Error");
                            AlertDialogCondition("Error","Something Went Wrong Contact To Admin.");
                        }
                    }
                } else {
                    // When not paid by the user but a wallet is used, the gateway is preferred. A
                    // positive share-link amount with flag "1" comes next, and otherwise the
                    // wallet is treated as having paid in full.
                    if (isWalletUsed.equals("1")){
                        if (Integer.parseInt(amountForGateway) > 0 && radioAmountPaymentGateway.equals("1")){
                            Toast(Before_PaymentScreen.this,"Redirect To Payment Gateway page");
                            String finalBooking_id5 = booking_id;
                            String finalCar_id5 = car_id;
                            String finalFrom_date5 = from_date;
                            String finalTo_date5 = to_date;
                            paymentGatewayRedirection(finalBooking_id5,finalCar_id5,finalFrom_date5,finalTo_date5);
                        } else if (Integer.parseInt(amountForShareLink) > 0 && shareLinkFlag.equals("1")){
                            String finalBooking_id4 = booking_id;
                            String finalCar_id4 = car_id;
                            String finalFrom_date4 = from_date;
                            String finalTo_date4 = to_date;
                            Thread mThading = new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    confirmBooking(finalBooking_id4,finalCar_id4,"share_link",finalFrom_date4,finalTo_date4);
                                }
                            });
                            mThading.start();
                            Toast(Before_PaymentScreen.this,"Redirect To Share Link Page");
                            AlertDialogCondition("We Send Link To Your Phone Number","Payment On the link for book your car");
                        } else {
                            String finalBooking_id3 = booking_id;
                            String finalCar_id3 = car_id;
                            String finalFrom_date3 = from_date;
                            String finalTo_date3 = to_date;
                            Thread mThading = new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    confirmBooking(finalBooking_id3,finalCar_id3,"success",finalFrom_date3,finalTo_date3);
                                }
                            });
                            mThading.start();
                            Toast(Before_PaymentScreen.this,"Redirect To Wallet Page");
                            AlertDialogCondition("Your Car is Booked","Thank You To Payment From The Wallet");
                        }
                    } else {
                        // Without a wallet, a selected gateway option needs a positive amount.
                        // Otherwise a set share-link flag needs a positive link amount, and
                        // anything else is reported as no option chosen.
                        if (radioAmountPaymentGateway.equals("1")){
                            if (Integer.parseInt(amountForGateway) > 0){
                                Toast(Before_PaymentScreen.this,"Redirect To Payment Gateway page");
                                String finalBooking_id6 = booking_id;
                                String finalCar_id6 = car_id;
                                String finalFrom_date6 = from_date;
                                String finalTo_date6 = to_date;
                                paymentGatewayRedirection(finalBooking_id6,finalCar_id6,finalFrom_date6,finalTo_date6);
                            } else {
                                Toast(Before_PaymentScreen.this,"Error");
                                AlertDialogCondition("Error","Something Went Wrong Contact To Admin.");
                            }
                        } else {
                            if (shareLinkFlag.equals("1")){
                                if (Integer.parseInt(amountForShareLink) > 0){
                                    String finalBooking_id7 = booking_id;
                                    String finalCar_id7 = car_id;
                                    String finalFrom_date7 = from_date;
                                    String finalTo_date7 = to_date;
                                    Thread mThading = new Thread(new Runnable(){
                                        @Override
                                        public void run() {
                                            confirmBooking(finalBooking_id7,finalCar_id7,"share_link",finalFrom_date7,finalTo_date7);
                                        }
                                    });
                                    mThading.start();
                                    Toast(Before_PaymentScreen.this,"Redirect To Share Link Page");
                                    AlertDialogCondition("We Send Link To Your Phone Number","Payment On the link for book your car");
                                } else {
                                    Toast(Before_PaymentScreen.this,"Error");
                                    AlertDialogCondition("Error","Something Went Wrong Contact To Admin.");
                                }
                            } else {
                                Toast(Before_PaymentScreen.this,"No Option Selected Or Something Went Wrong, Contact To Admin");
                                AlertDialogCondition("Error","No Option Selected Or Something Went Wrong, Contact To Admin");
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(Before_PaymentScreen.this, message, Toast.LENGTH_LONG).show();
                INTENTS(Dashboard.class);
            }
        } catch (Exception e){
            AlertDialogCondition("Error","Something Went Wrong Contact To Admin.");
            Log.e("Error",e.getMessage());
        }

    }


    /**
     * Loads the vendor's wallet balances into totalWalletBalance, walletBalance and
     * pramotioanlWalletBalance for the payment screen. The promotional part is derived as the
     * total minus the claimable amount.
     */
    private void check_wallet_balance(){

        KProgressHUD tempHud = null;
        try {
            tempHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            tempHud.show();
        } catch (Exception e){
            Log.e("Error",e.getMessage());
        }
        // hud stays null if the spinner could not be created. Every later dismiss is wrapped in
        // try, so the resulting exception is caught.
        final KProgressHUD hud = tempHud;
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/wsnew/vendor_wallet_data", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // If dismissing fails and logging that failure also fails, the handler returns
                // without parsing the reply, and the balances keep their previous values.
                try {
                    hud.dismiss();
                } catch (Exception e){
                    try {
                        Log.e("Error",e.getMessage());
                    } catch (Exception logError){
                        // Logging failed as well: same handling as a parse failure
                        try {
                            hud.dismiss();
                            Log.e("Error",logError.getMessage());
                        } catch (Exception ex){
                            Log.e("Error",ex.getMessage());
                        }
                        return;
                    }
                }
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    String responseStatus = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (responseStatus.equals("1")){

                        // Each array entry overwrites the same three fields, so the last entry
                        // wins. An empty array leaves the defaults of "0".
                        JSONArray resultObject = jsonObject.getJSONArray("result");
                        for (int i = 0;i < resultObject.length();i++){
                            JSONObject walletObj = resultObject.getJSONObject(i);

                            String total_balance = walletObj.getString("total_balance");
                            String vendor_id = walletObj.getString("vendor_id");
                            String is_updated = walletObj.getString("is_updated");
                            String claim_amount = walletObj.getString("claim_amount");
                            String claim_request_amount = walletObj.getString("claim_request_amount");
                            String claim_time = walletObj.getString("claim_time");
                            String claim_status = walletObj.getString("claim_status");

                            // Example: total_balance "250.6" and claim_amount "100.4" round to 251
                            // and 100, giving a promotional balance of 151.
                            Integer integerValue = Math.round(Float.parseFloat(total_balance));
                            Integer Claim_Amount = Math.round(Float.parseFloat(claim_amount));
                            Integer Pramotional_Amount = integerValue - Claim_Amount;

                            totalWalletBalance = String.valueOf(integerValue);
                            walletBalance = String.valueOf(Claim_Amount);
                            pramotioanlWalletBalance = String.valueOf(Pramotional_Amount);
                        }

                    } else {
                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e){
                    try {
                        hud.dismiss();
                        Log.e("Error",e.getMessage());
                    } catch (Exception ex){
                        Log.e("Error",ex.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    hud.dismiss();
                    Log.e("Error",volleyError.getMessage());
                } catch (Exception e){
                    Log.e("Error",e.getMessage());
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Posts the vendor id read from "GetProfile"; it is "" when that preference was
                // missing.
                params.put("vendor_id",vid);

                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        App.requestQueue(Before_PaymentScreen.this).add(request);
    }

    /**
     * Fetches company-level settings with an empty POST body. On status "1" it replaces the
     * default "10" with maximum_promotional_amt_per_booking exactly as the server sends it. That
     * string reaches the payment screen as PramotionalWalletBalance_DeductionPercent.
     */
    private void getBasicCompanyWalletData(){

        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.rental-service.example/wsnew/get_company_level_settings", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    hud.dismiss();
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String maximum_promotional_amt_per_booking = data.getString("maximum_promotional_amt_per_booking");

                        pramotionalWalletBalance_DeductionPercent = maximum_promotional_amt_per_booking;
                    }

                } catch (Exception e) {
                    // Dismisses the spinner again here because a parse failure can happen after
                    // the first dismiss has already run. The error is logged under this class's
                    // simple name.
                    hud.dismiss();
                    Log.e(TagName,""+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e(TagName,""+volleyError.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // Uses the same 60-second timeout and single retry as the other requests, with the
        // multiplier given as a float.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1, 1.0f));
        App.requestQueue(context).add(request);

    }



}
