/*
 * Loads the vendor's booked cars from a web service and lists the pending ones of a single booking
 * type. When the view is built, an AsyncTask POSTs the vendor id as a form body and parses the
 * JSON reply on the main thread. Only bookings whose type matches bktype, whose status is "0" and
 * whose driver allotment is "" or "3" go into Ulist, which the adapter renders. Tapping a row
 * stores the booking in preferences and opens the details screen. Tapping a row's assign area
 * offers own or linked drivers and opens AssignDriver with the matching endpoint name.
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

public class Pending_Fragment_My extends Fragment  implements MASTERURL{
    ListView lvUpcoming;
    UpcomingBaseAdapter adp;
    /**
     * Rows shown by the adapter, rebuilt only in onPostExecute on the main thread; ListView
     * positions index straight into this list, both for row clicks and the assign button.
     */
    ArrayList<SearchBean> Ulist = new ArrayList<SearchBean>();
    /**
     * result is written by doInBackground and read back in onPostExecute instead of its parameter;
     * both hold the same text.
     */
    String result,customer_id;
    CircularImageView civ;
    SearchBean sp;
    String functionurl;
    Context context;
    /**
     * Compared with each booking's "Booking_type"; bookings of any other type are never listed.
     */
    String bktype;

    public Pending_Fragment_My() {

    }
    /**
     * The values go both into fields and into the arguments bundle, because only the arguments
     * survive the system recreating the fragment.
     */
    public Pending_Fragment_My(String bktype, Context context) {
      this.functionurl=functionurl;
        this.context=context;
        this.bktype=bktype;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upcoming_, null);
        lvUpcoming = (ListView) v.findViewById(R.id.lv_upcoming_id);


        // The vendor id comes from the "VenderID" preferences under "vid", defaulting to an empty
        // string, and is sent as vendor_id.
        SharedPreferences sp = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        customer_id = sp.getString("vid", "");

       // The task starts before adp is assigned; this works because onPostExecute runs later on
       // the main thread, after this method has returned and the adapter exists.
       AllBooking aup = new AllBooking();
         aup.execute();

        adp = new UpcomingBaseAdapter();
        lvUpcoming.setAdapter(adp);

        // The no-internet dialog does not stop the task already started; a failed request yields
        // text that is not JSON, the parse error is logged and the list stays empty.
        Connection conn = new Connection();
        if (!conn.isConnectingToInternet(getActivity()))
        {
          alertInternetConnection();
        }

        lvUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bn=Ulist.get(position);

                Connection conn = new Connection();
                if (conn.isConnectingToInternet(getActivity())) {
                    // Booking_Details reads the booking from these "Bookingss" preferences; the
                    // "V2V_My" key is also passed as an extra, and the host activity is finished
                    // so back does not return here.
                    SharedPreferences spp=getActivity().getSharedPreferences("Bookingss",Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed=spp.edit();
                    ed.putString("booking_id",bn.getBooking_id());
                    ed.putString("booking_status",bn.getBooking_status());
                    ed.putString("Key","V2V_My");
                    ed.commit();


                    Intent i=new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    i.putExtra("Key","V2V_My");
                    startActivity(i);
                    getActivity().finish();

                } else {
                    alertInternetConnection();
                }
            }
        });

        return v;
    }

    /**
     * Starts activity s with an endpoint name in "url", the booking id and the fixed key "list3",
     * then finishes the host activity.
     */
    void INTENTS(Class s,String burls,String bid)
    {
        Intent i=new Intent(getActivity(),s);
        i.putExtra("url",burls);
        i.putExtra("bookingid",bid);
        i.putExtra("key","list3");
        startActivity(i);
        getActivity().finish();

    }

    /**
     * Dialog whose two choices differ only in the endpoint name handed to AssignDriver: own
     * drivers or linked (secondary) vendors' drivers.
     */
    void AlertDialog(final String bookingid)
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_otherlayout2);
        dialog.setCancelable(true);

        Button btn1 = (Button) dialog.findViewById(R.id.offer1);
        Button btn2 = (Button) dialog.findViewById(R.id.offer2);
        Button btnc = (Button) dialog.findViewById(R.id.close);
        btn1.setText("Own Drivers");
        btn2.setText("Linked Drivers");

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class,"get_particular_vendors_driver_list",bookingid);

            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class,"get_secondary_vendors_driver_list",bookingid);
            }
        });

        btnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the full booked-car list for customer_id; filtering by type and status happens
     * afterwards in onPostExecute.
     */
    class AllBooking extends AsyncTask<String , Void ,String >
    {
        String line = null;

        @Override
        protected String doInBackground(String... strings) {
            // Reset so text from an earlier run of the task is not appended to.
            result = "";
            HttpURLConnection conn = null;
            String url = "https://www.rental-vendor.example/get_particular_vendors_all_booked_car_list_ws";


            URL url_post = null;
            try {
                url_post = new URL(url);

                // Built as JSON only to collect the parameter; getPostDataString turns it into a
                // form-encoded body.
                JSONObject params = new JSONObject();
                params.put("vendor_id", customer_id);

                Log.e("params", params.toString());
                conn = (HttpURLConnection) url_post.openConnection();
                // 15-second limits on connecting and on each read.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // A non-200 reply gives an empty result and an exception gives its toString;
                // neither parses as JSON, so onPostExecute logs the error and leaves the list as
                // it was.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // Lines are joined without newlines, which does not matter for JSON text.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                result = e.toString();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result all booking= ", result);

            try {
                JSONObject jobj = new JSONObject(result);
                // Only a "status" of "1" replaces the list; any other status keeps the rows
                // already shown.
                if (jobj.getString("status").equals("1")) {
                    // Cleared before rebuilding so that repeated runs do not duplicate rows.
                    Ulist.clear();
                    adp.notifyDataSetChanged();
                    JSONArray jarr = jobj.getJSONArray("booking_list");
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jobj2 = jarr.getJSONObject(i);
                        // Every getString throws if its key is missing, which aborts the rest of
                        // the loop; rows already added stay shown.
                        SearchBean sp = new SearchBean();

                        sp.setCartype(jobj2.getString("car_type_name"));
                        sp.setCarname(jobj2.getString("Make_name") + " " + jobj2.getString("Model_name"));

                        sp.setTravel_type(jobj2.getString("Travel_type"));

                        sp.setFrom_city(jobj2.getString("From_city"));
                        sp.setFrom_state(jobj2.getString("from_state"));
                        sp.setTo_state(jobj2.getString("To_state"));
                        sp.setTo_city(jobj2.getString("To_city"));
                        sp.setPickup_location(jobj2.getString("Pickup_location"));

                        sp.setPickup_time(jobj2.getString("Pickup_time"));
                        sp.setTotal_payment(jobj2.getString("Total_payment"));
                        sp.setPaid_payment(jobj2.getString("Paid_payment"));

                        sp.setDue_payment(jobj2.getString("due_payment"));
                        sp.setFrontimage(jobj2.getString("Front"));
                        sp.setBooking_id(jobj2.getString("booking_id"));
                        sp.setBooking_status(jobj2.getString("booking_status"));



                        String bookingstatus = jobj2.getString("booking_status");
                        String bookingtype = jobj2.getString("Booking_type");
                        String online_offline_default_bookig_status = jobj2.getString("driver_allotment_status");



                        // Example with bktype "1": a booking of type "1", status "0" and allotment
                        // "3" is added; the same booking with allotment "1", or with status "2",
                        // is skipped.
                        if (bookingtype.equals(bktype)) {

                            if (bookingstatus.equals("0") && online_offline_default_bookig_status.equals("")) {
                                Ulist.add(sp);
                            } else if (bookingstatus.equals("0") && online_offline_default_bookig_status.equals("3")) {
                                Ulist.add(sp);
                            }

                            // The adapter is notified after each booking of the matching type, not
                            // only once at the end.
                            adp.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception er) {
                Log.e("Error:", "" + er);
            }

        }
    }

    /**
     * Joins every key and value as URL-encoded key=value pairs separated by "&"; for example
     * {"vendor_id":"12 3"} becomes "vendor_id=12+3".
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
     * The dialog cannot be dismissed by back or an outside touch; its button restarts the host
     * activity by finishing it and starting it again with its own intent.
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
                startActivity(getActivity().getIntent());
            }

        });

        dialog_internet.show();
    }

  public static void onBackPressed()
  {
  }


    /**
     * Renders Ulist; getCount is the only size the ListView sees, so every position it passes is a
     * valid index into Ulist.
     */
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
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.upcomingbase, null);
            TextView tv_car_name = (TextView) view.findViewById(R.id.namecar_id);
            TextView tv_car_type = (TextView) view.findViewById(R.id.cartype_id);
            LinearLayout ll_assign=(LinearLayout)view.findViewById(R.id.assign);
            civ = (CircularImageView) view.findViewById(R.id.caricon);
            SearchBean sp = Ulist.get(position);

            sp.getBooking_status();

            tv_car_name.setText(sp.getCarname());
            tv_car_type.setText(sp.getCartype());


            try {
                // Spaces are escaped before loading; a load failure shows the placeholder, and
                // exceptions thrown here are ignored, leaving the image empty.
                String url = sp.getFrontimage().replaceAll(" ", "%20");
                Picasso.with(requireContext()).load(url).fit().error(R.drawable.placeholder).into(civ); //Loading Image in Image View
            } catch (Exception er) {
            }

                ll_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is recovered from the clicked view's parent with
                        // getPositionForView rather than captured when the row was built.
                        View parent = (View) v.getParent();

                        lvUpcoming.getParent();
                        final int statusposition = lvUpcoming.getPositionForView(parent);
                        final String bid  = Ulist.get(statusposition).getBooking_id();

                        AlertDialog(bid);
                    }
                });

            return view;
        }
    }

}
