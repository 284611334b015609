/*
 * Sets up the custom action bar shared by the vendor screens and sends its taps to other
 * activities. go and go_dashboard each take the hosting activity and store it in ctxt. Each reads
 * the vendor id and flags from the "VenderID" preferences, inflates a custom bar layout, and
 * chooses badge visibility, title text and tap targets from the "Noti_color" preference.
 * go_dashboard also keeps the offer list it is given and shows a pulsing offer icon when that list
 * has entries. Check_Vendor_Status and Self_P2P_Permission both use ctxt, so one of the go methods
 * must run before them; the task posts vid in the form built by getPostDataString.
 */
package com.evbevex.carrentalvendor.Utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.AdDriver;
import com.evbevex.carrentalvendor.Activitys.GetNewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.Notifiuvation.NotificationActivity;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.ActivityQuotation;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse;
import com.evbevex.carrentalvendor.R;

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
import java.util.List;

import org.json.JSONObject;

/**
 * Holds per-call state in its fields: each go or go_dashboard call overwrites ctxt, vid, agent and
 * float_show, so one instance reflects the last activity it was set up for.
 */
public class Notification_Click  implements MASTERURL {
    /**
     * Vendor id read from the "VenderID" preferences under "vid", or an empty string when absent;
     * it is the only value Check_Vendor_Status sends to the server.
     */
    String vid;
    /**
     * Activity last passed to go or go_dashboard; the click listeners, the task's onPostExecute
     * and the dialog all start activities, toasts or dialogs on it.
     */
    AppCompatActivity ctxt;
    /**
     * String flags with defaults "0", "" and "0". go_dashboard replaces kuldew_p2ppermission from
     * the "GetProfile" preferences. Both go methods replace agent and float_show, where a missing
     * float_show becomes "" rather than "0".
     */
    String kuldew_p2ppermission = "0" , agent = "" ,float_show = "0" ;
    /**
     * Link opened by the video icon through Utils.youTubeVideoLinks in both bar setups.
     */
    String youTubeLink = "https://www.youtube.com/c/ExampleVendor";

    /**
     * Offers gathered by go_dashboard. The list is final and is only appended to here, so each
     * call adds its entries after those of earlier calls on the same instance.
     */
    private final List<OfferSchemeResponse> offerSchemeList = new ArrayList<>();
    /**
     * Background check of the vendor's activation state. doInBackground posts vid and returns the
     * reply body; onPostExecute then runs on the UI thread and either opens the quotation screen
     * or shows a toast.
     */
    class Check_Vendor_Status extends AsyncTask<String, Void, String> {

        /**
         * Reply body kept in a field so that onPostExecute parses the same text that
         * doInBackground returned; it is empty when the request fails or the status is not 200.
         */
        private String resultText;

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, so any exception before the read leaves an empty body to return.
            resultText = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carrental.example/vendor_is_active_or_deactive");
                JSONObject jsonObject = new JSONObject();
                // The only form field; with vid "12", getPostDataString turns this object into the
                // body vendor_id=12.
                jsonObject.put("vendor_id",vid);
                conn = (HttpURLConnection) url.openConnection();
                // 15,000 ms is 15 seconds, after which the connect or the read gives up.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                // setDoOutput must be true before getOutputStream is called, and that stream then
                // carries the form body of this POST.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The writer buffers its text, so flush and close come before getResponseCode;
                // otherwise the body might not be fully sent when the request completes.
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Only HTTP 200 reads the body; any other code gives an empty result.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // Lines are joined without newlines, which JSON parsing does not need.
                    while ((line=br.readLine()) != null) {
                        resultText+=line;
                    }
                    br.close();
                }else {
                    resultText="";
                }
            } catch (Exception e) {
            } finally {
                // Runs after success, after a non-200 reply and after an exception alike,
                // releasing the connection each time.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return resultText;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // An empty body from a failed request makes this constructor throw, so control
                // goes to the catch below, which only logs.
                JSONObject jsonObject = new JSONObject(resultText);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" with the exact message "Vendor is activate." opens ActivityQuotation
                // and finishes the current screen. Status "1" with any other message shows the
                // pending toast, and any other status shows the server's message. A reply without
                // status or message throws from getString and is logged.
                if(status.equals("1")) {
                    if (message.equals("Vendor is activate.")) {
                        ctxt.startActivity(new Intent(ctxt, ActivityQuotation.class));
                        ctxt.finish();
                    }else{
                        Toast.makeText(ctxt, "Activation pending from Admin please contact.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ctxt, ""+message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Errorro  = ", e.toString());
            }
        }
    }



    /**
     * Sets up the general action bar for a screen titled pagename. noti equal to "yes" changes the
     * title only when the stored colour key is "blue". pagename must be non-null because equals is
     * called on it, and noti must be non-null in the blue case.
     */
    public void go(AppCompatActivity ctxt, String pagename,String noti) {
        this.ctxt = ctxt;
        // Reads the vendor values saved under "VenderID"; missing keys come back as empty strings.
        SharedPreferences s2 = ctxt.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = s2.getString("vid", "");
        agent = s2.getString("agent", "");
        float_show = s2.getString("float_show", "");
        // The custom layout is installed first, and the ids below are looked up only afterwards,
        // so they resolve to views inside customac.
        ctxt.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ctxt.getSupportActionBar().setCustomView(R.layout.customac);
        TextView Ptext = ctxt.findViewById(R.id.text);
        ImageView noti_image = ctxt.findViewById(R.id.noti_image);
        RelativeLayout noti_new = ctxt.findViewById(R.id.new_noti_booking);
        RelativeLayout noti_blue = ctxt.findViewById(R.id.new_noti);
        AppCompatImageView watch_benefit_video = ctxt.findViewById(R.id.watch_benefit_video);
        AppCompatImageView language_change = ctxt.findViewById(R.id.language_change);
        Button addDriver = ctxt.findViewById(R.id.add_driver);

        try {
            // The click first treats ctxt as Dashboard and, if that cast throws, as
            // NewOfferActivity, so the language dialog opens from either screen.
            language_change.setOnClickListener(view -> {
                try {
                    ((Dashboard) ctxt).showLanguageDialog();
                } catch (Exception e) {
                    ((NewOfferActivity) ctxt).showLanguageDialog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Exceptions from opening the link are printed rather than thrown, so a failed open leaves
        // the screen as it is.
        watch_benefit_video.setOnClickListener(view -> {
            try{
                Utils.youTubeVideoLinks(ctxt,youTubeLink);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // Both badges start hidden and the title starts as pagename; the colour branch below may
        // then change them.
        noti_new.setVisibility(View.GONE);
        noti_blue.setVisibility(View.GONE);
        Ptext.setText(pagename);
        // Exact, case-sensitive match: only a page named "All Driver" shows the add-driver button.
        if (pagename.equals("All Driver")) {
            addDriver.setVisibility(View.VISIBLE);
        } else {
            addDriver.setVisibility(View.GONE);
        }
        addDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation in this file first checks connectivity. When online, it opens
                // the target and finishes the current activity; when offline, it shows a long
                // toast and stays.
                Connection Connection = new Connection();
                if (Connection.isConnectingToInternet(ctxt)) {
                    Intent i = new Intent(ctxt, AdDriver.class);
                    ctxt.startActivity(i);
                    ctxt.finish();
                } else {
                    Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The "Noti_color" key selects the mode. "green" shows the new-booking badge and sends
        // taps to NewBooking. "blue" shows the notification badge and sends taps to
        // NotificationActivity. Any other value, including the default "na", hides both badges but
        // still sends taps to NotificationActivity.
        SharedPreferences s = ctxt.getSharedPreferences("Noti_color", Context.MODE_PRIVATE);
        String key = s.getString("key", "na");
        if (key.equals("green")) {
            noti_new.setVisibility(View.VISIBLE);
            noti_blue.setVisibility(View.GONE);
            Ptext.setText(pagename);
            // The title and the bell icon share one target, so a tap on either leads to
            // NewBooking.
            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NewBooking.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NewBooking.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (key.equals("blue")) {
            noti_new.setVisibility(View.GONE);
            noti_blue.setVisibility(View.VISIBLE);
            // With noti "yes" the title reads "New Notification" instead of the page name, and
            // this happens only in the blue mode.
            if(noti.equals("yes")){
                Ptext.setText("New Notification");
            }else{
                Ptext.setText(pagename);
            }

            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // The fallback mode for unknown keys keeps both badges hidden but still makes the
            // title and the bell clickable.
            noti_new.setVisibility(View.GONE);
            noti_blue.setVisibility(View.GONE);
            Ptext.setText(pagename);
            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }@SuppressLint("SetTextI18n")
    public void go_dashboard(AppCompatActivity ctxt, String pagename,String noti, List<OfferSchemeResponse> getOfferSchemeResponseList) {
        // Dashboard variant of go. It also reads the P2P permission flag and keeps the given
        // offers, then builds the dashboard bar with an offer icon. The same non-null rules apply
        // to pagename and to noti in the blue mode.
        this.ctxt = ctxt;
        SharedPreferences s2 = ctxt.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = s2.getString("vid", "");
        agent = s2.getString("agent", "");
        float_show = s2.getString("float_show", "");

        try{
            // Read inside a try; if this fails, the message is logged and the field keeps its
            // earlier value, which is "0" on a fresh instance.
            SharedPreferences s5 = ctxt.getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
            kuldew_p2ppermission = s5.getString("kuldew_p2ppermission", "0");
        }catch (Exception e){
            Log.e("Error",e.getMessage());
        }

        // A null list adds nothing; a non-null list is appended to the held entries, not swapped
        // in for them.
        if(getOfferSchemeResponseList!=null){
            this.offerSchemeList.addAll(getOfferSchemeResponseList);
        }

        ctxt.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Uses the dashboard layout, which also holds the offer icon; the view lookups below
        // follow it for the same reason as in go.
        ctxt.getSupportActionBar().setCustomView(R.layout.customac_dashboard);
        TextView Ptext = ctxt.findViewById(R.id.text);
        AppCompatImageView view_offer = ctxt.findViewById(R.id.view_offer);
        AppCompatImageView watch_benefit_video = ctxt.findViewById(R.id.watch_benefit_video);

        ImageView noti_image = ctxt.findViewById(R.id.noti_image);
        RelativeLayout noti_new = ctxt.findViewById(R.id.new_noti_booking);
        RelativeLayout noti_blue = ctxt.findViewById(R.id.new_noti);
        AppCompatImageView language_change = ctxt.findViewById(R.id.language_change);

        noti_new.setVisibility(View.GONE);
        noti_blue.setVisibility(View.GONE);
        Ptext.setText(pagename);

        try {
            language_change.setOnClickListener(view -> {
                try {
                    ((Dashboard) ctxt).showLanguageDialog();
                } catch (Exception e) {
                    ((NewOfferActivity) ctxt).showLanguageDialog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        watch_benefit_video.setOnClickListener(view -> {
            try{
               Utils.youTubeVideoLinks(ctxt,youTubeLink);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // Prints the held list to standard output through each entry's toString.
        System.out.println("offer scheme list" + offerSchemeList);
        
        // The offer icon is made visible and clickable only when at least one offer is held;
        // otherwise its visibility stays as the layout defines it.
        if(offerSchemeList.size()>0){
            view_offer.setVisibility(View.VISIBLE);
            view_offer.setOnClickListener(v -> {
                // Passes the whole held list, including any offers added by earlier calls on this
                // instance.
                ctxt.startActivity(GetNewOfferActivity.Companion.intent(ctxt ,offerSchemeList));
            });
            // Alpha runs from 0 to 1 over 1000 ms after a 20 ms delay, then reverses and repeats
            // with no end, so the icon fades in and out about every 2000 ms.
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view_offer.startAnimation(animation);
        } 

        // Same colour-key modes and tap targets as in go, applied to the dashboard bar's title and
        // bell icon.
        SharedPreferences s = ctxt.getSharedPreferences("Noti_color", Context.MODE_PRIVATE);
        String key = s.getString("key", "na");
        if (key.equals("green")) {
            noti_new.setVisibility(View.VISIBLE);
            noti_blue.setVisibility(View.GONE);
            Ptext.setText(pagename);
            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NewBooking.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NewBooking.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (key.equals("blue")) {
            noti_new.setVisibility(View.GONE);
            noti_blue.setVisibility(View.VISIBLE);
            // As in go, noti "yes" switches the title to "New Notification" only in the blue mode.
            if(noti.equals("yes")){
                Ptext.setText("New Notification");
            }else{
                Ptext.setText(pagename);
            }

            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            noti_new.setVisibility(View.GONE);
            noti_blue.setVisibility(View.GONE);
            Ptext.setText(pagename);
            Ptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noti_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Connection Connection = new Connection();
                    if (Connection.isConnectingToInternet(ctxt)) {
                        Intent i = new Intent(ctxt, NotificationActivity.class);
                        ctxt.startActivity(i);
                        ctxt.finish();
                    } else {
                        Toast.makeText(ctxt, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Builds a form-encoded body from a flat JSONObject. Keys follow the object's iteration order
     * and pairs are joined by "&". Each key and each value, turned to text by toString, is
     * URL-encoded as UTF-8. For example, {"vendor_id":"a b"} becomes vendor_id=a+b, and an empty
     * object gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Iterator<String> itr = params.keys(); itr.hasNext(); ) {
            String key = itr.next();
            Object value = params.get(key);
            // The first pair gets no separator; each later pair is preceded by "&".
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
     * Shows an "Activation Pending" dialog with message as its body and a single OK button that
     * dismisses it. ctxt must already be set by go or go_dashboard, since the dialog is built on
     * it.
     */
    public void Self_P2P_Permission(String message){
        Dialog conditionDialog = new Dialog(ctxt,R.style.CustomDialog);
        conditionDialog.setContentView(R.layout.dialog_call_as_condition);
        conditionDialog.setCancelable(false);
        TextView dialogTitle = conditionDialog.findViewById(R.id.question);
        TextView dialogText = conditionDialog.findViewById(R.id.text);
        Button goAhead = conditionDialog.findViewById(R.id.ok);
        Button cancel = conditionDialog.findViewById(R.id.later);
        // With the later button hidden and setCancelable(false) blocking the back key and outside
        // taps, OK is the only way to close the dialog.
        cancel.setVisibility(View.GONE);
        dialogTitle.setText("Activation Pending");
        dialogText.setText(message);


        goAhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionDialog.dismiss();
            }
        });
        conditionDialog.show();
    }
}
