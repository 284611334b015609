/*
 * Result screen after a booking payment. It reads payment_status, S_transaction_id, amount,
 * message and type from the "BOOKData" preferences and picks one of four displays. The on-screen
 * button closes the search-list activity chosen by type and opens Dashboard. The system back key
 * does the same only for "success"; otherwise it returns to a payment screen chosen by type.
 */
package com.evbevex.carrentalvendor.Activitys.MakePayment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen_Self;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class PaymentSucess extends BaseActivity {
    Button back;
    TextView ride,status,txid;
    String paystatus ,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_sucess);

        ride = (TextView)findViewById(R.id.ride);
        status = (TextView)findViewById(R.id.status);
        txid = (TextView)findViewById(R.id.txid);
        back = (Button)findViewById(R.id.back);

        SharedPreferences prefs = getSharedPreferences("BOOKData", MODE_PRIVATE);
         paystatus = prefs.getString("payment_status", "");
        // Missing keys default to "". With no stored id, for example, the label reads "Transaction
        // ID: " with nothing after it.
        String id = prefs.getString("S_transaction_id", "");
        String amt = prefs.getString("amount", "");
        String msg = prefs.getString("message", "");
        type = prefs.getString("type", "");

        // "already_booked" and "linkSharedSuccesfully" show the stored message and hide the amount
        // line. Any other value, including an empty one, falls to the failed display in red.
        if (paystatus.equals("success")){
            txid.setText("Transaction ID: "+id);
            ride.setText("Your Ride is Booked");
            status.setVisibility(View.VISIBLE);
            status.setText("Rs. "+amt+" Transaction sucessfull");
            status.setTextColor(Color.GREEN);
        }else if (paystatus.equals("already_booked")){
            txid.setText("Transaction ID: "+id);
            ride.setText(msg);
            status.setVisibility(View.GONE);
        }else if(paystatus.equals("linkSharedSuccesfully")){
            txid.setText("Transaction ID: "+id);
            ride.setText(msg);
            status.setVisibility(View.GONE);
        }else {
            txid.setText("Transaction ID: "+id);
            ride.setText("Your Ride is not Booked");
            status.setVisibility(View.VISIBLE);
            status.setText("Rs. "+amt+" Transaction Failed");
            status.setTextColor(Color.RED);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "p2p" selects the SQLite-backed search list and any other type selects
                // SearchList2. Both are reached through static references, and the try/catch logs
                // a failure there so that navigation to Dashboard still happens.
                if (type .equals("p2p")){
                    try {
                        SearchList_sqlLite_DB.clear_searchlist_sqlLite_on_payment_success.finish();
                    }catch (Exception e){
                        Log.e("error",e.getMessage());
                    }

                }else {
                    try {
                        SearchList2.clear_searchlist2_on_payment_success.finish();
                    }catch (Exception e){
                        Log.e("error",e.getMessage());
                    }

                }
                Intent intent = new Intent(PaymentSucess.this, Dashboard.class);
                 startActivity(intent);
                 finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then starts the screen chosen below and finishes
        // this one.
        super.onBackPressed();
        if (paystatus.equals("success")){

            // Same as the on-screen button: closes the search list matching type, then opens
            // Dashboard.
            if (type .equals("p2p")){
                try {
                    SearchList_sqlLite_DB.clear_searchlist_sqlLite_on_payment_success.finish();
                }catch (Exception e){
                    Log.e("error",e.getMessage());
                }

            }else {
                try {
                    SearchList2.clear_searchlist2_on_payment_success.finish();
                }catch (Exception e){
                    Log.e("error",e.getMessage());
                }

            }
            Intent intent = new Intent(this, Dashboard.class);
            startActivity(intent);
            finish();
        }else {
            // Any status other than "success" returns to a payment screen: Before_PaymentScreen
            // for "p2p", Before_PaymentScreen_Self for anything else.
            if (type.equals("p2p")){
                Intent intents = new Intent(this, Before_PaymentScreen.class);
                startActivity(intents);
                finish();
            }else {
                Intent intentt = new Intent(this, Before_PaymentScreen_Self.class);
                startActivity(intentt);
                finish();
            }

        }
    }
}
