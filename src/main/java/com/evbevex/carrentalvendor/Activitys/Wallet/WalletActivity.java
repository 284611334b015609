/*
 * Shows a vendor's wallet figures and takes payments into either the main wallet or the security
 * deposit, using one of three gateway choices offered in a dialog. On creation it reads the vendor
 * id from preferences, then loads wallet data and profile data with Volley POSTs and stores the
 * wallet figures in the "wallet" preferences. A deposit runs in a fixed order: a gateway dialog,
 * then amount validation that stores the amount and sets flag_Select_type, then a Paytm or
 * Razorpay flow whose callbacks read that flag to decide whether to credit the wallet or the
 * security deposit. Most gateway outcomes, successful or not, are also sent to the payment-log
 * service through apiInsertTransaction.
 */
package com.evbevex.carrentalvendor.Activitys.Wallet;

import android.app.Dialog;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Accounts.Bank;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.JSONParser;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.URLEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener, PaytmPaymentTransactionCallback, PaymentResultListener {

    /**
     * Set to this activity in onCreate. Every HUD, toast and the Paytm task build from it, so none
     * of them may be created before onCreate runs.
     */
    Context context;


    /**
     * Vendor id read in onCreate from the "VenderID" preferences, or empty if it was never stored.
     * Every request body sends it as vendor_id, and the Paytm order uses it as CUST_ID.
     */
    private String vid;
    /**
     * Filled in onCreate from the "GetProfile" preferences; each keeps its empty default when its
     * key is absent.
     */
    String vendor_name = "", city = "", mobile_1 = "", email = "";
    Button addDeposite, addSecurityDeposite, btn_500, btn_1000, btn_2000, btn_3000, btn_5000;
    TextView txtWalletbalance, txt_security_deposite, promo_blc, claim_amount;
    Button addFinalDeposite, addFinalSecurityDeposite;
    Button addClaim, addAllTransaction, addBankDetails;
    ExpandableRelativeLayout expandableRelativeLayout_addDosite, expandableRelativeLayout_addSecurityDosite;
    EditText editText_addDeposite, edit_addSecurityDeposite;
    KProgressHUD hud;
    /**
     * Written only by onActivityResult, and only when the result carries an f_code key: "success"
     * for success_00 and "failure" for any other code.
     */
    String payment_status = "";

    /**
     * globalDepositedAmonut and globalSecurityDepositeAmount hold the last entered amounts, which
     * addAmountWallet and apiAddAmountSecurityDeposite read when their request bodies are built.
     * flag_Select_type becomes globalStrDeposite or globalStrSecurityDeposite once an amount
     * passes validation. The Paytm status check and onPaymentSuccess compare against it, and make
     * no credit call while it is still "0". paytmTxnAmt and CHECKSUMHASH carry the Paytm amount
     * and checksum from the task to the status check.
     */
    String globalDepositedAmonut = "0", globalSecurityDepositeAmount = "0", flag_Select_type = "0", paytmTxnAmt = "0", CHECKSUMHASH = "";
    /**
     * Millisecond timestamp string set by depositePaytm before each Paytm task. It is used as
     * ORDER_ID in the checksum call, the order map and the callback URL, and it is cleared after a
     * TXN_SUCCESS status.
     */
    String orderId = "";
    /**
     * Raw deposit value from the last successful wallet-data reply, passed to the Bank screen. It
     * stays "00" until that reply arrives, or if reading or parsing the deposit fails.
     */
    String securityDepositeAmount = "00";
    /**
     * The only two values flag_Select_type takes after validation. Callers compare them with
     * equals, so the two strings must stay distinct.
     */
    String globalStrDeposite = "Deposite", globalStrSecurityDeposite = "SecurityDeposite";

    String TAG = getClass().getSimpleName();

    //Paytm send params
    public class sendUserDetailTOServerdd extends AsyncTask<ArrayList<String>, Void, String> {
        private KProgressHUD dialog = new KProgressHUD(context);
        /**
         * Gets a checksum for the current order from the server in the background, then starts the
         * Paytm transaction on the main thread with this activity as the callback listener.
         */
        String url = "https://www.rental-vendor.example/paytm/generateChecksum.php";
        /**
         * Both URL strings are built when the task object is constructed, so orderId must already
         * hold the new id at that moment; depositePaytm sets it just before creating the task.
         */
        String callBackUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId;

        @Override
        protected void onPreExecute() {
            // Assigns the shared hud field, so onPostExecute dismisses this HUD only if no other
            // method has replaced the field in the meantime.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(ArrayList<String>... alldata) {
            JSONParser jsonParser = new JSONParser(context);
            // Same keys and values as the map built in onPostExecute, where the checksum returned
            // for this body is added to that map.
            String param =

                    "MID=" + "YOUR_PAYTM_MID" +
                            "&ORDER_ID=" + orderId +
                            "&CUST_ID=" + vid +
                            "&CHANNEL_ID=" + "WAP" +
                            "&TXN_AMOUNT=" + paytmTxnAmt +
                            "&WEBSITE=" + "DEFAULT" +
                            "&CALLBACK_URL=" + callBackUrl +
                            "&INDUSTRY_TYPE_ID=" + "Retail";


            // If the call yields null or throws JSONException, CHECKSUMHASH keeps its previous
            // value. If the reply has no CHECKSUMHASH key, it becomes empty. Either way the
            // resulting value is returned and used.
            JSONObject jsonObject = jsonParser.makeHttpRequest(url, "POST", param);
            Log.e("CheckSum result >>", String.valueOf(jsonObject));
            if (jsonObject != null) {
                Log.e("CheckSum result >>", jsonObject.toString());
                try {
                    CHECKSUMHASH = jsonObject.has("CHECKSUMHASH") ? jsonObject.getString("CHECKSUMHASH") : "";
                    Log.e("CheckSum result >>", CHECKSUMHASH);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return CHECKSUMHASH;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(" setup acc ", "  signup result  " + result);
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }

            // Uses the production gateway service. The outcome comes back through the
            // PaytmPaymentTransactionCallback methods this activity implements, chiefly
            // onTransactionResponse.
            PaytmPGService Service = PaytmPGService.getProductionService();
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("MID", "YOUR_PAYTM_MID");
            paramMap.put("ORDER_ID", orderId);
            paramMap.put("CUST_ID", vid);
            paramMap.put("CHANNEL_ID", "WAP");
            paramMap.put("TXN_AMOUNT", paytmTxnAmt);
            paramMap.put("WEBSITE", "DEFAULT");
            paramMap.put("CALLBACK_URL", callBackUrl);
            paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
            paramMap.put("INDUSTRY_TYPE_ID", "Retail");
            PaytmOrder Order = new PaytmOrder(paramMap);
            Log.e("checksum ", "param " + paramMap.toString());
            Service.initialize(Order, null);
            Service.startPaymentTransaction(context, true, true, WalletActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must be set before check_wallet_balance below, which builds its HUD from context.
        context = this;
        addDeposite = findViewById(R.id.addDeposite);
        addSecurityDeposite = findViewById(R.id.addSecurityDeposite);
        txtWalletbalance = findViewById(R.id.wallet_balance);
        txt_security_deposite = findViewById(R.id.txt_security_deposite);
        promo_blc = findViewById(R.id.promo_blc);
        claim_amount = findViewById(R.id.claim_amount);
        expandableRelativeLayout_addDosite = findViewById(R.id.expandableRelativeLayout_addDosite);
        expandableRelativeLayout_addSecurityDosite = findViewById(R.id.expandableRelativeLayout_addSecurityDosite);
        editText_addDeposite = findViewById(R.id.edit_addDeposite);
        edit_addSecurityDeposite = findViewById(R.id.edit_addSecurityDeposite);

        addFinalDeposite = findViewById(R.id.addFinalDeposite);
        addFinalSecurityDeposite = findViewById(R.id.addFinalSecurityDeposite);

        addClaim = findViewById(R.id.addClaim);
        addAllTransaction = findViewById(R.id.addAllTransaction);
        addBankDetails = findViewById(R.id.addBankDetails);

        btn_500 = findViewById(R.id.btn_500);
        btn_1000 = findViewById(R.id.btn_1000);
        btn_2000 = findViewById(R.id.btn_2000);
        btn_3000 = findViewById(R.id.btn_3000);
        btn_5000 = findViewById(R.id.btn_5000);


        Notification_Click notification_click = new Notification_Click();
        notification_click.go(this, "Wallet", "no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // vid has to be read before check_wallet_balance and GetProfile run, because both put it
        // in their request params.
        SharedPreferences sharedPreferences = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = sharedPreferences.getString("vid", "");

        sharedPreferences = getSharedPreferences("GetProfile", MODE_PRIVATE);
        // These locals shadow the fields and only feed the tracking label. For example VID "V12",
        // name "A" and firm "B" give the label "V12_A_B".
        String vid = sharedPreferences.getString("VID", "");
        String vendor_name = sharedPreferences.getString("vendor_name", "");
        String firm_name = sharedPreferences.getString("firm_name", "");
        GoogleTracking.tracking(context, "Vendor_Profile",vid+"_"+vendor_name+"_"+firm_name);



        addDeposite.setOnClickListener(this);
        addSecurityDeposite.setOnClickListener(this);

        addFinalDeposite.setOnClickListener(this);
        addFinalSecurityDeposite.setOnClickListener(this);

        addClaim.setOnClickListener(this);
        addAllTransaction.setOnClickListener(this);
        addBankDetails.setOnClickListener(this);

        btn_500.setOnClickListener(this);
        btn_1000.setOnClickListener(this);
        btn_2000.setOnClickListener(this);
        btn_3000.setOnClickListener(this);
        btn_5000.setOnClickListener(this);


        // Both calls only queue requests and return at once; their listeners update the views
        // later, when the replies arrive.
        check_wallet_balance();
        GetProfile();

        // GetProfile in this activity writes no preferences, so these reads see whatever was
        // stored before. Each field passes its current value as the default for a missing key.
        sharedPreferences = getSharedPreferences("GetProfile", MODE_PRIVATE);
        String vendor_name1 = sharedPreferences.getString("vendor_name", vendor_name);
        city = sharedPreferences.getString("city", city);
        mobile_1 = sharedPreferences.getString("mobile_1", mobile_1);
        email = sharedPreferences.getString("email", email);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation for this activity goes
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new Dashboard is started and this activity finished,
        // so back leads to Dashboard.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                // The toolbar up arrow behaves like back; the method then still returns the
                // superclass result.
                startActivity(new Intent(getApplicationContext(), Dashboard.class));
                finish();
                break;
            }

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads wallet figures for vid and fills the balance, promo and claim views plus the "wallet"
     * preferences. The HUD is shown first and dismissed at the start of either listener.
     */
    public void check_wallet_balance() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rental-vendor.example/wsnew/vendor_wallet_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    try {
                        hud.dismiss();
                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    String msg = jsonObject.getString("message");

                    // Only status "1" counts as success; any other status shows the server's
                    // message as a toast.
                    if (status.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        try {
                            // A positive deposit shows "Available", while zero or a negative value
                            // shows "Not Available". A non-numeric value is caught and logged
                            // here, leaving both the label and securityDepositeAmount unchanged.
                            String deposite = jsonObject.getString("deposit");
                            Double dbl_deposite = Double.parseDouble(deposite);
                            if (dbl_deposite > 0)
                                txt_security_deposite.setText("Available");
                            else
                                txt_security_deposite.setText("Not Available");
                            securityDepositeAmount = deposite;
                        } catch (Exception e) {
                            Log.e(TAG, "Error " + e.getMessage());
                        }

                        // Each result row overwrites the same views and preferences, so with
                        // several rows the last one wins and an empty array changes nothing. A
                        // missing key in any row throws to the outer catch, which only logs.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String total_balance = object.getString("total_balance");
                            String vendor_id = object.getString("vendor_id");
                            String is_updated = object.getString("is_updated");
                            String claim_amount = object.getString("claim_amount");
                            String claim_request_amount = object.getString("claim_request_amount");
                            String claim_time = object.getString("claim_time");
                            String claim_status = object.getString("claim_status");

                            // Worked example: total_balance "1250.6" rounds to 1251 and
                            // claim_amount "200.4" to 200, so promo shows 1051. The promo figure
                            // goes negative if the claim is larger than the total.
                            Float f_total_balance = Float.parseFloat(total_balance);
                            Integer i_total_balance = Math.round(f_total_balance);

                            Float f_claim_amount = Float.parseFloat(claim_amount);
                            Integer i_claim_amount = Math.round(f_claim_amount);


                            Integer promo_amt = i_total_balance - i_claim_amount;


                            txtWalletbalance.setText(String.valueOf(i_total_balance));
                            promo_blc.setText(String.valueOf(promo_amt));
                            WalletActivity.this.claim_amount.setText(String.valueOf(i_claim_amount));

                            SharedPreferences sharedPreferences1 = getSharedPreferences("wallet", MODE_PRIVATE);
                            SharedPreferences.Editor editor_wallet = sharedPreferences1.edit();
                            editor_wallet.putString("main_wallet_amt", String.valueOf(i_total_balance));
                            editor_wallet.putString("promo_amt", String.valueOf(promo_amt));
                            editor_wallet.putString("claim_amt", String.valueOf(i_claim_amount));
                            editor_wallet.putString("claim_status", String.valueOf(claim_status));
                            editor_wallet.putString("claim_request_amount", String.valueOf(claim_request_amount));
                            editor_wallet.putString("claim_time", claim_time);
                            // commit writes synchronously, so the values are stored before the
                            // next row or the end of the listener.
                            editor_wallet.commit();


                        }
                    } else {
                        Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("Error", "Error " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure or timeout only dismisses the HUD and logs, so the views keep their
                // layout values.
                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);

                return params;
            }
        };
        // 60-second timeout with one retry and backoff multiplier 1. Volley adds timeout times
        // multiplier, so the retry waits up to 120 seconds, about 180 seconds in total before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1));
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {

        // Compares view identity. The two panel buttons toggle their expandable layouts, the
        // navigation buttons start a screen and finish this one, and the preset buttons only fill
        // the deposit field.
        if (v == addDeposite) {
            expandableRelativeLayout_addDosite.toggle();
        } else if (v == addSecurityDeposite) {
            expandableRelativeLayout_addSecurityDosite.toggle();
        } else if (v == addClaim) {
            startActivity(new Intent(getApplicationContext(), ClaimActivity.class));
            finish();
        } else if (v == addAllTransaction) {
            startActivity(new Intent(getApplicationContext(), AllTransactionUser.class));
            finish();
        } else if (v == addBankDetails) {
            // Bank receives backPage and the security deposit string from the last wallet-data
            // reply, or "00" if none has arrived.
            Intent intent = new Intent(getApplicationContext(), Bank.class);
            intent.putExtra("backPage", "WalletActivity");
            intent.putExtra("securityDepositeAmount", securityDepositeAmount);
            startActivity(intent);
            finish();
        } else if (v == addFinalDeposite) {
            dialogPaymentGatewaySelection_Deposite();
        } else if (v == addFinalSecurityDeposite) {
            dialogPaymentGatewaySelection_SecurityDeposite();
        } else if (v == btn_500) {
            setAmount("500");
        } else if (v == btn_1000) {
            setAmount("1000");
        } else if (v == btn_2000) {
            setAmount("2000");
        } else if (v == btn_3000) {
            setAmount("3000");
        } else if (v == btn_5000) {
            setAmount("5000");
        }
    }

    private void netbancking(String amount, int type) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String currentDateandTime = simpleDateFormat.format(calendar.getTime());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 handles a main-wallet deposit and 2 a security deposit. Both branches
        // turn the parallel key and value arrays into a Gson object and derive payment_status from
        // the f_code entry.
        if (requestCode == 1) {

            if (data != null) {

                String message = data.getStringExtra("status");

                String[] resKey = data.getStringArrayExtra("responseKeyArray");
                String[] resValue = data.getStringArrayExtra("responseValueArray");

                JsonObject jsonInfo = new JsonObject();
                // Using Key-Value Pair fetch the response.

                if (resKey != null && resValue != null) {
                    // The loop runs over resKey.length, so resValue must be at least as long. A
                    // repeated key replaces its earlier value in jsonInfo.
                    for (int index = 0; index < resKey.length; index++) {
                        Log.e("Payment = ", " " + index + " resKey : " + resKey[index] +
                                " resValue : " + resValue[index]);
                        jsonInfo.addProperty(resKey[index], resValue[index]);
                        // Example: f_code "success_00" sets success, while "F_05" or any other
                        // code sets failure. With no f_code key present, payment_status keeps its
                        // previous value.
                        if (resKey[index].equals("f_code")) {
                            if (resValue[index].equals("success_00")) {
                                payment_status = "success";
                            } else if (resValue[index].equals("F_05")) {
                                payment_status = "failure";
                            } else {
                                payment_status = "failure";
                            }
                        }
                    }
                }

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                Log.e("message", message);

                // The credit request and the log request are separate asynchronous calls, so their
                // replies can come back in either order.
                if (payment_status.equals("success")) {
                    addAmountWallet();
                    apiInsertTransaction(jsonInfo.toString());
                } else {
                    apiInsertTransaction(jsonInfo.toString());
                    Toast.makeText(context, "Transaction Failed...", Toast.LENGTH_SHORT).show();
                }


            }
        } else if (requestCode == 2) {

            if (data != null) {

                String message = data.getStringExtra("status");

                String[] resKey = data.getStringArrayExtra("responseKeyArray");
                String[] resValue = data.getStringArrayExtra("responseValueArray");

                JsonObject jsonInfo = new JsonObject();
                // Using Key-Value Pair fetch the response.

                if (resKey != null && resValue != null) {
                    for (int index = 0; index < resKey.length; index++) {
                        Log.e("Payment = ", " " + index + " resKey : " + resKey[index] +
                                " resValue : " + resValue[index]);
                        jsonInfo.addProperty(resKey[index], resValue[index]);
                        if (resKey[index].equals("f_code")) {
                            if (resValue[index].equals("success_00")) {
                                payment_status = "success";
                            } else if (resValue[index].equals("F_05")) {
                                payment_status = "failure";
                            } else {
                                payment_status = "failure";
                            }
                        }
                    }
                }

                // Unlike request code 1, this branch shows no status toast; the message only goes
                // to the log.
                Log.e("message", message);
                if (payment_status.equals("success")) {
                    apiAddAmountSecurityDeposite();
                    apiInsertTransaction(jsonInfo.toString());
                } else {
                    apiInsertTransaction(jsonInfo.toString());
                    Toast.makeText(context, "Transaction Failed...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Credits the main wallet with globalDepositedAmonut, which depositeAmount must have set
     * before the payment started.
     */
    public void addAmountWallet() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rental-vendor.example/ws/add_deposit_wallet_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    hud.dismiss();

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // total_amount is read before the status check, so a reply without it ends in
                    // the catch and shows the contact-support toast even when the status is "1".
                    String total_amount = jsonObject.getString("total_amount");

                    if (status.equals("1")) {

                        Toast.makeText(WalletActivity.this, "Amount Deposited Successfully...", Toast.LENGTH_SHORT).show();
                        expandableRelativeLayout_addDosite.toggle();
                        // The total is rounded for display, so "1750.5" shows as 1751. The entry
                        // field is then cleared for the next deposit.
                        txtWalletbalance.setText(String.valueOf(Math.round(Float.parseFloat(total_amount))));
                        editText_addDeposite.setText("");
                    } else {
                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception ex) {
                    hud.dismiss();
                    Toast.makeText(WalletActivity.this, "Unable to confirm deposit, please contact support", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only dismisses the HUD; no message is shown and Volley's one retry is
                // all that is attempted.
                hud.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("amount", globalDepositedAmonut);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1));
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends globalSecurityDepositeAmount as the amount. Success shows the server message and
     * toggles the security panel, while a reply that cannot be parsed only dismisses the HUD
     * without a message.
     */
    public void apiAddAmountSecurityDeposite() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rental-vendor.example/wsnew/add_in_transaction", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_SHORT).show();
                        expandableRelativeLayout_addSecurityDosite.toggle();
                    } else {
                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hud.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("amount", globalSecurityDepositeAmount);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1));
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the raw gateway text to the payment log. It uses its own final HUD, so it always
     * dismisses the one it showed, even while other requests reassign the hud field. The text may
     * be Gson JSON, a Paytm status reply, gateway error text or the Razorpay result string.
     */
    public void apiInsertTransaction(final String transaction_details) {

        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rental-vendor.example/wsnew/insert_payment_log", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    String msg = jsonObject.getString("message");

                    // Status "1" needs no user feedback; any other status shows the server
                    // message.
                    if (status.equals("1")) {

                    } else {
                        Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    hud.dismiss();
                    Log.e("Error", "Error " + e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("transaction_details", transaction_details);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1));
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Only fills the deposit field; nothing is charged until a gateway is picked. Every preset
     * lies inside the 100 to 99999 range that depositeAmount accepts.
     */
    public void setAmount(String amount) {
        editText_addDeposite.setText("");
        editText_addDeposite.setText(amount);
    }


    /**
     * Pre-fills the security deposit field with what is still owed against the company's required
     * deposit. Each getString throws on a missing key, and the outer catch only logs, leaving the
     * field as it was.
     */
    public void GetProfile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rental-vendor.example/get_particular_vendor_profile_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String msg = jObject.getString("message");
                    if (status.equals("1")) {

                        JSONObject JVendorProfile = jObject.getJSONObject("vendor_profile_details");
                        JSONObject JsettingRegistretaionCharges = jObject.getJSONObject("get_company_settings");


                        String VID = JVendorProfile.getString("VID");
                        String vendor_name = JVendorProfile.getString("vendor_name");
                        String firm_name = JVendorProfile.getString("firm_name");
                        String firm_type = JVendorProfile.getString("firm_type");
                        String DOB = JVendorProfile.getString("DOB");
                        String pan_number = JVendorProfile.getString("pan_number");
                        String pan_image = JVendorProfile.getString("pan_image");
                        pan_image = pan_image.replaceAll("%20", " ");
                        String registered_address = JVendorProfile.getString("registered_address");
                        String city = JVendorProfile.getString("city");
                        String pin_code = JVendorProfile.getString("pin_code");
                        String state = JVendorProfile.getString("state");
                        String mobile_1 = JVendorProfile.getString("mobile_1");
                        String mobile_2 = JVendorProfile.getString("mobile_2");
                        String email = JVendorProfile.getString("email");
                        String business_since = JVendorProfile.getString("business_since");
                        String formatted_address = JVendorProfile.getString("formatted_address");
                        String number_of_cars = JVendorProfile.getString("number_of_cars");
                        String is_paid = JVendorProfile.getString("is_paid");
                        String gumasta = JVendorProfile.getString("gumasta");
                        gumasta = gumasta.replaceAll("%20", " ");
                        String gumasta_image_1 = JVendorProfile.getString("gumasta_image_1");
                        gumasta_image_1 = gumasta_image_1.replaceAll("%20", " ");
                        String gumasta_image_2 = JVendorProfile.getString("gumasta_image_2");
                        gumasta_image_2 = gumasta_image_2.replaceAll("%20", " ");


                        String gumasta_valid_till = JVendorProfile.getString("Gumasta_Valid_Till");
                        String forgot_pasword_key = JVendorProfile.getString("forgot_pasword_key");
                        String last_login = JVendorProfile.getString("ALast_Login");
                        String vendor_logo_image = JVendorProfile.getString("vendor_logo_image");
                        String deposit_amount = JVendorProfile.getString("deposit_amount");


                        String registration_amt = JsettingRegistretaionCharges.getString("registration_amt");
                        String promotional_amount_for_vendor_aftr_registration = JsettingRegistretaionCharges.getString("promotional_amount_for_vendor_aftr_registration");
                        String vendor_deposit = JsettingRegistretaionCharges.getString("vendor_deposit");


                        try {

                            // Both values are rounded first. Example: deposit_amount "2000" with
                            // vendor_deposit "5000" shows "3000". deposit_amount "0" shows the raw
                            // vendor_deposit string. A deposit already at or above the requirement
                            // leaves the field untouched.
                            Long old_deposite = Math.round(Double.parseDouble(deposit_amount));
                            Long new_deposite = Math.round(Double.parseDouble(vendor_deposit));

                            if (old_deposite < new_deposite) {
                                if (old_deposite == 0) {
                                    edit_addSecurityDeposite.setText(vendor_deposit);
                                } else {
                                    Long toalBook_deposite_new123 = new_deposite - old_deposite;
                                    String toalBook_deposite_new = toalBook_deposite_new123.toString();

                                    edit_addSecurityDeposite.setText(toalBook_deposite_new);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error " + e.getMessage());

                        }


                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only a toast; the security field keeps its previous text.
                Toast.makeText(context, "Somthing Went Wrong GetProfile", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1));
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Validates the typed amount as a whole number from 100 to 99999, then routes by the gateway
     * choice string from the dialog. Example: "50" fails the minimum, "100000" fails the maximum,
     * and "500.5" or an empty field throws NumberFormatException and shows the valid-amount error.
     * globalDepositedAmonut is assigned before validation, so it holds even a rejected entry.
     */
    public void depositeAmount(String value) {
        try {
            globalDepositedAmonut = editText_addDeposite.getText().toString();
            int i_old_deposited_amount = Integer.parseInt(globalDepositedAmonut);
            if (i_old_deposited_amount < 100) {
                editText_addDeposite.setError("Please Fill Amount Minimum " + context.getResources().getString(R.string.Rs) + " 100");
                Toast.makeText(context, "Please Fill Amount Minimum " + context.getResources().getString(R.string.Rs)   + " 100", Toast.LENGTH_SHORT).show();
                return;
            } else if (i_old_deposited_amount > 99999) {
                editText_addDeposite.setError("Please Fill Amount Maximum " + context.getResources().getString(R.string.Rs) + " 99999");
                Toast.makeText(context, "Please Fill Amount Maximum " + context.getResources().getString(R.string.Rs) + " 99999", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // flag_Select_type must be set before the gateway starts, because the Paytm and
                // Razorpay success callbacks read it to pick the credit call.
                flag_Select_type = globalStrDeposite;
                if (value.equals("atom")) {
                    netbancking(globalDepositedAmonut, 1);
                } else if (value.equals("paytm")) {
                    depositePaytm(globalDepositedAmonut);
                } else if (value.equals("razor")) {
                    depositeRazerPay(globalDepositedAmonut);
                }
            }

        } catch (Exception e) {
            editText_addDeposite.setError("Please Fill Valid Amount");
            Toast.makeText(context, "Please Fill Valid Amount", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same routing as depositeAmount, but for the security deposit with a lower bound of 10. A
     * rejected entry only sets the field error and shows no toast.
     */
    public void depositeAmonutSecurityDeposite(String value) {
        try {
            globalSecurityDepositeAmount = edit_addSecurityDeposite.getText().toString();
            int i_old_deposited_amount = Integer.parseInt(globalSecurityDepositeAmount);
            if (i_old_deposited_amount < 10) {
                edit_addSecurityDeposite.setError("Please Fill Amount More Than " + context.getResources().getString(R.string.Rs) + " 10");
                return;
            } else if (i_old_deposited_amount > 99999) {
                edit_addSecurityDeposite.setError("Please Fill Amount Maximum " + context.getResources().getString(R.string.Rs) + " 99999");
                return;
            } else {
                flag_Select_type = globalStrSecurityDeposite;
                if (value.equals("atom")) {
                    netbancking(globalSecurityDepositeAmount, 2);
                } else if (value.equals("paytm")) {
                    depositePaytm(globalSecurityDepositeAmount);
                } else if (value.equals("razor")) {
                    depositeRazerPay(globalSecurityDepositeAmount);
                }


            }

        } catch (Exception e) {
            edit_addSecurityDeposite.setError("Please Fill Valid Amount");
        }

    }


    /**
     * The amount is parsed again, so the order uses its integer form; for example "0500" becomes
     * "500". A zero or negative amount, or a parse failure, starts no order.
     */
    private void depositePaytm(String amount) {
        paytmTxnAmt = amount;
        try {
            Integer amt = Integer.parseInt(amount);
            if (amt > 0) {
                paytmTxnAmt = amt.toString();
                orderId = String.valueOf(new Date().getTime());
                // Runs on the thread-pool executor, so the task does not wait behind other
                // AsyncTasks on the default serial executor.
                new sendUserDetailTOServerdd().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error " + e.getMessage());
        }

    }

    @Override
    public void onTransactionResponse(Bundle bundle) {
        try {
            String res = bundle.toString() ;
            apiCheckTransactionRequest();
        } catch (Exception e) {
            Log.e("Error", "Error " + e.getMessage());
        }
    }

    @Override
    public void networkNotAvailable() {
        Log.e("Error ", "networkNotAvailable");
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        // This callback and the three error and cancel callbacks below forward the gateway's text
        // to the payment log; onBackPressedCancelTransaction only writes to logcat.
        apiInsertTransaction(s);
    }

    @Override
    public void someUIErrorOccurred(String s) {
        apiInsertTransaction(s);
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        apiInsertTransaction(s + " " + s1);
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.e("checksum ", " cancel call back respon  ");
    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {

        apiInsertTransaction(s);
    }

    /**
     * Checks the Paytm order status after a transaction response
     */
    private void apiCheckTransactionRequest() {
        String url = "https://securegw.paytm.in/order/status?JsonData=";

        // Uses its own final HUD, so its listeners dismiss exactly this one.
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        // The order JSON is URL-encoded into the JsonData query parameter. If building it fails,
        // the bare URL assigned above is requested instead.
        try {
            JSONObject object = new JSONObject();
            object.put("MID", "YOUR_PAYTM_MID");
            object.put("ORDERID", orderId);
            object.put("CHECKSUMHASH", CHECKSUMHASH);
            url = "https://securegw.paytm.in/order/status?JsonData=" + URLEncoder.encode(object.toString(), "UTF-8");
        } catch (Exception e) {
            Log.e("Error", "Error " + e.getMessage());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();

                            Log.e("response", ">>" + response);
                            JSONObject jsonObject = new JSONObject(response);

                            // STATUS and TXNAMOUNT must both be present, or the catch only logs.
                            // On TXN_SUCCESS, orderId and CHECKSUMHASH are cleared before
                            // crediting by flag_Select_type. Any other status is only written to
                            // the payment log.
                            String status = jsonObject.getString("STATUS");
                            String TXNAMOUNT = jsonObject.getString("TXNAMOUNT");

                            if (status.equals("TXN_SUCCESS")) {
                                orderId = "";
                                CHECKSUMHASH = "";
                                if (flag_Select_type.equals(globalStrDeposite)) {
                                    addAmountWallet();
                                    apiInsertTransaction(response);
                                } else if (flag_Select_type.equals(globalStrSecurityDeposite)) {
                                    apiAddAmountSecurityDeposite();
                                    apiInsertTransaction(response);
                                }
                            } else {
                                apiInsertTransaction(response);
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Error " + e.getMessage());
                        }
                    }

                }
                , new com.android.volley.Response.ErrorListener() {

            // A failed status query only dismisses the HUD: nothing is credited and nothing is
            // logged to the server.
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
            }

        });

        // No retry policy is set on this request, so Volley's default policy applies rather than
        // the 60-second policy used by the other requests.
        com.android.volley.RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * RazerPay methods for deposite
     *
     * @param amount
     */

    private void depositeRazerPay(String amount) {

        try {

            // Parsed as a double, so a decimal string would also work here; the callers pass whole
            // numbers that have already been validated.
            Double dbll_amount = Double.parseDouble(amount);

            /*
             *  Instantiate Checkout
             */
            Checkout checkout = new Checkout();

            /*
             * Set your logo here
             */
            checkout.setImage(R.mipmap.ic_launcher);


            /**
             * Pass your payment options to the Razorpay Checkout as a JSONObject
             */
            try {
                // Razorpay takes the amount in currency subunits, so "500" becomes 500.0 × 100 =
                // 50000.0. The result returns through onPaymentSuccess or onPaymentError.
                JSONObject options = new JSONObject();

                options.put("description", "Deposite Amount");
                options.put("currency", "INR");
                // amount in currency subunits
                options.put("amount", dbll_amount * 100);

                checkout.open(this, options);

            } catch (Exception e) {
                Log.e(TAG, "Error " + e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorProceed(String s) {

    }

    @Override
    public void onPaymentSuccess(String s) {

        // flag_Select_type was set during validation, before the checkout opened. The string from
        // Checkout is what gets written to the payment log.
        if (flag_Select_type.equals(globalStrDeposite)) {
            addAmountWallet();
            apiInsertTransaction(s);
        } else if (flag_Select_type.equals(globalStrSecurityDeposite)) {
            apiAddAmountSecurityDeposite();
            apiInsertTransaction(s);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Logs the error text and shows a toast; the error code i is not used.
        apiInsertTransaction(s);
        Toast.makeText(context, "Transaction Failed...", Toast.LENGTH_SHORT).show();

    }


    private void dialogPaymentGatewaySelection_Deposite() {
        // The gateway is chosen before the amount is validated, so an invalid amount is only
        // reported after a tap. Each handler dismisses the dialog first, then calls depositeAmount
        // with the string that method branches on.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_payment_gateway_selection);
        ImageView atom, razor, paytm;
        atom = dialog.findViewById(R.id.id_img_atom);
        razor = dialog.findViewById(R.id.id_img_razor_pay);
        paytm = dialog.findViewById(R.id.id_img_paytm);


        atom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmount("atom");
            }
        });
        razor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmount("razor");

            }
        });

        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmount("paytm");

            }
        });

        dialog.show();


    }


    private void dialogPaymentGatewaySelection_SecurityDeposite() {
        // Same dialog layout and flow as the deposit dialog, but each choice goes to
        // depositeAmonutSecurityDeposite.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_payment_gateway_selection);
        ImageView atom, razor, paytm;
        atom = dialog.findViewById(R.id.id_img_atom);
        razor = dialog.findViewById(R.id.id_img_razor_pay);
        paytm = dialog.findViewById(R.id.id_img_paytm);


        atom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmonutSecurityDeposite("atom");
            }
        });
        razor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmonutSecurityDeposite("razor");

            }
        });

        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                depositeAmonutSecurityDeposite("paytm");

            }
        });

        dialog.show();


    }


}
