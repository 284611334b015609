/*
 * Lists a vendor's pending bookings of one booking type and lets the vendor open a booking or
 * start assigning it a driver. onCreateView reads the vendor id from the "VenderID" preferences
 * and starts AllBooking. AllBooking posts that id as a form body built by getPostDataString, then
 * on the main thread refills the shared Ulist with the bookings that match bktype and the pending
 * rules. UpcomingBaseAdapter draws rows straight from Ulist, so each change to the list is
 * followed by notifyDataSetChanged. Tapping a row saves the booking to the "Bookingss" preferences
 * and opens Booking_Details, while a row's assign area opens a dialog that starts AssignDriver
 * with one of two driver-list endpoint names.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Pending_Fragment_Cos extends Fragment implements MASTERURL {
    ListView lvUpcoming;
    UpcomingBaseAdapter adp;
    /**
     * Written only in onPostExecute on the main thread, and read by the adapter and by both click
     * handlers, which use a list position as an index into it.
     */
    ArrayList<SearchBean> Ulist = new ArrayList<>();
    /**
     * result is shared by doInBackground and onPostExecute; onPostExecute parses this field rather
     * than its parameter, and both hold the same string.
     */
    String result, functionurl, customer_id;
    /**
     * Holds only the image view of the row most recently built by getView.
     */
    CircularImageView civ;
    SearchBean sp;
    Context context;
    String bktype;

    /**
     * Used when the system re-creates the fragment; bktype and context are then restored in
     * onCreate.
     */
    public Pending_Fragment_Cos() {
    }

    /**
     * bktype picks which Booking_type values are listed. It is kept as an argument too, for the
     * no-argument constructor the system uses to rebuild the fragment.
     */
    public Pending_Fragment_Cos(String bktype, Context context) {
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_, null);

        lvUpcoming = view.findViewById(R.id.lv_upcoming_id);
        SharedPreferences sharedPref = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // A missing vendor id gives "", which is still sent as vendor_id.
        customer_id = sharedPref.getString("vid", "");


        // Starting the task before adp is assigned works because onPostExecute is posted to the
        // main thread and cannot run until this method has returned.
        AllBooking allBooking = new AllBooking();
        allBooking.execute();
        adp = new UpcomingBaseAdapter();
        lvUpcoming.setAdapter(adp);

        // Only warns: the request has already been started whatever the result.
        boolean connectionCheck = new Connection().isConnectingToInternet(getActivity());
        if (!connectionCheck) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        lvUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position indexes Ulist directly.
                final SearchBean sb = Ulist.get(i);
                boolean connectionCheck = new Connection().isConnectingToInternet(getActivity());
                if (connectionCheck) {
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("booking_id", sb.getBooking_id());
                    editor.putString("booking_status", sb.getBooking_status());
                    editor.putString("Key", "Cos");
                    // commit writes synchronously, so the booking id, status and "Cos" key are
                    // stored before Booking_Details starts and reads them.
                    editor.commit();

                    Intent intent = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    intent.putExtra("Key", "Cos");
                    startActivity(intent);
                    // Finishing the host activity means Back from Booking_Details does not return
                    // to this list.
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * The endpoint name travels as the "url" extra with a fixed "list2" key, and the host activity
     * is finished so Back does not return here.
     */
    void INTENTS(Class startClass, String URL, String bookingid) {
        Intent showIntent = new Intent(getActivity(), startClass);
        showIntent.putExtra("url", URL);
        showIntent.putExtra("bookingid", bookingid);
        showIntent.putExtra("key", "list2");
        startActivity(showIntent);
        getActivity().finish();
    }


    /**
     * The two driver buttons differ only in the endpoint name they hand to INTENTS; Close or a tap
     * outside just dismisses, because the dialog is cancelable.
     */
    void AlertDialog(String booking_id) {
        final String bookingid = booking_id;
        final Dialog dialogss = new Dialog(getActivity(), R.style.CustomDialog);
        dialogss.setContentView(R.layout.dialog_otherlayout2);
        dialogss.setCancelable(true);
        Button OwnDriver = dialogss.findViewById(R.id.offer1);
        Button LinkedDriver = dialogss.findViewById(R.id.offer2);
        Button Close = dialogss.findViewById(R.id.close);

        OwnDriver.setText("Own Drivers");

        LinkedDriver.setText("Linked Drivers");

        OwnDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                INTENTS(AssignDriver.class, "get_particular_vendors_driver_list", bookingid);
            }
        });

        LinkedDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                INTENTS(AssignDriver.class, "get_secondary_vendors_driver_list", bookingid);
            }
        });

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogss.dismiss();
            }
        });

        dialogss.show();

    }


    /**
     * Runs the booking request off the main thread and rebuilds Ulist from the reply.
     */
    class AllBooking extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reset because the field keeps the previous run's text and lines are appended to it.
            result = "";
            try {
                URL url = new URL("https://www.backend.example/get_car_detail_vendor_user_boooking");
                JSONObject postDataParams = new JSONObject();

                postDataParams.put("vendor_id", customer_id);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Reading or connecting longer than 15 seconds throws, and the exception text
                // becomes the result.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded, not JSON; a vendor id of V12 is sent as vendor_id=V12.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();
                    conn.disconnect();
                } else {
                    // A non-200 reply gives "", and a caught exception gives its text; neither
                    // parses as JSON, so onPostExecute only logs the error and the list stays as
                    // it was.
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
            try {

                JSONObject jsonObject = new JSONObject(result);


                // Only a status of "1" replaces the list; any other status leaves the current rows
                // in place.
                if (jsonObject.getString("status").equals("1")) {


                    Ulist.clear();
                    // Notifying right after clearing removes the old rows even when no record
                    // matches.
                    adp.notifyDataSetChanged();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // getString throws on a missing key, which ends the loop; rows already added
                    // stay and are shown, and later records are skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        SearchBean sb = new SearchBean();
                        sb.setCartype(obj.getString("car_type_name"));
                        // Make and model are joined with a single space into one display name.
                        sb.setCarname(obj.getString("Make_name") + " " + obj.getString("Model_name"));
                        sb.setTravel_type(obj.getString("Travel_type"));
                        sb.setFrom_city(obj.getString("From_city"));
                        sb.setFrom_state(obj.getString("from_state"));
                        sb.setTo_state(obj.getString("To_state"));
                        sb.setTo_city(obj.getString("To_city"));
                        sb.setPickup_location(obj.getString("Pickup_location"));
                        sb.setPickup_time(obj.getString("Pickup_time"));
                        sb.setTotal_payment(obj.getString("Total_payment"));
                        sb.setPaid_payment(obj.getString("Paid_payment"));
                        sb.setDue_payment(obj.getString("due_payment"));
                        sb.setFrontimage(obj.getString("Front"));
                        sb.setBooking_id(obj.getString("booking_id"));
                        sb.setBooking_status(obj.getString("booking_status"));

                        String status = obj.getString("booking_status");
                        String bktypes = obj.getString("Booking_type");
                        String driver_status = obj.getString("driver_allotment_status");

                        // Pending bookings of this type: no driver allotted yet, or allotment status "3"
                        if (bktypes.equals(bktype)) {
                            // Worked cases: status "0" with allotment "" is added; "0" with "3" is
                            // added; "0" with "1" is skipped; status "1" is skipped whatever the
                            // allotment.
                            if (status.equals("0") && driver_status.equals("")) {
                                Ulist.add(sb);
                            } else if (status.equals("0") && driver_status.equals("3")) {
                                Ulist.add(sb);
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
     * Rows come straight from Ulist.
     */
    class UpcomingBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Tracks Ulist, so the list shows nothing until the first matching reply arrives.
            return Ulist.size();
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
            // A fresh row is inflated on every call, and the view passed in for reuse is ignored.
            view = getActivity().getLayoutInflater().inflate(R.layout.upcomingbase, null);

            TextView tvCarName = view.findViewById(R.id.namecar_id);
            TextView tvCarStatus = view.findViewById(R.id.cartype_id);

            civ = view.findViewById(R.id.caricon);

            LinearLayout assign = view.findViewById(R.id.assign);

            SearchBean sb = Ulist.get(i);

            String Status = sb.getBooking_status();

            tvCarName.setText(sb.getCarname());
            tvCarStatus.setText(sb.getCartype());
            try {
                // Spaces in the image address are escaped, so "car front.jpg" loads as
                // "car%20front.jpg"; a failed load shows the placeholder, and an exception such as
                // a null address is swallowed, leaving the image empty.
                Picasso.with(requireContext()).load(sb.getFrontimage().replaceAll(" ", "%20")).fit().error(R.drawable.placeholder).into(civ);

            } catch (Exception e) {
            }

            assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row position is looked up from the view hierarchy at click time, not
                    // taken from the i the row was built with.
                    View parent = (View) view.getParent();
                    lvUpcoming.getParent();
                    int position = lvUpcoming.getPositionForView(parent);
                    SearchBean sb = Ulist.get(position);
                    String booking_id = sb.getBooking_id();
                    // The dialog gets the booking id of the row that was clicked.
                    AlertDialog(booking_id);


                }
            });


            return view;
        }

    }

    public static void onBackPressed() {

    }

    /**
     * Joins each key and value as key=value separated by "&", both URL-encoded as UTF-8, so
     * {"vendor_id":"a b"} becomes "vendor_id=a+b". An empty object gives "", and pairs follow the
     * JSONObject's key order.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first pair gets no leading "&"; each later pair is prefixed with one.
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
