/*
 * Fetches the vendor's notifications from a server and lists them. onCreate reads the vendor id
 * from the "VenderID" preferences, starts AllNoti, then attaches NotifyBaseAdapter to the list
 * view. On a background thread, AllNoti posts the id as a form-encoded body built by
 * getPostDataString. Back on the UI thread, it parses the JSON reply into NotifyBean rows, appends
 * them to alist and refreshes the adapter. Tapping a row whose title matches one of four fixed
 * strings opens WebActivity with that row's link, and both Up and Back go to Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Notifiuvation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.NotifyBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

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

public class NotificationActivity extends BaseActivity implements MASTERURL {

    ListView lvNotify;
    NotifyBaseAdapter adp;
    /**
     * AllNoti appends to this list, while the adapter and the click listener read it by position,
     * all on the UI thread.
     */
    ArrayList<NotifyBean> alist = new ArrayList<>();
    String result, vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //backbutton
        new Notification_Click().go(this, "Notifications","no");

        /*#SharedPreferences*/
        SharedPreferences pref = this.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // When no id is stored, the default is an empty string, so the request body is just
        // "vendor_id=".
        vid = pref.getString("vid", "");

        // The task can start before adp exists because onPostExecute is posted to the main thread
        // and cannot run until this onCreate has returned and adp is assigned below.
        new AllNoti().execute();

        //Connection detector code
        Connection cd = new Connection();
        // This check runs after the request has already started, so being offline does not stop
        // AllNoti; the retry dialog simply appears alongside it.
        Boolean isInternetPresent = cd.isConnectingToInternet(getApplicationContext());
        //if not connected with network or Wi-Fi
        if (isInternetPresent) {
            //nothing
        } else {
            //Internet Connection Alert Dialog method called
            alertInternetConnection();
        }

        lvNotify = findViewById(R.id.listviewnotification);
        adp = new NotifyBaseAdapter();
        lvNotify.setAdapter(adp);
        adp.notifyDataSetChanged();

        lvNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                    long arg3) {
                // pos indexes alist directly, which matches the rows because getCount and getView
                // read the same list in the same order.
                final NotifyBean bean = alist.get(pos);
                String notificationtital = bean.getTital();

                //Connection detector code
                Connection cd = new Connection();
                Boolean isInternetPresent = cd.isConnectingToInternet(getApplicationContext());
                //if not connected with network or Wi-Fi
                if (isInternetPresent) {
                    // Titles are compared exactly and case-sensitively, and a row with any other
                    // title does nothing when tapped. All four branches open WebActivity the same
                    // way, with key "notification" and the row's link.
                    if (notificationtital.equals("KulDew Booking Confirmation")) {
                        Intent i = new Intent(NotificationActivity.this, WebActivity.class);
                        i.putExtra("key", "notification");
                        i.putExtra("URL", bean.getLink());
                        startActivity(i);
                        // finish() drops this list from the back stack once WebActivity has been
                        // launched.
                        finish();
                    } else if (notificationtital.equals("KulDew Trip end")) {
                        Intent i = new Intent(NotificationActivity.this, WebActivity.class);
                        i.putExtra("key", "notification");
                        i.putExtra("URL", bean.getLink());
                        startActivity(i);
                        finish();
                    } else if (notificationtital.equals("KulDew Booking Reconfirmation")) {
                        Intent i = new Intent(NotificationActivity.this, WebActivity.class);
                        i.putExtra("key", "notification");
                        i.putExtra("URL", bean.getLink());
                        startActivity(i);
                        finish();
                    } else if (notificationtital.equals("Driver Pickup")) {
                        Intent i = new Intent(NotificationActivity.this, WebActivity.class);
                        i.putExtra("key", "notification");
                        i.putExtra("URL", bean.getLink());
                        startActivity(i);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    @Override
    public void attachBaseContext(Context context) {

        // Wrapping the base context lets ViewPump's interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives here as android.R.id.home and starts Dashboard,
        // and the superclass result is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Performs the notification request: it shows the HUD first, does the network I/O in the
     * background, then parses the reply and updates the list on the UI thread.
     */
    class AllNoti extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Users cannot cancel the HUD, which stays up until onPostExecute. That method always
            // runs, because doInBackground catches its own exceptions.
            hud = KProgressHUD.create(NotificationActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Resetting result means a failure before the body is read leaves it empty.
            // onPostExecute then throws in new JSONObject(""), and alist is left unchanged.
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.vendor-api.example/get_particular_vendors_all_notifications_ws");
                JSONObject paramss = new JSONObject();
                paramss.put("vendor_id", vid);
                Log.e("params", paramss.toString());


                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds. 15,000 ms is 15 seconds, so a stalled request
                // times out.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // For a vid of "a b", this writes "vendor_id=a+b" as the request body.
                writer.write(getPostDataString(paramss));
                writer.flush();
                writer.close();
                os.close();

                // getResponseCode sends the request and waits for the status. Only an HTTP 200
                // body is read, and any other code leaves result empty.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();
                } else result = "";
            } catch (Exception e) {
                Log.e("result error = ", "" + e);
            } finally {
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The HUD is dismissed first so it goes away even when the parsing below fails.
            hud.dismiss();
            super.onPostExecute(s);
            Log.e("NotificationActivity = ", "" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both status and message must be present, or getString throws and the catch block
                // skips the list; only status "1" adds rows.
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                    // Each element needs all six keys. If, say, element 2 lacks "link", elements 0
                    // and 1 are already in alist and shown, and the loop stops there.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        NotifyBean notifyBean = new NotifyBean();
                        notifyBean.setBooking_id(jsonObject.getString("booking_id"));
                        notifyBean.setLink(jsonObject.getString("link"));
                        notifyBean.setMessage(jsonObject.getString("message"));
                        notifyBean.setNotification_id(jsonObject.getString("notification_id"));
                        notifyBean.setTital(jsonObject.getString("tital"));
                        notifyBean.setIs_created(jsonObject.getString("is_created"));

                        alist.add(notifyBean);

                        adp.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Log.e("error = ", "" + e);
            }


        }
    }

    /**
     * Builds a form-encoded body in which each key and value is URL-encoded as UTF-8 and the pairs
     * are joined with "&" in params.keys() order. Non-string values go through toString(). For
     * example, {"vendor_id":"a&b"} gives "vendor_id=a%26b", and an empty object gives an empty
     * string.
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
     * Renders alist directly, so appending to alist and calling notifyDataSetChanged is enough to
     * show new rows.
     */
    class NotifyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // A row is inflated for each position and filled with that bean's title, its message,
            // and its is_created value as the date text.
            view = getLayoutInflater().inflate(R.layout.notifybaseadapter, null);
            TextView tvTitle = view.findViewById(R.id.title);
            TextView tvDesc = view.findViewById(R.id.notifydesc);
            TextView tvDate = view.findViewById(R.id.datetime);

            NotifyBean n = alist.get(pos);
            tvDesc.setText(n.getMessage());
            tvTitle.setText(n.getTital());
            tvDate.setText(n.getIs_created());

            adp.notifyDataSetChanged();
            return view;
        }
    }

    /**
     * Shows a non-cancellable offline dialog. Its button finishes this activity and restarts it
     * with the same intent, so onCreate runs again and repeats both the fetch and the connectivity
     * check.
     */
    void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button btntry_again = (Button) dialog_internet.findViewById(R.id.btn);
        btntry_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }
}
