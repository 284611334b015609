/*
 * Fetches the vendor's wallet transactions from the server and shows them in a RecyclerView.
 * onCreate reads the vendor id from the "VenderID" preferences and then calls
 * getAllTransactionData. That method shows a progress HUD and posts vendor_id. A status of "1"
 * makes it parse the "result" array with Gson and bind the list to a new adapter; any other status
 * shows the server message in a toast. The request queue is created on first use and stopped in
 * onDestroy. Back and up both return to WalletActivity.
 */
package com.evbevex.carrentalvendor.Activitys.Wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Adapters.AllTransactionWalletAdapter;
import com.evbevex.carrentalvendor.Model.AllTransactionPojo;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllTransactionUser extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity; it serves as the context for the toast, the layout manager and the
     * queue.
     */
    Context ctx;
    KProgressHUD hud;
    /**
     * Empty when no id is stored, and it is sent to the server as it is.
     */
    String vid;
    RecyclerView recyclerView;
    /**
     * Created lazily by the first request and set back to null in onDestroy.
     */
    private RequestQueue transactionQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transaction);
        ctx = this;
        new Notification_Click().go(this, "All Transaction", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerAllTransaction);

        SharedPreferences pref = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = pref.getString("vid", "");
        getAllTransactionData();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), WalletActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), WalletActivity.class));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    public void getAllTransactionData() {
        try {
            // The HUD cannot be cancelled by the user. If building it fails, the error is only
            // logged and the request is still sent.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.roadnest.example/wsnew/vendor_all_transaction_list", new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            public void onResponse(String response) {
                try {
                    try {
                        // The HUD is dismissed before any parsing, so the spinner closes even when
                        // the response turns out to be malformed.
                        hud.dismiss();
                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String statusgetvalue = jsonObject.getString("status");
                    String messagedata = jsonObject.getString("message");
                    // The status is compared as the string "1", not as a number.
                    if (statusgetvalue.equals("1")) {
                        JSONObject jsonObject2 = new JSONObject(response);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<AllTransactionPojo>>() {
                        }.getType();
                        // The "result" array is turned back into text so that Gson can map it
                        // through the TypeToken. A TypeToken is needed because the List element
                        // type is erased at runtime.
                        String jsonElement = jsonObject2.getJSONArray("result").toString();
                        ArrayList<AllTransactionPojo> walletModelList = gson.fromJson(jsonElement, type);
                        AllTransactionWalletAdapter allTransactionadapter = new AllTransactionWalletAdapter(AllTransactionUser.this, walletModelList);
                        // The layout manager and adapter are only set on a successful response; on
                        // failure the list simply stays empty.
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                        recyclerView.setAdapter(allTransactionadapter);
                        allTransactionadapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(ctx, messagedata, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                try {
                    // On a network failure the HUD is closed and the error is logged; the user
                    // gets no message.
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        // Sets a 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 60 s. A dead connection can therefore take about 120 s before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        if (transactionQueue == null) {
            transactionQueue = Volley.newRequestQueue(ctx);
        }
        transactionQueue.add(request);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts any pending dispatch. Nulling it lets a later call build a
        // fresh queue.
        if (transactionQueue != null) {
            transactionQueue.stop();
            transactionQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
