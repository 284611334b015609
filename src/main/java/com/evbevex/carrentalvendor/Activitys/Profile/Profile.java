/*
 * Shows and submits the first step of a vendor profile: contact name, firm name, two mobile
 * numbers, firm type, and whether the vendor works as an agent or an owner. On create, the
 * activity wires the spinners and radio buttons, then starts two background tasks. One asks the
 * server whether the vendor is active and decides what the Next button does. The other loads the
 * saved profile into the form and caches every field in the "GetProfile" shared preferences. An
 * active vendor gets locked inputs and a Next that only moves on, while any other vendor gets a
 * Next that validates the numbers and posts the form through ProfileFirstStep, which stores agent
 * flags in "VenderID" before opening the second step. All three tasks read shared activity fields
 * such as vid and the login-as values, and send their JSON parameters as a form-encoded body built
 * by getPostDataString.
 */
package com.evbevex.carrentalvendor.Activitys.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.StringFormatter;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered as the click listener for the agent and owner radio buttons. Next is also given this
 * listener at first, but onClick reacts only to the two radio buttons, so Next does nothing until
 * Check_Vendor_Status installs its own listener.
 */
public class Profile extends BaseActivity implements MASTERURL,View.OnClickListener{

    /**
     * The S_ values are read from the form when Next is tapped and posted by ProfileFirstStep.
     * S_noofcars follows the car-count spinner, where "0" means the prompt row is selected. The
     * field result is shared by GetProfile and ProfileFirstStep as their response buffer.
     */
    String S_pname,S_frname,S_mobile,S_mobile2,S_noofcars,result;
    Button next;
    Spinner sptypeoffirm,spnoofcars;
    ArrayAdapter<String> adptypeoffirm,adpnoofcars;
    /**
     * Backing lists for the two spinners. Their order fixes the positions that GetProfile later
     * selects by value or by index.
     */
    ArrayList<String> alisttypeoffirm=new ArrayList<>();
    ArrayList<String> alistnoofcars=new ArrayList<>();
    ScrollView scrollView;
    EditText person_name,firm_name, mobile, mobile2, firm_type, no_off_cars,edit_minimum_bookings;
    View view2, view_spinner, root,line_profile,line_firmname,line_mobile_1,view_minimumBooking;
    LinearLayout  id_lay_number_of_cars,id_lay_minimumBooking,llRadio,container;
    TextView  vendorNameText,mobileText,txt_MinimumBooking;
    private RelativeLayout rlBottom;
    RadioGroup id_radio_group;
    RadioButton id_rad_agent,id_rad_owner;
    /**
     * Only newCarname_api starts as an empty string, and the others start null. newCarname_api
     * later holds the comma-separated car numbers from the profile response, and cheee becomes "1"
     * for an active vendor or "0" otherwise.
     */
    String vid, newCarname,avg_Booking,cheee,newCarname_api = new String();
    /**
     * mobile_2 accepts 10 to 15 digits. car_no accepts two capital letters, one or two digits,
     * optional letters and four digits, so "MH12AB1234" matches and "MH 12 AB 1234" does not
     * because of the spaces.
     */
    String mobile_2="[0-9]{10,15}", car_no="^[A-Z]{2}[0-9]{1,2}(?:[A-Z])?(?:[A-Z]*)?[0-9]{4}$";
    int x=0;
    /**
     * The values are either "agent"/"2" or "owner"/"1". They stay empty until a radio button is
     * tapped or GetProfile fills them in.
     */
    String login_as_in = "",login_as_in_id = "";
    private String hideDetails;
    /**
     * The firm-type listener rewrites "Pvt Ltd" to "Pvt_ltd", the form the server uses, and
     * GetProfile maps "Pvt_ltd" back to the spinner label.
     */
    String S_typeoffirm = "Pvt Ltd";

    boolean b1;
    /**
     * Ten digits with a non-zero first digit, so "9876543210" matches while "0876543210" and
     * "987654321" do not.
     */
    String mobile_v = "[1-9]{1}[0-9]{9,9}";
    /**
     * Becomes "1" when the loaded profile has is_status "1", and createEditTextCarNumber then
     * creates its car fields disabled.
     */
    String status_active="0";


    String  TAG = getClass().getSimpleName();
    ArrayList<String> applnserverinstnos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        new Notification_Click().go(Profile.this,"Profile","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewId();

        Intent mIntent = getIntent();
        // Any bundle_extra, whatever it holds, hides the vendor name and first mobile rows.
        // hide_details is kept only so INTENTS can forward "hide_optional" to the next screen.
        Bundle bundle =  mIntent.getBundleExtra("bundle_extra");
        if(bundle != null)
        {
            hideDetails =  bundle.getString("hide_details");
            vendorNameText.setVisibility(View.GONE);
            person_name.setVisibility(View.GONE);
            mobileText.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            line_profile.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }

        // VID
        SharedPreferences pref = getSharedPreferences("VenderID",
                MODE_PRIVATE);
        // Every request below sends this as vendor_id. It is an empty string when no vendor id was
        // stored.
        vid = pref.getString("vid", "");

        // "0" matches the prompt row of the car-count spinner.
        S_noofcars="0";

        alisttypeoffirm.add("Proprietor");
        alisttypeoffirm.add("Partnership");
        alisttypeoffirm.add("Pvt Ltd");
        // Order matters: GetProfile finds the saved firm type with getPosition on these labels.
        adptypeoffirm=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,alisttypeoffirm);
        sptypeoffirm.setAdapter(adptypeoffirm);




        // Row 0 is the prompt, so row n holds the text "n" for 1 to 99. That lets GetProfile
        // select a saved count by parsing it straight into a position.
        alistnoofcars.add("Select number of car");
        for (int x = 1; x < 100; x++) {
            alistnoofcars.add("" + x);
        }

        adpnoofcars=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,alistnoofcars);
        spnoofcars.setAdapter(adpnoofcars);




        sptypeoffirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Values are sent exactly as shown except "Pvt Ltd", which the server expects as
                // "Pvt_ltd".
                S_typeoffirm= adptypeoffirm.getItem(position);
                if (S_typeoffirm.equals("Pvt Ltd"))
                {
                    S_typeoffirm = "Pvt_ltd";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {


            }
        });

        spnoofcars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The prompt row clears any generated car-number fields, hides the bottom section
                // and turns the spinner's underline red.
                if (position == 0) {

                    container.removeAllViews();
                    rlBottom.setVisibility(View.GONE);
                        S_noofcars = "0";
                    view_spinner.setBackgroundColor(Color.parseColor("#ef1d0e"));

                } else {

                    // For example, position 3 gives S_noofcars "3" and builds three car-number
                    // fields.
                    S_noofcars = adpnoofcars.getItem(position);
                    view_spinner.setBackgroundColor(Color.parseColor("#949494"));
                    // Clearing first keeps the count exact, so moving from 3 to 2 leaves two
                    // fields rather than five.
                    container.removeAllViews();
                    try {
                        createEditTextCarNumber(position);

                        // Posted so the scroll runs after the new fields are laid out, bringing
                        // the last one into view.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                Toast.makeText(Profile.this,"Select number",Toast.LENGTH_SHORT).show();
            }
        });

        // Temporary until Check_Vendor_Status replaces it, because the activity's onClick ignores
        // the Next button.
        next.setOnClickListener(this);
        // With AsyncTask's default serial executor, the status request finishes before the profile
        // request starts, and their results reach the main thread in that order.
        new Check_Vendor_Status().execute();
        new GetProfile().execute();



        // InternetConnection Statement
        if (new Connection()
                .isConnectingToInternet(getApplicationContext())) {
            Log.e(TAG, "No Internet Connection");
        } else {
            // alert message
            alertInternetConnection();
        }
    }




    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context so ViewPump's inflation interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes to Profiel_Open explicitly instead of relying on the back stack, and
                // finish drops this screen.
                startActivity(new Intent(getApplicationContext(),Profiel_Open.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    // Start New Intent
    private void INTENTS(Class classname) {

        // Opens the given screen only when a connection is available, otherwise it shows the retry
        // dialog. A "yes" hide_details is passed on as hide_optional "yes", and finish keeps Back
        // from returning to this form.
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            Intent goto_signup = new Intent(this, classname);
            if("yes".equalsIgnoreCase(hideDetails))
            {
                Bundle bundle = new Bundle();
                bundle.putString("hide_optional","yes");
                goto_signup.putExtra("bundle_extra",bundle);
            }
            startActivity(goto_signup);
            finish();
        } else {
            alertInternetConnection();
        }
    }

    // Back Press button
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, and Profiel_Open is started as well
        // so Back always lands on that screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Profiel_Open.class));
        finish();
    }

    /**
     * An empty text counts as a match, so a blank mobile number passes validation. Any other text
     * must match the whole pattern, so "98765" fails mobile_v while "9876543210" passes.
     */
    public boolean isMatched(String text, String regular_expression) {

        boolean match = false;
        if (text.equals("")) {
            match = true;
        } else {
            Pattern pattern = Pattern.compile(regular_expression);
            Matcher matcher = pattern.matcher(text);
            if (matcher.matches()) {
                match = true;
            }
        }

        return match;
    }

    @Override
    public void onClick(View view) {

        // Choosing agent hides the car-count row, shows the minimum-booking row and clears
        // generated car fields. Resetting the car spinner to row 0 lets its listener set
        // S_noofcars back to "0". Clearing the background removes the radio row's highlight.
        if(view == id_rad_agent){
            id_lay_number_of_cars.setVisibility(View.GONE);
            id_lay_minimumBooking.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
            container.removeAllViews();
            login_as_in = "agent";
            login_as_in_id = "2";
            llRadio.setBackgroundResource(0);
            spnoofcars.setSelection(0);
        }

        // Choosing owner hides both the car-count and minimum-booking rows and resets the
        // minimum-booking underline to grey. ProfileFirstStep then sends an average booking of
        // "0".
        if(view == id_rad_owner){
            id_lay_minimumBooking.setVisibility(View.GONE);
            id_lay_number_of_cars.setVisibility(View.GONE);

            login_as_in = "owner";
            login_as_in_id = "1";
            llRadio.setBackgroundResource(0);

            view_minimumBooking.setBackgroundColor(Color.parseColor("#949494"));

        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body in the JSONObject's key order, encoding
     * each key and value as UTF-8 and joining pairs with "&". For example,
     * {"vendor_id":"12","firm_name":"A B"} becomes "vendor_id=12&firm_name=A+B".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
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
     * Asks the server whether this vendor is active. onPostExecute then decides whether Next only
     * navigates or validates and submits the form.
     */
    private class Check_Vendor_Status extends AsyncTask<String, Void, String> {
        String resultss;

        @Override
        protected String doInBackground(String... params) {

            // Reset before each run so onPostExecute never parses leftovers from an earlier
            // response.
            resultss= "";

            try {

                URL ur = new URL("https://www.vendor-portal.example/vendor_is_active_or_deactive");

                JSONObject postDataParams = new JSONObject();

                postDataParams.put("vendor_id", vid);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
                // Fifteen-second connect and read limits keep a stalled server from holding the
                // background thread indefinitely.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body must be fully written and the stream closed before getResponseCode
                // sends the request and waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Only HTTP 200 is read. Any other status leaves an empty string, which fails to
                // parse in onPostExecute.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;


                    while ((line = in.readLine()) != null) {
                        resultss += line;
                    }
                    in.close();

                } else {
                    resultss = "";

                }
                conn.disconnect();
            } catch (Exception e) {
            }
            // Exceptions are swallowed here, so a network failure also reaches onPostExecute as an
            // empty or partial string.
            return resultss;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Logs the resultss field, which holds the same text as s.
            Log.e("result = ", resultss);
            String msg, status;


            try {
                final JSONObject jobj = new JSONObject(resultss);
                status = jobj.getString("status");
                msg = jobj.getString("message");

                // Both the status "1" and the exact message text are required. Any other status or
                // message falls to the branch that enables form submission.
                if (status.equals("1") && msg.equals("Vendor is activate.")) {
                    if (msg.equals("Vendor is activate.")) {
                        cheee  = "1";
                        // An active vendor's name, firm, numbers, spinners and booking count are
                        // made read-only.
                        person_name.setFocusable(false);
                        person_name.setFocusableInTouchMode(false);
                        person_name.setClickable(false);

                        firm_name.setFocusable(false);
                        firm_name.setFocusableInTouchMode(false);
                        firm_name.setClickable(false);

                        mobile.setFocusable(false);
                        mobile.setFocusableInTouchMode(false);
                        mobile.setClickable(false);

                        mobile2.setFocusable(false);
                        mobile2.setFocusableInTouchMode(false);
                        mobile2.setClickable(false);

                        sptypeoffirm.setClickable(false);
                        spnoofcars.setClickable(false);

                        sptypeoffirm.setEnabled(false);
                        spnoofcars.setEnabled(false);

                        edit_minimum_bookings.setClickable(false);
                        edit_minimum_bookings.setEnabled(false);

                        // Next goes straight to the second step without resending this form.
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                INTENTS(Profile_Second_Step.class);
                            }
                        });
                    }

                }
                else
                {

                    // For any vendor not reported active, Next validates the form and posts it
                    // through ProfileFirstStep.
                    cheee  = "0";
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            S_pname = StringFormatter.capitalizeWord(person_name.getText().toString());
                            S_frname = StringFormatter.capitalizeWord(firm_name.getText().toString());
                            S_mobile = mobile.getText().toString();
                            S_mobile2 = mobile2.getText().toString();
                            avg_Booking = edit_minimum_bookings.getText().toString();

                            // Checks the first mobile number, then the second, and marks only the
                            // first failing field. Blank numbers pass because isMatched treats
                            // empty as matching.
                            b1 = isMatched(S_mobile, mobile_v);
                            if (b1 == false) {
                                mobile.setError("Enter Valid Mobile Number");
                            } else {
                                b1 = isMatched(S_mobile2, mobile_v);
                                if (b1 == false) {
                                    mobile2.setError("Enter Valid Mobile Number");
                                } else {

                                    // Anyone not marked as an agent, including a vendor who has
                                    // not chosen a role, sends "0". This means only agents can be
                                    // stopped by an empty minimum booking.
                                    if (!"2".equals(login_as_in_id))
                                    {
                                        avg_Booking = "0";
                                    }
                                    newCarname = new String();

                                    // Only the firm name and, for agents, the minimum booking are
                                    // required. The contact name is sent even when empty.
                                    if (S_frname.equals("")||avg_Booking.equals("")) {
                                        Toast.makeText(Profile.this, "Please Fill Your All Fields", Toast.LENGTH_SHORT).show();

                                    }
                                    else {

                                        try {

                                            new ProfileFirstStep().execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // Reached on a malformed or empty response. Next keeps the activity listener,
                // which ignores it, so the form cannot be submitted from this screen until the
                // activity is reopened.
                Log.e("Error", e.toString());
                Toast.makeText(Profile.this, "Unable to check vendor status, please try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Loads the vendor's saved profile behind a non-cancellable spinner, caches it in the
     * "GetProfile" preferences and fills the form, the role radios and the car-count spinner.
     */
    private class GetProfile extends AsyncTask<String, Void, String> {

        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(Profile.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Shares the result field with ProfileFirstStep and resets it so each run starts from
            // an empty buffer.
            result = "";

            try {

                URL ur = new URL("https://www.vendor-portal.example/get_particular_vendor_profile_ws");

                JSONObject postDataParams = new JSONObject();

                postDataParams.put("vendor_id", vid);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;


                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();

                } else {
                    result = "";

                }
                conn.disconnect();
            } catch (Exception e) {
               Log.e(TAG,"Error "+e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // Dismissed before parsing, so the spinner closes even when the response cannot be
            // read.
            hud.dismiss();
            super.onPostExecute(s);

            // The response carries the password reset key, so only its size is logged
            Log.e("Result", "length " + result.length());
            String msg, status;

            try {
                final JSONObject jobj = new JSONObject(result);
                status = jobj.getString("status");
                msg = jobj.getString("message");

                // Any status other than "1" leaves the form untouched.
                if (status.equals("1")) {
                    // Every getString below throws if its key is absent. A single missing field
                    // therefore skips the cache write and all form filling through the outer
                    // catch.
                    JSONObject arr = jobj.getJSONObject("vendor_profile_details");

                    final String VENDORID = arr.getString("VID");
                    final String vendor_name = arr.getString("vendor_name");
                    final String firm_name = arr.getString("firm_name");
                    final String firm_type = arr.getString("firm_type");
                    final String DOB = arr.getString("DOB");
                    final String pan_number = arr.getString("pan_number");
                    // Stored file names arrive with "%20" for spaces, and they are cached with
                    // real spaces.
                    final String pan_image = arr.getString("pan_image").replaceAll("%20", " ");
                    final String registered_address = arr.getString("registered_address");
                    final String city = arr.getString("city");
                    final String pin_code = arr.getString("pin_code");
                    final String state = arr.getString("state");
                    final String mobile_1 = arr.getString("mobile_1");
                    final String mobile_2 = arr.getString("mobile_2");
                    final String email = arr.getString("email");
                    final String is_verified = arr.getString("is_verified");
                    // These locals shadow the activity fields of the same names, and so do
                    // firm_name and mobile_2. That is why the form and role fields are reached
                    // through Profile.this further down.
                    final String login_as_in = arr.getString("login_as_in");
                    final String is_status = arr.getString("is_status");
                    final String login_as_in_id = arr.getString("login_as_in_id");
                    final String business_since = arr.getString("business_since");
                    final String city_business = arr.getString("formatted_address");
                    final String number_of_cars = arr.getString("number_of_cars");
                    final String car_numbers = arr.getString("car_numbers");
                    final String gumasta = arr.getString("gumasta").replaceAll("%20", " ");
                    final String gumasta_valid_till = arr.getString("Gumasta_Valid_Till");
                    final String forgot_pasword_key = arr.getString("forgot_pasword_key");
                    final String Alast_Login = arr.getString("ALast_Login");
                    final String Average_Booking = arr.getString("b_p_m");

                    // Kept for createEditTextCarNumber, which splits it on commas to prefill the
                    // car-number fields.
                    newCarname_api = car_numbers;

                    SharedPreferences getprofile = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = getprofile.edit();
                    editor.putString("VID", VENDORID);
                    editor.putString("vendor_name", vendor_name);
                    editor.putString("firm_name", firm_name);
                    editor.putString("firm_type",firm_type);
                    editor.putString("DOB",DOB);
                    editor.putString("pan_number",pan_number);
                    editor.putString("pan_image",pan_image);
                    editor.putString("registered_address",registered_address);
                    editor.putString("city",city);
                    editor.putString("pin_code",pin_code);
                    editor.putString("state",state);
                    editor.putString("mobile_1",mobile_1);
                    editor.putString("mobile_2",mobile_2);
                    editor.putString("email",email);
                    editor.putString("business_since",business_since);
                    editor.putString("city_business",city_business);
                    editor.putString("number_of_cars",number_of_cars);
                    editor.putString("car_numbers",car_numbers);
                    editor.putString("gumasta",gumasta);
                    editor.putString("Gumasta_Valid_Till",gumasta_valid_till);
                    editor.putString("forgot_pasword_key",forgot_pasword_key);
                    editor.putString("ALast_Login",Alast_Login);
                    editor.putString("Average_Booking",Average_Booking);
                    editor.putString("login_as_in",login_as_in);
                    editor.putString("login_as_in_id",login_as_in_id);
                    // commit writes synchronously, so the cached profile is on disk before the
                    // form is filled.
                    editor.commit();


                    // An empty saved value turns the field's underline red and leaves the field
                    // blank. The firm name and first mobile number below follow the same rule.
                    if (vendor_name.equals(""))
                    {
                        line_profile.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    else {
                        person_name.setText(vendor_name);
                    }
                    if (firm_name.equals(""))
                    {
                        line_firmname.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    else {
                        Profile.this.firm_name.setText(firm_name);
                    }

                    // The response's mobile_2 fills the first mobile field unconditionally, while
                    // mobile_1 fills the second field only when it is not empty.
                    mobile.setText(mobile_2);

                    if (mobile_1.equals(""))
                    {
                        line_mobile_1.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    else {
                        mobile2.setText(mobile_1);
                    }

                    Profile.this.firm_type.setText(firm_type);


                    //Spinner Firm Type
                        try
                        {
                            if (firm_type.equals("Pvt_ltd"))
                            {
                                // The spinner lists this firm type as "Pvt Ltd"
                                int spinnerposition = adptypeoffirm.getPosition("Pvt Ltd");
                                sptypeoffirm.setSelection(spinnerposition);
                            }
                            else
                            {
                                // Every other firm type is stored under the same text the spinner
                                // shows.
                                int spinnerposition = adptypeoffirm.getPosition(firm_type);
                                sptypeoffirm.setSelection(spinnerposition);
                            }

                        }catch (Exception e)
                        {
                            Log.e(TAG,"Error "+e.getMessage());
                        }


                    try {
                        edit_minimum_bookings.setText(Average_Booking);
                    }catch (Exception e)
                    {
                        Log.e(TAG,"Error "+e.getMessage());

                    }

                    // status_active is set before the car count is selected, so the fields built
                    // by the spinner listener come out disabled for an active vendor.
                    if (is_status.equals("1"))
                    {
                        status_active = "1";
                        if (login_as_in_id.equals("2")) {
                            // Relies on the radio group's first child being the agent button and
                            // its second the owner button.
                            RadioButton agent = (RadioButton) id_radio_group.getChildAt(0);
                            agent.setChecked(true);
                            id_lay_minimumBooking.setVisibility(View.VISIBLE);
                            id_lay_number_of_cars.setVisibility(View.GONE);
                            Profile.this.login_as_in = "agent";
                            Profile.this.login_as_in_id = "2";
                            edit_minimum_bookings.setText(Average_Booking);

                        } else if (login_as_in_id.equals("1")) {
                            RadioButton owner = (RadioButton) id_radio_group.getChildAt(1);
                            owner.setChecked(true);
                            id_lay_number_of_cars.setVisibility(View.GONE);
                            id_lay_minimumBooking.setVisibility(View.GONE);

                            Profile.this.login_as_in = "owner";
                            Profile.this.login_as_in_id = "1";
                            spnoofcars.setVisibility(View.VISIBLE);
                            no_off_cars.setVisibility(View.GONE);
                            // The hidden no_off_cars field keeps the saved count as text, while
                            // the visible spinner shows it.
                            no_off_cars.setText(number_of_cars);
                            try {
                                // A saved count of "3" selects row 3, whose listener builds three
                                // car fields prefilled from newCarname_api. Text that does not
                                // parse falls back to the prompt row.
                                int pos = Integer.parseInt(number_of_cars);
                                spnoofcars.setSelection(pos);
                            }
                            catch (Exception e){
                                spnoofcars.setSelection(0);
                            }
                        }
                        ((RadioButton) id_radio_group.getChildAt(0)).setEnabled(false);
                        ((RadioButton) id_radio_group.getChildAt(1)).setEnabled(false);

                    }
                    else {

                        // An inactive vendor gets the same role and car-count setup, but the radio
                        // buttons stay enabled so the role can still be changed.
                        if (login_as_in_id.equals("2")) {
                            RadioButton agent = (RadioButton) id_radio_group.getChildAt(0);
                            agent.setChecked(true);
                            id_lay_minimumBooking.setVisibility(View.VISIBLE);
                            id_lay_number_of_cars.setVisibility(View.GONE);
                            Profile.this.login_as_in = "agent";
                            Profile.this.login_as_in_id = "2";
                            edit_minimum_bookings.setText(Average_Booking);

                        } else if (login_as_in_id.equals("1")) {
                            RadioButton owner = (RadioButton) id_radio_group.getChildAt(1);
                            owner.setChecked(true);
                            id_lay_number_of_cars.setVisibility(View.GONE);
                            id_lay_minimumBooking.setVisibility(View.GONE);

                            Profile.this.login_as_in = "owner";
                            Profile.this.login_as_in_id = "1";
                            spnoofcars.setVisibility(View.VISIBLE);
                            no_off_cars.setVisibility(View.GONE);

                            try {
                                int pos = Integer.parseInt(number_of_cars);
                                spnoofcars.setSelection(pos);
                            }
                            catch (Exception e){
                                spnoofcars.setSelection(0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure at any point leaves the remaining fields as they were.
                Log.e(TAG,"Error "+e.getMessage());
            }
        }

    }

    /**
     * Posts the first-step form and, on success, records the vendor's role in preferences before
     * opening the second step.
     */
    private class ProfileFirstStep extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(Profile.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            result = "";

            try {

                URL ur = new URL("https://www.vendor-portal.example/add_vendor_profile_first_step_ws");

                JSONObject postDataParams = new JSONObject();

                postDataParams.put("vendor_name", S_pname);
                postDataParams.put("vendor_id", vid);
                postDataParams.put("firm_name", S_frname);
                postDataParams.put("mobile_no", S_mobile);
                postDataParams.put("alternate_no", S_mobile2);
                postDataParams.put("firm_type", S_typeoffirm);
                // The car count and car numbers are sent as these fixed values, not taken from the
                // car-count spinner or the generated fields.
                postDataParams.put("number_of_cars", "1");
                postDataParams.put("average_booking", avg_Booking);
                // Any role id other than "2", including the empty string, is sent as owner with id
                // "1".
                postDataParams.put("login_as_in", "2".equals(login_as_in_id) ? "agent" : "owner");
                postDataParams.put("login_as_in_id", "2".equals(login_as_in_id) ? "2" : "1");
                postDataParams.put("car_numbers", "");


                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;


                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();

                } else {
                    result = "";

                }
                conn.disconnect();
            } catch (Exception e) {
                Log.d("Error",e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            hud.dismiss();
            super.onPostExecute(s);

            String msg, status;

            try {
                final JSONObject jobj = new JSONObject(result);
                status = jobj.getString("status");
                msg = jobj.getString("message");

                // On status "1", "agent" is stored as "Yes" for agents and "N0" otherwise, and
                // "admin_active" as "Inactive" in both cases. The next screen opens only after
                // that. Any other status leaves the user on this form.
                if (status.equals("1")) {
                    SharedPreferences agentCheck = getSharedPreferences("VenderID",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = agentCheck.edit();
                    if (Profile.this.login_as_in_id.equals("2")) {

                        editor.putString("agent","Yes");
                        editor.putString("admin_active","Inactive");
                        editor.commit();
                    }else {
                        editor.putString("agent","N0");
                        editor.putString("admin_active","Inactive");
                        editor.commit();
                    }
                    INTENTS(Profile_Second_Step.class);
                }

            } catch (Exception e) {
                // Shown when the response is empty or not valid JSON.
                Toast.makeText(Profile.this, "Unable to save profile, please try again", Toast.LENGTH_SHORT).show();
                Log.d("Error",e.getMessage());
            }
        }

    }

    /**
     * Shows a non-cancellable dialog whose button closes this activity and starts it again with
     * the same intent, so bundle extras survive the retry.
     */
    private void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(Profile.this,
                R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button btn = (Button) dialog_internet.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialog) {
                finish();
                startActivity(getIntent());

                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }

    /**
     * Must run right after setContentView, because every later step uses these fields. It also
     * attaches the activity as the listener for both radio buttons.
     */
    private void findViewId() {

        next = (Button) findViewById(R.id.nextid);
        sptypeoffirm = (Spinner) findViewById(R.id.typeoffirmid);
        spnoofcars = (Spinner) findViewById(R.id.noofcars);
        person_name = (EditText) findViewById(R.id.personid);
        firm_name = (EditText) findViewById(R.id.nameoffirmid);
        mobile = (EditText) findViewById(R.id.mobileid1);
        mobile2 = (EditText) findViewById(R.id.mobile2);
        firm_type = (EditText) findViewById(R.id.firm_type);
        no_off_cars = (EditText) findViewById(R.id.no_off_cars);
        root = findViewById(R.id.profile);
        id_lay_minimumBooking = (LinearLayout) findViewById(R.id.id_lay_minimumBooking);
        id_lay_number_of_cars = (LinearLayout) findViewById(R.id.id_lay_number_of_cars);
        txt_MinimumBooking = (TextView) findViewById(R.id.txt_MinimumBooking);
        edit_minimum_bookings = (EditText) findViewById(R.id.edit_minimum_bookings);
        view_minimumBooking = findViewById(R.id.view_minimumBooking);
        id_radio_group = (RadioGroup) findViewById(R.id.id_radio_group);
        id_rad_agent = (RadioButton) findViewById(R.id.id_rad_agent);
        id_rad_owner = (RadioButton) findViewById(R.id.id_rad_owner);
        line_profile = findViewById(R.id.line_profile);
        line_firmname = findViewById(R.id.line_firm);
        line_mobile_1 = findViewById(R.id.line_mobile1);
        view_spinner = findViewById(R.id.view_spinner);
        llRadio = (LinearLayout) findViewById(R.id.llRadio);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        container = (LinearLayout) findViewById(R.id.container);
        scrollView= (ScrollView) findViewById (R.id.scrollView);

        vendorNameText = (TextView) findViewById(R.id.vendor_name_text);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        view2 = findViewById(R.id.view_2);

        id_rad_agent.setOnClickListener(this);
        id_rad_owner.setOnClickListener(this);
    }

    // Create the car number EditTexts dynamically
    public static EditText[] editText = new EditText[100];
    /**
     * Builds count car-number fields into the shared static array. count is a spinner position
     * from 1 to 99, so it fits the 100 slots. The fields are then prefilled from newCarname_api:
     * "MH12AB1234,,MH14CD5678" with count 2 fills the first field and leaves the second empty.
     */
    private void createEditTextCarNumber(int count) {

        rlBottom.setVisibility(View.VISIBLE);
        for (int index = 0; index < count; index++) {
            editText[index] = new EditText(this);
            // The view ids are the slot numbers 0 to count-1.
            editText[index].setId(index);
            editText[index].setSingleLine(true);

            editText[index].setHint("For Ex. ( MH 00 AB 0000 )");
            // Typing is forced to capitals to suit plate text like "MH12AB1234".
            editText[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            if (status_active.equals("1"))
            {
                editText[index].setClickable(false);
                editText[index].setFocusable(false);
                editText[index].setEnabled(false);
            }

            container.addView(editText[index]);
        }

        // Before the profile loads, the empty string splits into a single empty entry, which the
        // check below skips, so no field is prefilled.
        String[] carNamesss = newCarname_api.split(",");



        for (int z = 0; z < carNamesss.length && z < count; z++)
        {

            // Blank entries and the literal text "null" leave their field empty.
            if (!carNamesss[z].equals("")&&!carNamesss[z].equals("null")&&carNamesss[z] != null )
            {
                // Position z in the container is field z, because the container was emptied before
                // these fields were added.
                EditText new_car = (EditText) container.getChildAt(z);
                new_car.setText(carNamesss[z]);
                new_car.setAllCaps(true);

            }


        }
    }



}
