/*
 * Lists bookings of one type that have status "0" and a driver allotment that is empty or "3",
 * fetched from a web service when the view is created. onCreateView reads the id stored under
 * "vid" and starts AllBooking. That task posts the id as a form body, stores the reply in the
 * shared result field and, back on the main thread, rebuilds Ulist for UpcomingBaseAdapter.
 * Tapping a row saves it to the "Bookingss" preferences with key "Self" and opens Booking_Details.
 * Tapping a row's assign area opens a dialog that launches AssignDriver with one of two
 * driver-list names; both routes finish the host activity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.github.siyamed.shapeimageview.CircularImageView;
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

public class Pending_Fragment extends Fragment implements MASTERURL {

    /**
     * Rows shown in the list, in adapter order. Both tap handlers index into it by position, and
     * each AllBooking run rebuilds it.
     */
    ArrayList<SearchBean> Ulist = new ArrayList<>();

    String customer_id;
    /**
     * Reply text set in doInBackground; onPostExecute parses this field rather than its argument,
     * and both hold the same string.
     */
    String result;

    ListView   lvUpcoming;
    String bktype;
    UpcomingBaseAdapter adp;
    CircularImageView civ;
    SearchBean sp;
    /**
     * Used by getView for its toasts; onCreate fills it from the activity when the empty
     * constructor left it null.
     */
    Context context;
    String functionurl;

    /**
     * Used by the system to rebuild the fragment; onCreate takes bktype back from the arguments
     * that the other constructor sets.
     */
    public Pending_Fragment() {

    }

    public Pending_Fragment(String bktype, Context context) {
        this.functionurl = functionurl;
        this.context = context;
        this.bktype = bktype;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system after a rotation or a process restore gets its list
        // back from the arguments, and the activity as its context.
        if (getArguments() != null) bktype = getArguments().getString("bktype");
        if (context == null) context = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upcoming_, null);

        lvUpcoming = (ListView) v.findViewById(R.id.lv_upcoming_id);

        SharedPreferences sr = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // An absent id yields "", which is still posted as cus_id.
        customer_id = sr.getString("vid", "");

        // onPostExecute runs on the main thread only after this method returns, so adp is already
        // set when it refreshes the list.
        new AllBooking().execute();
        adp = new UpcomingBaseAdapter();
        lvUpcoming.setAdapter(adp);

        // The request has been sent regardless; without a connection the dialog offers a restart
        // instead.
        if (!new Connection().isConnectingToInternet(getActivity())) {
            alertInternetConnection();
        }
        lvUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ulist order matches the adapter's rows, so the tapped position indexes it
                // directly.
                SearchBean cs = Ulist.get(position);
                if (new Connection().isConnectingToInternet(getActivity())) {
                    SharedPreferences sp = getActivity().getSharedPreferences("Bookingss", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("booking_id", cs.getBooking_id());
                    ed.putString("booking_status", cs.getBooking_status());
                    ed.putString("Key", "Self");

                    // commit writes synchronously, so Booking_Details sees these values when it
                    // starts.
                    ed.commit();


                    Intent in = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    in.putExtra("Key", "Self");


                    startActivity(in);
                    getActivity().finish();
                } else {
                    alertInternetConnection();
                }
            }
        });

        return v;
    }

    /**
     * Opens c with the given driver-list name as "url", the booking id and key "list1". It then
     * finishes the host, so going back from that screen does not return here.
     */
    void INTENTS(Class c, String url, String bookingid) {
        Intent in = new Intent(getActivity(), c);
        in.putExtra("url", url);
        in.putExtra("bookingid", bookingid);
        in.putExtra("key", "list1");
        startActivity(in);
        getActivity().finish();
    }

    /**
     * Shows a cancelable dialog for booking idd with two choices, own or linked drivers. Each
     * choice passes a different list name to AssignDriver through INTENTS, and close only
     * dismisses the dialog.
     */
    void AlertDialog(final String idd) {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_otherlayout2);
        dialog.setCancelable(true);
        final Button offer1 = (Button) dialog.findViewById(R.id.offer1);
        final Button offer2 = (Button) dialog.findViewById(R.id.offer2);
        final Button close = (Button) dialog.findViewById(R.id.close);
        offer1.setText("Own Drivers");
        offer2.setText("Linked Drivers");
        offer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_particular_vendors_driver_list", idd);
            }
        });

        offer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_secondary_vendors_driver_list", idd);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class AllBooking extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... args) {

            result = "";
            // The id is posted as cus_id, and the reply's rows are read from its "message" array.
            String funct = "https://www.vendorapi.example/get_booking_details_status_for_user";

            try {

                URL url = new URL(funct);
                Log.e("URL  = ", "" + url);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cus_id", customer_id);

                Log.e("params", jsonObject.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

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

                // Any code other than 200 leaves result empty. The JSON parse in onPostExecute
                // then fails, and the list keeps its rows.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else {
                    result = "";

                }
            } catch (Exception e) {
                // The exception text becomes the result. Since it is not JSON, onPostExecute only
                // logs a parse error.
                result = e.toString();
            }

            return result;

        }

        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            Log.e("pending all booking= ", "" + result);
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if (status.equals("1")) {
                    // Cleared only after status "1", so failed or rejected replies leave earlier
                    // rows visible. Clearing first means a rerun can't duplicate rows.
                    Ulist.clear();
                    adp.notifyDataSetChanged();

                    JSONArray arrge = obj.getJSONArray("message");
                    // getString throws on any missing key, including driver_allotment_status,
                    // which ends the loop in the catch; rows added before that stay listed.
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
                        String assi = jsonHoliday.getString("driver_allotment_status");
                        // A row is kept when its Booking_type equals bktype, its booking_status is
                        // "0" and its driver_allotment_status is "" or "3". A status "0" row with
                        // allotment "3" is listed; one with allotment "1", or with status "2", is
                        // not. With a null bktype nothing matches.
                        if (bkttype.equals(bktype)) {

                            if (bookstatus.equals("0") && assi.equals("")) {
                                Ulist.add(cs);
                            } else if (bookstatus.equals("0") && assi.equals("3")) {
                                Ulist.add(cs);
                            }
                            adp.notifyDataSetChanged();

                        }

                    }
                }
            } catch (Exception e) {
                Log.e(" pending Error:", "" + e);
            }
        }
    }

    /**
     * Builds the form body: each key and value is URL-encoded as UTF-8 and joined as key=value
     * pairs with "&". {"cus_id":"7"} gives cus_id=7, a space becomes "+", and an empty object
     * gives "".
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

    /**
     * Shows a dialog that back presses and outside taps can't dismiss. Its button closes the
     * dialog, finishes the host activity and starts it again with its own intent.
     */
    void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(getActivity(), R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = (Button) dialog_internet.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_internet.dismiss();
                getActivity().finish();
                // finish does not detach the fragment at once, so getActivity still returns the
                // activity here and its intent can be reused.
                startActivity(getActivity().getIntent());
            }
        });
        dialog_internet.show();
    }

    public static void onBackPressed() {
    }

    class UpcomingBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Ulist.size();
        }

        @Override
        public Object getItem(int position) {
            // The handlers read Ulist themselves, so getItem and getItemId only return null and 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused, so each row gets
            // a fresh assign listener below.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.upcomingbase, null);
            TextView tvnamecar = (TextView) convertView.findViewById(R.id.namecar_id);
            TextView tvcartype = (TextView) convertView.findViewById(R.id.cartype_id);
            LinearLayout tvassign = (LinearLayout) convertView.findViewById(R.id.assign);

            civ = convertView.findViewById(R.id.caricon);
            SearchBean cs = Ulist.get(position);
            cs.getBooking_status();
            tvnamecar.setText(cs.getCarname());
            tvcartype.setText(cs.getCartype());
            // A short toast appears every time a row is drawn, including redraws while scrolling.
            Toast.makeText(context, "Upcomming " + cs.getCarname(), Toast.LENGTH_SHORT).show();
            try {
                // Spaces in the image URL become %20, and load errors show the placeholder.
                // Exceptions are dropped so the row still appears.
                Picasso.with(requireContext()).load(cs.getFrontimage().replaceAll(" ", "%20")).fit().error(R.drawable.placeholder).into(civ);
            } catch (Exception e) {
            }

            tvassign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The assign layout's parent is taken as the row. getPositionForView walks up
                    // from it to the list's direct child and returns that row's current position,
                    // which then picks the booking from Ulist.
                    View row = (View) view.getParent();
                    lvUpcoming.getParent();
                    int postion = lvUpcoming.getPositionForView(row);
                    SearchBean cs = Ulist.get(postion);
                    String idd = cs.getBooking_id();
                    // The dialog gets only the booking id; its buttons decide which driver list
                    // AssignDriver loads.
                    AlertDialog(idd);
                }
            });

            return convertView;
        }
    }
}
