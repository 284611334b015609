/*
 * Runs the vendor sign-up screen: it collects name, mobile, email, date of birth, city and an
 * optional referral code, checks name, mobile and email, and posts everything form-encoded to a
 * registration endpoint. Opening the screen starts Google sign-in to prefill name and email. Its
 * result starts a phone-number hint, and choosing a number (or falling back to SIM numbers) leads
 * to a location permission request whose first network fix is reverse-geocoded into the city
 * field. The city can also come from the place picker or the current-location icon. onClick copies
 * the fields into members that SignupTask reads on its background thread, and the reply's status
 * sends the user to the OTP screen or an already-registered dialog.
 */
package com.evbevex.carrentalvendor.Activitys.First.signup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.First.LoginActivity;
import com.evbevex.carrentalvendor.Activitys.First.OTP;
import com.evbevex.carrentalvendor.Interfaces.DATA;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CountryCodeResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.evbevex.carrentalvendor.base.ClassPlaces;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the sign-up button, the login link and the checkbox, as the
 * Google API client's connection callback, and as the SignupView that receives country codes.
 * Sname, Smobile, SEmail, cityname, Sdate and Referral_code are filled in onClick just before
 * SignupTask starts and are read on its background thread. F_Lat, F_Long, getCity and getState are
 * set by the place picker or setAddress, whichever ran last.
 */
public class Signup extends BaseActivity implements DATA, View.OnClickListener, MASTERURL, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, SignupView {
    private static final int PERMISION_REQ_CODE = 200;
    /**
     * Request codes must stay distinct because onActivityResult tells results apart only by them:
     * 1 for the place picker, 10 for Google sign-in, 100 for the phone hint and 101 for the
     * settings screen.
     */
    private static final int RC_SIGN_IN = 10;
    private static final int PHONE_NUMBER_HINT = 100;
    private static final int CREDENTIAL_PICKER_REQUEST = 1011;
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    Button signup;
    TextView tvlogin;
    EditText name, cityauto, dob, moble, etemailId, et_referral_code,et_avgBooking;
    CheckBox checkbox;
    View root;
    ImageView get_current_location;
    TextView term_and_cond;
    String Referral_code, Sname, Smobile, SEmail;
    /**
     * Exactly ten digits whose first is 6 to 9. With matches(), anything longer or with a leading
     * plus sign fails, so the phone hint and SIM paths shorten numbers before filling the field.
     */
    String mobile_v = "[6-9]{1}[0-9]{9,9}";
    /**
     * Letters and spaces only, 2 to 30 characters in total; a name with a hyphen, apostrophe or
     * digit is rejected.
     */
    String name_v = "[a-z A-Z]{2,30}";
    DatePickerDialog dpd;
    private int mYear, mMonth, mDay, mHour, mMinute;
    ActionBar ab;
    String strDate, strDate2;
    /**
     * YEAR, MONTH and DAY hold the last picked date, with MONTH zero-based as Calendar uses it.
     * years holds the loop count from the date picker, which is logged and not used for the age
     * check.
     */
    int YEAR, MONTH, DAY, years;
    Context context;
    /**
     * Request code for the place autocomplete screen; it shares the integer space with the static
     * codes above.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    String cityname, getCity, getState;
    /**
     * Coordinates sent as lat and lng. They stay 0.0 until the place picker or setAddress sets
     * them.
     */
    double F_Lat, F_Long;
    String TAG = "SIgnUp";

    String number = new String();
    String simOneNum, simTwoNum, newSim_1 = new String(), newSim_2 = new String();
    String mPhoneNumber, mPhoneNumber2;

    private SignupPresenter mPresenter;
    private LocationManager mLocationManager;
    private LocationListener mCityListener, mLocationListener;
    private String bookingId;
    private String className;
    private AppLoader loader;
    private TextView txtReferal;
    private LinearLayout lay_referral_code;
    private RelativeLayout ll_referal;
    private ArrayAdapter<String> countryAdapter;
    private List<String> countryItems = new ArrayList<>();
    private AppCompatSpinner countryCodeSpinner;
    /**
     * Body of the last registration reply, written by SignupTask.doInBackground and read back in
     * onPostExecute; empty when the request failed.
     */
    String result;
    /**
     * Captured from the dob field in onClick. The picker writes that field only for accepted
     * dates, so this is either empty or an accepted date.
     */
    String Sdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and the hidden action bar give the form the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ab = getSupportActionBar();
        ab.hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        // The presenter is created with this activity as its view; the SignupView callback
        // onCountryCodeResponse is where loader is dismissed.
        mPresenter = new SignupPresenter(this);
        loader = new AppLoader(this);

        context = this;
        signup = findViewById(R.id.signupid);
        tvlogin = findViewById(R.id.luid);
        cityauto = findViewById(R.id.etid);
        name = findViewById(R.id.etnamid);
        dob = findViewById(R.id.etdobid);
        moble = findViewById(R.id.etmobid);
        et_referral_code = findViewById(R.id.et_referral_code);
        checkbox = findViewById(R.id.checkbox);
        root = findViewById(R.id.signup);
        get_current_location = findViewById(R.id.get_current_location);
        term_and_cond = findViewById(R.id.term_and_cond);
        countryCodeSpinner = findViewById(R.id.country_code_spinner);
        etemailId = findViewById(R.id.etemailId);
        txtReferal = findViewById(R.id.txtReferal);
        lay_referral_code = findViewById(R.id.lay_referral_code);
        ll_referal = findViewById(R.id.ll_referal);

        // booking_id and class_name are only carried through: INTENTS forwards them unchanged to
        // the OTP or login screen. Absent extras leave them null, and null is what is forwarded.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("booking_id") != null) {
                bookingId = getIntent().getStringExtra("booking_id");
            }

            if (getIntent().getStringExtra("class_name") != null) {
                className = getIntent().getStringExtra("class_name");
            }
        }

        // Runs before any tap on the city field, which asks ClassPlaces for its autocomplete
        // intent.
        ClassPlaces.initialisePlaces(Signup.this);

        dob.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The picker always opens at year 1990, month 0 (January in Calendar), day 1, not
                // at a date chosen earlier.
                mYear = 1990;
                mMonth = 0;
                mDay = 1;

                // Launch Date Picker Dialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On devices older than Lollipop no dialog is created, so tapping the field
                    // does nothing there.
                    dpd = new DatePickerDialog(Signup.this,
                            R.style.PickerDialogCustom, new DatePickerDialog.OnDateSetListener() {

                        @SuppressLint({"NewApi", "LongLogTag"})
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // cal is cleared first so the picked date sits at midnight with no
                            // leftover time fields.
                            Calendar cal = Calendar.getInstance();
                            cal.clear();
                            cal.set(year, monthOfYear, dayOfMonth);

                            final Calendar startDate = Calendar.getInstance();
                            final Calendar endDate = cal;

                            // Count whole years from the picked date up to today
                            final Calendar iterator = (Calendar) endDate.clone();
                            // Trace: with today picked, the first check finds midnight not after
                            // now, so the loop adds a year, years becomes 0 and the loop ends. A
                            // date one year and one day back gives 1. This value is only logged.
                            years = -1;
                            while (iterator.after(startDate) == false) {
                                iterator.add(Calendar.YEAR, 1);
                                years++;
                            }
                            System.out.println(years);
                            Log.e("years = ", years + "");

                            YEAR = year;
                            MONTH = monthOfYear;
                            DAY = dayOfMonth;
                            // cal2 keeps the current time of day, but only the date parts are
                            // formatted. Both strings therefore describe the picked day: strDate
                            // as yyyy-MM-dd, and strDate2 as dd-MMM-yyyy with the month
                            // abbreviation of the default locale.
                            Calendar cal2 = Calendar.getInstance();
                            cal2.set(YEAR, MONTH, DAY);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                            strDate = sdf.format(cal2.getTime());
                            strDate2 = sdf2.format(cal2.getTime());
                            Log.e("Date = ", strDate2);

                            try {

                                String crrentdate = sdf2.format(Calendar.getInstance().getTime());

                                // Both dates go through the same dd-MMM-yyyy format, so each
                                // parses to midnight and the difference holds whole days only. A
                                // parse failure lands in the empty catch and leaves the field
                                // unchanged.
                                Date date1 = sdf2.parse(strDate2);
                                Date date2 = sdf2.parse(crrentdate);

                                long days = date2.getTime() - date1.getTime();

                                // 365-day years in milliseconds
                                long years = days / 31536000000L;

                                // Integer division floors, so the check needs at least 19 full
                                // 365-day spans. A gap of 6,900 days gives 18 and is refused,
                                // while 6,950 days gives 19 and is accepted. A refusal leaves the
                                // field as it was.
                                if (years > 18) {
                                    dob.setText("" + strDate2);
                                } else {
                                    Toast.makeText(Signup.this, "Please Select Valid Date", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }, mYear, mMonth, mDay);

                    dpd.show();
                }
            }

        });

        // The checkbox shares this activity's onClick but matches neither branch there, so a tap
        // only toggles it.
        StartAnimations();
        signup.setOnClickListener(this);
        tvlogin.setOnClickListener(this);
        checkbox.setOnClickListener(this);

        cityauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Any exception while building or starting the picker is printed, and the city
                    // field keeps its text.
                    Intent intent = ClassPlaces.fetchCityData(Signup.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        term_and_cond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The PDF address is URL-encoded and passed as a parameter to the online
                    // document viewer, so WebActivity can show it as a page. Finishing here means
                    // this form is not on the back stack behind WebActivity.
                    String url = "https://www.vendor-portal.example/uploads/etc/Customer%20Terms%20and%20Conditions.pdf";
                    url = "http://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                    Intent intent = new Intent(Signup.this, WebActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("key", "signup");
                    startActivity(intent);
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        get_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without either location permission the tap does nothing; no permission request
                // is made from here.
                LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Any listener left from an earlier tap is removed first, so at most one city
                    // listener is registered at a time. The manager is kept so onDestroy can
                    // remove it.
                    if (mCityListener != null) locationManager.removeUpdates(mCityListener);
                    mLocationManager = locationManager;
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mCityListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // One fix per tap, so a later fix does not overwrite the field.
                            locationManager.removeUpdates(this);
                            // This path only fills the city text from the web geocoder's formatted
                            // address. It does not set F_Lat, F_Long, getCity or getState.
                            GetAddress_From_Googoel(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        }
                    });
                }
            }
        });

        GoogleTracking.tracking(context, "SignUp", "Signup");
        blink();

        // Tapping the collapsed referral row hides it and shows the referral input in its place.
        ll_referal.setOnClickListener(v -> {
            lay_referral_code.setVisibility(View.VISIBLE);
            ll_referal.setVisibility(View.GONE);
        });
        // Sign-in starts as soon as the screen opens. Its result in onActivityResult leads on to
        // the phone hint and then to the location request.
        googleSignIn();
    }

    /**
     * Created in googleSignIn and dismissed when the sign-in result arrives; each googleSignIn
     * call replaces it.
     */
    KProgressHUD googleSignUpLoader;
    GoogleSignInClient mGoogleSignInClient;

    private GoogleApiClient googleApiClient;

    /**
     * Shows a blocking spinner, builds sign-in options that ask for an ID token and the email, and
     * launches the sign-in screen with RC_SIGN_IN. googleApiClient is auto-managed by this
     * activity, so it connects and disconnects with the activity lifecycle. mGoogleSignInClient is
     * built from the same options and is used later only to sign out.
     */
    private void googleSignIn() {

        googleSignUpLoader = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        googleSignUpLoader.show();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Posts the form on a background thread and handles the reply on the main thread. All inputs
     * are activity fields read at run time, so onClick must set them before execute.
     */
    private class SignupTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is not cancellable, so it cannot be dismissed to submit again while the
            // request runs; onPostExecute dismisses it on every path.
            hud = KProgressHUD
                    .create(Signup.this.context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);

            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset at the start so that, if this attempt fails, a reply from an earlier attempt
            // is not parsed again.
            result = "";
            try {
                URL url = new URL("https://www.vendor-portal.example/Vender_registration_ws");

                JSONObject params_main = new JSONObject();
                // cities and formatted_address both carry the whole city field text. city and
                // state carry the parts taken from the place picker or the geocoder.
                params_main.put("cities", cityname);
                params_main.put("number_of_cars", "0");
                params_main.put("name", Sname);
                // The date of birth as the field shows it, "dd-MMM-yyyy", or "" when none was picked.
                params_main.put("DOB", Sdate);
                params_main.put("Mobile", Smobile);
                params_main.put("email", SEmail);
                params_main.put("formatted_address", cityname);

                // lat and lng are doubles and reach the body through toString, e.g. 0.0 when no
                // location was chosen.
                params_main.put("lat", F_Lat);
                params_main.put("lng", F_Long);
                // getCity and getState are null until a location path sets them. Putting null
                // removes a JSONObject key, so city and state are then left out of the body.
                params_main.put("city", getCity);
                params_main.put("country_code", "91");
                params_main.put("state", getState);
                params_main.put("login_as_in", "0");
                params_main.put("login_as_in_id", "0");
                params_main.put("average_booking", "0");
                // The referral text comes from trim() and is never null, so an empty field still
                // sends referral_code with an empty value.
                params_main.put("referral_code", Referral_code);
                Log.e("params", params_main.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 15,000 ms is 15 seconds, after which the connect wait or the read wait times out.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is form-encoded by getPostDataString, not sent as JSON, and written as
                // UTF-8.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params_main));
                writer.flush();
                writer.close();
                os.close();

                // getResponseCode blocks until the server replies or the read timeout passes. A
                // timeout throws into the catch below, and result stays empty.
                int responseCode = conn.getResponseCode();

                // Any non-200 reply leaves result empty. Parsing "" in onPostExecute then throws,
                // which is logged and shown as a failure message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Lines are joined without their line breaks, which leaves a JSON body
                        // parseable.
                        result += line;
                    }
                    in.close();
                    conn.disconnect();
                } else {
                    result = "";
                }

            } catch (Exception e) {
                // Network and JSON errors are only printed, so onPostExecute sees an empty or
                // partial body.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
          hud.dismiss();
            super.onPostExecute(result);
            Log.e("Signup = ", "" + Signup.this.result);

            try {

                JSONObject json = new JSONObject(Signup.this.result);
                String status = json.getString("status");
                String message = json.getString("message");
                // Status "1" is the only success path and requires unique_id. "2" means the mobile
                // number is already registered, and "3" means the email is. Anything else shows
                // the server message. A missing status or message key throws, is logged and shows
                // a failure message.
                if (status.equals("1")) {
                    String unique_id = json.getString("unique_id");
                    Snackbar.make(root, message + "", Snackbar.LENGTH_LONG).show();
                    // The OTP prefs file gets unique_id, vendor_name and login_as_in. commit
                    // writes synchronously, so they are stored before the OTP screen is started.
                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("OTP", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putString("unique_id", unique_id);
                    sharedPreferences.putString("vendor_name", Sname);
                    sharedPreferences.putString("login_as_in", "0");
                    sharedPreferences.commit();
                    // INTENTS also finishes this screen, so back from OTP does not return to the
                    // form.
                    INTENTS(OTP.class);

                } else if (status.equals("2")) {
                    // Type "1" selects the mobile wording in the dialog; any other type, here "2",
                    // selects the email wording.
                    showAlreadyRegistered(Smobile, "1");
                } else if (status.equals("3")) {
                    showAlreadyRegistered(SEmail, "2");
                } else {
                    Toast.makeText(Signup.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e.getMessage());
                Toast.makeText(Signup.this, "Sign up failed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Reads the numbers of the active SIM subscriptions and offers them in a dialog, so the user
     * can pick one for the mobile field. It needs Lollipop MR1 and READ_PHONE_STATE, and without
     * the permission it returns without asking. Every way out of the dialog calls
     * LocationPermission, so the location step follows the phone step.
     */
    public void getMobNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_mob);
                RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl2);
                CardView rl3 = (CardView) dialog.findViewById(R.id.rl3);
                TextView txtNonOfAbove = (TextView) dialog.findViewById(R.id.txtNonofAbove);
                SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getApplicationContext());
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
                Log.d("Test", "Current list = " + localList);
                ArrayList<String> list = new ArrayList<>();
                for (SubscriptionInfo subInfo : localList) {
                    number = subInfo.getNumber();
                    list.add(number);

                    Log.d("Test", " Number is  " + number);
                }
                // With a single SIM, list.get(1) throws and is caught, so simTwoNum keeps its
                // previous value while the first slot is still read.
                try {
                    simOneNum = list.get(0);
                    simTwoNum = list.get(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When both numbers are empty no dialog is shown, and the flow moves straight to
                // the location step.
                if (simOneNum.isEmpty() && simTwoNum.isEmpty()) {
                    LocationPermission();
                } else {
                    if (simOneNum == null || simOneNum.equals("")) {
                    } else {
                        // Shortening by length: 10 characters are used as they are, 12 lose their
                        // first two, and 14 lose the first two and the last two, so a 12-character
                        // value becomes 10. Any other length leaves newSim_1 at its previous
                        // value, which is empty at first.
                        if (simOneNum.length() == 10) {
                            newSim_1 = simOneNum;
                        }
                        if (simOneNum.length() == 12) {
                            newSim_1 = simOneNum.substring(2, simOneNum.length());
                        }
                        if (simOneNum.length() == 14) {
                            newSim_1 = simOneNum.substring(2, simOneNum.length() - 2);
                        }
                        TextView txtNumber = dialog.findViewById(R.id.txtNumber);
                        txtNumber.setText(newSim_1);
                        rl2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                moble.setText(newSim_1);
                                dialog.dismiss();
                                LocationPermission();
                            }
                        });
                    }
                    if (simTwoNum == null || simTwoNum.equals("")) {
                    } else {
                        // The same length rules as for the first number apply. The second card is
                        // made visible only when a second number exists.
                        if (simTwoNum.length() == 10) {
                            newSim_2 = simTwoNum;
                        }
                        if (simTwoNum.length() == 12) {
                            newSim_2 = simTwoNum.substring(2, simTwoNum.length());
                        }
                        if (simTwoNum.length() == 14) {
                            newSim_2 = simTwoNum.substring(2, simTwoNum.length() - 2);
                        }
                        rl3.setVisibility(View.VISIBLE);
                        TextView txtNumber2 = dialog.findViewById(R.id.txtNumber2);
                        txtNumber2.setText(newSim_2);

                        rl3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                moble.setText(newSim_2);
                                dialog.dismiss();
                                LocationPermission();
                            }
                        });
                    }

                    txtNonOfAbove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            LocationPermission();
                        }
                    });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes for the two permission requests, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PHONE_STATE = 121;
    private static final int REQUEST_READ_LOCATION_STATE = 131;

    /**
     * Asks the Credentials API for a phone-number hint picker. The chosen credential comes back in
     * onActivityResult under PHONE_NUMBER_HINT, and a failure to send the intent is only printed.
     */
    protected void requestPhoneNumber() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        GoogleApiClient apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                apiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    PHONE_NUMBER_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wrapping the base context routes view inflation for this screen through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * Reverse-geocodes the tapped location with the public geocoding web service through the
     * shared Volley queue. A non-cancellable spinner runs until either listener fires. Only when
     * status is OK does the first result's formatted_address go into the city field; other
     * statuses, parse errors and network errors leave the field unchanged.
     */
    private void GetAddress_From_Googoel(String Lati, String Longi) {
        KProgressHUD prDialog = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setDimAmount(0.5f)
                .setAnimationSpeed(2);
        prDialog.show();
        RequestQueue queue = App.requestQueue(Signup.this);
        String Google_Map_u = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + Lati + "," + Longi;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Google_Map_u, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prDialog.dismiss();
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    if (status.equals("OK")) {
                        JSONArray jsonArr = jobj.getJSONArray("results");
                        JSONObject jo = jsonArr.getJSONObject(0);
                        //full address here

                        String formattedAddress = jo.getString("formatted_address");

                        cityauto.setText("" + formattedAddress);

                    }

                } catch (Exception ex) {
                    Log.e("Excc google address ", "" + ex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prDialog.dismiss();
            }
        });

        queue.add(stringRequest);
    }

    /**
     * Reverse-geocodes with the platform Geocoder, asking for up to 10 matches, and uses the first
     * match with a non-empty locality for city, state and country. The strings are turned into
     * doubles for the lookup and parsed again for F_Lat and F_Long, which fall back to 0 if
     * parsing fails. If no match has a locality, the three parts stay empty and the field shows
     * ",,". An empty list or an IOException changes nothing.
     */
    private void setAddress(String lat, String lon) {
        String getLocality = new String(), getAdminArea = new String(), getCountryName = new String();

        String latti = String.valueOf(lat);
        String longii = String.valueOf(lon);
        Double latitude = Double.valueOf(latti);
        Double longitude = Double.valueOf(longii);
        List<Address> addresses;
        Geocoder geocoder;
        geocoder = new Geocoder(Signup.this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 10);
            if (addresses.size() > 0) {

                for (Address address : addresses) {
                    if (address.getLocality() != null && address.getLocality().length() > 0) {
                        getLocality = address.getLocality();
                        getAdminArea = address.getAdminArea();
                        getCountryName = address.getCountryName();
                        break;
                    }
                }
                try {
                    F_Lat = Double.parseDouble(lat);
                    F_Long = Double.parseDouble(lon);
                } catch (Exception e) {
                    F_Lat = 0;
                    F_Long = 0;
                }
                getCity = getLocality;
                getState = getAdminArea;
                cityauto.setText(getLocality + "," + getAdminArea + "," + getCountryName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by request code. The place branch reads the chosen place's
        // address and coordinates only when the picker returned RESULT_OK.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                cityauto.setText(place.getAddress());

                LatLng latLng = place.getLatLng();
                F_Lat = latLng.latitude;
                F_Long = latLng.longitude;

                // City and state come from splitting the address on commas: for "A, B, C", getCity
                // is "A" and getState is "B". This branch expects at least two comma-separated
                // parts.
                String[] addred = place.getAddress().toString().split(",");
                getCity = addred[0].trim();
                getState = addred[1].trim();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        } else if (requestCode == RC_SIGN_IN) {
            // Runs for any result code, including a cancelled sign-in; handleSignInResult then
            // catches the ApiException, and the phone hint is still requested.
            googleSignUpLoader.dismiss();
            Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(accountTask);
            requestPhoneNumber();
        } else if (requestCode == PHONE_NUMBER_HINT && resultCode == RESULT_OK) {
            try {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                // The +91 prefix is stripped for the mobile field. The characters at indexes 1 and
                // 2 of the id (for an id starting "+91", that is "91") are matched against the
                // country list, and with several matches the last index wins.
                String number = cred.getId().replace("+91", "");

                for (int i = 0; i < countryItems.size(); i++) {
                    if (countryItems.get(i).equalsIgnoreCase(cred.getId().substring(1, 3))) {
                        countryCodeSpinner.setSelection(i);
                    }
                }
                moble.setText(number);
                Log.d("Status", "number" + number);
                LocationPermission();
            } catch (Exception e) {
                // If the credential or its id is missing, the code falls back to reading SIM
                // numbers and asks for READ_PHONE_STATE first when needed. The grant is then
                // handled in onRequestPermissionsResult.
                e.printStackTrace();

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    getMobNumber();
                } else {
                    permission();
                }
            }
        }
    }

    private void permission() {
        ActivityCompat.requestPermissions(Signup.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_READ_PHONE_STATE);
    }

    /**
     * Checks only the coarse permission but asks for fine and coarse together. The answer arrives
     * in onRequestPermissionsResult under REQUEST_READ_LOCATION_STATE.
     */
    private void LocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(Signup.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_READ_LOCATION_STATE);
        }
    }

    /**
     * Proceeds when either location permission is granted.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The first update from the network provider fills the city text and coordinates, and the
        // listener then removes itself, so a later fix does not overwrite them.
        if (mLocationListener != null) locationManager.removeUpdates(mLocationListener);
        mLocationManager = locationManager;
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                setAddress(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes both listeners from the last manager used, so no location callback reaches a
        // destroyed screen.
        if (mLocationManager != null) {
            if (mCityListener != null) mLocationManager.removeUpdates(mCityListener);
            if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    /**
     * Opens this app's system settings page. Its request code 101 matches no branch in
     * onActivityResult, so returning from it changes nothing.
     */
    private void openSettings() {

        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // Only the first grant result is read; for the location request that is the
                // fine-location entry, since it is listed first. A denial or an empty result array
                // ends the flow with no message.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getMobNumber();
                    }
                }
                break;
            case REQUEST_READ_LOCATION_STATE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    }
                }
                break;
        }
    }

    /**
     * Builds a two-button dialog: Cancel only closes it, and OK runs the listener given.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Signup.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @SuppressLint("LongLogTag")
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Log.d("account", account + "");
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(context);
            if (acct != null) {
                String personName = acct.getDisplayName();
                String personGivenName = acct.getGivenName();
                String personFamilyName = acct.getFamilyName();
                String personEmail = acct.getEmail();

                name.setText(personName);
                etemailId.setText(personEmail);
            }
        } catch (ApiException e) {
            System.out.println("exceptiomn is" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each cycle sleeps about one second on a new thread, then toggles visibility on the main
     * thread through the handler and schedules the next cycle, until the screen is destroyed.
     * INVISIBLE keeps the view's space, so the layout does not shift while it blinks.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the toggle simply happens early.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (isDestroyed()) return;
                        if (txtReferal.getVisibility() == View.VISIBLE) {
                            txtReferal.setVisibility(View.INVISIBLE);
                        } else {
                            txtReferal.setVisibility(View.VISIBLE);
                        }
                        blink();
                    }
                });
            }
        }).start();
    }

    Boolean fieldMatched;

    /**
     * Compiles the pattern on each call and uses matches(), so the whole string must fit: "Ab"
     * fits name_v, but "Ab1" does not.
     */
    public boolean isMatched(String email, String PPPPP) {
        Pattern PATTERN = Pattern.compile(PPPPP);

        return PATTERN.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        if (v == signup) {

            // Values are read and trimmed only when a connection exists, so the fields SignupTask
            // reads belong to this submit.
            if (new Connection().isConnectingToInternet(getApplicationContext())) {

                Sname = name.getText().toString().trim();
                Smobile = moble.getText().toString().trim();
                SEmail = etemailId.getText().toString().trim();
                cityname = cityauto.getText().toString().trim();
                Referral_code = et_referral_code.getText().toString().trim();
                Sdate = dob.getText().toString().trim();

                // This message appears only when every field is empty. Otherwise the checks below
                // run in order, stop at the first failure and put an error on that field. City,
                // date of birth and referral code have no pattern check and are sent as entered.
                if (Sname.equals("") &&
                        Smobile.equals("") && (Sdate == null || Sdate.equals("")) &&
                        (strDate == null || strDate.equals("")) && (strDate2 == null || strDate2.equals("")) &&
                        cityname.equals("") && SEmail.equals("")) {
                    Snackbar.make(root, "Please fill all the fields", Snackbar.LENGTH_LONG).show();
                } else {
                    // Example: a ten-digit value starting with 9 passes the mobile check, while an
                    // 11-digit value or one starting with 5 fails.
                    if (!(fieldMatched = isMatched(Sname, name_v))) {
                        name.setError("Enter Name");
                    } else if (!(fieldMatched = isMatched(Smobile, mobile_v))) {
                        moble.setError("Enter Mobile number");
                    } else if (!(fieldMatched = isMatched(SEmail, EMAIL_PATTERN))) {
                        etemailId.setError("Enter Valid Email");
                    } else if (checkbox.isChecked()) {
                        new SignupTask().execute();
                    } else {
                        Snackbar.make(root, "Check Terms & Condetions", Snackbar.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        // Checked separately from the signup branch, so each view reaches only its own action.
        if (v == tvlogin) {
            INTENTS(LoginActivity.class);
        }
    }

    /**
     * Forwards booking_id, class_name and new_sign_up=yes to the target, then finishes this screen
     * so back does not return to the form.
     */
    private void INTENTS(Class cls) {
        Intent intents = new Intent(Signup.this, cls);
        intents.putExtra("booking_id", bookingId);
        intents.putExtra("class_name", className);
        intents.putExtra("new_sign_up","yes");
        startActivity(intents);
        finish();
    }

    @SuppressLint("ResourceAsColor")
    private void StartAnimations() {
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.right);
        anim2.reset();
        ImageView carimage = (ImageView) findViewById(R.id.carimage);
        carimage.clearAnimation();
        carimage.startAnimation(anim2);

        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.left);
        anim4.reset();
        ImageView cloud1 = (ImageView) findViewById(R.id.clour1);
        cloud1.clearAnimation();
        cloud1.startAnimation(anim4);

        Animation anim4a = AnimationUtils.loadAnimation(this, R.anim.left3);
        anim4a.reset();
        ImageView cloud2 = (ImageView) findViewById(R.id.cloud2);
        cloud2.clearAnimation();
        cloud2.startAnimation(anim4a);

        Animation anim4ab = AnimationUtils.loadAnimation(this, R.anim.left2);
        anim4ab.reset();
        ImageView cloud3 = (ImageView) findViewById(R.id.cloud3);
        cloud3.clearAnimation();
        cloud3.startAnimation(anim4ab);

        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.left4);
        anim5.reset();
        ImageView cloud4 = (ImageView) findViewById(R.id.cloud4);
        cloud4.clearAnimation();
        cloud4.startAnimation(anim5);

        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.left);
        anim6.reset();
        ImageView cloud5 = (ImageView) findViewById(R.id.cloud5);
        cloud5.clearAnimation();
        cloud5.startAnimation(anim6);


    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Google sign-out is attempted with any error printed,
        // then the login screen is started and this one finished.
        super.onBackPressed();
        try {
            doGoogleSignOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Builds an application/x-www-form-urlencoded body from the JSON keys, URL-encoding each key
     * and each value's toString in UTF-8 and joining the pairs with &. For {"name":"A
     * B","lat":0.0} the result is name=A+B&lat=0.0. Keys follow the JSONObject's iteration order,
     * and an empty object gives an empty string.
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


    @Override
    public void onCountryCodeResponse(List<CountryCodeResponse> countryList) {
        // Dismisses loader, appends each country code to countryItems (codes are added, not
        // replaced), starts Google sign-in again and binds the spinner adapter. A null list leaves
        // everything but the loader untouched.
        loader.dismissDialog();
        if (countryList != null) {
            for (int i = 0; i < countryList.size(); i++) {
                countryItems.add(countryList.get(i).getCountryCode());
            }

            countryAdapter = new ArrayAdapter<>(Signup.this, android.R.layout.simple_spinner_item, countryItems);
            googleSignIn();
            countryCodeSpinner.setAdapter(countryAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Signs out through the client built in googleSignIn; the completion listener does nothing.
     */
    private void doGoogleSignOut() {

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Shows a non-cancellable dialog, so back and outside taps do not close it; only the close
     * icon or the login-with-OTP button do. Type "1" keeps the layout's default title and uses the
     * mobile wording, and any other type sets the email title and wording. The button passes value
     * to LoginActivity.getStartIntent and finishes this screen.
     */
    private void showAlreadyRegistered(String value, String type) {
        Dialog dialog = new Dialog(Signup.this);
        dialog.setContentView(R.layout.dialog_already_register);
        dialog.setCancelable(false);

        //Window set mLayout
        Window window = dialog.getWindow();
        // The dialog spans the full width with a height that fits its content, and the transparent
        // window background lets the layout's own drawable show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making window transparent and adding background
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //Initialize & Find view by id
        AppCompatButton btn_loginwithotp = dialog.findViewById(R.id.login_with_otp);
        AppCompatImageView img_close_dialog = dialog.findViewById(R.id.close_dialog);
        AppCompatTextView content_of_pop_up = dialog.findViewById(R.id.number_already_registered_tag);
        AppCompatTextView already_register = dialog.findViewById(R.id.already_registered);

        if ("1".equals(type)) {
            content_of_pop_up.setText(String.format("Your Number %s is already registered." +
                    " Click on the below button to login using otp", value));
        } else {
            already_register.setText("Email Already Registered");
            content_of_pop_up.setText(String.format("Your Email id %s is already registered." +
                    " Click on the below button to login using otp", value));
        }

        //Setting listeners to button
        img_close_dialog.setOnClickListener(view -> dialog.dismiss());

        btn_loginwithotp.setOnClickListener(view -> {
            dialog.dismiss();
            startActivity(LoginActivity.getStartIntent(Signup.this, value));
            finish();
        });

        //Finally show the pop up
        dialog.show();
    }

}
