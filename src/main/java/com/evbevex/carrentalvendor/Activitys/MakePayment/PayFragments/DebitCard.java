/*
 * A fragment page for paying by debit card. It shows the transaction id and amount and offers a
 * spinner of card types. Payment values arrive through the six-argument constructor, are kept in
 * the arguments bundle, and are restored in onCreate; vendor profile fields come from the
 * "GetProfile" preferences. When a result for request code 1 arrives, onActivityResult turns its
 * status text into payment_status. The Book task then posts that status with the booking, car and
 * date fields, writes the outcome to the "BOOKData" preferences and opens PaymentSucess, which
 * reads them.
 */
package com.evbevex.carrentalvendor.Activitys.MakePayment.PayFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.MakePayment.CardsCheck;
import com.evbevex.carrentalvendor.Activitys.MakePayment.PaymentSucess;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Cards;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

public class DebitCard extends Fragment implements MASTERURL, View.OnClickListener, CardsCheck {
    View root;
    ImageView cardimg;
    TextView txid,amountid;
    /**
     * result is shared between Book's background and UI steps. payment_status is set in
     * onActivityResult before Book starts and is read by its doInBackground.
     */
    String result , payment_status;
    Spinner cardtypeSP;
    Button pay;
    /**
     * Index 0 is a placeholder that onClick refuses to pay with. The list order is the spinner's
     * position order.
     */
    ArrayList<Cards> clist = new ArrayList<>();
    ArrayAdapter<Cards> cardsAdapter;
    /**
     * Set by the spinner listener to the selected entry's name. onClick compares it with the
     * placeholder text.
     */
    String CardType;
    Boolean  cardValidFlag;
    String city, mobile_1, email, vendor_name ;
    String tnxid ,  Amount  , booking_id , car_id , from_date , to_date;

    /** Used by the system to rebuild the fragment; onCreate takes the payment back from the arguments. */
    public DebitCard() {
    }

    /**
     * Copies the values into both the fields and the arguments bundle. When the system rebuilds
     * the fragment through the empty constructor, only the bundle remains, and onCreate reloads
     * the fields from it.
     */
    public DebitCard(String tnxid, String amount, String booking_id, String car_id, String from_date, String to_date) {
        this.tnxid = tnxid;
        this.Amount = amount;
        this.booking_id = booking_id;
        this.car_id = car_id;
        this.from_date = from_date;
        this.to_date = to_date;
        Bundle args = new Bundle();
        args.putString("tnxid", tnxid);
        args.putString("amount", amount);
        args.putString("booking_id", booking_id);
        args.putString("car_id", car_id);
        args.putString("from_date", from_date);
        args.putString("to_date", to_date);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tnxid = getArguments().getString("tnxid");
            Amount = getArguments().getString("amount");
            booking_id = getArguments().getString("booking_id");
            car_id = getArguments().getString("car_id");
            from_date = getArguments().getString("from_date");
            to_date = getArguments().getString("to_date");
        }
        // Each field is its own default and nothing sets these fields earlier, so a key missing
        // from "GetProfile" leaves its field null.
        SharedPreferences prefs = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        vendor_name = prefs.getString("vendor_name", vendor_name);
        city = prefs.getString("city", city);
        mobile_1 = prefs.getString("mobile_1", mobile_1);
        email = prefs.getString("email", email);

        // onCreate runs once per fragment instance, so the list is filled once and is ready before
        // onCreateView wraps it in the adapter.
        clist.add(new Cards("Select Card Type", R.drawable.credit_card));
        clist.add(new Cards("VISA", R.drawable.visa));
        clist.add(new Cards("MASTER", R.drawable.mastercard));
        clist.add(new Cards("MAESTRO", R.drawable.maestrocard));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout params of the XML root are not resolved against a
        // container.
        View v = inflater.inflate(R.layout.debitcard, null);
        findview(v);
        listioners();
        return v;
    }

    void findview(View v) {

        cardtypeSP = (Spinner)v.findViewById(R.id.cardtypeid);
        pay = (Button)v.findViewById(R.id.pay);
        cardimg  = (ImageView)v.findViewById(R.id.card);
        root = v.findViewById(R.id.debit);
        txid = (TextView)v.findViewById(R.id.txid);
        amountid = (TextView)v.findViewById(R.id.amountid);
        txid.setText("Transaction ID: "+tnxid);
        amountid.setText("Amount: "+Amount);

        // ArrayAdapter with a plain text layout shows each Cards item through its toString.
        cardsAdapter = new ArrayAdapter<Cards>(getActivity(), android.R.layout.simple_spinner_dropdown_item, clist);
         cardtypeSP.setAdapter(cardsAdapter);
        cardtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by this same list, so position indexes clist directly.
                // Picking an entry also swaps the card image.
                Cards c = clist.get(position);
                CardType = c.getName();
                 cardimg.setImageResource( c.getImage());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == pay) {

            // While the placeholder entry is selected, a Snackbar on the root view asks for a card
            // type and card() is not called.
            if (CardType.equals("Select Card Type")) {
                Snackbar.make(root, "Select Card Type", Snackbar.LENGTH_LONG).show();
            } else {
                card();
            }
        }
    }

    void listioners(){
        pay.setOnClickListener(this);
    }

    void card(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
          String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
     }



    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if(data!=null){
                root.setVisibility(View.INVISIBLE);
                String message = data.getStringExtra("status");
                String[] resKey = data.getStringArrayExtra("responseKeyArray");
                String[] resValue = data.getStringArrayExtra("responseValueArray");
                if(resKey!=null && resValue!=null){
                    // Keys and values are paired by position. The loop runs over the length of the
                    // key array.
                    for(int i=0; i<resKey.length; i++){
                        Log.e("Payment = ", " "+i+" resKey : "+resKey[i]+" resValue : "+resValue[i]);
                    }
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                Log.e("Message =", message);
                // Only this exact text counts as success. Any other text, including the same words
                // in another case, becomes "failure".
                if (message.equals("Transaction Successful!")){
                    payment_status ="success";
                }else {
                    payment_status ="failure";
                }

                Book b = new Book();
                b.execute();
            }
        }
    }

    /**
     * Sends the payment outcome for the booking to the server. Its reply decides which status the
     * PaymentSucess screen shows.
     */
    class Book extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... strings) {
            result = "";
            try {

                URL indep_Driver = new URL("https://www.carrentalvendor.example/complete_booking_after_payment_done");
                Log.e("url  = ", "" + indep_Driver);
                // These five fields are sent as a form-encoded body built by getPostDataString.
                JSONObject params = new JSONObject();
                params.put("booking_id", booking_id);
                params.put("car_id", car_id);
                params.put("payment_status", payment_status);
                params.put("from_date", from_date);
                params.put("to_date", to_date);
                Log.e("params", params.toString());
                HttpURLConnection con = (HttpURLConnection) indep_Driver.openConnection();
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = con.getResponseCode();

                // On a non-200 code, or an exception before any body line is read, result stays
                // empty, so the parse in onPostExecute fails into the toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                            result = result + line;
                    }
                    in.close();
                    con.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {

            }

            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            Log.e("result = ", result);
            try {
                // If the server's status is "1", the locally decided payment_status is stored; any
                // other status stores "failure". For example, a local "success" with a server
                // status of "0" shows the failed display. commit writes synchronously, so the
                // values are saved before PaymentSucess reads them, and both branches then finish
                // the host activity.
                JSONObject jo = new JSONObject(result);
                String status = jo.getString("status");
                String msg = jo.getString("message");

                if (status.equals("1")) {
                    SharedPreferences sss = getActivity().getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sss.edit();
                    editor.putString("payment_status", payment_status);
                    editor.putString("amount", Amount);
                    editor.commit();
                    Intent ssss = new Intent(getActivity(), PaymentSucess.class);
                     startActivity(ssss);
                    getActivity().finish();


                } else {
                    SharedPreferences sss = getActivity().getSharedPreferences("BOOKData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sss.edit();
                    editor.putString("payment_status", "failure");
                    editor.putString("amount", Amount);
                    editor.commit();
                    Intent ssss = new Intent(getActivity(), PaymentSucess.class);
                    startActivity(ssss);
                    getActivity().finish();

                }

            } catch (Exception e) {
                Toast.makeText(root.getContext(), "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Joins key=value pairs with "&", URL-encoding each key and value as UTF-8 in the JSONObject's
     * key order. An empty object yields "".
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


}
