/*
 * Shows a list of bookings of one booking type whose status is "2", fetched for the vendor id
 * saved in shared preferences. onCreateView reads the id, starts the AllBooking task and attaches
 * LiveBaseAdapter over Llist. The task posts the id as a form body and keeps the reply in the
 * shared result field. Back on the main thread it rebuilds Llist from the reply's "message" array.
 * Tapping a row saves its booking id and status to preferences and opens Booking_Details; with no
 * connection, a blocking dialog offers to restart the host activity.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.Frags;

import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Live_Fragment extends Fragment implements MASTERURL {

    ListView lvLive,lvUpcoming;
    LiveBaseAdapter adp;
    /**
     * Rows on screen, filled only by AllBooking.onPostExecute. Both the adapter and the click
     * listener read it by position, so a tapped index matches the row drawn at that index.
     */
    ArrayList<SearchBean> Llist=new ArrayList<>();
    /**
     * result is written on the background thread by doInBackground and read in onPostExecute,
     * which parses this field rather than its parameter; both hold the same string, since
     * doInBackground returns it.
     */
    String customer_id,result,functionurl;
    CircularImageView civ;
    /**
     * Booking_type value a row must match to be listed. Only the two-argument constructor sets it;
     * after the no-argument constructor it stays null, no row matches, and the list stays empty.
     */
    String bktype;
    Context context;

    public Live_Fragment() {
    }

    public Live_Fragment(String bktype, Context context) {
        this.context=context;
        this.bktype=bktype;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_live_, null);

        lvLive=view.findViewById(R.id.lv_live_id);

        // Vendor id stored under "vid"; when absent it is the empty string, and that is what gets
        // sent.
        customer_id = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");

        // The task starts before adp exists, and this still works: onPostExecute is posted to the
        // main thread, so it cannot run until this method has returned and adp is assigned.
        new AllBooking().execute();

        adp=new LiveBaseAdapter();
        lvLive.setAdapter(adp);

        // The request is already under way. Without a connection it fails, onPostExecute logs a
        // parse error and leaves the list empty, and this dialog shows on top.
        if (!new Connection().isConnectingToInternet(getActivity()))
            alertInternetConnection();

        lvLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes Llist directly, because getItem returns no object.
                SearchBean searchBean=Llist.get(i);

                if (new Connection().isConnectingToInternet(getActivity())) {
                    // commit() writes the booking id, its status and the key "Self" synchronously,
                    // before the next activity starts. The same key also travels as an intent
                    // extra.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Bookingss", getActivity().MODE_PRIVATE).edit();
                    editor.putString("booking_id",searchBean.getBooking_id());
                    editor.putString("booking_status",searchBean.getBooking_status());
                    editor.putString("Key","Self");
                    editor.commit();

                    Intent i2 = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    i2.putExtra("Key","Self");
                    startActivity(i2);
                    // Closing the host activity lets the details screen replace it rather than sit
                    // on top of it.
                    getActivity().finish();                }
                else {
                    alertInternetConnection();
                }
            }
        });

        return view;
    }

    /**
     * Adapter over Llist: getCount sets how many rows the list asks for, and each row is built
     * from the SearchBean at the same index.
     */
    class LiveBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Llist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row view is inflated on every call; the view passed in for reuse is ignored.
            View v1=getActivity().getLayoutInflater().inflate(R.layout.search_base_adapter, null);

            TextView tvcarname = v1.findViewById(R.id.namecar_id);
            TextView tvcartype = v1.findViewById(R.id.cartype_id);
            // civ is a fragment field, so after each call it points at the most recently built
            // row's image view.
            civ = (CircularImageView) v1.findViewById(R.id.caricon);

            SearchBean searchBean = Llist.get(i);

            String status=searchBean.getBooking_status();

            tvcarname.setText(searchBean.getCarname());
            tvcartype.setText(searchBean.getCartype());

            try {
            // Spaces in the image address become %20, e.g. "car front.jpg" loads as
            // "car%20front.jpg". fit() scales the image to the view, and the placeholder shows on
            // load failure. Exceptions, such as requireContext() on a detached fragment, are
            // swallowed and the row is left without an image.
            Picasso.with(requireContext()).load(searchBean.getFrontimage().replaceAll(" ", "%20")).fit()
                    .error(R.drawable.placeholder).into(civ);
            } catch (Exception e) {
            }


            return v1;
        }
    }


    /**
     * Fetches the bookings off the main thread and rebuilds Llist from the reply. A progress HUD
     * covers the screen from onPreExecute until onPostExecute.
     */
    class AllBooking extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The HUD cannot be cancelled, so the user waits for the reply or a timeout.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);

            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so a previous reply never carries into this run.
            result = "";
            // CONNECTION

            try {
                URL url = new URL("https://www.rental-service.example/get_booking_details_status_for_user");

                Log.e("URL  = ", "" + url);

                JSONObject parameters = new JSONObject();
                parameters.put("cus_id", customer_id);
                Log.e("params", "" + parameters.toString());

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 15000 ms is 15 seconds.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body, e.g. cus_id=17.
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();

                // Only a 200 body is kept; any other code leaves result empty, and an exception
                // replaces it with the exception text. Neither is valid JSON, so onPostExecute
                // logs a parse error and the list is untouched.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without separators, which still leaves valid JSON
                        // intact.
                        result += line;
                    }
                    br.close();
                    httpURLConnection.disconnect();
                } else {
                    result = "";
                }

            } catch (Exception e) {
                result = e.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("result all booking= ", result);
            hud.dismiss();

            try {
                JSONObject jObj = new JSONObject(result);
                // Only status "1" replaces the list; any other status keeps the previous rows.
                if (jObj.getString("status").equals("1")) {
                    Llist.clear();
                    // Notifying right after clear empties the visible list before the rows are
                    // added again.
                    adp.notifyDataSetChanged();
                    JSONArray jArray = jObj.getJSONArray("message");
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonObject = jArray.getJSONObject(i);

                        SearchBean bean = new SearchBean();

                        bean.setCartype(jsonObject.getString("car_type_name"));
                        // Car name is make and model joined by one space.
                        bean.setCarname(jsonObject.getString("Make_name") + " " + jsonObject.getString("Model_name"));
                        bean.setTravel_type(jsonObject.getString("Travel_type"));

                        bean.setFrom_city(jsonObject.getString("From_city"));
                        bean.setFrom_state(jsonObject.getString("from_state"));
                        bean.setTo_state(jsonObject.getString("To_state"));
                        bean.setTo_city(jsonObject.getString("To_city"));
                        bean.setPickup_location(jsonObject.getString("Pickup_location"));
                        bean.setPickup_time(jsonObject.getString("Pickup_time"));
                        bean.setTotal_payment(jsonObject.getString("Total_payment"));

                        bean.setPaid_payment(jsonObject.getString("Paid_payment"));
                        bean.setDue_payment(jsonObject.getString("due_payment"));

                        bean.setFrontimage(jsonObject.getString("Front"));

                        bean.setBooking_id(jsonObject.getString("booking_id"));
                        bean.setBooking_status(jsonObject.getString("booking_status"));

                        String status=jsonObject.getString("booking_status");

                        // A row is listed only when its Booking_type equals bktype and its status
                        // is "2"; a matching type with status "3" is skipped. A missing key in any
                        // row throws and ends the loop: rows added before it stay, and later rows
                        // are lost.
                        if (jsonObject.getString("Booking_type").equals(bktype)){
                            if (status.equals("2")) {
                                Llist.add(bean);
                            }
                            adp.notifyDataSetChanged();
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Builds a form body: each key and value is URL-encoded as UTF-8, and pairs are joined by '&',
     * with first preventing a leading '&'. E.g. {"cus_id":"a b"} gives "cus_id=a+b"; an empty
     * object gives "".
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
     * Shows a no-connection dialog that cannot be dismissed by back or outside taps. Its button
     * finishes the host activity and starts it again with its own intent, so the whole screen
     * reloads and retries the request.
     */
    void alertInternetConnection(){
        final Dialog dialog_internet = new Dialog(getActivity(), R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = (Button) dialog_internet.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_internet.dismiss();
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });

        dialog_internet.show();
    }

    public static void onBackPressed() {
    }
}
