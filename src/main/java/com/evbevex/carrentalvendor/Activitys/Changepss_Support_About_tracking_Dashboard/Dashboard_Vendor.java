/*
 * Runs the vendor dashboard activity: a month calendar shaded by each day's car status, a car
 * picker, booking counters and a car pricing strip. Start-up chains Volley requests. The
 * booking-settings reply sets the calendar range, then loads the vendor's cars and the vendor-wide
 * calendar, while the counters and the pricing strip load in parallel. Each calendar reply
 * replaces the rows of a local SQLite table and four per-status day lists, so a tapped day is read
 * back from that table and opens a dialog that can post a status change. The selected car id, the
 * query window and the progress HUD live in fields shared by these callbacks, whose response and
 * post-execute parts all run on the main thread.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.ActiveBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.DB.database.DBHelper;
import com.evbevex.carrentalvendor.Activitys.MakePayment.MakePayment;
import com.evbevex.carrentalvendor.Activitys.calander.EventDecorator;
import com.evbevex.carrentalvendor.Activitys.calander.OneDayDecorator;
import com.evbevex.carrentalvendor.Adapters.CarPricsingAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CalenderModel;
import com.evbevex.carrentalvendor.Model.CarPricingDetails;
import com.evbevex.carrentalvendor.Model.DashboardAllCarsModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.RandomNumber;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the payment and booking tiles and as the calendar's date
 * listener. The day dialogs, the Volley callbacks and the two AsyncTasks below all read and write
 * its fields.
 */
public class Dashboard_Vendor extends BaseActivity implements View.OnClickListener, MASTERURL, OnDateSelectedListener {
    /**
     * This is a default-locale medium date format. onDateSelected parses its output back with
     * this same format.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private static final int IGNORE_BATTERY_OPTIMIZATION_REQUEST = 1002;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    String TAG = getClass().getSimpleName();
    View v, root, vd, va;
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    /**
     * st holds the car id of the current spinner choice, or all for the placeholder entry at index
     * 0. carname and image follow the same choice and feed the day dialog. selected_date is the
     * yyyy-MM-dd text of the last tapped day, which a status change sends as its day.
     */
    String resultc, selected_date, resulttime, agent, st, carname, resultss, image, CAR_ID, changed_no_status, From_date;
    LinearLayout carLinearLayout;
    String resultP;
    LinearLayout lay_live, lay_completed, lay_floatbooking, lay_failed, lay_upcoming, available, booking, payment, lay_show_quotation;
    TextView txt_pending_agent, txt_floatBookingAgent, txt_completed_agent, txt_upcoming_agent, txt_live_agent, txt_failed_agent, nostatus,
            Completed_btm, Upcoming_btm, Live_btm, booked_btm, available_btm, garage_btm, registerd, date_range, tv16, tv17, tv18, tv19, tv20, tv4;
    RelativeLayout.LayoutParams layoutparams;
    ArrayAdapter<String> btm_adap;
    String timesresult;
    Spinner spinner;
    ImageView carPricing, scroll_right, scroll_left;
    RecyclerView carPricingRecyclerView;
    ListView listalert;
    CarPricsingAdapter carPricsingAdapter;
    String vid, S_mobile, get_date, admin_active;
    String timeresult, btm_result2, changed_status;
    Uri file;
    /**
     * hud is one reference shared by Calander_Search, Bottom and both AsyncTasks. A newer progress
     * HUD replaces the reference, so a reply dismisses whichever HUD was created last. pd_car_1
     * belongs to the per-car search alone.
     */
    KProgressHUD pd_car_1, hud;
    Button car_not_avail, car_avail;
    ArrayAdapter<DashboardAllCarsModel> ad;
    TextView firmname, tvlogout2;
    String CurrentDateToday, btm_result, CurrentDayTimestamp, cheee, name, KEY;
    /**
     * Holds the yyyy-MM-dd day on which the no-status reminder was last shown. It is loaded from
     * the VenderID preferences in onCreate and compared with CurrentDateToday.
     */
    String future_booking_dialog = "";
    String result, calander_showing_date;
    Context context;
    NavigationView navigationView;
    AlertDialog.Builder ab, ae, af;
    /**
     * d1, d2 and d4 are today's year, month and day taken from yyyy-MM-dd text, and d11, d21 and
     * d41 are the same for the last bookable day. d3 and d31 are those months minus one because
     * CalendarDay.from(year, month, day) takes a zero-based month, so a month part of 03 gives d2
     * = 3 and d3 = 2.
     */
    int d1, d2, d3, d4, d11, d21, d31, d41, firstday;
    /**
     * Spinner backing list. Index 0 is always the All Cars placeholder added in onCreate, and
     * AllCarsTask appends one entry per car after it, so list2.size() == 2 means the vendor has
     * exactly one car.
     */
    ArrayList<DashboardAllCarsModel> list2 = new ArrayList<>();
    /**
     * Days per status from the latest calendar reply: dates for Booked, dates2 for Available,
     * dates3 for No Status and dates4 for Not Available. Each search clears all four before
     * refilling them.
     */
    ArrayList<CalendarDay> dates = new ArrayList<>();
    ArrayList<CalendarDay> dates2 = new ArrayList<>();
    ArrayList<CalendarDay> dates3 = new ArrayList<>();
    ArrayList<CalendarDay> dates4 = new ArrayList<>();
    ArrayList<CalendarDay> dates_green = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    ArrayList<CalenderModel> callist = new ArrayList<>();
    /**
     * Start and end of the calendar query window in Unix seconds, sent as from_date and to_date.
     * Both stay 0 until the booking-settings reply in TimeTravelTask computes them.
     */
    long currentdaytimestamp, seconddaytimestamp;
    Dialog dialogstatus;
    MaterialCalendarView calendarview;
    /**
     * Counts the spinner callbacks absorbed at start-up: 0 before the adapter's initial callback,
     * 1 after it, and 2 once the first car auto-selected by AllCarsTask has been searched in the
     * multi-car case.
     */
    int spinner_count = 0;
    /**
     * slist holds the status choices that CarviewDialog rebuilds for each dialog's status spinner.
     * nslist backs that dialog's reason spinner.
     */
    ArrayList<String> slist = new ArrayList<>();
    ArrayList<String> nslist = new ArrayList<>();
    /**
     * Car numbers for the booked, garage and available lists of the bottom dialog. Each
     * BottomDialog_Task clears and refills only the list for its key, and the dialog's
     * ArrayAdapter wraps that same list object.
     */
    ArrayList<String> booked_car_status = new ArrayList<>();
    ArrayList<String> garage_car_status = new ArrayList<>();
    ArrayList<String> available_car_status = new ArrayList<>();
    int PICKFILE_RESULT_CODE = 1;
    int REQUEST_IMAGE_CAPTURE = 11;
    private String imagepath1 = null;
    private String upLoadServerUri = null;
    Object select_class = new Object();
    String select_class_name = new String();
    String kuldew_selfpermission = "0", kuldew_p2ppermission = "0";
    Integer request_code_agent = 111;
    Integer request_code_vendor = 112;
    String sendDepositeSecurityAmount_To_Transaction_Api = "0";
    long lastdate, timestamp_date, timestamp_date2;
    Date date1;
    View lay_agent, lay_owner;
    String booking_id;
    private GoogleApiClient client;
    /**
     * Created on first use by dashboardRequestQueue and stopped in onDestroy; every Volley request
     * of this screen goes through it.
     */
    private RequestQueue sharedRequestQueue;
    /**
     * Helper used by InsertDB. It is opened lazily and closed in onDestroy, while the other
     * database calls open their own DBHelper on the same Calander1 database.
     */
    private DBHelper calendarDbHelper;
    CircularImageView vendor_logo;

    /**
     * Returns the yyyy-MM-dd text of date moved by count calendar days. GregorianCalendar rolls
     * over month and year ends, so adding 1 to the last day of a month yields the first of the
     * next, and a negative count moves backwards. TimeTravelTask uses it for the last bookable
     * day.
     */
    public static String addDays(Date date, int count) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.DATE, count);
        return formatter.format(cal.getTime());
    }

    /**
     * Builds a Date from the timestamp's getTime() value plus its nanosecond field converted to
     * milliseconds with integer division, so a nanos value of 2,500,000 adds 2.
     */
    public static Date toDate(Timestamp timestamp) {
        long milliseconds = timestamp.getTime() + (timestamp.getNanos() / 1000000);
        return new Date(milliseconds);
    }

    /**
     * Returns false at the first permission not granted. Below Android M, or when context or
     * permissions is null, no check runs and the result is true, as it also is for an empty
     * permission list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // context is the activity itself rather than the application context, because the dialogs
        // built from it need an activity window.
        context = Dashboard_Vendor.this;
        setContentView(R.layout.activity_dashboard__vendor);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(Dashboard_Vendor.this, "Vendor Dashboard", "no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The VenderID preferences supply the vendor id sent by the requests here and the day the
        // no-status reminder was last shown; a missing key reads as the empty string.
        SharedPreferences SJV = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = SJV.getString("vid", "");
        S_mobile = SJV.getString("S_mobile", "");
        agent = SJV.getString("agent", "");
        admin_active = SJV.getString("admin_active", "");
        future_booking_dialog = SJV.getString("future_booking_dialog", "");

        // The profile's vendor name and firm name only build the tracking label, joined as
        // vid_name_firm.
        SharedPreferences GET_PROFILE_SF = getSharedPreferences("GetProfile", MODE_PRIVATE);
        String name = GET_PROFILE_SF.getString("vendor_name", "");
        String company_name = GET_PROFILE_SF.getString("firm_name", "");

        GoogleTracking.tracking(context, "Dashboard_Vendor", vid + "_" + name + "_" + company_name);

        // Views must be bound before any request is queued, since the reply callbacks write to
        // calendarview, spinner and the counter views.
        findViewId();
        // Only queues the booking-settings request. Volley delivers its reply on the main thread
        // after onCreate returns, so the placeholder entry, date1, CurrentDateToday and the d
        // fields set below are already in place when the callback reads them.
        TimeTravelTask();

        //spinner adapter
        list2.add(new DashboardAllCarsModel("All Cars", "all", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        // The placeholder built above carries the car id all, which the spinner listener treats as
        // the vendor-wide view. Setting the adapter makes the spinner report its initial selection
        // once, and the listener absorbs that callback through spinner_count.
        ad = new ArrayAdapter<DashboardAllCarsModel>(Dashboard_Vendor.this, R.layout.spinnerlay, R.id.spinner, list2);
        spinner.setAdapter(ad);

        // Loads the bottom counters in parallel with the settings chain; its reply also wires the
        // booked, available and garage tiles.
        Bottom();

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.DAY_OF_WEEK);
        date1 = new Date();
        // Today as yyyy-MM-dd in the default time zone. It is the start of the calendar window,
        // the key for the once-a-day reminder and the first half of the date_range text.
        CurrentDateToday = new SimpleDateFormat("yyyy-MM-dd").format(date1);

        // parts holds year, month and day, and Integer.parseInt drops the leading zero, so a month
        // part of 07 becomes 7.
        final String[] parts = CurrentDateToday.split("-");
        d1 = Integer.parseInt(parts[0]);
        d2 = Integer.parseInt(parts[1]);
        d4 = Integer.parseInt(parts[2]);

        d3 = d2 - 1;

        // Milliseconds since the epoch, kept as text. This is a different unit from the seconds
        // values sent to the calendar services.
        CurrentDayTimestamp = "" + System.currentTimeMillis();//today Timestamp

        // Starts the pricing chain: update_pricing_status posts first, and its reply then fetches
        // the pricing strip through carPricingDetails.
        update_pricing_status();
    }

    /**
     * Binds the views and hooks the calendar and the tiles to this activity. The spinner listener
     * chooses between the vendor-wide calendar search and the per-car one.
     */
    private void findViewId() {
        calendarview = (MaterialCalendarView) findViewById(R.id.calendarView);
        available = (LinearLayout) findViewById(R.id.available);
        booking = (LinearLayout) findViewById(R.id.booking);
        payment = (LinearLayout) findViewById(R.id.payment);
        carLinearLayout = (LinearLayout) findViewById(R.id.carLinearLayout);
        Completed_btm = (TextView) findViewById(R.id.Completed_btm);
        Upcoming_btm = (TextView) findViewById(R.id.Upcoming_btm);
        date_range = (TextView) findViewById(R.id.date_range);
        Live_btm = (TextView) findViewById(R.id.Live_btm);
        booked_btm = (TextView) findViewById(R.id.booked_btm);
        available_btm = (TextView) findViewById(R.id.available_btm);
        garage_btm = (TextView) findViewById(R.id.garage_btm);
        carPricingRecyclerView = (RecyclerView) findViewById(R.id.carRecyclerView);
        scroll_right = (ImageView) findViewById(R.id.scroll_right);
        scroll_left = (ImageView) findViewById(R.id.scroll_left);
        spinner = (Spinner) findViewById(R.id.spinner);
        registerd = (TextView) findViewById(R.id.registerd);
        root = findViewById(android.R.id.content);

        // onDateSelected runs for each tapped day.
        calendarview.setOnDateChangedListener(this);

        available.setOnClickListener(this);
        booking.setOnClickListener(this);
        payment.setOnClickListener(this);
        Completed_btm.setOnClickListener(this);
        Upcoming_btm.setOnClickListener(this);
        Live_btm.setOnClickListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen entry is read first, so st, carname and image match the row even for
                // an absorbed callback; for the placeholder, st becomes all.
                DashboardAllCarsModel dashboardAllCarsModel = list2.get(i);
                st = dashboardAllCarsModel.getCar_id();
                carname = dashboardAllCarsModel.getName();
                image = dashboardAllCarsModel.getFrontimage();
                // The first callback comes from setting the adapter while only the placeholder is
                // present. It is counted and ignored, because TimeTravelTask starts the
                // vendor-wide search itself.
                if (spinner_count == 0) {
                    spinner_count++;
                } else if (list2.size() == 2) {
                    spinner.setEnabled(false);
                    spinner.setClickable(false);
                    DashboardAllCarsModel dashboardAllCarsModel2 = list2.get(1);
                    st = dashboardAllCarsModel2.getCar_id();
                    carname = dashboardAllCarsModel2.getName();
                    image = dashboardAllCarsModel2.getFrontimage();
                    Calander_Search_For_Car();
                } else if (spinner_count == 1 && list2.size() >= 2) {
                    spinner_count++;
                    DashboardAllCarsModel dashboardAllCarsModel2 = list2.get(1);
                    st = dashboardAllCarsModel2.getCar_id();
                    carname = dashboardAllCarsModel2.getName();
                    image = dashboardAllCarsModel2.getFrontimage();
                    Calander_Search_For_Car();
                } else if (st.equals("all")) {
                    Calander_Search();
                } else {
                    Calander_Search_For_Car();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Payment, Completed, Upcoming and Live each open their screen only when Connection reports a
     * network, finishing this dashboard; offline, they show the no-internet dialog instead.
     */
    @Override
    public void onClick(View v2) {
        if (v2 == payment) {
            if (new Connection().isConnectingToInternet(Dashboard_Vendor.this.getApplicationContext()))
                INTENTS(MakePayment.class);
            else {
                alertInternetConnection();
            }
        }

        // The booking list screens replace the dashboard: finish() removes it from the back stack,
        // so returning to it needs a fresh launch.
        if (v2 == Completed_btm) {
            if (new Connection().isConnectingToInternet(Dashboard_Vendor.this.getApplicationContext())) {
                Intent intent = new Intent(Dashboard_Vendor.this, CompletedBooking.class);
                startActivity(intent);
                finish();
            } else {
                alertInternetConnection();
            }
        }

        if (v2 == Upcoming_btm) {

            if (new Connection().isConnectingToInternet(Dashboard_Vendor.this.getApplicationContext())) {
                Intent intent = new Intent(Dashboard_Vendor.this, UpcomingBooking.class);
                startActivity(intent);
                finish();
            } else {
                alertInternetConnection();
            }
        }

        if (v2 == Live_btm) {

            if (new Connection().isConnectingToInternet(Dashboard_Vendor.this.getApplicationContext())) {
                Intent intent = new Intent(Dashboard_Vendor.this, ActiveBookings.class);
                startActivity(intent);
                finish();
            } else {
                alertInternetConnection();
            }
        }

    }

    /**
     * Returns the selected day as FORMATTER text, or the literal No Selection when the calendar
     * has no selection.
     */
    private String getSelectedDatesString() {
        CalendarDay date = calendarview.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Moves the single-day highlight to the tapped day; invalidateDecorators makes the
        // calendar redraw it along with the status decorators.
        oneDayDecorator.setDate(date.getDate());
        widget.invalidateDecorators();

        // This is the default-locale text of the selected day, or "No Selection". FORMATTER.parse
        // then rejects "No Selection", and the catch below only logs it.
        get_date = getSelectedDatesString();
        try {
            // The day text is parsed twice. It becomes the English dd-MMM-yyyy key under which
            // InsertDB stored each day, and the yyyy-MM-dd text kept in selected_date for a later
            // Change_Status.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            SimpleDateFormat actualdate = new SimpleDateFormat("yyyy-MM-dd");
            // selected_date is assigned while the arguments are evaluated, so it already holds the
            // new day when getCarCalenderDetails opens a dialog whose buttons send it.
            getCarCalenderDetails(simpleDateFormat.format(FORMATTER.parse(get_date)), selected_date = actualdate.format(FORMATTER.parse(get_date)));
        } catch (Exception ex) {
            Log.e(TAG, "Error " + ex.getMessage());
        }
    }

    /**
     * Looks up the tapped day in the local table filled by the last calendar search and opens the
     * matching prompt or dialog. It returns the empty string when it completes.
     */
    public String getCarCalenderDetails(String date, String actualdate) {

        Cursor cursor = null;
        try {
            // Opens the same Calander1 database, version 2, that InsertDB writes. The query binds
            // date as a parameter and matches it against the dd-MMM-yyyy actualdate text.
            DBHelper gg = new DBHelper(Dashboard_Vendor.this.getApplicationContext(), "Calander1", null, 2);
            SQLiteDatabase db = gg.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM DataTable1 WHERE actualdate = ?", new String[]{date + ""});
            // From_date keeps the default-locale text of the day for the dialog, and name takes
            // the car chosen in the spinner.
            From_date = get_date + "";
            name = carname;

            // On a fresh cursor, moveToNext lands on the first row and returns false when there is
            // none, so a day absent from the last reply opens nothing. moveToFirst keeps the first
            // row when several match.
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                // The status text, car id and booking id come from that first row. For a
                // vendor-wide search, car_id holds the vendor id and booking_id is empty, as
                // InsertDB stored them.
                String status = cursor.getString(cursor.getColumnIndex("status"));
                cursor.getString(cursor.getColumnIndex("actualdate"));
                String carid = cursor.getString(cursor.getColumnIndex("car_id"));
                String book_id = cursor.getString(cursor.getColumnIndex("booking_id"));

                // With All Cars selected no single car can change status, so the user gets the
                // select-a-car prompt instead of a car dialog.
                if (st.equals("all")) {
                    try {
                        // The day is parsed as GMT times into timestamp_date and timestamp_date2,
                        // in seconds. A parse failure skips the prompt and is only logged.
                        DateFormat form = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
                        form.setTimeZone(TimeZone.getTimeZone("GMT"));
                        long timestamp_date22 = form.parse(date + " 00:00:00").getTime();
                        long timestamp_date222 = form.parse(date + " 11:59:59").getTime();
                        timestamp_date = timestamp_date22 / 1000;
                        timestamp_date2 = timestamp_date222 / 1000;
                        Select_Car_Dailog();
                    } catch (Exception e) {
                        Log.e("timestamp_err = ", "" + e);
                    }
                } else {

                    // Each known status opens CarviewDialog with a key code that is later sent as
                    // current_status: 3 for Booked, 1 for Available, 0 for No Status and 2 for Not
                    // Available. An unknown status opens nothing.
                    if (status.equals("Booked"))           //blue
                    {

                        // The row's booking id is passed so that the dialog's View Booking button
                        // can open that booking.
                        CarviewDialog(image, name, From_date, "End Date: " + status, "Current Status: Booked", status, "3", carid, book_id);

                    } else if (status.equals("Available"))   //green
                    {
                        CarviewDialog(image, name, From_date, "End Date: " + status, "Current Status: Available", status, "1", carid, book_id);


                    } else if (status.equals("No Status")) //gray
                    {
                        CarviewDialog(image, name, From_date, "End Date: " + status, "Current Status: No Status", status, "0", carid, book_id);
                    } else if (status.equals("Not Available"))    //red
                    {
                        CarviewDialog(image, name, From_date, "End Date: " + status, "Current Status: Not Available", status, "2", carid, book_id);

                    }

                }

            }
        } finally {
            // Closing the cursor in finally releases it even when opening a dialog throws.
            cursor.close();
        }
        return "";

    }

    /**
     * Shows a non-cancelable prompt whose OK button only dismisses it; it answers a day tapped
     * while All Cars is selected.
     */
    private void Select_Car_Dailog() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_alert_select_car);
        dialog.setCancelable(false);

        Button ok = (Button) dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the per-day dialog for one car. s is the raw status that picks the action buttons,
     * statuss is the label shown and key_status is the numeric current status, while car_id and
     * booking_id come from the tapped row. Every action button posts through Change_Status, whose
     * success reloads this car's calendar.
     */
    private void CarviewDialog(String image, String name, String from_date, String date, String statuss, String s, String key_status, String car_id, String booking_id) {
        final AlertDialog ab = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.carviewdialogforcalander, null);
        final Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner_status);
        final Spinner spinner_reson = (Spinner) dialogLayout.findViewById(R.id.spinner_reson);
        TextView tvcarname = (TextView) dialogLayout.findViewById(R.id.carname);
        TextView tvdate = (TextView) dialogLayout.findViewById(R.id.datet);
        TextView tvstatus = (TextView) dialogLayout.findViewById(R.id.status);

        Button car_avail = (Button) dialogLayout.findViewById(R.id.car_avail);
        Button car_not_avail = (Button) dialogLayout.findViewById(R.id.car_not_avail);
        final TextView close_btn = (TextView) dialogLayout.findViewById(R.id.close_btn);

        ab.setView(dialogLayout);
        if (statuss.equals("Status: Available")) {
            // The car name is shown from the character after its first comma, so Make,Model shows
            // Model. Without a comma, indexOf returns -1, which gives index 0 and the whole name.
            tvcarname.setText(name.substring(name.indexOf(",") + 1));
            tvdate.setText("Date: " + from_date);
            tvstatus.setText(statuss);
        } else {
            tvcarname.setText(name.substring(name.indexOf(",") + 1));
            tvdate.setText("Date: " + from_date);
            tvstatus.setText(statuss);

            // The status line uses one color for Current Status: Available and another for every
            // other status.
            if (statuss.equals("Current Status: Available")) {
                tvstatus.setTextColor(Color.parseColor("#b0cb1f"));
            } else {
                tvstatus.setTextColor(Color.parseColor("#ef1d0e"));
            }
        }

        // The dialog is not cancelable, so it closes only through close_btn, an action button or
        // View Booking.
        ab.setCancelable(false);

        // A Booked day allows no status change. Its neutral button hands the booking id to
        // Booking_Details through the Bookingss preferences.
        if (s.equals("Booked")) {
            spinner.setVisibility(View.GONE);
            spinner_reson.setVisibility(View.GONE);
            ab.setButton(AlertDialog.BUTTON_NEUTRAL, "View Booking", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences shared2 = getSharedPreferences("Bookingss", MODE_PRIVATE);
                    SharedPreferences.Editor editscreen2 = shared2.edit();
                    // commit() writes synchronously, so booking_id and Key are stored before
                    // Booking_Details is started with its own Key extra of 5.
                    editscreen2.putString("booking_id", booking_id);
                    editscreen2.putString("Key", "Home");
                    editscreen2.commit();
                    if (new Connection().isConnectingToInternet(getApplicationContext())) {
                        Intent i = new Intent(getApplicationContext(), Booking_Details.class);
                        i.putExtra("Key", "5");
                        startActivity(i);
                        finish();
                    } else {
                        alertInternetConnection();
                    }

                }
            });
        }

        // A Not Available day offers only the switch back to Available.
        if (s.equals("Not Available")) {
            slist.clear();
            slist.add("Available");
            spinner.setVisibility(View.GONE);
            spinner_reson.setVisibility(View.GONE);
            car_avail.setVisibility(View.VISIBLE);
            car_avail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each status change posts to a path suffixed with a fresh RandomNumber value.
                    // changed_status 1 asks for Available, and the reason code is 2 for every
                    // button here.
                    RandomNumber randomNumber = new RandomNumber();
                    String rendomno = randomNumber.randno();
                    changed_status = "1";
                    String changed_reson = "2";
                    // The task runs asynchronously, so the CarImages preference write and the
                    // dismissal below happen at once, without waiting for its reply.
                    new Change_Status(car_id, key_status, changed_status, selected_date, changed_reson, rendomno).execute();
                    SharedPreferences sharedPreferences = getSharedPreferences("CarImages", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the spinner's car id st under CarId, not the car_id of the tapped
                    // row.
                    editor.putString("CarId", st);
                    editor.commit();
                    ab.dismiss();
                }
            });
        } else if (s.equals("No Status")) {
            // A No Status day shows both buttons: the first posts changed status 1 and the second
            // posts 2.
            slist.clear();
            slist.add("Available");
            slist.add("Not Available");
            spinner.setVisibility(View.GONE);
            spinner_reson.setVisibility(View.GONE);
            car_avail.setVisibility(View.VISIBLE);
            car_not_avail.setVisibility(View.VISIBLE);
            car_avail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RandomNumber randomNumber = new RandomNumber();
                    String rendomno = randomNumber.randno();
                    changed_status = "1";
                    String changed_reson = "2";
                    new Change_Status(car_id, key_status, changed_status, selected_date, changed_reson, rendomno).execute();
                    SharedPreferences sharedPreferences = getSharedPreferences("CarImages", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CarId", st);
                    editor.commit();
                    ab.dismiss();
                }
            });
            car_not_avail.setVisibility(View.VISIBLE);
            car_not_avail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RandomNumber randomNumber = new RandomNumber();
                    String rendomno = randomNumber.randno();
                    // changed_status 2 asks for Not Available.
                    changed_status = "2";
                    String changed_reson = "2";
                    new Change_Status(car_id, key_status, changed_status, selected_date, changed_reson, rendomno).execute();
                    SharedPreferences sharedPreferences = getSharedPreferences("CarImages", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CarId", st);
                    editor.commit();
                    ab.dismiss();
                }
            });
        } else if (s.equals("Available")) {
            // An Available day offers only the switch to Not Available.
            slist.clear();
            slist.add("Not Available");
            spinner.setVisibility(View.GONE);
            spinner_reson.setVisibility(View.GONE);
            car_not_avail.setVisibility(View.VISIBLE);
            car_not_avail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RandomNumber randomNumber = new RandomNumber();
                    String rendomno = randomNumber.randno();
                    changed_status = "2";
                    String changed_reson = "2";
                    new Change_Status(car_id, key_status, changed_status, selected_date, changed_reson, rendomno).execute();
                    SharedPreferences sharedPreferences = getSharedPreferences("CarImages", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CarId", st);
                    editor.commit();
                    ab.dismiss();
                }
            });
        }

        // The status spinner is hidden in every branch above, yet it still gets an adapter over
        // the shared slist, and its listener updates the changed_status field when a selection is
        // reported.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, slist);
        spinner.setAdapter(adapter);
        // getPosition returns the index of s in slist, or -1 when s is not one of the choices.
        int spinnerPosition = adapter.getPosition(s);
        spinner.setSelection(spinnerPosition);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, nslist);
        spinner_reson.setAdapter(adapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen label to the changed_status code, 1 for Available and 2 for Not
                // Available, and shows the reason spinner only for Not Available.
                String sp_status = slist.get(i);

                if (sp_status.equals("Available")) {
                    changed_status = "1";
                    spinner_reson.setVisibility(View.GONE);
                } else if (sp_status.equals("Not Available")) {
                    changed_status = "2";
                    spinner_reson.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_reson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the reason label into changed_no_status: Garage gives 1, Booked 2 and Other
                // 3, and any other label leaves it unchanged.
                String sp_status = nslist.get(i);

                if (sp_status.equals("Garage")) {
                    changed_no_status = "1";

                } else if (sp_status.equals("Booked")) {
                    changed_no_status = "2";

                } else if (sp_status.equals("Other")) {
                    changed_no_status = "3";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // close_btn dismisses the dialog without posting anything.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ab.dismiss();
            }
        });

        ab.show();

    }

    /**
     * Shows the non-cancelable no-internet dialog. Its button finishes this activity and
     * relaunches it with the same intent, so every request started in onCreate runs again.
     */
    private void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(context, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button ok = (Button) dialog_internet.findViewById(R.id.btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }

    /**
     * Encodes a JSONObject as an application/x-www-form-urlencoded body: key=value pairs in the
     * object's key iteration order, joined by &, with each side URL-encoded as UTF-8 and each
     * value taken through toString(). Keys a b and c with values x&y and 7 give a+b=x%26y&c=7, and
     * an empty object gives the empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first flag keeps a separator from leading the body.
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
     * Fetches the vendor-wide calendar for the query window, stores each returned day in the local
     * table and shades the calendar by status. It runs from the booking-settings reply and
     * whenever All Cars is chosen again.
     */
    public void Calander_Search() {
        try {
            // The HUD goes into the shared hud field, and the catch keeps a HUD failure from
            // stopping the request.
            hud = KProgressHUD.create(Dashboard_Vendor.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/get_particular_vendors_calander_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismisses the shared HUD before parsing, so it closes even when the reply is
                    // ignored or fails to parse.
                    hud.dismiss();
                } catch (Exception e) {
                    Log.d("error", "For handling window leak error");
                }

                // A vendor-wide reply that arrives after a single car was selected is not applied.
                if (st != null && !st.equals("all")) {
                    return;
                }

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    // Only status 1 changes anything; any other status leaves the table, the lists
                    // and the decorators as they were.
                    if (status.equals("1")) {
                        // The table and the four lists are emptied before the loop, so after the
                        // reply they hold exactly the returned days, and a tap on a day outside
                        // the reply finds nothing.
                        new DBHelper(getApplicationContext(), "Calander1", null, 2).getWritableDatabase().delete("DataTable1", null, null);
                        dates.clear();
                        dates2.clear();
                        dates3.clear();
                        dates4.clear();
                        SimpleDateFormat sdf22;
                        sdf22 = new SimpleDateFormat("dd-MMM-yyyy");

                        JSONArray jsonArray = jsonObject1.getJSONArray("booking_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            // date_formated is the day as yyyy-MM-dd and date is the same day in
                            // Unix seconds. The text becomes the table key, and the seconds place
                            // the day on the calendar.
                            String actualdate = jsonObject2.getString("date_formated");
                            String status2 = jsonObject2.getString("date");
                            String statuss2 = jsonObject2.getString("status");

                            // Long.parseLong throws on non-numeric text. The catch at the end then
                            // logs it and ends the loop, keeping the rows inserted so far.
                            long unixSeconds = Long.parseLong(status2);
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(actualdate);
                            // English dd-MMM-yyyy is the key form that onDateSelected builds, so
                            // stored rows and lookups agree whatever the device locale.
                            String country = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);

                            // Vendor-wide rows store vid in the car id position and an empty
                            // booking id.
                            InsertDB(vid, country, status2, statuss2, "");

                            // Each day goes into the list for its status. The Calendar built from
                            // seconds times 1000 uses the device time zone, so
                            // CalendarDay.from(cal) gives the local day of that instant.
                            if (statuss2.equals("Booked")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                Date d = new java.util.Date(unixSeconds * 1000L);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates.add(day);
                                calendar.add(Calendar.DATE, 0);
                            } else if (statuss2.equals("Available")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                Date d = new java.util.Date(unixSeconds * 1000L);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates2.add(day);
                                calendar.add(Calendar.DATE, 0);
                            } else if (statuss2.equals("No Status")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                Date d = new java.util.Date(unixSeconds * 1000L);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates3.add(day);
                                calendar.add(Calendar.DATE, 0);

                                // show the status reminder at most once per day
                                try {
                                    if (!future_booking_dialog.equals(CurrentDateToday)) {
                                        AlertDialogStatus();
                                        SharedPreferences sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor ela = sharedPreferences.edit();
                                        ela.putString("future_booking_dialog", CurrentDateToday);
                                        ela.commit();
                                        // Updating the field as well as the preference stops later
                                        // No Status rows in this same reply from opening the
                                        // dialog again.
                                        future_booking_dialog = CurrentDateToday;
                                    }
                                } catch (Exception e) {
                                    Log.e("Status Check Error", "" + e);
                                }

                            } else if (statuss2.equals("Not Available")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                Date d = new java.util.Date(unixSeconds * 1000L);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates4.add(day);
                                calendar.add(Calendar.DATE, 0);
                            }

                            // After each row, a decorator for that row's status list is added to
                            // the calendar in the status's own color.
                            if (statuss2.equals("No Status")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#858585"), dates3));

                            } else if (statuss2.equals("Booked")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#087FE3"), dates));

                            } else if (statuss2.equals("Available")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#02D732"), dates2));

                            } else if (statuss2.equals("Not Available")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#FF0000"), dates4));
                            }

                        }

                    }
                } catch (Exception e) {
                    Log.e("Calender Error= ", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something Went Wrong Calander_Search", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams when it builds the body, so the window values sent are the
            // ones held at send time.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("from_date", "" + currentdaytimestamp);
                params.put("to_date", "" + seconddaytimestamp);

                return params;
            }

        };


        // Each request gets a 60-second initial timeout with Volley's default retry count and
        // backoff, and uses the screen's shared RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches one car's calendar for the query window, keyed by the car id in st, and rebuilds the
     * table and decorators as Calander_Search does. Here each row keeps its own car_id and
     * booking_id, and no reminder dialog is shown. It runs from the spinner and after a successful
     * status change.
     */
    public void Calander_Search_For_Car() {
        try {

            // This search uses its own pd_car_1 HUD, so it does not replace the shared hud
            // reference.
            pd_car_1 = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            pd_car_1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/get_particular_car_calander_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pd_car_1.dismiss();
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    // A reply without status 1 leaves the earlier days and decorators on screen.
                    if (status.equals("1")) {
                        new DBHelper(getApplicationContext(), "Calander1", null, 2).getWritableDatabase().delete("DataTable1", null, null);
                        dates.clear();
                        dates2.clear();
                        dates3.clear();
                        dates4.clear();
                        JSONArray jsonArray = jsonObject1.getJSONArray("booking_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            String actualdate = jsonObject2.getString("date_formated");
                            String status2 = jsonObject2.getString("date");
                            String statuss2 = jsonObject2.getString("status");
                            // car_id and booking_id are stored per day, so a Booked day can open
                            // its booking and a status change posts the row's car.
                            String carid = jsonObject2.getString("car_id");
                            String book_id = jsonObject2.getString("booking_id");
                            long unixSeconds = Long.parseLong(status2);

                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(actualdate);
                            String country = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);
                            InsertDB(carid, country, status2, statuss2, book_id);

                            if (statuss2.equals("Booked")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                // As in the vendor-wide search, seconds times 1000 give the
                                // instant, and the device time zone picks the calendar day.
                                Date d = new java.util.Date(unixSeconds * 1000L);

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates.add(day);
                                calendar.add(Calendar.DATE, 0);
                            } else if (statuss2.equals("Available")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                java.util.Date d = new Date(unixSeconds * 1000L);

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates2.add(day);
                                calendar.add(Calendar.DATE, 0);
                            } else if (statuss2.equals("No Status")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                java.util.Date d = new Date(unixSeconds * 1000L);

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates3.add(day);
                                calendar.add(Calendar.DATE, 0);
                            } else if (statuss2.equals("Not Available")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                java.util.Date d = new java.util.Date(unixSeconds * 1000L);

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);

                                CalendarDay day = CalendarDay.from(cal);

                                dates4.add(day);
                                calendar.add(Calendar.DATE, 0);
                            }


                            if (statuss2.equals("Booked")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#087FE3"), dates));
                            } else if (statuss2.equals("No Status")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#858585"), dates3));
                            } else if (statuss2.equals("Available")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#02D732"), dates2));
                            } else if (statuss2.equals("Not Available")) {
                                calendarview.addDecorator(new EventDecorator(Color.parseColor("#FF0000"), dates4));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something Went Wrong Calander_Search_For_Car", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // st is read when the request is sent, so a spinner change between queueing and
                // sending changes the car id posted.
                params.put("car_id", st);
                params.put("from_date", "" + currentdaytimestamp);
                params.put("to_date", "" + seconddaytimestamp);

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Appends one day row, binding the five values positionally into DataTable1's columns in table
     * order: id, the dd-MMM-yyyy day key, Unix seconds, status text and booking id. The helper is
     * created once, reused and closed in onDestroy.
     */
    private void InsertDB(String id, String actualdate, String status2, String statuss2, String book_id) {
        if (calendarDbHelper == null) {
            calendarDbHelper = new DBHelper(getApplicationContext(), "Calander1", null, 2);
        }
        SQLiteDatabase db = calendarDbHelper.getWritableDatabase();
        db.execSQL("insert into DataTable1 values(?,?,?,?,?)", new Object[]{id, actualdate, status2, statuss2, book_id});
    }

    /**
     * Shows the no-status reminder in the dialogstatus field; its close view only dismisses it.
     */
    private void AlertDialogStatus() {
        dialogstatus = new Dialog(context, R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_adststus);
        dialogstatus.setCancelable(false);
        dialogstatus.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogstatus.dismiss();
            }
        });
        dialogstatus.show();
    }

    /**
     * Opens mclass and finishes the dashboard when Connection reports a network; otherwise it
     * shows the no-internet dialog and stays.
     */
    public void INTENTS(Class mclass) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            Intent i = new Intent(this, mclass);
            startActivity(i);
            finish();
        } else {
            alertInternetConnection();
        }

    }

    /**
     * Loads the vendor's cars into the spinner and shows their count in registerd. It then selects
     * the first real car, which the spinner listener turns into that car's calendar search.
     */
    public void AllCarsTask() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/get_all_make_and_model_combination_for_calender_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("make_and_model_list");
                        int registerdcar = jsonArray.length();
                        // The count is the length of make_and_model_list, so it does not include
                        // the placeholder.
                        registerd.setText(registerdcar + "");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // Each entry gets only its car id, number, name, type and front image,
                            // and the spinner's ArrayAdapter shows each entry's toString() text.
                            DashboardAllCarsModel dashboardAllCars = new DashboardAllCarsModel();

                            String model = jsonObject2.getString("car_name");
                            String car_id = jsonObject2.getString("car_id");
                            String car_type = jsonObject2.getString("car_type");
                            String Car_Number = jsonObject2.getString("Car_Number");
                            String Front = jsonObject2.getString("Front");

                            dashboardAllCars.setCar_id(car_id);
                            dashboardAllCars.setCar_Number(Car_Number);
                            dashboardAllCars.setName(model);
                            dashboardAllCars.setCar_type(car_type);
                            dashboardAllCars.setFrontimage(Front);

                            list2.add(dashboardAllCars);
                            ad.notifyDataSetChanged();

                        }

                        // Both branches select index 1 whenever at least one car exists. With no
                        // cars, list2 holds only the placeholder, nothing is selected and the
                        // vendor-wide view remains.
                        if (list2.size() == 2) {
                            spinner.setSelection(1);
                        } else if (list2.size() >= 2) {
                            spinner.setSelection(1);
                        }

                    }
                } catch (Exception e) {
                    Log.e("Errorro  = ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something Went Wrong AllCarsTask", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the booking settings and stores them, derives the query window and the calendar
     * range, then starts AllCarsTask and the vendor-wide search. Every later calendar request
     * depends on the window set here, and this request posts no parameters.
     */
    public void TimeTravelTask() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/get_booing_settings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Log.d("response", response);
                    // Anything before the first brace is cut off. With no brace, indexOf gives -1
                    // and substring throws, so the outer catch logs it and none of the steps below
                    // run.
                    int findstext = response.indexOf("{");
                    String timeresult = response.substring(findstext);
                    Log.d("timeReasultResponse", timeresult);

                    JSONObject json = new JSONObject(timeresult);
                    String status = json.getString("status");

                    String AdvanceBookingDays = json.getString("AdvanceBookingDays");
                    String MinimumAdvanceBookingInterval = json.getString("MinimumAdvanceBookingInterval");

                    // The TimeTravel preferences keep the advance window in days under date and
                    // the minimum interval under MinimumAdvanceBookingInterval, both as received
                    // text.
                    SharedPreferences SHTIMETRAVEL = getSharedPreferences("TimeTravel", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ela = SHTIMETRAVEL.edit();
                    ela.putString("date", AdvanceBookingDays);
                    ela.putString("MinimumAdvanceBookingInterval", MinimumAdvanceBookingInterval);
                    ela.commit();

                    // calendar query range in seconds: today through the advance booking window
                    try {
                        DateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        form.setTimeZone(TimeZone.getDefault());
                        // Parsing the yyyy-MM-dd text gives local midnight of today, and
                        // currentdaytimestamp is one second after it.
                        long longtimestamp = form.parse(CurrentDateToday).getTime();
                        long todaySeconds = longtimestamp / 1000;
                        currentdaytimestamp = todaySeconds + 1;
                        // The end adds AdvanceBookingDays + 1 whole days and subtracts 60 seconds.
                        // With 30 days, 31 × 86400 = 2678400, so to_date is midnight + 1 + 2678400
                        // − 60 = midnight + 2678341, which is 59 seconds before the end of the
                        // 30th day after today. The product is int arithmetic and stays exact
                        // while AdvanceBookingDays is at most 24854.
                        seconddaytimestamp = (Integer.parseInt(AdvanceBookingDays) + 1) * (24 * 60 * 60);
                        seconddaytimestamp += currentdaytimestamp - 60;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // AllCarsTask is only queued here and its reply cannot arrive while this
                    // callback runs. list2 therefore holds just the placeholder, and the size
                    // check below starts the vendor-wide search.
                    AllCarsTask();

                    try {
                        if (list2.size() == 2) {
                            Log.d("Car_List_number", "" + list2.size());
                        } else {
                            Calander_Search();
                        }
                    } catch (Exception e) {
                        Log.d("problem", e.getMessage());
                        // A failure in the size check still starts the vendor-wide search.
                        Calander_Search();
                    }

                    // The last bookable day is today plus AdvanceBookingDays, so a setting of 30
                    // gives the day 30 days ahead. Its parts become d11, d31 and d41 for the
                    // calendar maximum, and a non-numeric setting throws here into the outer
                    // catch.
                    String endDate = addDays(date1, Integer.parseInt(AdvanceBookingDays));
                    final String[] parts = endDate.split("-");
                    d11 = Integer.parseInt(parts[0]);
                    d21 = Integer.parseInt(parts[1]);
                    d41 = Integer.parseInt(parts[2]);
                    d31 = d21 - 1;

                    // Shows the bookable range as start  < TO > end, both in yyyy-MM-dd.
                    date_range.setText(CurrentDateToday + "  < TO > " + endDate);

                    // Limits the calendar to today through the last bookable day, with month pages
                    // whose week starts on Thursday; d3 and d31 already hold zero-based months.
                    calendarview.state().edit().setFirstDayOfWeek(Calendar.THURSDAY)
                            .setMinimumDate(CalendarDay.from(d1, d3, d4))
                            .setMaximumDate(CalendarDay.from(d11, d31, d41))
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();

                    try {

                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(CurrentDateToday);
                        String country = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);

                        // Collects AdvanceBookingDays days into dates_green starting with today,
                        // so a setting of 30 adds today and the 29 days after it. A parse failure
                        // ends the loop and is logged.
                        for (int i = 0; i < Integer.parseInt(AdvanceBookingDays); i++) {

                            Date d = new java.util.Date(country);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            cal.add(Calendar.DATE, i);
                            CalendarDay day = CalendarDay.from(cal);
                            dates_green.add(day);

                            cal.add(Calendar.DATE, 0);

                        }
                    } catch (Exception ex) {
                        Log.e("Time  x  = ", "" + ex);
                    }

                } catch (Exception e) {
                    Log.e("Time    = ", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something Went Wrong TimeTravelTask", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the dashboard counters and, on success, wires the booked, available and garage tiles
     * to BottomDialog_Task with keys 1, 2 and 3. Until that reply arrives, the three tiles have no
     * listener.
     */
    public void Bottom() {
        StringRequest loginrequest2 = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/get_deshboard_payment_bookings_and_availability_for_all_cars", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismisses the shared hud, which Calander_Search may have shown before this
                    // reply arrives.
                    hud.dismiss();
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

                try {
                    JSONObject jsonObject;
                    // Rewrites each JSON null value followed by a comma, brace or bracket into an
                    // empty string, so {"a": null, "b":1} becomes {"a":"", "b":1} and getString
                    // then returns the empty string instead of the text null.
                    String replsoult = response.replaceAll(":\\s*null(?=\\s*[,}\\]])", ":\"\"");
                    jsonObject = new JSONObject(replsoult);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        JSONObject jsonArray = jsonObject.getJSONObject("data");
                        // The upcoming count is colored only when it is present and not zero; the
                        // null test covers a quoted "null" value, which the rewrite above leaves
                        // alone.
                        Upcoming_btm.setText("Upcoming\n" + jsonArray.getString("upcomming_bookings"));
                        if (!jsonArray.getString("upcomming_bookings").equals("0") && !jsonArray.getString("upcomming_bookings").equals("null") && !jsonArray.getString("upcomming_bookings").equals("")) {
                            Upcoming_btm.setTextColor(Color.parseColor("#14519e"));
                        }
                        Live_btm.setText("Live\n" + jsonArray.getString("live_bookings"));

                        booked_btm.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                new BottomDialog_Task("1").execute();
                            }
                        });

                        available_btm.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                new BottomDialog_Task("2").execute();
                            }
                        });

                        garage_btm.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                new BottomDialog_Task("3").execute();
                            }
                        });
                    } else {
                        // Any status other than 1 shows the server message in a Snackbar on the
                        // content view and leaves the tiles unwired.
                        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("error = ", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Toast.makeText(context, "Something Went Wrong Bottom", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> parms = new HashMap<String, String>();
                // This service takes the vendor id under the key vendore_id.
                parms.put("vendore_id", vid);
                return parms;
            }
        };

        loginrequest2.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue2 = dashboardRequestQueue();
        requestQueue2.add(loginrequest2);
    }

    /**
     * Opens the car-number list dialog for key 1 (booked), 2 (available) or 3 (garage). Its
     * adapter wraps the matching status list and is stored in btm_adap, which BottomDialog_Task
     * notifies as it fills that list. For keys 2 and 3, the details button opens
     * Car_Status_Activity when online.
     */
    private void AlertDialogBottom(final String key) {
        final TextView name;
        Button close, view_full_details;
        final Dialog dialogstatus = new Dialog(context, R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_bottom_dashboard);
        dialogstatus.setCancelable(false);
        view_full_details = (Button) dialogstatus.findViewById(R.id.View_Full_Details);
        close = (Button) dialogstatus.findViewById(R.id.close);
        listalert = (ListView) dialogstatus.findViewById(R.id.list);
        name = (TextView) dialogstatus.findViewById(R.id.name);

        view_full_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each key passes its own service name as the URL extra plus the key itself, and
                // on success the dashboard finishes. The dialog is dismissed after either outcome.
                if (key.equals("1")) {
                    if (new Connection().isConnectingToInternet(getApplicationContext())) {
                        Intent intent = new Intent(context, Car_Status_Activity.class);
                        intent.putExtra("URL", "get_all_booked_cars_for_particular_vendor_for_current_day_ws");
                        intent.putExtra("key", "1");
                        startActivity(intent);
                        finish();
                    } else {
                        alertInternetConnection();
                    }
                    dialogstatus.dismiss();


                } else if (key.equals("2")) {
                    if (new Connection().isConnectingToInternet(getApplicationContext())) {
                        Intent intent = new Intent(context, Car_Status_Activity.class);
                        intent.putExtra("URL", "get_all_available_cars_for_particular_vendor_for_current_day_ws");
                        intent.putExtra("key", "2");
                        startActivity(intent);
                        finish();
                    } else {
                        alertInternetConnection();
                    }
                    dialogstatus.dismiss();
                } else if (key.equals("3")) {
                    if (new Connection().isConnectingToInternet(getApplicationContext())) {
                        Intent intent = new Intent(context, Car_Status_Activity.class);
                        intent.putExtra("URL", "get_all_garage_cars_for_particular_vendor_for_current_day_ws");
                        intent.putExtra("key", "3");
                        startActivity(intent);
                        finish();
                    } else {
                        alertInternetConnection();
                    }
                    dialogstatus.dismiss();
                }

            }
        });

        // The title and adapter follow the key. ArrayAdapter keeps a reference to the list it is
        // given, so later clear and add calls on that list appear in this dialog after a notify.
        if (key.equals("1")) {
            name.setText("Booked Cars");
            btm_adap = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, booked_car_status);
            listalert.setAdapter(btm_adap);
            // for booked cars the details button does nothing
            view_full_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (key.equals("2")) {
            name.setText("Available Cars");
            btm_adap = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, available_car_status);
            listalert.setAdapter(btm_adap);
        } else if (key.equals("3")) {
            name.setText("Garage Cars");
            btm_adap = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, garage_car_status);
            listalert.setAdapter(btm_adap);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogstatus.dismiss();
            }
        });

        dialogstatus.show();
    }

    /**
     * Fetches the vendor's availability lists off the main thread. For its key, it refills one
     * car-number list and opens the list dialog when that list is non-empty.
     */
    private class BottomDialog_Task extends AsyncTask<String, Void, String> {
        String key;

        BottomDialog_Task(String key) {
            this.key = key;
        }


        /**
         * Shows a HUD, kept in the shared hud field, before the request runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                hud = KProgressHUD.create(Dashboard_Vendor.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setDimAmount(0.5f)
                        .setAnimationSpeed(2);
                hud.show();
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
            }

        }

        /**
         * Runs on a background thread. It posts vendore_id form-encoded with 60-second connect and
         * read timeouts and returns the body lines joined without line breaks. Since btm_result2
         * is reset first, a non-200 reply or an exception leaves the result empty.
         */
        protected String doInBackground(String... arg0) {

            btm_result2 = "";
            URL url;
            try {
                url = new URL("https://www.rentalservice.example/get_availabity_car_for_particular_vendor_ws");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("vendore_id", vid);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    conn.disconnect();
                    btm_result2 = btm_result2 + sb.toString();
                } else {
                    btm_result2 = "";
                }
            } catch (Exception e) {
                Log.e("result error = ", "" + e);
            }
            return btm_result2;
        }

        /**
         * Parses the activity field btm_result2, which holds the same text as result2. An empty
         * string fails to parse and is only logged, so no dialog opens.
         */
        protected void onPostExecute(String result2) {
            super.onPostExecute(result2);
            try {
                hud.dismiss();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            try {
                JSONObject json = null;
                // Same null-to-empty rewrite as in Bottom, so the car_no values read as text.
                String replsoult = btm_result2.replaceAll(":\\s*null(?=\\s*[,}\\]])", ":\"\"");
                json = new JSONObject(replsoult);
                String status = json.getString("status");
                String message = json.getString("message");

                if (status.equals("1")) {
                    JSONObject jsonArray = json.getJSONObject("data");

                    if (key.equals("1")) {
                        booked_car_status.clear();
                        try {
                            // The dialog opens before the loop, so btm_adap already refers to this
                            // key's adapter when the loop notifies it. An empty array opens no
                            // dialog and the loop body never runs, and a missing array throws into
                            // the log with the list left cleared.
                            JSONArray booked_car = jsonArray.getJSONArray("booked_car");
                            if (!booked_car.toString().equals("[]")) {
                                AlertDialogBottom("1");
                            }
                            for (int j = 0; j < booked_car.length(); j++) {
                                JSONObject booked_car1 = booked_car.getJSONObject(j);
                                String car_no = booked_car1.getString("car_no");
                                booked_car_status.add(car_no);
                                btm_adap.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            Log.e("error 1= ", "" + ex);
                        }

                    } else if (key.equals("2")) {
                        available_car_status.clear();
                        try {
                            JSONArray available_car = jsonArray.getJSONArray("available_car");

                            if (!available_car.toString().equals("[]")) {
                                AlertDialogBottom("2");
                            }
                            for (int j = 0; j < available_car.length(); j++) {
                                JSONObject available_car2 = available_car.getJSONObject(j);
                                String car_no = available_car2.getString("car_no");
                                available_car_status.add(car_no);
                                btm_adap.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            Log.e("error 2= ", "" + ex);
                        }

                    } else if (key.equals("3")) {
                        garage_car_status.clear();
                        try {
                            JSONArray garage_car = jsonArray.getJSONArray("garage_car");
                            if (!garage_car.toString().equals("[]")) {
                                AlertDialogBottom("3");
                            }
                            for (int j = 0; j < garage_car.length(); j++) {
                                JSONObject garage_car3 = garage_car.getJSONObject(j);
                                String car_no = garage_car3.getString("car_no");
                                garage_car_status.add(car_no);
                                btm_adap.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            Log.e("error = 3", "" + ex);
                        }

                    }
                } else {
                    // A status other than 1 shows the server message in a Snackbar.
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("error = ", "" + e);
            }
        }
    }

    /**
     * Posts one day's status change for a car off the main thread. When the service answers with
     * status 1 it reloads the car calendar, and any other answer or a failure shows a toast. Its
     * fields hold the values captured when a dialog button was pressed.
     */
    class Change_Status extends AsyncTask<String, Void, String> {
        String car_id, key_status, changed_status, selected_dates, changed_reson, rendomno;

        Change_Status(String car_id, String key_status, String changed_status, String selected_dates, String changed_reson, String rendomno) {
            this.car_id = car_id;
            this.key_status = key_status;
            this.changed_status = changed_status;
            this.selected_dates = selected_dates;
            this.changed_reson = changed_reson;
            this.rendomno = rendomno;
        }

        /**
         * Shows a HUD in the shared hud field while the change is posted.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                hud = KProgressHUD.create(Dashboard_Vendor.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setDimAmount(0.5f)
                        .setAnimationSpeed(2);
                hud.show();
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
            }

        }

        /**
         * Posts cr_id, day, current_status, Changed_status and reason as a form body. The body is
         * read as in BottomDialog_Task, into the activity field result, which is reset first so a
         * failure returns the empty string.
         */
        protected String doInBackground(String... arg0) {
            result = "";
            URL url;
            try {
                String rendomLink = "https://www.rentalservice.example/manage_car_enventory_ws/";
                // The random suffix becomes the last path segment of the service URL.
                url = new URL(rendomLink + rendomno);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("cr_id", car_id);
                postDataParams.put("day", selected_dates);
                postDataParams.put("current_status", key_status);
                postDataParams.put("Changed_status", changed_status);
                postDataParams.put("Changed_status", changed_status);
                postDataParams.put("reason", changed_reson);
                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    conn.disconnect();
                    result = result + sb.toString();
                } else {
                    result = "";
                }
            } catch (Exception ex) {
                Log.e("Change_Status error", "" + ex);
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                hud.dismiss();
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
            }
            try {
                JSONObject json = null;
                // An empty result, from a non-200 status or a logged exception, fails to parse.
                // The catch logs it and shows a toast.
                json = new JSONObject(result);
                String status = json.getString("status");
                String message = json.getString("message");

                if (status.equals("1")) {
                    // The reload searches the current spinner car st, the value the CarImages
                    // preference also stored when the button was pressed.
                    Calander_Search_For_Car();
                } else {
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error", "" + e);
                Toast.makeText(context, "Something Went Wrong Change_Status", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the vendor's pricing data and shows it as a horizontal strip. The bad, ok and good
     * lists are each read only when their display flag is 1 and are concatenated in that order. A
     * status other than 1, or an empty combined list, hides the strip.
     */
    private void carPricingDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/ws/get_all_details_of_car_of_particular_vendor", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        carLinearLayout.setVisibility(View.VISIBLE);
                        try {
                            Gson gson = new Gson();
                            Log.e("jsonobject", jsonObject.toString());
                            carLinearLayout.setVisibility(View.VISIBLE);
                            List<CarPricingDetails> carPricingDetailsList = new ArrayList<>();
                            // TypeToken captures the generic List<CarPricingDetails> type, so Gson
                            // builds a typed list from each JSON array.
                            Type carListingType = new TypeToken<List<CarPricingDetails>>() {
                            }.getType();

                            List<CarPricingDetails> carPricingDetailsList_bad = new ArrayList<>();
                            List<CarPricingDetails> carPricingDetailsList_ok = new ArrayList<>();
                            List<CarPricingDetails> carPricingDetailsList_good = new ArrayList<>();

                            String DISPALY_BAD = jsonObject.getString("display_bad_cars");
                            String DISPLAY_GOOD = jsonObject.getString("display_good_cars");
                            String DISPLAY_OK = jsonObject.getString("display_ok_cars");

                            // A flag other than 1 keeps that group empty. A flag of 1 with a
                            // missing array throws into the catch below, which shows a toast and
                            // leaves the strip visible.
                            if (DISPALY_BAD.equals("1")) {
                                carPricingDetailsList_bad = gson.fromJson(jsonObject.getJSONArray("all_details_bad").toString(), carListingType);
                            }

                            if (DISPLAY_GOOD.equals("1")) {
                                carPricingDetailsList_good = gson.fromJson(jsonObject.getJSONArray("all_details_good").toString(), carListingType);

                            }

                            if (DISPLAY_OK.equals("1")) {
                                carPricingDetailsList_ok = gson.fromJson(jsonObject.getJSONArray("all_details_ok").toString(), carListingType);
                            }

                            carPricingDetailsList.addAll(carPricingDetailsList_bad);
                            carPricingDetailsList.addAll(carPricingDetailsList_ok);
                            carPricingDetailsList.addAll(carPricingDetailsList_good);

                            if (carPricingDetailsList.size() == 0) {
                                carLinearLayout.setVisibility(View.GONE);
                            }


                            carPricsingAdapter = new CarPricsingAdapter(carPricingDetailsList, context);
                            // A GridLayoutManager with span 1 and horizontal orientation lays the
                            // cards out in a single scrolling row.
                            GridLayoutManager lLayout = new GridLayoutManager(Dashboard_Vendor.this, 1, RecyclerView.HORIZONTAL, false);
                            carPricingRecyclerView.setLayoutManager(lLayout);
                            carPricingRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            carPricingRecyclerView.setAdapter(carPricsingAdapter);
                            scroll_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The arrows jump to one item past the last visible card, or
                                    // one before the first, and scrollToPosition brings that item
                                    // into view.
                                    carPricingRecyclerView.getLayoutManager().scrollToPosition(lLayout.findLastVisibleItemPosition() + 1);
                                }
                            });
                            scroll_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    carPricingRecyclerView.getLayoutManager().scrollToPosition(lLayout.findFirstVisibleItemPosition() - 1);
                                }
                            });

                        } catch (Exception ex) {
                            Toast.makeText(context, "Car Prising Data Missing", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        carLinearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("vendor_id", "" + vid);
                return parms;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the service to update this vendor's pricing status, then loads the strip through
     * carPricingDetails whatever status comes back. A network error, or a reply that is not JSON
     * with status and message, leaves the strip unloaded.
     */
    private void update_pricing_status() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalservice.example/ws/update_pricing_status_of_specific_vendor", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("0")) {
                        carPricingDetails();
                    } else {
                        carPricingDetails();
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = dashboardRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the activity's single request queue, creating it on first call; every caller runs on
     * the main thread, from onCreate, listeners or reply callbacks.
     */
    private RequestQueue dashboardRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(this);
        }
        return sharedRequestQueue;
    }

    /**
     * Stopping the queue halts its dispatcher threads, so queued requests are no longer sent for
     * this finished screen, and the InsertDB helper is closed. Both are checked for null because
     * they are created lazily.
     */
    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        if (calendarDbHelper != null) {
            calendarDbHelper.close();
        }
        super.onDestroy();
    }

    /**
     * super finishes this activity first; INTENTS then opens Dashboard when online, or shows the
     * no-internet dialog when offline.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENTS(Dashboard.class);
    }

    /**
     * The action-bar up arrow enabled in onCreate behaves like the back key, and the item is still
     * passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
