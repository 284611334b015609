/*
 * Lists bookings of one booking type whose status is "2", fetched from a web service when the view
 * is created. onCreateView reads the id stored under "vid" and starts the AllBooking task. Its
 * background step posts that id as a form body and leaves the reply text in the shared result
 * field. Its main-thread step parses that text, refills Llist and tells LiveBaseAdapter to redraw.
 * Tapping a row saves the booking id, its status and key "V2V_My" to the "Bookingss" preferences,
 * opens Booking_Details and closes the host activity.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.Frags;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class Live_Fragment_My extends Fragment implements MASTERURL {

    String customer_id;
    /**
     * Rows shown by the list, in adapter order. Each AllBooking run rebuilds it, and both the
     * adapter and the tap handler read it by position.
     */
    ArrayList<SearchBean> Llist = new ArrayList<>();
    /**
     * Reply text written in doInBackground and read again in onPostExecute, which parses this
     * field rather than its own argument; both hold the same string.
     */
    String result;
    ListView lvLive, lvUpcoming;
    Context context;
    String bktype;
    LiveBaseAdapter adp;
    /**
     * Points at the image view of whichever row getView built last; each new row overwrites it.
     */
    CircularImageView civ;
    String functionurl;

    /**
     * bktype filters rows by exact match on Booking_type; context is kept, but the progress HUD
     * uses the host activity. With the no-argument constructor both are null, so no row ever matches.
     */
    public Live_Fragment_My(String bktype, Context context) {
        this.context = context;
        this.bktype = bktype;
    }

    public Live_Fragment_My() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_, null);

        lvLive = (ListView) v.findViewById(R.id.lv_live_id);


        // An absent id gives "", which is still posted as vendor_id.
        SharedPreferences sr = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        customer_id = sr.getString("vid", "");

        // execute runs onPreExecute at once, but onPostExecute is posted to the main thread. It
        // can only run after this method returns, so adp below is already set when it refreshes
        // the list.
        new AllBooking().execute();

        adp = new LiveBaseAdapter();
        lvLive.setAdapter(adp);
        // The fetch has already started whatever this check says; with no connection the toast
        // only warns and the list stays empty.
        if (!new Connection().isConnectingToInternet(getActivity())) {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }
        lvLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes Llist directly because the adapter shows Llist in the same
                // order.
                SearchBean cs = Llist.get(position);
                if (new Connection().isConnectingToInternet(getActivity())) {
                    SharedPreferences sp = getActivity().getSharedPreferences("Bookingss", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("booking_id", cs.getBooking_id());
                    ed.putString("booking_status", cs.getBooking_status());
                    ed.putString("Key", "V2V_My");

                    // commit writes synchronously, so Booking_Details can read these values as
                    // soon as it starts.
                    ed.commit();

                    Intent in = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    in.putExtra("Key", "V2V_My");

                    startActivity(in);
                    // Finishing the host means going back from Booking_Details does not return to
                    // this list.
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }
            }

        });

        return v;
    }

    /**
     * Builds a form-style body: each key and value is URL-encoded as UTF-8 and joined as key=value
     * pairs separated by "&". For example {"vendor_id":"12 a"} becomes vendor_id=12+a, since
     * URLEncoder turns a space into "+", and an empty object gives "". Pair order follows the
     * object's key iteration.
     */
    public String getPostDataString(JSONObject param) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = param.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = param.get(key);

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

    public static void onBackPressed() {
    }
    class AllBooking extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD covers the screen until onPostExecute, and setCancellable(false) stops the
            // user from dismissing it first. It is built from the host activity, not from the
            // constructor's context.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        protected String doInBackground(String... args) {

            // Clears any earlier reply so that lines from this request are not appended to it.
            result = "";
            String funct = "https://www.vendorapi.example/get_particular_vendors_all_booked_car_list_ws";
            HttpURLConnection conn = null;

            try {

                URL url = new URL(funct);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("vendor_id", customer_id);


                Log.e("params", jsonObject.toString());

                conn = (HttpURLConnection) url.openConnection();

                // Both the connect and the read step time out after 15 seconds.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // Only a 200 reply is read. Any other code leaves result empty, so the JSON parse
                // in onPostExecute fails and the current list is kept.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";

                }
            } catch (Exception e) {
                // The exception text is stored as the result. It is not JSON, so onPostExecute
                // logs a parse error and the list stays as it was.
                result = e.toString();
            } finally {
                // Runs on success and failure alike, releasing the connection after the body is
                // read or the request fails.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;

        }

        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            // Dismissed before parsing, so the HUD closes even when the reply can't be parsed.
            hud.dismiss();

            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if (status.equals("1")) {
                    // Emptied only once the reply says status "1", so a failed or rejected request
                    // leaves the earlier rows on screen. Clearing first keeps a rerun from
                    // duplicating rows.
                    Llist.clear();
                    adp.notifyDataSetChanged();

                    JSONArray arrge = obj.getJSONArray("booking_list");
                    // Walks indices 0 to length-1, so an empty booking_list yields an empty list.
                    // getString throws on a missing key, which ends the loop in the catch below;
                    // rows added before that stay.
                    for (int i = 0; i <= arrge.length() - 1; i++) {
                        JSONObject jsonHoliday = arrge.getJSONObject(i);
                        SearchBean cs = new SearchBean();
                        cs.setCartype(jsonHoliday.getString("car_type_name"));
                        cs.setCarname(jsonHoliday.getString("Make_name") + " " + jsonHoliday.getString("Model_name"));
                        cs.setTravel_type(jsonHoliday.getString("Travel_type"));
                        cs.setFrom_city(jsonHoliday.getString("From_city"));
                        cs.setFrom_state(jsonHoliday.getString("from_state"));
                        cs.setTo_state(jsonHoliday.getString("To_state"));
                        cs.setTo_city(jsonHoliday.getString("To_city"));
                        cs.setPickup_location(jsonHoliday.getString("Pickup_location"));
                        cs.setPickup_time(jsonHoliday.getString("Pickup_time"));
                        cs.setTotal_payment(jsonHoliday.getString("Total_payment"));
                        cs.setPaid_payment(jsonHoliday.getString("Paid_payment"));
                        cs.setDue_payment(jsonHoliday.getString("due_payment"));
                        cs.setFrontimage(jsonHoliday.getString("Front"));
                        cs.setBooking_id(jsonHoliday.getString("booking_id"));
                        cs.setBooking_status(jsonHoliday.getString("booking_status"));
                        String bookstatus = jsonHoliday.getString("booking_status");
                        String bkttype = jsonHoliday.getString("Booking_type");
                        // Keeps only rows whose Booking_type equals bktype and whose status is
                        // "2". With bktype "1", a row of type "1" and status "2" is added, while
                        // one with status "0" or type "2" is skipped.
                        if (bkttype.equals(bktype)) {
                            if (bookstatus.equals("2")) {
                                Llist.add(cs);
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

    class LiveBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Llist.size();
        }

        @Override
        public Object getItem(int position) {
            // The tap handler reads Llist itself, so getItem and getItemId only return null and 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.search_base_adapter, null);
            TextView tvnamecar = (TextView) convertView.findViewById(R.id.namecar_id);
            TextView tvcartype = (TextView) convertView.findViewById(R.id.cartype_id);


            civ = convertView.findViewById(R.id.caricon);
            SearchBean cs = Llist.get(position);
            cs.getBooking_status();
            tvnamecar.setText(cs.getCarname());
            tvcartype.setText(cs.getCartype());
            try {
                // Spaces in the image URL are sent as %20, and on a load error Picasso shows the
                // placeholder. Any exception thrown here is dropped, so the row still shows its
                // text.
                Picasso.with(requireContext()).load(cs.getFrontimage().replaceAll(" ", "%20")).fit().error(R.drawable.placeholder).into(civ);
            } catch (Exception e) {
            }
            return convertView;
        }
    }
}
