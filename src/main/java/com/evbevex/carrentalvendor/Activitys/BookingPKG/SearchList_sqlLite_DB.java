/*
 * Shows the results of a car search for one of three trip kinds, chosen by the stored "key"
 * preference: "outstation", "local", or anything else as one-way. onCreate reads the search inputs
 * from SharedPreferences and sends one Volley POST. The response handler turns each car into a
 * SearchListModel, fills the filter option sets, empties and refills the SQLite cache through
 * DBHelper, then calls SearchOutstationSorting to rebuild the list from that cache. Sorting, the
 * four toggles and the filter result all query only the cache, so they act on the rows of the last
 * successful search. slist is the one list the adapter shows, and it is refilled in place.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.evbevex.carrentalvendor.Activitys.DB.database.DBHelper;
import com.evbevex.carrentalvendor.Activitys.Notifiuvation.NotificationActivity;
import com.evbevex.carrentalvendor.Activitys.Profile.Profile;
import com.evbevex.carrentalvendor.Adapters.SearchAdapter;
import com.evbevex.carrentalvendor.Adapters.SearchRecyclerViewAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every click listener registered in onCreate is this activity, and onClick tells the sources
 * apart by comparing the view reference with the stored fields. The fields below hold three kinds
 * of state: the search inputs read once in onCreate, the filter option sets rebuilt by each
 * search, and the current filter and sort choices.
 */
public class SearchList_sqlLite_DB extends BaseActivity implements MASTERURL, View.OnClickListener {

    /**
     * Set to this in onCreate and used for the dialogs, the DBHelper and toasts; the context field
     * below is set to the same instance.
     */
    Context ctx;

    RecyclerView list;
    TextView modify_search;
    /**
     * The only list the adapter shows. The adapter receives this instance in onCreate, so every
     * refresh clears it, refills it in place and then notifies the adapter. Assigning a new list
     * to the field would leave the adapter holding the old one.
     */
    ArrayList<SearchListModel> slist = new ArrayList<SearchListModel>();
    ArrayList<Make_POZO> flist = new ArrayList<Make_POZO>();
    SearchRecyclerViewAdapter rv;
    SearchAdapter adap;
    SearchListModel sm;
    /**
     * nodata becomes visible after a failed request, a status other than "1", or any parse error.
     * Of the other three, sort and filter serve only as click sources and empty is only looked up.
     */
    LinearLayout sort, filter, empty, nodata;
    /**
     * Route id from the Search preferences. It is sent as route_id in the one-way request and
     * copied onto each one-way row.
     */
    String routeid;
    /**
     * VID comes from the GetProfile preferences and is sent as vesitor_id. artypeid comes from the
     * Search preferences and is sent as Car_type_id in all three requests.
     */
    String VID, artypeid;
    TextView text;
    ImageView fromtoimg, fromtodateimg;
    ImageView back;
    String fromstate;
    String pickuptime;
    String pkgs;
    String dateshow, dateshow2;
    /**
     * Search kind read from the "key" preferences file and compared with "outstation" and "local"
     * in every branch. Any other value, the empty string included, takes the one-way path and
     * returns to the Book tab at position 2.
     */
    String key;
    /**
     * Read from the Search preferences and handed to the adapter when it is built. The local
     * request does not use it and sends a fixed "1" as no_of_days.
     */
    String number_of_days;
    String noofpessangers;
    Make_POZO mp;
    ArrayAdapter<Make_POZO> adapf;
    ArrayAdapter<Integer> adapy;
    DBHelper dbHelper;
    TextView tvcolour, tvfeatures, tvmodel, tvtotaldistance, tvpickuptime, tvCarAge;
    Context context;
    ArrayList<Make_POZO> colorlist = new ArrayList<Make_POZO>();
    String email, mobile;
    ArrayList<Make_POZO> modrellist = new ArrayList<Make_POZO>();
    ArrayList<Integer> yearlist = new ArrayList<Integer>();
    /**
     * Scratch values for the outstation parser, overwritten for every car. diss holds the
     * kilometre text without commas, and dis holds its doubled float value.
     */
    float dis;
    int years;
    String diss;
    /**
     * Quick-sort toggles for type, rating, price and age. ToggleClick1 to ToggleClick4 uncheck the
     * other three when one is switched on, then re-sort the cached rows.
     */
    private ToggleButton toggleButton1, toggleButton2, toggleButton3, toggleButton4;
    ImageView filterTop, notification_image;
    /**
     * Visible in the layout until tapped. The tap repeats the current search with
     * flag_search_for_more_car set to "1" and then hides this view.
     */
    TextView txt_show_all_cars;
    // Filter
    String strModel = "", strColor = "", strFeature = "", sort_type = "", strAge = "", strRating = "", strCarType = "", sorting = "asc", flag_search_more_car = "0";

    /**
     * Filter option sets, cleared and refilled from each successful response and sent to the
     * filter screen. LinkedHashSet drops duplicates and keeps first-seen order, so ten cars spread
     * over two models give two entries, in response order.
     */
    HashSet<String> newModelId = new LinkedHashSet<String>();
    HashSet<String> newModelName = new LinkedHashSet<String>();
    HashSet<String> newRating = new LinkedHashSet<String>();
    HashSet<String> newFeature = new LinkedHashSet<String>();
    HashSet<String> newYearOfMfg = new LinkedHashSet<String>();
    /**
     * A plain HashSet, unlike the sets around it, so the age labels reach the filter screen in no
     * defined order.
     */
    HashSet<String> newYearOfMfg_Text = new HashSet<String>();
    HashSet<String> newColorId = new LinkedHashSet<String>();
    HashSet<String> newColorName = new LinkedHashSet<String>();
    /**
     * Only the outstation parser clears and fills this set. After a local or one-way search it
     * still holds whatever an earlier outstation search put into it.
     */
    HashSet<String> newCarType = new LinkedHashSet<String>();

    /**
     * Vendor id from the VenderID preferences, sent as vendor_id in all three requests.
     * googleTracking reads the same preference key on its own.
     */
    String vid;

    /**
     * Search inputs copied from the Search preferences in onCreate. pickloc repeats the address
     * value. address2 is the outstation destination and address7 the local destination shown in
     * the header.
     */
    String address, address2, date, date2, pickloc, address7;
    /**
     * fromlat and fromlong come from the fromsLat and fromLong keys, and tolat and tolong from
     * fromsLat2 and fromLong2. All four are copied onto every parsed row.
     */
    String fromlat, fromlong, tolat, tolong, result, shortcar_number, tocity, fromcity, tostate;
    /**
     * Boxed so that each can stay null when its stored string fails to parse. Each request adds
     * user_lat or user_long only for a non-null value.
     */
    Double currentLat, currentLong;

    /**
     * Static handle to this instance, set in onCreate, through which other code can reach the
     * running list screen.
     */
    public static Activity clear_searchlist_sqlLite_on_payment_success;

    /**
     * Created on first use by getRequestQueue, then stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * The order of steps matters here. The custom action bar views and their listeners come first,
     * then the preference reads. The context field must be set before googleTracking and before
     * any search, because both use it. When the stored email is empty, only the profile prompt is
     * shown. Otherwise the adapter is attached to slist before the search starts, so the response
     * handler's notify calls reach a bound list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_sqllite_db);

        // Custom action bar
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        // The custom bar layout supplies the heading, back arrow, modify link and notification
        // icon. The lookups that follow find these views only because this custom view is set
        // first.
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_searchlist);
        text = findViewById(R.id.customheading_search);
        back = findViewById(R.id.customback_search);
        modify_search = findViewById(R.id.custom_modify_search);
        notification_image = findViewById(R.id.noti_image);
        back.setOnClickListener(this);
        modify_search.setOnClickListener(this);
        notification_image.setOnClickListener(this);

        // Looked up before the email check, so the error paths of all three searches can show it.
        nodata = findViewById(R.id.nodata);
        ctx = this;
        clear_searchlist_sqlLite_on_payment_success = this;

        // One DBHelper serves the whole activity. The search handlers and the sort and filter
        // methods all use it, so they share the same SearchTable and FeatureTable.
        dbHelper = new DBHelper(ctx);

        list = (RecyclerView) findViewById(R.id.list);

        TextView tvfromcity = (TextView) findViewById(R.id.fromcity);
        TextView tvtocity = (TextView) findViewById(R.id.tocity);
        TextView tvfromdate = (TextView) findViewById(R.id.fromdate);
        TextView tvtodate = (TextView) findViewById(R.id.todate);
        txt_show_all_cars = findViewById(R.id.txt_show_all_cars);
        tvpickuptime = (TextView) findViewById(R.id.tvpickuptime);
        tvtotaldistance = (TextView) findViewById(R.id.totaldistance);
        fromtoimg = (ImageView) findViewById(R.id.fromtoimg);
        fromtodateimg = (ImageView) findViewById(R.id.fromtodateimg);

        // Profile values sent with every search as the visitor fields. An empty email sends the
        // user to the profile prompt instead of searching.
        SharedPreferences profile = SearchList_sqlLite_DB.this.getSharedPreferences("GetProfile", MODE_PRIVATE);
        VID = profile.getString("VID", "");
        email = profile.getString("email", "");
        mobile = profile.getString("mobile_2", "");

        // Must be assigned before googleTracking below and before the KProgressHUD in each search,
        // since both read this field.
        this.context = SearchList_sqlLite_DB.this;

        // These toggles get their listeners only in the branch where a search runs.
        toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
        toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
        toggleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
        toggleButton4 = (ToggleButton) findViewById(R.id.toggleButton4);
        filterTop = findViewById(R.id.filterTop);

        googleTracking();

        // getString with a default of "" returns "" when the key is absent. When email is empty
        // only the prompt runs: no adapter is attached, the sort, filter, toggle and show-all
        // listeners are not set, and no request is sent.
        if (email.equals("") || email == null) {
            AlertDialogUser();
        } else {

            // Search stores the pickup coordinates under fromsLat and fromLong and the drop
            // coordinates under fromsLat2 and fromLong2. Every value read here defaults to "" when
            // it is missing.
            SharedPreferences search = getSharedPreferences("Search", MODE_PRIVATE);
            fromlat = search.getString("fromsLat", "");
            fromlong = search.getString("fromLong", "");
            tolat = search.getString("fromsLat2", "");
            tolong = search.getString("fromLong2", "");

            address = search.getString("address", "");
            address2 = search.getString("address2", "");

            date = search.getString("date", "");
            artypeid = search.getString("artypeid", "");
            date2 = search.getString("date2", "");
            // The pickup location sent with each request is the same address text as the from
            // city.
            pickloc = search.getString("address", "");
            pickuptime = search.getString("pickuptime", "");
            artypeid = search.getString("artypeid", "");
            pkgs = search.getString("pkgs", "");
            dateshow = search.getString("dateshow", "");
            dateshow2 = search.getString("dateshow2", "");
            number_of_days = search.getString("number_of_days", "");
            noofpessangers = search.getString("noofpessangers", "");
            // adr6 is the one-way destination label. It is used only for the header below.
            String adr6 = search.getString("address6", "");
            address7 = search.getString("address7", "");


            String latit = search.getString("currentLat", "");
            String longi = search.getString("currentLong", "");

            // parseDouble throws on "" or on non-numeric text, and the catch only logs. currentLat
            // is assigned first, so a bad latitude leaves both values null. A good latitude with a
            // bad longitude leaves only currentLong null.
            try {
                currentLat = Double.parseDouble(latit);
                currentLong = Double.parseDouble(longi);
            } catch (Exception e) {
                e.printStackTrace();
            }

            routeid = search.getString("routeid", "");

            sort = (LinearLayout) findViewById(R.id.sort);
            filter = (LinearLayout) findViewById(R.id.filter);
            empty = (LinearLayout) findViewById(R.id.no);

            // The search kind chosen on the booking screen. It decides the request, the header
            // texts and the Book tab that navigation returns to.
            SharedPreferences auth = getSharedPreferences("key", MODE_PRIVATE);
            key = auth.getString("key", "");

            // Read from the same VenderID key that googleTracking reads.
            SharedPreferences auth5 = getSharedPreferences("VenderID", MODE_PRIVATE);
            vid = auth5.getString("vid", "");

            tvpickuptime.setText(pickuptime);

            // The adapter receives slist itself, plus key, number_of_days, the detail screen class
            // BookDetailsActivityV2V and the label "p2p". From here on, the list contents change
            // only through slist.
            rv = new SearchRecyclerViewAdapter(slist, SearchList_sqlLite_DB.this, key, BookDetailsActivityV2V.class, number_of_days, "p2p");
            // A grid with a span count of 1 lays the cars out as a single column.
            GridLayoutManager glm = new GridLayoutManager(SearchList_sqlLite_DB.this, 1);
            list.setLayoutManager(glm);
            list.setItemAnimator(new DefaultItemAnimator());
            list.setAdapter(rv);

            // All of these route to onClick, which compares the clicked view with these fields.
            sort.setOnClickListener(this);
            filter.setOnClickListener(this);
            filterTop.setOnClickListener(this);
            toggleButton1.setOnClickListener(this);
            toggleButton2.setOnClickListener(this);
            toggleButton3.setOnClickListener(this);
            toggleButton4.setOnClickListener(this);
            txt_show_all_cars.setOnClickListener(this);



            // Sets the header and sends the request for each search kind. Outstation shows both
            // cities and both dates. Local shows the address7 destination and one-way shows the
            // address6 destination; both hide the second date and its icon and show the from-to
            // icon.
            if (key.equals("outstation")) {
                text.setText("Outstation Search");
                tvfromcity.setText(Utils.firstCommaSeparateText(address));
                tvtocity.setText(Utils.firstCommaSeparateText(address2));
                tvfromdate.setText(dateshow);
                tvtodate.setText(dateshow2);
                OutStation_Search();
            } else if (key.equals("local")) {
                text.setText("Local Search");
                tvfromcity.setText(Utils.firstCommaSeparateText(address));
                tvtocity.setText(Utils.firstCommaSeparateText(address7));
                tvfromdate.setText(dateshow);
                tvtodate.setVisibility(View.GONE);
                fromtoimg.setVisibility(View.VISIBLE);
                fromtodateimg.setVisibility(View.GONE);
                Local_Search();
            } else {
                text.setText("One Way Search");
                tvfromcity.setText(Utils.firstCommaSeparateText(address));
                tvtocity.setText(Utils.firstCommaSeparateText(adr6));
                tvfromdate.setText(dateshow);
                tvtodate.setVisibility(View.GONE);
                fromtoimg.setVisibility(View.VISIBLE);
                fromtodateimg.setVisibility(View.GONE);
                OneWay_Search();
            }
        }
    }

    /**
     * Opens res with the sm field as the "data" extra and finishes this screen, but only when
     * Connection reports a network. Otherwise a toast appears and the screen stays. The profile
     * prompt calls it with Profile.class.
     */
    void INTENT(Class res) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), res);
            intent.putExtra("data", sm);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wraps the base context with ViewPumpContextWrapper, so the ViewPump inflation interceptors
     * apply to the views this activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Creates the queue lazily. The three search methods add their requests through here, so a
     * queue exists only after the first search.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SearchList_sqlLite_DB.this);
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so a search still pending when the screen closes
     * is not processed further. The field is cleared so that getRequestQueue would build a fresh
     * queue.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * The home item returns to Book with a pos extra of 0 for outstation, 1 for local and 2
     * otherwise, then finishes this screen. Without a network only a toast appears and the screen
     * stays. The same mapping is repeated in onBackPressed, the back arrow and the modify dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {

            if (key.equals("outstation")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (key.equals("local")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 2);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed runs before Book is opened. The Book tab follows the same key mapping as
     * the home item, and the connectivity check decides only whether Book is started or a toast is
     * shown.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (key.equals("outstation")) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), Book.class);
                intent.putExtra("pos", 0);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else if (key.equals("local")) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), Book.class);
                intent.putExtra("pos", 1);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), Book.class);
                intent.putExtra("pos", 2);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each if tests the clicked view by reference, so only the branch for that view acts on a
     * given click. sort opens the sort dialog, filter and filterTop open the filter screen, the
     * toggles re-sort, back and modify navigate, and the text link repeats the search.
     */
    @Override
    public void onClick(View view) {
        if (view == sort) {
            AlertDialogShort();
        }

        // The filter screen receives the option sets from the last search and the current
        // selections, so it can show both what is available and what is chosen. Its answer comes
        // back in onActivityResult under request code 101.
        if (view == filter) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(this, Filters_Selection_sqlLite_DB.class);
                intent.putExtra("ModelId", newModelId);
                intent.putExtra("ModelName", newModelName);
                intent.putExtra("Rating", newRating);
                intent.putExtra("Feature", newFeature);
                intent.putExtra("YearOfMfg", newYearOfMfg);
                intent.putExtra("YearOfMfg_Text", newYearOfMfg_Text);
                intent.putExtra("ColorId", newColorId);
                intent.putExtra("ColorName", newColorName);
                intent.putExtra("CarType", newCarType);
                intent.putExtra("strModel", strModel);
                intent.putExtra("strColor", strColor);
                intent.putExtra("strFeature", strFeature);
                intent.putExtra("strAge", strAge);
                intent.putExtra("strRating", strRating);
                intent.putExtra("strCarType", strCarType);
                startActivityForResult(intent, 101);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }

        }
        // Same launch as the filter layout, with identical extras and the same request code, so
        // both entry points return through one onActivityResult branch.
        if (view == filterTop) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(this, Filters_Selection_sqlLite_DB.class);
                intent.putExtra("ModelId", newModelId);
                intent.putExtra("ModelName", newModelName);
                intent.putExtra("Rating", newRating);
                intent.putExtra("Feature", newFeature);
                intent.putExtra("YearOfMfg", newYearOfMfg);
                intent.putExtra("YearOfMfg_Text", newYearOfMfg_Text);
                intent.putExtra("ColorId", newColorId);
                intent.putExtra("ColorName", newColorName);
                intent.putExtra("CarType", newCarType);
                intent.putExtra("strModel", strModel);
                intent.putExtra("strColor", strColor);
                intent.putExtra("strFeature", strFeature);
                intent.putExtra("strAge", strAge);
                intent.putExtra("strRating", strRating);
                intent.putExtra("strCarType", strCarType);
                startActivityForResult(intent, 101);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        // By the time this runs, each toggle has already flipped its checked state, and its
        // handler reads that new state to choose the direction.
        if (view == toggleButton1) {
            ToggleClick1();
        }
        if (view == toggleButton2) {
            ToggleClick2();
        }
        if (view == toggleButton3) {
            ToggleClick3();
        }
        if (view == toggleButton4) {
            ToggleClick4();
        }
        // Same pos mapping as the home item: 0 for outstation, 1 for local, 2 otherwise.
        if (view == back) {
            if (key.equals("outstation")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (key.equals("local")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 2);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Asks for confirmation before leaving to change the search.
        if (view == modify_search) {
            AlModifySearchDialog();
        }
        // Opens NotificationActivity without finishing this screen, so back returns here.
        if (view == notification_image) {
            if (new Connection().isConnectingToInternet(context)) {
                Intent intent = new Intent(context, NotificationActivity.class);
                context.startActivity(intent);
            } else {
                Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        // The flag is set before the request is built, because getParams reads
        // flag_search_more_car when the queue sends the request. Nothing in this class sets it
        // back to "0", so every later search from this screen also sends "1".
        if (view == txt_show_all_cars) {
            flag_search_more_car = "1";
            if (key.equals("outstation")) {
                OutStation_Search();
            } else if (key.equals("local")) {
                Local_Search();
            } else {
                OneWay_Search();
            }
            txt_show_all_cars.setVisibility(View.GONE);
            // Posted to the list's message queue, so the scroll runs after this click handler
            // returns. It scrolls the list as it stands now, because the new response arrives
            // asynchronously.
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Cancelable prompt shown when the profile has no email. Its button dismisses the dialog and
     * opens Profile through INTENT, which also finishes this screen when a network is available.
     */
    void AlertDialogUser() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_user_data);
        dialog.setCancelable(true);

        final Button go = (Button) dialog.findViewById(R.id.go);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                INTENT(Profile.class);
            }
        });

        dialog.show();

    }

    /**
     * Only request 101 with RESULT_OK is handled. The six selections replace the stored ones,
     * which are later sent back to the filter screen, so reopening it shows the last choices. Each
     * extra must be present, because getStringExtra returns null for a missing one and the equals
     * call would then throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                strModel = data.getStringExtra("strModel");
                strColor = data.getStringExtra("strColor");
                strFeature = data.getStringExtra("strFeature");
                strAge = data.getStringExtra("strAge");
                strRating = data.getStringExtra("strRating");
                strCarType = data.getStringExtra("strCarType");

                // When all six equal "0" no filter applies and the list stays as it is. Any other
                // combination filters the cached rows, and all three search kinds pass the same
                // arguments to SearchOutstationFeature.
                if (strModel.equals("0") && strColor.equals("0") && strFeature.equals("0") && strAge.equals("0") && strRating.equals("0") && strCarType.equals("0")) {
                } else {
                    if (key.equals("outstation")) {
                        // The method's parameters shadow these fields, so the quoting done inside
                        // it does not change the values kept here.
                        SearchOutstationFeature(strModel, strRating, strFeature, strAge, strColor, strCarType);
                    } else if (key.equals("local")) {
                        SearchOutstationFeature(strModel, strRating, strFeature, strAge, strColor,strCarType);
                    } else {
                        SearchOutstationFeature(strModel, strRating, strFeature, strAge, strColor, strCarType);
                    }
                }
            }
        }
    }

    /**
     * Posts the outstation search, and Volley delivers the reply on the main thread. The user
     * cannot cancel the progress HUD; it is dismissed on success, on a parse error and on a
     * network error alike. A status other than "1", or a network error, shows nodata and leaves
     * slist and the cache untouched. An exception partway through parsing also shows nodata, but
     * by then the cache has already been emptied.
     */
    public void OutStation_Search() {

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();
        // Volley sends the map returned by getParams as a form-encoded POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.carhire.example/front/search_for_v2v/android", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the HUD is gone even if parsing throws; the catch
                // dismisses it again.
                kProgressHUD.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // status and message are both required keys. getString throws JSONException if
                    // either is missing, which lands in the catch and shows nodata.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        // sort_type returns to "". The sort dialog therefore needs a checked radio
                        // again before it sorts, and the next local or one-way request sends an
                        // empty sort_type.
                        slist.clear();
                        sort_type = "";

                        JSONArray data = jsonObject.getJSONArray("search_result");

                        // The current calendar year is read once per response and used for every
                        // car's age bucket.
                        Calendar c = Calendar.getInstance();
                        int currentYear = c.get(Calendar.YEAR);

                        // The option sets are cleared before the loop so that they reflect only
                        // this response. newCarType is cleared here as well, which the other two
                        // search kinds do not do.
                        newModelId.clear();
                        newModelName.clear();
                        newRating.clear();
                        newFeature.clear();
                        newYearOfMfg.clear();
                        newYearOfMfg_Text.clear();
                        newColorId.clear();
                        newColorName.clear();
                        newCarType.clear();

                        // Both cache tables are emptied before any row is parsed, so the cache
                        // ends up holding only this response's cars and features. If parsing then
                        // throws, the cache stays empty until the next successful search.
                        dbHelper.DeleteAllRecord();
                        dbHelper.DeleteAllRecord_feature();

                        // Each array element becomes one SearchListModel. Every getString below
                        // throws when its key is absent, which ends the whole loop in the catch;
                        // rows added before that stay in slist but are never written to the cache.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject ob = data.getJSONObject(i);

                            SearchListModel se = new SearchListModel();

                            String car_id = ob.getString("car_id");
                            String Vendor_id = ob.getString("vendor_id");
                            String Make = ob.getString("Make");
                            String Model = ob.getString("Model");
                            String Car_type = ob.getString("car_type");
                            String Year_of_Mfg = ob.getString("Year_of_Mfg");
                            String Fuel = ob.getString("Fuel");
                            String No_of_Passengers = ob.getString("No_of_Passengers");
                            String Type_of_Travel = ob.getString("Type_of_Travel");
                            String Car_Number = ob.getString("Car_Number");
                            String Car_city = ob.getString("car_city");
                            String Car_state = ob.getString("car_state");

                            String FrontImage = ob.getString("Front");
                            String BackImage = ob.getString("Back");

                            String Band_id = ob.getString("band_id");
                            String Side_leftImage = ob.getString("Side_left");
                            String Side_rigthImage = ob.getString("Side_rigth");

                            String Interior_FrontImage = ob.getString("Interior_Front");
                            String Interior_BackImage = ob.getString("Interior_Back");

                            String Is_created = ob.getString("is_created");


                            String Make_name = ob.getString("Make_name");
                            String Model_name = ob.getString("Model_name");
                            String Car_type_name = ob.getString("car_type_name");
                            String Fuel_type_name = ob.getString("fuel_type_name");


                            String car_rating = ob.getString("rating");
                            se.setRating(car_rating);
                            String car_color = ob.getString("car_color");
                            String car_color_name = ob.getString("car_color_name");

                            // Keeps the last four characters of the plate: "AB12CD3456" gives
                            // "3456" and the shown number "XXXX-3456". A number shorter than four
                            // characters gives a negative start index, so substring throws and the
                            // catch ends the parse.
                            String car_number_last_4_digit = Car_Number.substring(Car_Number.length() - 4);

                            se.setDistance(car_number_last_4_digit);
                            se.setCar_Number("XXXX-" + car_number_last_4_digit);
                            se.setTotal_Estimated_Price(ob.getString("Total_Estimated_Price"));

                            // pricing_details is a nested object. For outstation it carries the
                            // per-km rates, allowances and billing totals read field by field
                            // below.
                            JSONObject ob2 = ob.getJSONObject("pricing_details");
                            String Rate_per_km = ob2.getString("Rate_per_km");
                            String Minimum_day_KM = ob2.getString("Minimum_day_KM");
                            String Night_driver_Allowance = ob2.getString("Night_driver_Allowance");
                            String Day_Driver_allowance = ob2.getString("Day_Driver_allowance");
                            String Estimated_Billing_KM = ob2.getString("Estimated_Billing_KM");
                            String Billing_Days = ob2.getString("Billing_Days");
                            String Estimated_KM_Price = ob2.getString("Estimated_KM_Price");
                            String Total_Night_driver_Allowance = ob2.getString("Total_Night_driver_Allowance");
                            String Total_Day_Driver_allowances = ob2.getString("Total_Day_Driver_allowances");
                            String Total_Estimated_Billing = ob2.getString("Total_Estimated_Billing");
                            String Estimated_billing_with_service_tax = ob2.getString("Estimated_billing_with_service_tax");
                            String Advance_paid_online = ob2.getString("Advance_paid_online");

                            String Service_Tax_percentage = ob2.getString("Service_Tax_percentage");
                            String Additiona_Km_Rate = ob2.getString("Additional_KM_rate");
                            String Service_Tax_amount = ob2.getString("Service_Tax_amount");


                            // Get Filter Data
                            newModelId.add(Model);
                            // Filter options are collected from every car, with duplicates dropped
                            // by the sets. Model ids and model names go into separate sets, so
                            // their counts can differ.
                            newModelName.add(Model_name);
                            newRating.add(car_rating);
                            newCarType.add(Car_type_name);
                            newColorId.add(car_color);
                            newColorName.add(car_color_name);

                            se.setService_Tax_percentage(Service_Tax_percentage);
                            se.setService_Tax_amount(Service_Tax_amount);
                            se.setAdditiona_Km_Rate(Additiona_Km_Rate);


                            // Get Distance Between User & Car
                            String distance_between_user_and_car = ob.getString("distance_between_user_and_car");
                            // Stored as the server sent it; this value is not computed from
                            // currentLat and currentLong.
                            se.setDistance_between_user_and_car(distance_between_user_and_car);

                            // The search's from and to coordinates are copied onto every row, so
                            // each cached row carries the trip endpoints.
                            se.setFrom_latitude(fromlat);
                            se.setFrom_longitude(fromlong);
                            se.setTo_latitude(tolat);
                            se.setTo_longitude(tolong);


                            // car_features holds a JSON array as text. The raw text is kept on the
                            // row and is also expanded into FeatureTable below.
                            String feat = ob.getString("car_features");
                            se.setCar_features(feat);

                            Log.d("car_feature", feat);

                            // Skips the empty string and the literal text "null", which getString
                            // returns for a JSON null. The array is parsed outside the inner try,
                            // so malformed text reaches the outer catch and ends the parse. A bad
                            // element inside the array only stops the remaining features of this
                            // car.
                            if (!feat.equals("") && !feat.equals(null) && !feat.equals("null")) {

                                JSONArray jsonArray = new JSONArray(feat);
                                try {
                                    for (int f = 0; f < jsonArray.length(); f++) {
                                        JSONObject j = jsonArray.getJSONObject(f);
                                        // Each feature is stored against car_id, so the feature
                                        // filter can map feature names back to cars. The name also
                                        // feeds the feature option set.
                                        dbHelper.InsertDBFeatures(car_id, j.getString("name").toString(), j.getString("image").toString());

                                        // Get Filter Data
                                        newFeature.add(j.getString("name").toString());

                                    }
                                } catch (Exception e) {
                                    Log.d("error", e.getMessage() + "DDDDDD");
                                }
                            }

                            // Get Filter Data
                            newYearOfMfg.add(Year_of_Mfg);
                            // Age in whole calendar years. parseInt throws on a non-numeric
                            // Year_of_Mfg, which ends the parse in the catch.
                            Integer car_year_number = currentYear - Integer.parseInt(Year_of_Mfg);

                            // Turns the age into the label the age filter matches. A difference of
                            // 0 gives "Less than 1 Year old", 1 to 3 give "Less than 3 Years old",
                            // and 7 gives "Less than 7 Years old". A manufacture year later than
                            // the current year gives a negative difference, which lands in the
                            // 3-year bucket.
                            if (car_year_number == 0) {
                                se.setYear_of_Mfg_Text("Less than 1 Year old");
                                newYearOfMfg_Text.add("Less than 1 Year old");
                            } else if (car_year_number <= 3) {
                                se.setYear_of_Mfg_Text("Less than 3 Years old");
                                newYearOfMfg_Text.add("Less than 3 Years old");
                            } else {
                                se.setYear_of_Mfg_Text("Less than " + car_year_number + " Years old");
                                newYearOfMfg_Text.add("Less than " + car_year_number + " Years old");
                            }

                            se.setCar_color(car_color);
                            se.setCar_color_name(car_color_name);

                            // The whole pricing object is kept as JSON text; concatenating it with
                            // "" calls its toString.
                            se.setPrice_Json(ob2 + "");
                            se.setRate_per_km(Rate_per_km);
                            se.setMinimum_day_KM(Minimum_day_KM);
                            se.setNight_driver_Allowance(Band_id);
                            se.setDay_Driver_allowance(Day_Driver_allowance);
                            se.setEstimated_Billing_KM(Estimated_Billing_KM);
                            se.setBilling_Days(Billing_Days);
                            se.setEstimated_KM_Price(Estimated_KM_Price);

                            // Commission is 10 percent of Estimated_KM_Price: "2500" gives 2500 /
                            // 100 × 10 = 250.0, stored as "250.0". A non-numeric price makes
                            // parseDouble throw and ends the parse.
                            Double your_comission = Double.parseDouble(Estimated_KM_Price) / 100.0 * 10.0;
                            se.setYour_Comission(String.valueOf(your_comission));

                            se.setTotal_Night_driver_Allowance(Total_Night_driver_Allowance);
                            se.setTotal_Day_Driver_allowances(Total_Day_Driver_allowances);
                            se.setTotal_Estimated_Billing(Total_Estimated_Billing);
                            se.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                            se.setAdvance_paid_online(Advance_paid_online);

                            se.setCar_id(car_id);
                            se.setMake_name(Make_name);
                            se.setModel_name(Model_name);
                            se.setCar_type_name(Car_type_name);

                            se.setBandId(Band_id);

                            se.setFuel_type_name(Fuel_type_name);

                            se.setVendor_id(Vendor_id);
                            se.setMake(Make);
                            se.setModel(Model);
                            se.setCar_type(Car_type);
                            se.setYear_of_Mfg(Year_of_Mfg);
                            se.setFuel(Fuel);
                            se.setFrontImage(FrontImage);
                            se.setBackImage(BackImage);
                            se.setSide_rigthImage(Side_rigthImage);
                            se.setSide_leftImage(Side_leftImage);

                            se.setInterior_FrontImage(Interior_FrontImage);
                            se.setInterior_BackImage(Interior_BackImage);

                            se.setIs_created(Is_created);
                            se.setNo_of_Passengers(No_of_Passengers);
                            se.setType_of_Travel(Type_of_Travel);

                            se.setCar_city(Car_city);
                            se.setCar_state(Car_state);


                            // Estimated_google_km may contain thousands separators, which are
                            // removed before parsing, and the result is doubled. For example,
                            // "1,234.5" becomes "1234.5" and then 2469.0. An empty value gives 0.
                            String b = ob.getString("Estimated_google_km");
                            if (!b.equals("") && b != null) {
                                if (b.contains(",")) {
                                    diss = b.replaceAll(",", "");
                                } else {
                                    diss = b;
                                }
                                dis = Float.parseFloat(diss) * 2;
                            } else {
                                dis = 0;
                            }
                            // Replaces the plate digits set earlier as the distance. Float
                            // concatenation yields text such as "2469.0". The header is rewritten
                            // on every iteration, so it ends up showing the value of the last car
                            // processed.
                            se.setDistance(dis + "");
                            tvtotaldistance.setText("Distance " + dis + "kms");

                            // The adapter is notified per row, so the list grows while cars are
                            // parsed; the sorted rebuild below then replaces its contents.
                            slist.add(se);
                            rv.notifyDataSetChanged();
                        }

                        // The complete list is written to SearchTable in one call after the loop.
                        // Sorting and filtering read only this table.
                        dbHelper.InsertDBoutstation(slist);

                        // Rebuilds slist from the cache ordered by rating descending, with ties
                        // ordered by lower Total_Estimated_Price first.
                        SearchOutstationSorting("Rating", "DESC");
                    } else {
                        // A status other than "1" leaves the previous list and cache as they were.
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Reached on any exception inside parsing, including a missing key, a bad
                    // number or a short plate.
                    kProgressHUD.dismiss();
                    nodata.setVisibility(View.VISIBLE);
                    Log.e("Outstation err = ", "" + e);
                }
            }

        }, new Response.ErrorListener() {
            // Network failures, timeouts after the retry and HTTP error statuses arrive here. The
            // list and cache keep their previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();
                nodata.setVisibility(View.VISIBLE);
                Log.e("error", error.toString());
            }
        }) {
            // Volley calls this while building the request body, so it reads the fields' values at
            // send time rather than when the request was created. from_state and to_state are a
            // fixed "aa". The cities are the full address texts, and lat and longi are the pickup
            // coordinates.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Car_type_id", artypeid);
                params.put("vendor_id", vid);
                params.put("from_state", "aa");
                params.put("from_city", address);
                params.put("to_state", "aa");
                params.put("to_city", address2);
                params.put("from_date", date);
                params.put("to_date", date2);
                params.put("pickup_location", pickloc);
                params.put("pickup_time", pickuptime);
                params.put("sorting", sorting);

                params.put("lat", fromlat);
                params.put("longi", fromlong);
                // currentLat and currentLong stay null when the stored strings in onCreate did not
                // parse. The request then leaves them out, since Volley takes no null value.
                if (currentLat != null) params.put("user_lat", currentLat.toString());
                if (currentLong != null) params.put("user_long", currentLong.toString());

                // Visitor identity sent with every search: the profile VID, the mobile_2 value and
                // the email.
                params.put("vesitor_id", VID);
                params.put("visitors_no", mobile);
                params.put("visitor_email", email);
                // The outstation request sends key itself as serch_type. The local and one-way
                // requests send the fixed labels "Local" and "Oneway" instead.
                params.put("serch_type", key);
                // "0" until the show-all link is tapped, "1" afterwards.
                params.put("flag_search_for_more_car", flag_search_more_car + "");

                Log.d("params", params.toString());
                return params;
            }
        };
        // The first attempt may take 60000 ms. One retry is allowed, and with a backoff multiplier
        // of 1.0 Volley adds 100 percent of the current timeout, so the retry waits 120000 ms
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Same flow as OutStation_Search for package trips: HUD, POST, cache replacement, then a
     * rating-descending rebuild. The differences are package pricing, the package id from
     * preferences stored on every row, and commission computed from price. newCarType is neither
     * cleared nor filled here.
     */
    public void Local_Search() {

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();
        // Posts to the same endpoint as the outstation search; the serch_type and package fields
        // in getParams tell the requests apart.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carhire.example/front/search_for_v2v/android", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                kProgressHUD.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        slist.clear();
                        // Resetting sort_type here means the next local request sends an empty
                        // sort_type unless the sort dialog sets one first.
                        sort_type = "";

                        JSONArray data = jsonObject.getJSONArray("search_result");

                        Calendar c = Calendar.getInstance();
                        int currentYear = c.get(Calendar.YEAR);

                        // newCarType is not in this list, so the car type options from an earlier
                        // outstation search stay in it.
                        newModelId.clear();
                        newModelName.clear();
                        newRating.clear();
                        newFeature.clear();
                        newYearOfMfg.clear();
                        newYearOfMfg_Text.clear();
                        newColorId.clear();
                        newColorName.clear();

                        // Both cache tables are emptied before parsing, so a parse exception
                        // leaves the cache empty.
                        dbHelper.DeleteAllRecord();
                        dbHelper.DeleteAllRecord_feature();

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject ob = data.getJSONObject(i);

                            SearchListModel se = new SearchListModel();

                            // Every key read here must be present, including Carrier, km_driven,
                            // No_of_Luggage_allowed and Meter_Reading. A missing one makes
                            // getString throw and ends the parse.
                            String car_id = ob.getString("car_id");
                            String Vendor_id = ob.getString("vendor_id");
                            String Make = ob.getString("Make");
                            String Model = ob.getString("Model");
                            String Car_type = ob.getString("car_type");
                            String Year_of_Mfg = ob.getString("Year_of_Mfg");
                            String Fuel = ob.getString("Fuel");
                            String Rate_per_km = ob.getString("Rate_per_km");
                            String Carrier = ob.getString("Carrier");
                            String km_driven = ob.getString("km_driven");
                            String No_of_Passengers = ob.getString("No_of_Passengers");
                            String No_of_Luggage_allowed = ob.getString("No_of_Luggage_allowed");
                            String Type_of_Travel = ob.getString("Type_of_Travel");
                            String Car_Number = ob.getString("Car_Number");
                            String Car_city = ob.getString("car_city");
                            String Car_state = ob.getString("car_state");

                            String FrontImage = ob.getString("Front");
                            String BackImage = ob.getString("Back");
                            String Side_leftImage = ob.getString("Side_left");
                            String Side_rigthImage = ob.getString("Side_rigth");

                            String Interior_FrontImage = ob.getString("Interior_Front");
                            String Interior_BackImage = ob.getString("Interior_Back");
                            String Meter_Reading = ob.getString("Meter_Reading");
                            String Is_created = ob.getString("is_created");


                            String Make_name = ob.getString("Make_name");
                            String Model_name = ob.getString("Model_name");
                            String Car_type_name = ob.getString("car_type_name");
                            String Fuel_type_name = ob.getString("fuel_type_name");

                            // Get Distance Between User & Car
                            String distance_between_user_and_car = ob.getString("distance_between_user_and_car");
                            se.setDistance_between_user_and_car(distance_between_user_and_car);

                            String car_rating = ob.getString("rating");
                            se.setRating(car_rating);
                            // Same four-character plate suffix as the outstation parser. The
                            // distance set from it is replaced by "" a few steps below, because
                            // local rows carry no trip distance.
                            String car_number_last_4_digit = Car_Number.substring(Car_Number.length() - 4);

                            se.setDistance(car_number_last_4_digit);
                            se.setCar_Number("XXXX-" + car_number_last_4_digit);

                            String car_feature = ob.getString("car_features");
                            se.setCar_features(car_feature);

                            se.setDistance("");

                            // Package id from the Search preferences, the same value sent as
                            // package_id.
                            se.setPackage_id(pkgs);

                            // For local trips pricing_details carries the package price, its hours
                            // and kilometres, and the charges beyond them.
                            JSONObject ob2 = ob.getJSONObject("pricing_details");
                            String price = ob2.getString("price");
                            String package_hours = ob2.getString("package_hours");
                            String package_km = ob2.getString("package_km");
                            String Additonal_charges_per_hours = ob2.getString("Additonal_charges_per_hours");
                            String Additonal_charges_per_km = ob2.getString("Additonal_charges_per_km");
                            String Day_Driver_allowance = ob2.getString("Day_Driver_allowance");
                            String Service_Tax = ob2.getString("Service_Tax");
                            String Online_Trasaction_charges = ob2.getString("Online_Trasaction_charges");
                            String kuldev_commission = ob2.getString("kuldev_commission");
                            String Bufer_Hours = ob2.getString("Bufer_Hours");
                            String v2v_Booking_Commission = ob2.getString("v2v_Booking_Commission");
                            String Advance_paid_online_if_any = ob2.getString("Advance_paid_online_if_any");
                            // Total_Estimated_Price is read from the car object, not from
                            // pricing_details.
                            String Total_Estimated_Price = ob.getString("Total_Estimated_Price");

                            String Service_Tax_percentage = ob2.getString("Service_Tax_percentage");
                            String Service_Tax_amount = ob2.getString("Service_Tax_amount");


                            // Get Filter Data
                            String car_color = ob.getString("car_color");
                            String car_color_name = ob.getString("car_color_name");

                            // Get Filter Data
                            newModelId.add(Model);
                            newModelName.add(Model_name);
                            newRating.add(car_rating);
                            newColorId.add(car_color);
                            newColorName.add(car_color_name);

                            se.setService_Tax_percentage(Service_Tax_percentage);
                            se.setService_Tax_amount(Service_Tax_amount);
                            se.setCar_color(car_color);
                            se.setCar_color_name(car_color_name);

                            se.setFrom_latitude(fromlat);
                            se.setFrom_longitude(fromlong);
                            se.setTo_latitude(tolat);
                            se.setTo_longitude(tolong);

                            Log.d("car_feature", car_feature);
                            // Same feature handling as the outstation parser: empty or "null" text
                            // is skipped, malformed text ends the parse, and a bad element stops
                            // only this car's remaining features.
                            if (!car_feature.equals("") && !car_feature.equals(null) && !car_feature.equals("null")) {
                                JSONArray jsonArray = new JSONArray(car_feature);
                                try {
                                    for (int f = 0; f < jsonArray.length(); f++) {
                                        JSONObject j = jsonArray.getJSONObject(f);
                                        dbHelper.InsertDBFeatures(car_id, j.getString("name").toString(), j.getString("image").toString());

                                        // Get Filter Data
                                        newFeature.add(j.getString("name").toString());
                                    }
                                } catch (Exception e) {
                                    Log.d("error", e.getMessage() + "DDDDDD");
                                }
                            }

                            // Get Filter Data
                            newYearOfMfg.add(Year_of_Mfg);
                            // Same age calculation and buckets as the outstation parser, with the
                            // same current year for every car.
                            Integer car_year_number = currentYear - Integer.parseInt(Year_of_Mfg);

                            if (car_year_number == 0) {
                                se.setYear_of_Mfg_Text("Less than 1 Year old");
                                newYearOfMfg_Text.add("Less than 1 Year old");
                            } else if (car_year_number <= 3) {
                                se.setYear_of_Mfg_Text("Less than 3 Years old");
                                newYearOfMfg_Text.add("Less than 3 Years old");
                            } else {
                                se.setYear_of_Mfg_Text("Less than " + car_year_number + " Years old");
                                newYearOfMfg_Text.add("Less than " + car_year_number + " Years old");
                            }

                            se.setPrice_Json(ob2 + "");
                            se.setPrice(price);
                            // Commission is 10 percent of the package price: "1800" gives 180.0,
                            // stored as "180.0".
                            Double your_comission = Double.parseDouble(price) / 100.0 * 10.0;
                            se.setYour_Comission(String.valueOf(your_comission));

                            se.setPackage_hours(package_hours);
                            se.setPackage_km(package_km);
                            se.setAdditonal_charges_per_hours(Additonal_charges_per_hours);
                            se.setAdditonal_charges_per_km(Additonal_charges_per_km);
                            se.setDay_Driver_allowance(Day_Driver_allowance);
                            se.setService_Tax(Service_Tax);
                            se.setOnline_Trasaction_charges(Online_Trasaction_charges);
                            se.setKuldev_commission(kuldev_commission);
                            se.setBufer_Hours(Bufer_Hours);
                            se.setV2v_Booking_Commission(v2v_Booking_Commission);
                            se.setAdvance_paid_online_if_any(Advance_paid_online_if_any);
                            // Both advance fields receive Advance_paid_online_if_any, so code
                            // reading either one sees the same value for local rows.
                            se.setAdvance_paid_online(Advance_paid_online_if_any);
                            se.setTotal_Estimated_Price(Total_Estimated_Price);

                            se.setCar_city(Car_city);
                            se.setCar_state(Car_state);

                            se.setCar_id(car_id);

                            se.setMake_name(Make_name);
                            se.setModel_name(Model_name);
                            se.setCar_type_name(Car_type_name);

                            se.setFuel_type_name(Fuel_type_name);

                            se.setVendor_id(Vendor_id);
                            se.setMake(Make);
                            se.setModel(Model);
                            se.setCar_type(Car_type);
                            se.setYear_of_Mfg(Year_of_Mfg);
                            se.setFuel(Fuel);
                            se.setFrontImage(FrontImage);
                            se.setBackImage(BackImage);
                            se.setSide_rigthImage(Side_rigthImage);
                            se.setSide_leftImage(Side_leftImage);

                            se.setInterior_FrontImage(Interior_FrontImage);
                            se.setInterior_BackImage(Interior_BackImage);

                            se.setIs_created(Is_created);
                            se.setNo_of_Passengers(No_of_Passengers);
                            se.setType_of_Travel(Type_of_Travel);
                            se.setRate_per_km(Rate_per_km);

                            slist.add(se);
                            rv.notifyDataSetChanged();

                        }

                        // The cache is refilled only after every car has parsed.
                        dbHelper.InsertDBoutstation(slist);

                        // The same rating-descending rebuild as the other two search kinds.
                        SearchOutstationSorting("Rating", "DESC");

                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    kProgressHUD.dismiss();
                    nodata.setVisibility(View.VISIBLE);
                    Log.e("Error", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();
                nodata.setVisibility(View.VISIBLE);
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // from_state carries the pickup longitude and from_city its latitude; the keys
                // match the outstation request but hold coordinates here. no_of_days is always
                // "1".
                Map<String, String> params = new HashMap<>();
                params.put("Car_type_id", artypeid);
                params.put("vendor_id", vid);
                params.put("from_state", fromlong);
                params.put("from_city", fromlat);
                params.put("from_date", date);
                params.put("to_date", date2 + "");
                params.put("pickup_location", pickloc);
                params.put("pickup_time", pickuptime);
                params.put("no_of_days", "1");
                params.put("package_id", pkgs);
                params.put("sorting", sorting);
                // sort_type is "" right after a search response, and otherwise holds the last
                // choice made in the sort dialog.
                params.put("sort_type", sort_type + "");

                if (currentLat != null) params.put("user_lat", currentLat.toString());
                if (currentLong != null) params.put("user_long", currentLong.toString());

                params.put("vesitor_id", VID);
                params.put("visitors_no", mobile);
                params.put("visitor_email", email);
                params.put("serch_type", "Local");
                params.put("flag_search_for_more_car", flag_search_more_car + "");

                Log.e("params", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Same flow again, for fixed routes. The request carries route_id instead of a return date,
     * pricing holds the route price with its included kilometres and hours, and commission is
     * taken from Route_price.
     */
    public void OneWay_Search() {

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();
        // Same endpoint as the other two kinds; serch_type "Oneway" and route_id mark this
        // request.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carhire.example/front/search_for_v2v/android", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                kProgressHUD.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Only status "1" replaces the list and the cache; anything else shows nodata.
                    if (status.equals("1")) {
                        slist.clear();
                        sort_type = "";
                        JSONArray data = jsonObject.getJSONArray("search_result");

                        Calendar c = Calendar.getInstance();
                        int currentYear = c.get(Calendar.YEAR);

                        // As in the local search, newCarType is left as it was.
                        newModelId.clear();
                        newModelName.clear();
                        newRating.clear();
                        newFeature.clear();
                        newYearOfMfg.clear();
                        newYearOfMfg_Text.clear();
                        newColorId.clear();
                        newColorName.clear();

                        // The cache is emptied before the loop, so a parse exception leaves no
                        // cached rows.
                        dbHelper.DeleteAllRecord();
                        dbHelper.DeleteAllRecord_feature();

                        Log.e("Size", "" + data.length());
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject ob = data.getJSONObject(i);

                            SearchListModel se = new SearchListModel();

                            String car_id = ob.getString("car_id");
                            String Vendor_id = ob.getString("vendor_id");
                            String Make = ob.getString("Make");
                            String Model = ob.getString("Model");
                            String Car_type = ob.getString("car_type");
                            String Year_of_Mfg = ob.getString("Year_of_Mfg");
                            String Fuel = ob.getString("Fuel");
                            String Rate_per_km = ob.getString("Rate_per_km");
                            // Every key read here must be present, even those, such as
                            // No_of_Luggage_allowed and Meter_Reading, that no setter below
                            // receives. A missing key ends the parse.
                            String No_of_Passengers = ob.getString("No_of_Passengers");
                            String No_of_Luggage_allowed = ob.getString("No_of_Luggage_allowed");
                            String Type_of_Travel = ob.getString("Type_of_Travel");
                            String Car_Number = ob.getString("Car_Number");
                            String Car_city = ob.getString("car_city");
                            String Car_state = ob.getString("car_state");

                            String FrontImage = ob.getString("Front");
                            String BackImage = ob.getString("Back");
                            String Side_leftImage = ob.getString("Side_left");
                            String Side_rigthImage = ob.getString("Side_rigth");

                            String Interior_FrontImage = ob.getString("Interior_Front");
                            String Interior_BackImage = ob.getString("Interior_Back");
                            String Meter_Reading = ob.getString("Meter_Reading");
                            String Is_created = ob.getString("is_created");


                            String Make_name = ob.getString("Make_name");
                            String Model_name = ob.getString("Model_name");
                            String Car_type_name = ob.getString("car_type_name");
                            String Fuel_type_name = ob.getString("fuel_type_name");

                            JSONObject ob2 = ob.getJSONObject("pricing_details");
                            String Additiona_Km_Rate = ob2.getString("Additiona_Km_Rate");
                            String KM_Included_in_route = ob2.getString("KM_Included_in_route");
                            String Hours_included = ob2.getString("Hours_included");
                            // The reply's Driver_allowance goes into the day-driver-allowance slot
                            // of the row.
                            String Day_Driver_allowance = ob2.getString("Driver_allowance");
                            String Extra_hour_charges = ob2.getString("Extra_hour_charges");
                            String Billing_Days = ob2.getString("Billing_Days");
                            String Route_price = ob2.getString("Route_price");
                            String Total_Estimated_Billing = ob2.getString("Total_Estimated_Billing");
                            String Estimated_billing_with_service_tax = ob2.getString("Estimated_billing_with_service_tax");
                            String Advance_paid_online = ob2.getString("Advance_paid_online");

                            String Service_Tax_percentage = ob2.getString("Service_Tax_percentage");
                            String Service_Tax_amount = ob2.getString("Service_Tax_amount");

                            // Get Filter Data
                            String car_color = ob.getString("car_color");
                            String car_color_name = ob.getString("car_color_name");

                            se.setService_Tax_percentage(Service_Tax_percentage);
                            se.setService_Tax_amount(Service_Tax_amount);

                            // Same four-character plate suffix, later replaced by "" as the
                            // distance.
                            String car_number_last_4_digit = Car_Number.substring(Car_Number.length() - 4);
                            se.setDistance(car_number_last_4_digit);
                            se.setCar_Number("XXXX-" + car_number_last_4_digit);
                            // Each one-way row carries the route id from preferences.
                            se.setRoute_id(routeid);

                            se.setDistance("");

                            String car_rating = ob.getString("rating");
                            se.setRating(car_rating);

                            // Get Filter Data
                            newModelId.add(Model);
                            newModelName.add(Model_name);
                            newRating.add(car_rating);
                            newColorId.add(car_color);
                            newColorName.add(car_color_name);


                            String car_feature = ob.getString("car_features");
                            se.setCar_features(car_feature);

                            Log.d("car_feature", car_feature);

                            // Same feature handling as the other parsers: empty or "null" text is
                            // skipped, and malformed text ends the parse.
                            if (!car_feature.equals("") && !car_feature.equals(null) && !car_feature.equals("null")) {

                                JSONArray jsonArray = new JSONArray(car_feature);
                                try {
                                    for (int f = 0; f < jsonArray.length(); f++) {
                                        JSONObject j = jsonArray.getJSONObject(f);
                                        dbHelper.InsertDBFeatures(car_id, j.getString("name").toString(), j.getString("image").toString());

                                        // Get Filter Data
                                        newFeature.add(j.getString("name").toString());
                                    }
                                } catch (Exception e) {
                                    Log.d("error", e.getMessage() + "DDDDDD");
                                }
                            }

                            // Get Filter Data
                            newYearOfMfg.add(Year_of_Mfg);
                            // Same age calculation and buckets as the other parsers.
                            Integer car_year_number = currentYear - Integer.parseInt(Year_of_Mfg);

                            if (car_year_number == 0) {
                                se.setYear_of_Mfg_Text("Less than 1 Year old");
                                newYearOfMfg_Text.add("Less than 1 Year old");
                            } else if (car_year_number <= 3) {
                                se.setYear_of_Mfg_Text("Less than 3 Years old");
                                newYearOfMfg_Text.add("Less than 3 Years old");
                            } else {
                                se.setYear_of_Mfg_Text("Less than " + car_year_number + " Years old");
                                newYearOfMfg_Text.add("Less than " + car_year_number + " Years old");
                            }

                            // Get Distance Between User & Car
                            String distance_between_user_and_car = ob.getString("distance_between_user_and_car");
                            se.setDistance_between_user_and_car(distance_between_user_and_car);

                            se.setCar_color(car_color);
                            se.setCar_color_name(car_color_name);

                            se.setFrom_latitude(fromlat);
                            se.setFrom_longitude(fromlong);
                            se.setTo_latitude(tolat);
                            se.setTo_longitude(tolong);

                            se.setPrice_Json(ob2 + "");
                            se.setAdditiona_Km_Rate(Additiona_Km_Rate);
                            se.setKM_Included_in_route(KM_Included_in_route);
                            se.setHours_included(Hours_included);
                            se.setDay_Driver_allowance(Day_Driver_allowance);
                            se.setExtra_hour_charges(Extra_hour_charges);
                            se.setBilling_Days(Billing_Days);
                            se.setRoute_price(Route_price);

                            // Commission is 10 percent of Route_price: "3200" gives 320.0, stored
                            // as "320.0".
                            Double your_comission = Double.parseDouble(Route_price) / 100.0 * 10.0;
                            se.setYour_Comission(String.valueOf(your_comission));

                            se.setTotal_Estimated_Billing(Total_Estimated_Billing);
                            se.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                            se.setAdvance_paid_online(Advance_paid_online);
                            se.setTotal_Estimated_Price(ob.getString("Total_Estimated_Price"));

                            se.setCar_id(car_id);
                            se.setMake_name(Make_name);
                            se.setModel_name(Model_name);
                            se.setCar_type_name(Car_type_name);
                            se.setFuel_type_name(Fuel_type_name);
                            se.setVendor_id(Vendor_id);
                            se.setMake(Make);
                            se.setModel(Model);
                            se.setCar_type(Car_type);
                            se.setYear_of_Mfg(Year_of_Mfg);
                            se.setFuel(Fuel);
                            se.setFrontImage(FrontImage);
                            se.setBackImage(BackImage);
                            se.setSide_rigthImage(Side_rigthImage);
                            se.setSide_leftImage(Side_leftImage);

                            se.setInterior_FrontImage(Interior_FrontImage);
                            se.setInterior_BackImage(Interior_BackImage);
                            se.setIs_created(Is_created);
                            se.setNo_of_Passengers(No_of_Passengers);
                            se.setType_of_Travel(Type_of_Travel);

                            se.setRate_per_km(Rate_per_km);

                            se.setCar_city(Car_city);
                            se.setCar_state(Car_state);

                            // Added and notified per row; the sorted rebuild below replaces the
                            // contents.
                            slist.add(se);
                            rv.notifyDataSetChanged();

                        }

                        // Written to the cache in one call, after all cars have parsed.
                        dbHelper.InsertDBoutstation(slist);

                        // Rebuilds the visible list by rating descending, with cheaper prices
                        // first on ties.
                        SearchOutstationSorting("Rating", "DESC");

                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Reached on any parse failure, after the cache has already been emptied.
                    kProgressHUD.dismiss();
                    nodata.setVisibility(View.VISIBLE);
                    Log.e("error", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list and cache keep their previous contents on a network error.
                kProgressHUD.dismiss();
                nodata.setVisibility(View.VISIBLE);
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Car_type_id", artypeid);
                params.put("vendor_id", vid);
                // As in the local request, from_state and from_city carry the longitude and
                // latitude.
                params.put("from_state", fromlong);
                params.put("from_city", fromlat);
                params.put("from_date", date);
                // The one-way request sends route_id and no to_date.
                params.put("route_id", routeid);
                params.put("pickup_location", pickloc);
                params.put("pickup_time", pickuptime);
                params.put("sorting", sorting);
                params.put("sort_type", sort_type + "");

                if (currentLat != null) params.put("user_lat", currentLat.toString());
                if (currentLong != null) params.put("user_long", currentLong.toString());

                params.put("vesitor_id", VID);
                params.put("visitors_no", mobile);
                params.put("visitor_email", email);
                params.put("serch_type", "Oneway");
                // "1" only after the show-all link has been tapped.
                params.put("flag_search_for_more_car", flag_search_more_car + "");

                Log.e("params", params.toString());
                return params;
            }
        };
        // Same timeout and retry policy as the other two searches: 60000 ms, then one retry at
        // 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a form-encoded string from a JSON object. Each key and value is URL-encoded as UTF-8,
     * and the pairs are joined with "&" in the order keys() yields them. For example, {"a":"x
     * y","b":1} gives "a=x+y&b=1", since URLEncoder turns a space into "+". An empty object gives
     * an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        // first suppresses the separator before the first pair only.
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            // This local key shadows the key field for the rest of the loop.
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
     * Sort dialog: four radio buttons pick the column, and vf picks descending order. Done applies
     * the choice to the cached rows only, without sending a new request.
     */
    void AlertDialogShort() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.sortdialog);
        dialog.setCancelable(true);

        final Button close = (Button) dialog.findViewById(R.id.close);
        final Button done = (Button) dialog.findViewById(R.id.Done);

        final RadioButton vf, uvf, type, CarAge, Price, Rating;

        vf = (RadioButton) dialog.findViewById(R.id.vf);
        uvf = (RadioButton) dialog.findViewById(R.id.uvf);
        type = (RadioButton) dialog.findViewById(R.id.type);
        CarAge = (RadioButton) dialog.findViewById(R.id.car_age);
        Price = (RadioButton) dialog.findViewById(R.id.Price);
        Rating = (RadioButton) dialog.findViewById(R.id.Rating);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in the order type, Price, Rating, CarAge, so the first checked button
                // wins. When none is checked, sort_type keeps its previous value; right after a
                // search that value is "", which triggers the snackbar.
                if (type.isChecked()) {
                    sort_type = "Car_type_name";
                } else if (Price.isChecked()) {
                    sort_type = "Total_Estimated_Price";
                } else if (Rating.isChecked()) {
                    sort_type = "Rating";
                } else if (CarAge.isChecked()) {
                    sort_type = "Year_of_Mfg";
                }

                // An exception in this block is swallowed and dismiss is skipped, so the dialog
                // stays open.
                try {
                    if (sort_type.equals("")) {
                        Snackbar.make(view, "Select Short Type", Snackbar.LENGTH_LONG)
                                .show();
                    } else {

                        // Any state other than vf checked, nothing chosen included, sorts
                        // ascending. The sorting field is also sent by the next search request, so
                        // this choice carries into it.
                        if (vf.isChecked()) {
                            sorting = "DESC";
                        } else {
                            sorting = "ASC";
                        }

                        // All three search kinds sort the same cache table, so each branch makes
                        // the same call.
                        if (key.equals("outstation")) {
                            SearchOutstationSorting(sort_type, sorting);
                        } else if (key.equals("local")) {
                            SearchOutstationSorting(sort_type, sorting);
                        } else {
                            SearchOutstationSorting(sort_type, sorting);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Filters the cached SearchTable rows by the filter screen's selections and replaces slist
     * with the matches. Each selection arrives as values separated by ", ". Each non-empty one
     * becomes an IN clause, and the clauses are joined with and, so a car must match every chosen
     * group but any single value within a group. The feature group is first resolved into car ids
     * through FeatureTable.
     */
    public void SearchOutstationFeature(String strModel, String strRating, String strFeature, String strAge, String strColor, String strCarType) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String ALLFILTER = "select * from SearchTable where";

        // Single quotes inside values are doubled so they stay inside the SQL string literals
        if (!strModel.equals("")) {
            // Turns "A, B" into "'A','B'": quotes are doubled, each ", " becomes "','", and the
            // whole is wrapped in quotes, giving Model_name In ('A','B').
            strModel = strModel.replace("'", "''").replace(", ", "','");
            strModel = "'" + strModel + "'";
            Log.d("query", "" + strModel);
            ALLFILTER = ALLFILTER + " Model_name In (" + strModel + ")";
        }
        if (!strRating.equals("")) {
            strRating = strRating.replace("'", "''").replace(", ", "','");
            strRating = "'" + strRating + "'";
            Log.d("query", "" + strRating);

            // Comparing with the bare prefix tells whether a condition already exists, so " and "
            // is inserted only from the second condition onward.
            if (ALLFILTER.equals("select * from SearchTable where")) {
                ALLFILTER = ALLFILTER + " Rating In (" + strRating + ")";
            } else {
                ALLFILTER = ALLFILTER + " and " + "Rating In (" + strRating + ")";
            }
        }

        // Features have their own table, so they cannot be matched with a plain column test on
        // SearchTable.
        if (!strFeature.equals("")) {
            strFeature = strFeature.replace("'", "''").replace(", ", "','");
            strFeature = "'" + strFeature + "'";

            if (ALLFILTER.equals("select * from SearchTable where")) {

                // Distinct ids of cars that have at least one chosen feature; having any one of
                // them is enough.
                Cursor cursor = db.rawQuery("select DISTINCT(Car_id) from FeatureTable where Feature_name IN (" + strFeature + ")", null); //executing query and storing in cursor
                ArrayList<String> temp_ary = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        temp_ary.add(cursor.getString(cursor.getColumnIndex("Car_id")));
                    } while (cursor.moveToNext());
                } else {
                    // No car has any chosen feature. The method returns before touching slist, so
                    // the list keeps its previous contents and no message is shown.
                    cursor.close();
                    return;
                }

                cursor.close();

                // The ids are joined into the form 'id1', 'id2' for the IN list.
                ALLFILTER = ALLFILTER + " Car_id In ('" + TextUtils.join("', '", temp_ary) + "')";
            } else {

                Cursor cursor = db.rawQuery("select DISTINCT(Car_id) from FeatureTable where Feature_name IN (" + strFeature + ")", null); //executing query and storing in cursor
                ArrayList<String> temp_ary = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        temp_ary.add(cursor.getString(cursor.getColumnIndex("Car_id")));
                    } while (cursor.moveToNext());
                } else {
                    cursor.close();
                    return;
                }

                cursor.close();

                // Same lookup as the branch above; this branch only differs in adding the leading
                // and.
                ALLFILTER = ALLFILTER + " and " + "Car_id In ('" + TextUtils.join("', '", temp_ary) + "')";
            }
        }


        if (!strAge.equals("")) {
            // Matches the stored age labels, such as "Less than 3 Years old", exactly as the
            // parsers wrote them.
            strAge = strAge.replace("'", "''").replace(", ", "','");
            strAge = "'" + strAge + "'";
            if (ALLFILTER.equals("select * from SearchTable where")) {
                ALLFILTER = ALLFILTER + " Year_of_Mfg_Text In (" + strAge + ")";
            } else {
                ALLFILTER = ALLFILTER + " and " + "Year_of_Mfg_Text In (" + strAge + ")";
            }
        }

        if (!strColor.equals("")) {
            // Matches on color name, not color id.
            strColor = strColor.replace("'", "''").replace(", ", "','");
            strColor = "'" + strColor + "'";
            if (ALLFILTER.equals("select * from SearchTable where")) {
                ALLFILTER = ALLFILTER + " Car_color_name In (" + strColor + ")";
            } else {
                ALLFILTER = ALLFILTER + " and " + "Car_color_name In (" + strColor + ")";
            }
        }

        if (!strCarType.equals("")) {
            // Matches on car type name.
            strCarType = strCarType.replace("'", "''").replace(", ", "','");
            strCarType = "'" + strCarType + "'";
            if (ALLFILTER.equals("select * from SearchTable where")) {
                ALLFILTER = ALLFILTER + " Car_type_name In (" + strCarType + ")";
            } else {
                ALLFILTER = ALLFILTER + " and " + "Car_type_name In (" + strCarType + ")";
            }
        }

        Cursor cursor;
        // Each non-empty argument was quoted above, so this branch runs only when all six arrived
        // as "". Removing "where" then leaves "select * from SearchTable " with a trailing space,
        // which returns every row.
        if (strModel.equals("") && strRating.equals("") && strFeature.equals("") && strAge.equals("") && strColor.equals("") && strCarType.equals("")) {
            String normal_query = ALLFILTER.replace("where", "");
            Log.d("query", normal_query);
            cursor = db.rawQuery(normal_query, null); //executing query and storing in cursor
        } else {
            Log.d("query", ALLFILTER);
            cursor = db.rawQuery(ALLFILTER, null); //executing query and storing in cursor
        }

        // slist is cleared only when the query returns rows; with no match a toast appears and the
        // previous list stays. getColumnIndex gives -1 for a missing column and getString(-1)
        // throws. This method has no catch, so such an error reaches the caller.
        if (cursor.moveToFirst()) {
            slist.clear();
            // Moving to the next row inside the body and testing isAfterLast at the end visits
            // each row once.
            do {


                Log.d("Data", cursor.getString(cursor.getColumnIndex("Car_Number")) + "," + cursor.getString(cursor.getColumnIndex("Rating")));

                SearchListModel se = new SearchListModel();
                se.setRating(cursor.getString(cursor.getColumnIndex("Rating")));
                se.setDistance(cursor.getString(cursor.getColumnIndex("Distance")));
                se.setCar_Number("XXXX-" + cursor.getString(cursor.getColumnIndex("Car_Number")));
                se.setTotal_Estimated_Price(cursor.getString(cursor.getColumnIndex("Total_Estimated_Price")));

                se.setService_Tax_percentage(cursor.getString(cursor.getColumnIndex("Service_Tax_percentage")));
                se.setService_Tax_amount(cursor.getString(cursor.getColumnIndex("Service_Tax_amount")));
                se.setAdditiona_Km_Rate(cursor.getString(cursor.getColumnIndex("Additiona_Km_Rate")));
                se.setDistance_between_user_and_car(cursor.getString(cursor.getColumnIndex("Distance_between_user_and_car")));
                se.setFrom_latitude(cursor.getString(cursor.getColumnIndex("From_latitude")));
                se.setFrom_longitude(cursor.getString(cursor.getColumnIndex("From_longitude")));
                se.setTo_latitude(cursor.getString(cursor.getColumnIndex("To_latitude")));
                se.setTo_longitude(cursor.getString(cursor.getColumnIndex("To_longitude")));
                se.setCar_features(cursor.getString(cursor.getColumnIndex("Car_features")));

                se.setYear_of_Mfg_Text(cursor.getString(cursor.getColumnIndex("Year_of_Mfg_Text")));
                se.setCar_color(cursor.getString(cursor.getColumnIndex("Car_color")));
                se.setCar_color_name(cursor.getString(cursor.getColumnIndex("Car_color_name")));


                se.setPrice_Json(cursor.getString(cursor.getColumnIndex("Price_Json")) + "");
                se.setRate_per_km(cursor.getString(cursor.getColumnIndex("Rate_per_km")));
                se.setMinimum_day_KM(cursor.getString(cursor.getColumnIndex("Minimum_day_KM")));
                se.setNight_driver_Allowance(cursor.getString(cursor.getColumnIndex("Night_driver_Allowance")));
                se.setDay_Driver_allowance(cursor.getString(cursor.getColumnIndex("Day_Driver_allowance")));
                se.setEstimated_Billing_KM(cursor.getString(cursor.getColumnIndex("Estimated_Billing_KM")));
                se.setBilling_Days(cursor.getString(cursor.getColumnIndex("Billing_Days")));
                se.setEstimated_KM_Price(cursor.getString(cursor.getColumnIndex("Estimated_KM_Price")));

                se.setTotal_Night_driver_Allowance(cursor.getString(cursor.getColumnIndex("Total_Night_driver_Allowance")));
                se.setTotal_Day_Driver_allowances(cursor.getString(cursor.getColumnIndex("Total_Day_Driver_allowances")));
                se.setTotal_Estimated_Billing(cursor.getString(cursor.getColumnIndex("Total_Estimated_Billing")));
                se.setEstimated_billing_with_service_tax(cursor.getString(cursor.getColumnIndex("Estimated_billing_with_service_tax")));
                se.setAdvance_paid_online(cursor.getString(cursor.getColumnIndex("Advance_paid_online")));
                se.setCar_id(cursor.getString(cursor.getColumnIndex("Car_id")));
                se.setMake_name(cursor.getString(cursor.getColumnIndex("Make_name")));
                se.setModel_name(cursor.getString(cursor.getColumnIndex("Model_name")));
                se.setCar_type_name(cursor.getString(cursor.getColumnIndex("Car_type_name")));
                se.setFuel_type_name(cursor.getString(cursor.getColumnIndex("Fuel_type_name")));

                se.setVendor_id(cursor.getString(cursor.getColumnIndex("Vendor_id")));
                se.setMake(cursor.getString(cursor.getColumnIndex("Make")));
                se.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                se.setCar_type(cursor.getString(cursor.getColumnIndex("Car_type")));
                se.setYear_of_Mfg(cursor.getString(cursor.getColumnIndex("Year_of_Mfg")));

                se.setFuel(cursor.getString(cursor.getColumnIndex("Fuel")));
                se.setFrontImage(cursor.getString(cursor.getColumnIndex("FrontImage")));
                se.setBackImage(cursor.getString(cursor.getColumnIndex("BackImage")));
                se.setSide_rigthImage(cursor.getString(cursor.getColumnIndex("Side_rigthImage")));
                se.setSide_leftImage(cursor.getString(cursor.getColumnIndex("Side_leftImage")));

                se.setInterior_FrontImage(cursor.getString(cursor.getColumnIndex("Interior_FrontImage")));
                se.setInterior_BackImage(cursor.getString(cursor.getColumnIndex("Interior_BackImage")));
                se.setIs_created(cursor.getString(cursor.getColumnIndex("Is_created")));
                se.setNo_of_Passengers(cursor.getString(cursor.getColumnIndex("No_of_Passengers")));
                se.setType_of_Travel(cursor.getString(cursor.getColumnIndex("Type_of_Travel")));
                se.setCar_city(cursor.getString(cursor.getColumnIndex("Car_city")));
                se.setCar_state(cursor.getString(cursor.getColumnIndex("Car_state")));
                // Commission is read back from the Your_comission column rather than recomputed.
                se.setYour_Comission(cursor.getString(cursor.getColumnIndex("Your_comission")));

                // Package and route columns are read for every row whatever the search kind, so
                // this one mapping serves all three kinds.
                se.setPackage_id(cursor.getString(cursor.getColumnIndex("Package_id")));
                se.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
                se.setPackage_hours(cursor.getString(cursor.getColumnIndex("Package_hours")));
                se.setPackage_km(cursor.getString(cursor.getColumnIndex("Package_km")));
                se.setAdditonal_charges_per_hours(cursor.getString(cursor.getColumnIndex("Additonal_charges_per_hours")));
                se.setAdditonal_charges_per_km(cursor.getString(cursor.getColumnIndex("Additonal_charges_per_km")));
                se.setService_Tax(cursor.getString(cursor.getColumnIndex("Service_Tax")));
                se.setOnline_Trasaction_charges(cursor.getString(cursor.getColumnIndex("Online_Trasaction_charges")));
                se.setKuldev_commission(cursor.getString(cursor.getColumnIndex("Kuldev_commission")));
                se.setBufer_Hours(cursor.getString(cursor.getColumnIndex("Bufer_Hours")));
                se.setAdvance_paid_online_if_any(cursor.getString(cursor.getColumnIndex("Advance_paid_online_if_any")));
                se.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_id")));
                se.setKM_Included_in_route(cursor.getString(cursor.getColumnIndex("KM_Included_in_route")));
                se.setHours_included(cursor.getString(cursor.getColumnIndex("Hours_included")));
                se.setExtra_hour_charges(cursor.getString(cursor.getColumnIndex("Extra_hour_charges")));
                se.setRoute_price(cursor.getString(cursor.getColumnIndex("Route_price")));

                slist.add(se);
                cursor.moveToNext();
                // Notified after each row, so the list refreshes while the cursor is read.
                rv.notifyDataSetChanged();

            } while (!cursor.isAfterLast());
            cursor.close();
        } else {
            // Closed on both paths so the cursor is not left open.
            cursor.close();
            Toast.makeText(SearchList_sqlLite_DB.this, "No Data forund", Toast.LENGTH_LONG).show();
            rv.notifyDataSetChanged();
        }
    }

    /**
     * Reloads slist from the whole cache, ordered by one column and direction, with ties ordered
     * by cheaper Total_Estimated_Price first. Under Rating DESC, ratings 4.5, 3.0 and 4.5 with
     * prices 900, 500 and 700 come out as 4.5/700, 4.5/900, 3.0/500. Any exception is swallowed,
     * leaving slist as far as the loop got.
     */
    public void SearchOutstationSorting(String strValue, String strSorting) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // strValue and strSorting are placed into the SQL text as they are. The callers in this
        // class pass only Car_type_name, Rating, Total_Estimated_Price or Year_of_Mfg, with ASC or
        // DESC.
        String ALLFILTER = "select * from SearchTable ORDER BY " + strValue + " " + strSorting + ", Total_Estimated_Price ASC";

        Log.d("normal_query", ALLFILTER);

        try {
            Cursor cursor = db.rawQuery(ALLFILTER, null); //executing query and storing in cursor
            // Cleared only when the query returns rows, so an empty cache keeps the current list
            // on screen.
            if (cursor.moveToFirst()) {
                slist.clear();
                do {
                    Log.d("Data", cursor.getString(cursor.getColumnIndex("Car_Number")) + "," + cursor.getString(cursor.getColumnIndex("Rating")));

                    SearchListModel se = new SearchListModel();

                    se.setRating(cursor.getString(cursor.getColumnIndex("Rating")));
                    se.setDistance(cursor.getString(cursor.getColumnIndex("Distance")));
                    se.setCar_Number("XXXX-" + cursor.getString(cursor.getColumnIndex("Car_Number")));
                    se.setTotal_Estimated_Price(cursor.getString(cursor.getColumnIndex("Total_Estimated_Price")));

                    se.setService_Tax_percentage(cursor.getString(cursor.getColumnIndex("Service_Tax_percentage")));
                    se.setService_Tax_amount(cursor.getString(cursor.getColumnIndex("Service_Tax_amount")));
                    se.setAdditiona_Km_Rate(cursor.getString(cursor.getColumnIndex("Additiona_Km_Rate")));
                    se.setDistance_between_user_and_car(cursor.getString(cursor.getColumnIndex("Distance_between_user_and_car")));
                    se.setFrom_latitude(cursor.getString(cursor.getColumnIndex("From_latitude")));
                    se.setFrom_longitude(cursor.getString(cursor.getColumnIndex("From_longitude")));
                    se.setTo_latitude(cursor.getString(cursor.getColumnIndex("To_latitude")));
                    se.setTo_longitude(cursor.getString(cursor.getColumnIndex("To_longitude")));
                    se.setCar_features(cursor.getString(cursor.getColumnIndex("Car_features")));

                    se.setYear_of_Mfg_Text(cursor.getString(cursor.getColumnIndex("Year_of_Mfg_Text")));
                    se.setCar_color(cursor.getString(cursor.getColumnIndex("Car_color")));
                    se.setCar_color_name(cursor.getString(cursor.getColumnIndex("Car_color_name")));


                    se.setPrice_Json(cursor.getString(cursor.getColumnIndex("Price_Json")) + "");
                    se.setRate_per_km(cursor.getString(cursor.getColumnIndex("Rate_per_km")));
                    se.setMinimum_day_KM(cursor.getString(cursor.getColumnIndex("Minimum_day_KM")));
                    se.setNight_driver_Allowance(cursor.getString(cursor.getColumnIndex("Night_driver_Allowance")));
                    se.setDay_Driver_allowance(cursor.getString(cursor.getColumnIndex("Day_Driver_allowance")));
                    se.setEstimated_Billing_KM(cursor.getString(cursor.getColumnIndex("Estimated_Billing_KM")));
                    se.setBilling_Days(cursor.getString(cursor.getColumnIndex("Billing_Days")));
                    se.setEstimated_KM_Price(cursor.getString(cursor.getColumnIndex("Estimated_KM_Price")));

                    se.setTotal_Night_driver_Allowance(cursor.getString(cursor.getColumnIndex("Total_Night_driver_Allowance")));
                    se.setTotal_Day_Driver_allowances(cursor.getString(cursor.getColumnIndex("Total_Day_Driver_allowances")));
                    se.setTotal_Estimated_Billing(cursor.getString(cursor.getColumnIndex("Total_Estimated_Billing")));
                    se.setEstimated_billing_with_service_tax(cursor.getString(cursor.getColumnIndex("Estimated_billing_with_service_tax")));
                    se.setAdvance_paid_online(cursor.getString(cursor.getColumnIndex("Advance_paid_online")));
                    se.setCar_id(cursor.getString(cursor.getColumnIndex("Car_id")));
                    se.setMake_name(cursor.getString(cursor.getColumnIndex("Make_name")));
                    se.setModel_name(cursor.getString(cursor.getColumnIndex("Model_name")));
                    se.setCar_type_name(cursor.getString(cursor.getColumnIndex("Car_type_name")));
                    se.setFuel_type_name(cursor.getString(cursor.getColumnIndex("Fuel_type_name")));

                    se.setVendor_id(cursor.getString(cursor.getColumnIndex("Vendor_id")));
                    se.setMake(cursor.getString(cursor.getColumnIndex("Make")));
                    se.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                    se.setCar_type(cursor.getString(cursor.getColumnIndex("Car_type")));
                    se.setYear_of_Mfg(cursor.getString(cursor.getColumnIndex("Year_of_Mfg")));

                    se.setFuel(cursor.getString(cursor.getColumnIndex("Fuel")));
                    se.setFrontImage(cursor.getString(cursor.getColumnIndex("FrontImage")));
                    se.setBackImage(cursor.getString(cursor.getColumnIndex("BackImage")));
                    se.setSide_rigthImage(cursor.getString(cursor.getColumnIndex("Side_rigthImage")));
                    se.setSide_leftImage(cursor.getString(cursor.getColumnIndex("Side_leftImage")));

                    se.setInterior_FrontImage(cursor.getString(cursor.getColumnIndex("Interior_FrontImage")));
                    se.setInterior_BackImage(cursor.getString(cursor.getColumnIndex("Interior_BackImage")));
                    se.setIs_created(cursor.getString(cursor.getColumnIndex("Is_created")));
                    se.setNo_of_Passengers(cursor.getString(cursor.getColumnIndex("No_of_Passengers")));
                    se.setType_of_Travel(cursor.getString(cursor.getColumnIndex("Type_of_Travel")));
                    se.setCar_city(cursor.getString(cursor.getColumnIndex("Car_city")));
                    se.setCar_state(cursor.getString(cursor.getColumnIndex("Car_state")));
                    se.setYour_Comission(cursor.getString(cursor.getColumnIndex("Your_comission")));

                    se.setPackage_id(cursor.getString(cursor.getColumnIndex("Package_id")));
                    se.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
                    se.setPackage_hours(cursor.getString(cursor.getColumnIndex("Package_hours")));
                    se.setPackage_km(cursor.getString(cursor.getColumnIndex("Package_km")));
                    se.setAdditonal_charges_per_hours(cursor.getString(cursor.getColumnIndex("Additonal_charges_per_hours")));
                    se.setAdditonal_charges_per_km(cursor.getString(cursor.getColumnIndex("Additonal_charges_per_km")));
                    se.setService_Tax(cursor.getString(cursor.getColumnIndex("Service_Tax")));
                    se.setOnline_Trasaction_charges(cursor.getString(cursor.getColumnIndex("Online_Trasaction_charges")));
                    se.setKuldev_commission(cursor.getString(cursor.getColumnIndex("Kuldev_commission")));
                    se.setBufer_Hours(cursor.getString(cursor.getColumnIndex("Bufer_Hours")));
                    se.setAdvance_paid_online_if_any(cursor.getString(cursor.getColumnIndex("Advance_paid_online_if_any")));
                    se.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_id")));
                    se.setKM_Included_in_route(cursor.getString(cursor.getColumnIndex("KM_Included_in_route")));
                    se.setHours_included(cursor.getString(cursor.getColumnIndex("Hours_included")));
                    se.setExtra_hour_charges(cursor.getString(cursor.getColumnIndex("Extra_hour_charges")));
                    se.setRoute_price(cursor.getString(cursor.getColumnIndex("Route_price")));

                    slist.add(se);
                    cursor.moveToNext();
                    rv.notifyDataSetChanged();

                } while (!cursor.isAfterLast());
                // Closed once the last row has been read.
                cursor.close();
            } else {
                cursor.close();
                // Reached when the cache is empty, for example after a failed parse emptied it.
                Toast.makeText(SearchList_sqlLite_DB.this, "No Data forund", Toast.LENGTH_LONG).show();
                rv.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sorts by car type. Switching it on unchecks the other three, restores their labels, removes
     * their arrows, shows an up arrow here and sorts ascending. Switching it off shows a down
     * arrow and sorts descending. setChecked on a ToggleButton rewrites its text to textOn or
     * textOff, which is why each label is set again afterwards.
     */
    public void ToggleClick1() {
        // Is the toggle on?
        boolean on = toggleButton1.isChecked();

        if (on) {
            toggleButton2.setChecked(false);
            toggleButton2.setText("Rating");

            toggleButton3.setChecked(false);
            toggleButton3.setText("Price");

            toggleButton4.setChecked(false);
            toggleButton4.setText("Age");

            // Passing 0 for all four resource ids removes any compound drawable.
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
            // Given as the right-hand drawable, the arrow appears after the label.
            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton1.setText("Type");

            SearchOutstationSorting("Car_type_name", "ASC");

        } else {
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton1.setText("Type");

            SearchOutstationSorting("Car_type_name", "DESC");
        }
    }

    /**
     * Same pattern for rating: on sorts Rating ascending with an up arrow, and off sorts
     * descending with a down arrow. Off gives the same order a fresh search produces, Rating DESC.
     */
    public void ToggleClick2() {
        // Is the toggle on?
        boolean on = toggleButton2.isChecked();

        if (on) {
            toggleButton1.setChecked(false);
            toggleButton1.setText("Type");

            toggleButton3.setChecked(false);
            toggleButton3.setText("Price");

            toggleButton4.setChecked(false);
            toggleButton4.setText("Age");

            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton2.setText("Rating");

            SearchOutstationSorting("Rating", "ASC");

        } else {
            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton2.setText("Rating");

            SearchOutstationSorting("Rating", "DESC");
        }
    }

    /**
     * Same pattern for price: on sorts Total_Estimated_Price ascending, and off sorts descending.
     * Because the tie-break is also on Total_Estimated_Price, it has no further effect here.
     */
    public void ToggleClick3() {
        // Is the toggle on?
        boolean on = toggleButton3.isChecked();

        if (on) {
            toggleButton1.setChecked(false);
            toggleButton1.setText("Type");

            toggleButton2.setChecked(false);
            toggleButton2.setText("Rating");

            toggleButton4.setChecked(false);
            toggleButton4.setText("Age");

            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton3.setText("Price");

            SearchOutstationSorting("Total_Estimated_Price", "ASC");

        } else {
            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton3.setText("Price");

            SearchOutstationSorting("Total_Estimated_Price", "DESC");
        }
    }

    /**
     * Same pattern for age by Year_of_Mfg. Ascending puts the earliest manufacture year, and so
     * the oldest car, first.
     */
    public void ToggleClick4() {
        // Is the toggle on?
        boolean on = toggleButton4.isChecked();

        if (on) {
            toggleButton1.setChecked(false);
            toggleButton1.setText("Type");

            toggleButton2.setChecked(false);
            toggleButton2.setText("Rating");

            toggleButton3.setChecked(false);
            toggleButton3.setText("Price");

            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton4.setText("Age");

            SearchOutstationSorting("Year_of_Mfg", "ASC");

        } else {
            toggleButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Drawable img = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggleButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            toggleButton4.setText("Age");

            SearchOutstationSorting("Year_of_Mfg", "DESC");
        }
    }

    /**
     * Asks before leaving to change the search; the text reads, for example, "Modify Search For
     * local". Yes opens Book on the tab for the current kind and finishes this screen, without the
     * connectivity check the back paths use. No only closes the dialog.
     */
    void AlModifySearchDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_modifylayout);
        dialog.setCancelable(true);

        TextView textEdit = (TextView) dialog.findViewById(R.id.text_edit);
        final Button no = (Button) dialog.findViewById(R.id.no);
        final Button yes = (Button) dialog.findViewById(R.id.yes);

        // The raw key value is shown, so a one-way search with an unexpected key shows that key's
        // text.
        textEdit.setText("Modify Search For " + key);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (key.equals("outstation")) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                    finish();
                } else if (key.equals("local")) {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), Book.class);
                    intent.putExtra("pos", 2);
                    startActivity(intent);
                    finish();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Passes the screen label "P2P_CarList" and a value made of vendor id, vendor name and firm
     * name joined by "_". For example, "12_Name_Firm"; with all three missing the value is "__".
     * It uses the context field, so onCreate calls it only after that field is set.
     */
    private void googleTracking() {
        SharedPreferences auth_ven = getSharedPreferences("VenderID", MODE_PRIVATE);
        // Read from the same VenderID key as the vid field.
        String VENDER_REGISTERED_ID = auth_ven.getString("vid", "");

        SharedPreferences profile = this.getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vendor_name = profile.getString("vendor_name", "");
        String firm_name = profile.getString("firm_name", "");

        GoogleTracking.tracking(context, "P2P_CarList", VENDER_REGISTERED_ID + "_" + vendor_name + "_" + firm_name);
    }

}
