/*
 * Lets the vendor request a payout from the cash wallet balance. onCreate reads the vendor id and
 * the wallet figures cached in the "wallet" preferences, then pre-fills the amount field with the
 * full cash balance. When claim_status is "1", it also shows the previous request. The text
 * watcher and the save click apply the same rule: the amount must be between 1 and the cash
 * balance. A valid save disables the button and calls claimProcess. On success, claimProcess
 * records claim_status "1", shows a centred toast and returns to WalletActivity; each failure path
 * shows a message and re-enables save.
 */
package com.evbevex.carrentalvendor.Activitys.Wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClaimActivity extends BaseActivity implements View.OnClickListener {
    Context ctx;
    private String vid;
    /**
     * Created by the first claim request. onDestroy stops it but does not null it.
     */
    private RequestQueue queue;

    EditText claimAmt;
    Button save;
    TextView actual_blc,txtMessageResponse;
    TextView txtPreviousReqDate,txtPreviousReqAmount;
    TextView heading;
    ImageView back;

    /**
     * Raw strings copied from the "wallet" preferences. Each defaults to empty when its key is
     * missing.
     */
    private String main_amount = "", promo_balance = "", actual_balance = "", claim_status = "", claim_request_amount="", claim_time="";

    /**
     * Integer forms of the cached amounts; only actual_balance_int is used for validation.
     */
    private Integer main_amount_int = 0, promo_balance_int = 0, actual_balance_int = 0;

    LinearLayout lay_previousRequest,lay_messageResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_amount);
        ctx = this;
        new Notification_Click().go(this, "Claim Amount", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actual_blc = findViewById(R.id.actual_blc);
        claimAmt = findViewById(R.id.claimAmt);
        save = findViewById(R.id.save);
        lay_messageResponse = findViewById(R.id.lay_messageResponse);
        lay_previousRequest = findViewById(R.id.lay_previousRequest);
        txtMessageResponse = findViewById(R.id.txtMessageResponse);
        txtPreviousReqAmount = findViewById(R.id.txtPreviousReqAmount);
        txtPreviousReqDate = findViewById(R.id.txtPreviousReqDate);

        SharedPreferences pref = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = pref.getString("vid", "");


        SharedPreferences sharedPreferences = getSharedPreferences("wallet", Context.MODE_PRIVATE);

        main_amount = sharedPreferences.getString("main_wallet_amt", "");
        promo_balance = sharedPreferences.getString("promo_amt", "");
        actual_balance = sharedPreferences.getString("claim_amt", "");
        claim_status = sharedPreferences.getString("claim_status", "");
        claim_request_amount = sharedPreferences.getString("claim_request_amount", "");
        claim_time = sharedPreferences.getString("claim_time","");

        // These keys must hold whole-number strings. An empty value or a decimal such as "12.50"
        // throws NumberFormatException here, and nothing in onCreate catches it.
        main_amount_int = Integer.parseInt(main_amount);
        promo_balance_int = Integer.parseInt(promo_balance);
        actual_balance_int = Integer.parseInt(actual_balance);


        actual_blc.setText("Cash Amount "+ actual_balance);
        // The field starts at the full cash balance, so saving without editing claims everything.
        claimAmt.setText(actual_balance);


        // Only the string "1" counts as a pending claim; any other value leaves the
        // previous-request panel hidden.
        if (claim_status.equals("1")) {
            lay_previousRequest.setVisibility(View.VISIBLE);
            txtPreviousReqDate.setText(claim_time);
            txtPreviousReqAmount.setText(claim_request_amount);
        }


        claimAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    Integer entered_amount = Integer.parseInt(claimAmt.getText().toString());
                    claimAmt.setTextColor(getResources().getColor(R.color.black));
                    if (entered_amount.intValue() > actual_balance_int.intValue() || entered_amount.intValue() == 0) {


                        claimAmt.setTextColor(getResources().getColor(R.color.dark_red));
                        txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                        txtMessageResponse.setText("Claim Amount should not be greater than cash amount");

                    } else {
                        txtMessageResponse.setText("");
                    }
                } catch (Exception e) {


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        save.setOnClickListener(this);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), WalletActivity.class));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), WalletActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener, and it is matched by reference.
        if (v == save) {
            try {
                // An empty, non-numeric or out-of-int-range field throws here and ends in the
                // "Please Fill Amount." toast.
                Integer entered_amount = Integer.parseInt(claimAmt.getText().toString());



                // Only one claim may be pending at a time
                if (!claim_status.equals("1")) {

                    // Same bounds as the text watcher: an amount above the cash balance, or zero,
                    // is rejected before any request is sent.
                    if (entered_amount.intValue() > actual_balance_int.intValue() || entered_amount.intValue()==0) {

                        claimAmt.setTextColor(getResources().getColor(R.color.dark_red));
                        txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                        txtMessageResponse.setText("Claim Amount should not be greater than cash amount");

                    } else {
                        // Disabling save before the request prevents a second submission while the
                        // first is in flight. Each failure path below re-enables it.
                        save.setEnabled(false);
                        claimProcess();
                    }
                } else {

                    // Save is disabled after a press while a claim is pending.
                    save.setEnabled(false);
                    txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                    txtMessageResponse.setText("Wait Until Your Previous Request Completion");

                }
            } catch (Exception e) {

                Toast.makeText(ctx, "Please Fill Amount.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    public void claimProcess() {
        // Captured once, just before the request is built, so that the anonymous getParams
        // override can read it as a final local.
        final String claimAmount = claimAmt.getText().toString();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.roadnest.example/wsnew/vendor_claim_amount", new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String statusgetvalue = jsonObject.getString("status");
                    String messagedata = jsonObject.getString("message");

                    if (statusgetvalue.equals("1")) {

                        // Persisting "1" makes the next visit to this screen show the pending
                        // panel and block new claims. This activity never resets the value.
                        SharedPreferences sharedPreferences = getSharedPreferences("wallet", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("claim_status","1");
                        editor.commit();


                        // The toast uses a custom layout, centred on screen, because the activity
                        // finishes right after showing it.
                        Toast toast = new Toast(ctx);
                        toast.setDuration(Toast.LENGTH_LONG);
                        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Get the Layout Inflater Service.
                        final View toastLayout = layoutInflater.inflate(R.layout.content_custom_toast, null); // Inflate the custom toast layout.
                        TextView toastMessage = toastLayout.findViewById(R.id.toastText); // Get the TextView Control.
                        toastMessage.setText(messagedata);
                        toast.setView(toastLayout);
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();

                        // After success the user is sent back to WalletActivity, and this screen
                        // is removed from the back stack.
                        Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        // A non-"1" status shows the server's message and lets the user try again.
                        txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                        txtMessageResponse.setText(messagedata);
                        save.setEnabled(true);
                    }
                } catch (Exception e2) {
                    // Malformed JSON or a missing "status" or "message" key lands here; the user
                    // sees a generic message and can retry.
                    e2.printStackTrace();
                    txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                    txtMessageResponse.setText("Something went wrong. Please try again.");
                    save.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            // A network error shows a message, and the user stays on this screen.
            public void onErrorResponse(VolleyError error) {
                txtMessageResponse.setTextColor(getResources().getColor(R.color.red));
                txtMessageResponse.setText("Network error. Please check your connection and try again.");
                save.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                // The amount is read from the field when the request is created, after validation,
                // and it is sent as typed.
                params.put("claim_request_amount", claimAmount);

                Log.d("param", params.toString());
                return params;
            }
        };
        // Same policy as the transaction list: a 60 s timeout, one retry and no growth in the
        // timeout between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx);
        }
        queue.add(request);

    }

}
