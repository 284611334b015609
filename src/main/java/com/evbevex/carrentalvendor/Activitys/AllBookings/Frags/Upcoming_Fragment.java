/*
 * Fetches the vendor's bookings from a server with a background POST and lists those whose booking
 * type matches the one given at construction, with booking status "1" and driver allotment status
 * "3". onCreateView reads the vendor id from shared preferences, starts the AllBooking task and
 * attaches the adapter. The task's onPostExecute fills Ulist, the list the adapter reads. Tapping
 * a row saves that booking's id and status to preferences, opens Booking_Details and finishes the
 * host activity. The no-internet dialog restarts the host activity, and AlertDialog opens
 * AssignDriver with a driver-list endpoint name and a booking id.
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

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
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

public class Upcoming_Fragment extends Fragment implements MASTERURL {

    /**
     * Shared by the adapter, which only reads it, and by AllBooking.onPostExecute, which clears
     * and refills it. Both run on the main thread.
     */
    ArrayList<SearchBean> Ulist = new ArrayList<>();
    UpcomingBaseAdapter adp;
    ListView lvUpcoming;
    SearchBean sp;
    /**
     * Written by doInBackground and read by onPostExecute in place of its parameter. It holds the
     * response body, "" for a non-200 reply, or the text of a caught exception.
     */
    String result;
    /**
     * Set from the "vid" preference in onCreateView, or "" when absent, and sent to the server as
     * cus_id.
     */
    String customer_id;
    CircularImageView civ;

    String functionurl;
    Context context;
    /**
     * Compared with each item's Booking_type. With the no-argument constructor it stays null, and
     * since String.equals(null) is false, no rows are then added.
     */
    String bktype;

    public Upcoming_Fragment() {
    }

    public Upcoming_Fragment(String bktype, Context context) {
        this.context = context;
        this.bktype = bktype;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upcoming_, null);
        lvUpcoming = (ListView) rootView.findViewById(R.id.lv_upcoming_id);
        SharedPreferences prefs = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        customer_id = prefs.getString("vid", "");
        // onPostExecute cannot run until onCreateView returns, because both run on the main
        // thread. So adp is already assigned when the task uses it.
        new AllBooking().execute();
        adp = new UpcomingBaseAdapter();
        lvUpcoming.setAdapter(adp);
        // The request has already started whatever the result here. This check only decides
        // whether to show the offline dialog.
        if (new Connection().isConnectingToInternet(getActivity()))
        {

        }
        else
        {
            alertInternetConnection();
        }
        lvUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes Ulist directly, which matches the row count the adapter
                // reports.
                final SearchBean sp = Ulist.get(position);
                if (new Connection().isConnectingToInternet(getActivity()))
                {
                    // The "Bookingss" preferences pass booking_id, booking_status and Key "Self"
                    // to the next screen. commit writes them synchronously, before the activity
                    // starts.
                    SharedPreferences.Editor sharedPreferences = getActivity().getSharedPreferences("Bookingss", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putString("booking_id", sp.getBooking_id());
                    sharedPreferences.putString("booking_status", sp.getBooking_status());
                    sharedPreferences.putString("Key", "Self");
                    sharedPreferences.commit();
                    Intent i = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    i.putExtra("Key", "Self");
                    startActivity(i);
                    getActivity().finish();
                }
                else
                {
                    alertInternetConnection();
                }

            }
        });

        return rootView;
    }

    /**
     * Starts the given activity with "url" and "bookingid" extras, then finishes the host
     * activity.
     */
    void INTENTS(Class name, String url, String bookingid) {
        Intent i = new Intent(getActivity(), name);
        i.putExtra("url", url);
        i.putExtra("bookingid", bookingid);
        startActivity(i);
        getActivity().finish();
    }

    class UpcomingBaseAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return Ulist.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is replaced rather than reused.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.upcomingbase, null);
            TextView carname = (TextView) convertView.findViewById(R.id.namecar_id);
            TextView cartype = (TextView) convertView.findViewById(R.id.cartype_id);
            LinearLayout lltype = (LinearLayout) convertView.findViewById(R.id.assign);
            // civ is overwritten for each row. The Picasso call below uses whichever view it holds
            // at that moment.
            civ = (CircularImageView) convertView.findViewById(R.id.caricon);

            // The assign section is hidden on every row.
            lltype.setVisibility(View.GONE);

            SearchBean sp = Ulist.get(position);
            sp.getBooking_status();
            carname.setText(sp.getCarname());
            cartype.setText(sp.getCartype());
            try {
                // Spaces are replaced so the URL loads, for example "a b.jpg" becomes "a%20b.jpg".
                // Any exception, such as a null image string, is swallowed so the row is still
                // returned.
                Picasso.with(requireContext()).load(sp.getFrontimage().replaceAll(" ", "%20")).fit().error(R.drawable.placeholder).into(civ);
            } catch (Exception e) {
            }
            return convertView;
        }
    }
    /**
     * The two buttons choose which endpoint name AssignDriver receives as "url": the vendor's own
     * drivers or linked drivers. Either choice finishes the host activity.
     */
    void AlertDialog(final String idd) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_otherlayout2);
        dialog.setCancelable(true);
        final Button btn1 = (Button) dialog.findViewById(R.id.offer1);
        final Button btn2 = (Button) dialog.findViewById(R.id.offer2);
        Button btnok = (Button) dialog.findViewById(R.id.close);
        btn1.setText("Own Drivers");
        btn2.setText("Linked Drivers");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_particular_vendors_driver_list", idd);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_secondary_vendors_driver_list", idd);
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Builds an application/x-www-form-urlencoded body. "&" goes before every pair except the
     * first, and keys and values are UTF-8 encoded. For example {"cus_id":"12"} gives "cus_id=12",
     * and a space in a value becomes "+".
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
    class AllBooking extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is built from the host activity. It is not cancellable, so it stays up until
            // onPostExecute dismisses it.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset on each run so no earlier response carries over.
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/get_booking_details_status_for_user");
                Log.e("URL  = ", "" + url);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("cus_id", customer_id);
                Log.e("params", postDataParams.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds. 15000 ms is 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The body is written before getResponseCode, which completes the request and
                // waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // A non-200 reply leaves result "". Parsing "" in onPostExecute then throws, the
                // error is caught and logged, and the list keeps its earlier rows.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                // The exception text is not JSON, so it takes the same failed-parse path as an
                // empty result.
                result = e.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result all booking= ", result);
            // The HUD is dismissed before parsing, so it closes whether or not parsing succeeds.
            hud.dismiss();
            try {

                JSONObject jo = new JSONObject(result);
                // Only status "1" replaces the list; any other status leaves the previous rows on
                // screen.
                if (jo.getString("status").equals("1")) {
                    // The list is emptied before the loop. If a later item throws, the rows added
                    // before it stay shown.
                    Ulist.clear();
                    adp.notifyDataSetChanged();
                    JSONArray ja = jo.getJSONArray("message");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo1 = ja.getJSONObject(i);
                        SearchBean sp = new SearchBean();
                        sp.setCartype(jo1.getString("car_type_name"));
                        // Make and model are joined with one space, for example "Make" + " " +
                        // "Model".
                        sp.setCarname(jo1.getString("Make_name") + " " + jo1.getString("Model_name"));
                        sp.setTravel_type(jo1.getString("Travel_type"));
                        sp.setFrom_city(jo1.getString("From_city"));
                        sp.setFrom_state(jo1.getString("from_state"));
                        sp.setTo_state(jo1.getString("To_state"));

                        sp.setTo_city(jo1.getString("To_city"));
                        sp.setPickup_location(jo1.getString("Pickup_location"));
                        sp.setPickup_time(jo1.getString("Pickup_time"));
                        sp.setTotal_payment(jo1.getString("Total_payment"));
                        sp.setPaid_payment(jo1.getString("Paid_payment"));
                        sp.setDue_payment(jo1.getString("due_payment"));
                        sp.setFrontimage(jo1.getString("Front"));
                        sp.setBooking_id(jo1.getString("booking_id"));
                        sp.setBooking_status(jo1.getString("booking_status"));
                        String bstatus = jo1.getString("booking_status");
                        String btype = jo1.getString("Booking_type");
                        String dstatus=jo1.getString("driver_allotment_status");
                        // Example: an item whose Booking_type equals bktype, with booking_status
                        // "1" and driver_allotment_status "3", is added. The same item with
                        // allotment status "2" is skipped. A missing key makes getString throw,
                        // which ends the loop at that item.
                        if (btype.equals(bktype)) {
                        if (bstatus.equals("1")) {
                               if(dstatus.equals("3"))
                            Ulist.add(sp);
                            }
                            // Runs for every item whose type matches, whether or not it was added.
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
     * The dialog cannot be cancelled. Its button finishes the host activity and starts it again
     * with its own intent, which reruns onCreateView, the request and the connectivity check.
     */
    void alertInternetConnection() {
        Button btn;
        final Dialog dialog_internet = new Dialog(getActivity(), R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        btn = (Button) dialog_internet.findViewById(R.id.btn);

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

    public static void onBackPressed()
    {

    }

}
