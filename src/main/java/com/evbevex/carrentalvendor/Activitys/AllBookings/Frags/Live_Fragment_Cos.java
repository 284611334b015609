/*
 * Lists bookings of one booking type whose status is "2", for the vendor id saved in shared
 * preferences, and opens Booking_Details for a tapped row. The type comes from the constructor and
 * is also stored in the fragment arguments, which onCreate reads back. onCreateView starts the
 * AllBooking task and attaches LiveBaseAdapter over Llist. The task posts the id as vendor_id,
 * keeps the reply in the shared result field and rebuilds Llist from the "data" array on the main
 * thread. Without a connection, a blocking dialog offers to restart the host activity.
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

public class Live_Fragment_Cos extends Fragment implements MASTERURL {

    ListView lvLive, lvUpcoming;
    LiveBaseAdapter adp;
    /**
     * Rows on screen, filled only in AllBooking.onPostExecute and read by position in both the
     * adapter and the click listener.
     */
    ArrayList<SearchBean> Llist = new ArrayList<>();
    /**
     * result is written by doInBackground on a worker thread and parsed in onPostExecute straight
     * from this field; it equals the task's returned value.
     */
    String customer_id, result, functionurl;
    CircularImageView civ;
    /**
     * Set by the two-argument constructor or restored in onCreate; if neither ran it is null, and
     * no row's Booking_type equals it.
     */
    String bktype;
    Context context;

    public Live_Fragment_Cos() {
    }

    /**
     * bktype picks which Booking_type values are listed. It is kept as an argument too, for the
     * no-argument constructor the system uses to rebuild the fragment.
     */
    public Live_Fragment_Cos(String bktype, Context context) {
        this.context = context;
        this.bktype = bktype;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        // Done in the constructor, before the fragment can be added; arguments cannot be set once
        // the fragment's state is saved.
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
        View view = inflater.inflate(R.layout.fragment_live_, null);

        lvLive = view.findViewById(R.id.lv_live_id);

        // Vendor id stored under "vid", or the empty string when absent.
        customer_id = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");

        // Started before adp is assigned; onPostExecute runs later on the main thread, after this
        // method returns, so adp is set by then.
        new AllBooking().execute();

        adp = new LiveBaseAdapter();
        lvLive.setAdapter(adp);

        // The request is already running; if it fails, the list stays empty beneath this dialog.
        if (!new Connection().isConnectingToInternet(getActivity()))
            alertInternetConnection();

        lvLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Llist is indexed by position directly, since getItem returns no object.
                SearchBean searchBean = Llist.get(i);

                if (new Connection().isConnectingToInternet(getActivity())) {
                    // commit() stores the booking id, its status and the key "Cos" synchronously;
                    // the key is also passed as an intent extra.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Bookingss", getActivity().MODE_PRIVATE).edit();
                    editor.putString("booking_id", searchBean.getBooking_id());
                    editor.putString("booking_status", searchBean.getBooking_status());
                    editor.putString("Key", "Cos");
                    editor.commit();

                    Intent i2 = new Intent(getActivity().getApplicationContext(), Booking_Details.class);
                    i2.putExtra("Key", "Cos");
                    startActivity(i2);
                    // Finishing the host activity leaves the details screen in its place.
                    getActivity().finish();
                } else {
                    alertInternetConnection();
                }
            }
        });

        return view;
    }

    /**
     * Adapter over Llist: its size is the row count, and row i shows the SearchBean at index i.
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

            // Each call inflates a new row; the view offered for reuse is ignored.
            View v1 = getActivity().getLayoutInflater().inflate(R.layout.search_base_adapter, null);

            TextView tvcarname = v1.findViewById(R.id.namecar_id);
            TextView tvcartype = v1.findViewById(R.id.cartype_id);
            // Shared field, so it ends up holding the last row's image view.
            civ = (CircularImageView) v1.findViewById(R.id.caricon);

            SearchBean searchBean = Llist.get(i);

            String status = searchBean.getBooking_status();

            tvcarname.setText(searchBean.getCarname());
            tvcartype.setText(searchBean.getCartype());

            try {
                // Spaces in the address become %20 ("a b.jpg" loads as "a%20b.jpg"). The image is
                // loaded unscaled, with the placeholder on failure. Any exception, such as
                // requireContext() after detaching, is swallowed and the row is left without an
                // image.
                Picasso.with(requireContext()).load(searchBean.getFrontimage().replaceAll(" ", "%20"))
                        .error(R.drawable.placeholder).into(civ);
            } catch (Exception e) {
            }


            return v1;
        }
    }


    /**
     * Fetches the vendor's bookings off the main thread and refills Llist. A non-cancellable
     * progress HUD stays up from onPreExecute until onPostExecute.
     */
    class AllBooking extends AsyncTask<String, Void, String> {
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
            // Cleared so no earlier reply leaks into this run.
            result = "";
            // CONNECTION

            try {
                URL url = new URL("https://www.rental-service.example/get_car_detail_vendor_user_boooking");

                JSONObject parameters = new JSONObject();
                parameters.put("vendor_id", customer_id);
                Log.e("params", "" + parameters.toString());

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // 15000 ms is 15 seconds for both connect and read.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body, e.g. vendor_id=17.
                writer.write(getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();

                // A non-200 code leaves result empty, and an exception sets it to the exception
                // text; neither parses as JSON, so the catch in onPostExecute logs it and the list
                // is unchanged.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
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

            hud.dismiss();

            try {
                JSONObject jObj = new JSONObject(result);
                // Any status other than "1" keeps the rows already shown.
                if (jObj.getString("status").equals("1")) {
                    // Rows are read from "data" here, and replace the rows already held.
                    Llist.clear();
                    adp.notifyDataSetChanged();
                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonObject = jArray.getJSONObject(i);

                        SearchBean bean = new SearchBean();

                        bean.setCartype(jsonObject.getString("car_type_name"));
                        // Car name is make and model separated by a space.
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

                        String status = jsonObject.getString("booking_status");

                        // Kept only when Booking_type equals bktype and the status is "2"; a
                        // matching type with status "1" is dropped. A row missing any key throws
                        // and stops the loop, keeping only the rows added before it.
                        if (jsonObject.getString("Booking_type").equals(bktype)) {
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
     * Encodes each key and value as UTF-8 URL form data and joins the pairs with '&', with first
     * skipping the separator before the first pair. E.g. {"vendor_id":"a b"} gives
     * "vendor_id=a+b"; no keys give "".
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
     * Blocking no-connection dialog; its button finishes the host activity and restarts it with
     * its own intent, so the screen reloads and fetches again.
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

    public static void onBackPressed() {
    }
}
