/*
 * Shows a vendor's bookings in a RecyclerView tab whose content depends on the bktype string. Each
 * load posts vid to one of four endpoints and shows a progress HUD while it waits. On a status "1"
 * reply it clears the shared list Llist, turns each JSON row into a SearchBean, keeps the rows its
 * filters pass and notifies the adapter rv. The all-in-one endpoint also receives the picked from
 * and to days as unix seconds, and filters on is_canceled, booking_status, driver_allotment_status
 * and, for tabs "2" and "3", the pickup day. Swipe-to-refresh repeats the bktype dispatch, while
 * picking a "to" date always reloads through the all-in-one endpoint.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Adapters.P2PBookingAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that owns the booking rows for one tab. Every load lands in Llist, which is handed to
 * rv and read directly by the inner ListView adapter.
 */
public class P2P extends Fragment implements MASTERURL {

    /**
     * Rows currently shown. Each successful load clears the list first, so a reload replaces rows
     * rather than appending. A network error leaves the previous rows in place.
     */
    ArrayList<SearchBean> Llist =new ArrayList<>();
    /**
     * Vendor id read from the "VenderID" preferences in onCreateView, or "" when none is stored.
     * It is posted with every request, and any row whose vendor_id equals it is left out of the
     * list.
     */
    String vid;
    CircularImageView civ;
    /**
     * strDate and strDate2 stay "" until a date is picked. After that they hold the picked day's
     * local midnight as a unix-seconds string, and only AllBooking sends them.
     */
    String functionurl, strDate = "", strDate2 = "";
    String customer_id, result;
    Context context;
    RecyclerView lv;
    KProgressHUD hud;
    TextView from, to;
    /**
     * bktype selects both the endpoint in apiCalling and the filter branch in AllBooking.
     * is_assign is only handed on to the adapter.
     */
    String bktype, is_assign;
    P2PBookingAdapter rv;
    LinearLayout no_booking;
    /**
     * Today's date, read again on each click and used only as the dialog's starting selection.
     */
    private int mYear, mMonth, mDay;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last picked year, zero-based month and day, overwritten by whichever picker was used last.
     */
    int YEAR, MONTH, DAY,MONTH1,DAY1,YEAR1;
    ArrayList<SearchBean> searchBean;
    ListView lv_comp;

    /**
     * No-argument constructor the system uses when it recreates the fragment. bktype and is_assign
     * then come back from the arguments in onCreate.
     */
    public P2P() {
    }

    /**
     * Keeps the values in fields for immediate use and also in the argument bundle, so they
     * survive recreation through the no-argument constructor. After such a recreation, context
     * stays null until onCreate sets it.
     */
    public P2P(Context context, String bktype, String is_assign) {
        this.context = context;
        this.bktype = bktype;
        this.is_assign = is_assign;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        args.putString("is_assign", is_assign);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system after a rotation or a process restore gets its list
        // back from the arguments, and the activity as its context.
        if (getArguments() != null) {
            bktype = getArguments().getString("bktype");
            is_assign = getArguments().getString("is_assign");
        }
        if (context == null) context = getActivity();
    }

    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so container does not shape the root's layout params. The
        // ids looked up below must exist in fragment_completed_, since later calls use the views
        // without checks.
        View v = inflater.inflate(R.layout.fragment_completed_, null);
        lv = (RecyclerView) v.findViewById(R.id.lv_comp_id);
        from = (TextView) v.findViewById(R.id.from);
        to = (TextView) v.findViewById(R.id.to);
        no_booking = (LinearLayout) v.findViewById(R.id.no_driver);
        swipeRefreshLayout = v.findViewById(R.id.refreshLayout);

        // vid has to be read here, before the first apiCalling below, because every request's
        // getParams reads it.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sharedpreferences.getString("vid", "");

        // Refreshing repeats the tab's own load. The layout's spinner is switched off at once, so
        // progress is shown only by the HUD that each load opens.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiCalling();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The adapter must exist before apiCalling, because every response handler calls
        // rv.notifyDataSetChanged(). Llist is a field, so a recreated view starts with the rows of
        // the previous load until the new reply arrives.
        rv = new P2PBookingAdapter(Llist, (AppCompatActivity) getActivity(), Booking_Details.class, bktype, is_assign);
        // A one-column grid, which lays the rows out as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        lv.setLayoutManager(layoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(rv);
        rv.notifyDataSetChanged();

        // First load for this tab. When AllBooking is chosen, it is sent with empty from and to
        // dates.
        apiCalling();


        // Picking a "from" date only stores it. Nothing reloads until a "to" date is picked.
        from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog opens on today's date every time, not on the last pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picked values overwrite YEAR, MONTH and DAY, the same fields
                                // the "to" picker writes.
                                YEAR = year;
                                MONTH = monthOfYear;
                                DAY = dayOfMonth;
                                Calendar calendar = Calendar.getInstance();
                                // set() changes only year, month and day, so the calendar keeps
                                // the current time of day. monthOfYear is zero-based, as Calendar
                                // expects.
                                calendar.set(YEAR, MONTH, DAY);
                                SimpleDateFormat df22 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                SimpleDateFormat df23 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                // Shown as a two-digit day, an English three-letter month and a
                                // four-digit year, joined by hyphens.
                                String newdate33 = df23.format(calendar.getTime());
                                from.setText(newdate33);

                                // Formatting to yyyy-MM-dd and parsing back below yields midnight
                                // in the default time zone. This drops the time of day that
                                // calendar kept, so strDate becomes the seconds of that local
                                // midnight.
                                strDate = df22.format(calendar.getTime());
                                try {
                                    // Convert the picked day to a unix timestamp in seconds
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date date = formatter.parse(strDate);
                                    // getTime() is in milliseconds, and dividing by 1000 gives
                                    // seconds. For example, 1600000000000 ms becomes "1600000000".
                                    long output = date.getTime() / 1000L;
                                    String str = Long.toString(output);
                                    strDate = "" + str;

                                    Log.e("strDate  = ", strDate);

                                } catch (Exception e) {
                                }

                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });



        // Same steps as the "from" picker, but this one writes strDate2 and then reloads.
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                YEAR = year;
                                MONTH = monthOfYear;
                                DAY = dayOfMonth;
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(YEAR, MONTH, DAY);
                                SimpleDateFormat df22 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                SimpleDateFormat df23 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                String newdate33 = df23.format(calendar.getTime());
                                to.setText(newdate33);

                                strDate2 = df22.format(calendar.getTime());
                                try {
                                    // Convert the picked day to a unix timestamp in seconds
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date date = formatter.parse(strDate2);
                                    long output = date.getTime() / 1000L;
                                    String str = Long.toString(output);
                                    strDate2 = "" + str;

                                    Log.e("strDate  = ", strDate2);
                                    // Called directly rather than through apiCalling, so tabs "4",
                                    // "5" and "6" also get the all-in-one endpoint and its filters
                                    // from here. For "5" and "6" no filter branch matches, so a
                                    // status "1" reply leaves the list empty. An exception above
                                    // skips this reload.
                                    AllBooking();

                                } catch (Exception e) {
                                }
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });


        return v;
    }

    // Picks the bookings endpoint for this tab's booking type
    private void apiCalling() {
        // bktype must be set, through the constructor or the restored arguments, or equals throws
        // here. Any value other than "4", "5" or "6", including "1" to "3", goes to AllBooking.
        if (bktype.equals("5")) {
            pending_bookings();
        } else if (bktype.equals("6")) {
            failed_bookings();
        } else if (bktype.equals("4")) {
            completed_bookings();
        } else {
            AllBooking();
        }
    }

    /**
     * Joins each key of params as key=value, with pairs separated by "&" in the order keys()
     * returns them. Both sides are URL-encoded in UTF-8, and values go through toString(). For
     * example, {"a":"b c"} gives "a=b+c", since URLEncoder writes a space as "+"; an object with
     * no keys gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Loads the all-in-one bookings for vid between strDate and strDate2. It then rebuilds Llist
     * with the rows that fit this tab's bktype.
     */
    public void AllBooking() {
        try {
            // HUD creation sits in a try so that a failure while creating or showing it does not
            // stop the request from being sent. The new HUD replaces any earlier one held in the
            // field.
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest postPickuplocationRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/get_particular_vendors_all_in_one_bookings_ws"
                , new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    // The HUD is dismissed before parsing, so it closes even when the body is not
                    // valid JSON.
                    hud.dismiss();

                } catch (Exception e) {

                }

                try {

                    // A non-JSON body, a missing key or a failing parse below jumps to the catch
                    // at the end, which stops the loop. Rows added before that point stay in
                    // Llist.
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    // status is read with getString, so a numeric 1 in the JSON also matches "1".
                    if (status.equals("1")) {
                        no_booking.setVisibility(View.GONE);
                        // Cleared before booking_list is read, and no_booking is hidden even if
                        // that array turns out to be empty.
                        Llist.clear();
                        // getJSONArray throws if booking_list is missing or is not an array. By
                        // then the list has already been cleared.
                        JSONArray responsearray = jsonObject.getJSONArray("booking_list");
                        for (int m = 0; m < responsearray.length(); m++) {
                            JSONObject jsonObj = responsearray.getJSONObject(m);

                            SearchBean searchBean = new SearchBean();
                            String vendor_id = jsonObj.getString("vendor_id");
                            searchBean.setVendor_id(jsonObj.getString("vendor_id"));
                            // Only booking_estimation_link has its own try, so a row without it is
                            // still kept. Every other getString here throws on a missing key and
                            // ends the whole load.
                            try {
                                searchBean.setEstimationLink(jsonObj.getString("booking_estimation_link"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            searchBean.setCartype(jsonObj.getString("car_type_name"));
                            searchBean.setCarname(jsonObj.getString("Make_name") + " " + jsonObj.getString("Model_name"));
                            searchBean.setCar_Number(jsonObj.getString("Car_Number"));
                            searchBean.setTravel_type(jsonObj.getString("Travel_type"));
                            searchBean.setFrom_city(jsonObj.getString("From_city"));
                            searchBean.setFrom_state(jsonObj.getString("from_state"));
                            searchBean.setTo_state(jsonObj.getString("To_state"));
                            searchBean.setTo_city(jsonObj.getString("To_city"));
                            searchBean.setPickup_location(jsonObj.getString("Pickup_location"));
                            searchBean.setPickup_time(jsonObj.getString("Pickup_time"));
                            searchBean.setTotal_payment(jsonObj.getString("Total_payment"));
                            searchBean.setPaid_payment(jsonObj.getString("Paid_payment"));
                            searchBean.setDue_payment(jsonObj.getString("due_payment"));
                            searchBean.setFrontimage(jsonObj.getString("Front"));
                            searchBean.setBooking_id(jsonObj.getString("booking_id"));
                            searchBean.setBooking_status(jsonObj.getString("booking_status"));
                            searchBean.setBooking_type(jsonObj.getString("Booking_type"));
                            searchBean.setDriver_allotment_status(jsonObj.getString("driver_allotment_status"));

                            // These local copies of fields already stored in searchBean feed the
                            // tab filters below.
                            String booking_status = jsonObj.getString("booking_status");
                            String Booking_type = jsonObj.getString("Booking_type");
                            String driver_allotment_status = jsonObj.getString("driver_allotment_status");
                            searchBean.setRide_status(jsonObj.getString("ride_status"));
                            searchBean.setBooking_reference_no(jsonObj.getString("booking_reference_no"));


                            searchBean.setIs_trip_accepted(jsonObj.getString("is_trip_accepted"));
                            String from_timestamp = jsonObj.getString("From_date");
                            String to_timestamp = jsonObj.getString("To_date");
                            // For a JSON null, getString returns the text "null", so both "null"
                            // and "" count as no date. In that case "000" goes into both the
                            // display date and the timestamp.
                            if (from_timestamp.equals("null") || from_timestamp.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");

                            } else {


                                // Any other value must be whole seconds, or Long.parseLong throws
                                // and the load ends in the catch. For example, "90" reaches
                                // getDate as 90 and is formatted from 90000 ms.
                                searchBean.setFrom_date(getDate(Long.parseLong(jsonObj.getString("From_date"))));
                                searchBean.setFrom_timestamp(from_timestamp);
                            }
                            if (to_timestamp.equals("null") || to_timestamp.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date(getDate(Long.parseLong(jsonObj.getString("To_date"))));
                                searchBean.setTo_time_stamp(to_timestamp);
                            }

                            // is_canceled is compared as text.
                            String iscancel = jsonObj.getString("is_canceled");

                            // Only rows whose is_canceled is not "0" reach the tab filters, so
                            // this method never adds a row with "0".
                            if (!iscancel.equals("0")) {

                                // Tab "1" keeps other vendors' rows whose booking_status is "2".
                                // Every branch here drops rows whose vendor_id equals vid.
                                if (bktype.equals("1")) {
                                    if (vendor_id.equals(vid)) {

                                    } else {
                                        if (booking_status.equals("2")) {
                                            Llist.add(searchBean);
                                        }
                                    }

                                } else if (bktype.equals("2") && !searchBean.getFrom_timestamp().equals("000")) {
                                    // A row without a From_date has no day to compare, so tabs
                                    // "2" and "3" skip it.
                                    String datefrmm = getDate(Long.parseLong(jsonObj.getString("From_date")));
                                    String currdate = ClassDate.getYesterdayDateString();
                                    Log.e("FromDate", datefrmm);
                                    Log.e("ClassDate", currdate);
                                    // The row's day and the ClassDate string are both parsed with
                                    // the "dd MMM, yyyy" pattern that getDate writes. Each becomes
                                    // local midnight, so the test compares whole days. If the
                                    // ClassDate string does not fit the pattern, parse throws and
                                    // the load ends in the catch.
                                    SimpleDateFormat dates = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                    // before() is strict, so a row on the very day ClassDate
                                    // returns is kept, and only earlier days are dropped.
                                    if (dates.parse(datefrmm).before(dates.parse(currdate))) {
                                    } else {
                                        if (vendor_id.equals(vid)) {

                                        } else {
                                            // Tab "2" keeps booking_status "0" when
                                            // driver_allotment_status is "" or "3". For example,
                                            // status "0" with allotment "1" is dropped.
                                            if (booking_status.equals("0") && driver_allotment_status.equals("")) {
                                                Llist.add(searchBean);
                                            } else if (booking_status.equals("0") && driver_allotment_status.equals("3")) {
                                                Llist.add(searchBean);
                                            }
                                        }
                                    }
                                } else if (bktype.equals("3") && !searchBean.getFrom_timestamp().equals("000")) {
                                    // Same day test as tab "2": rows dated before the ClassDate
                                    // day are dropped.
                                    String datefrmm = getDate(Long.parseLong(jsonObj.getString("From_date")));
                                    String currdate = ClassDate.getYesterdayDateString();
                                    Log.e("FromDate", datefrmm);
                                    Log.e("ClassDate", currdate);
                                    SimpleDateFormat dates = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                    if (dates.parse(datefrmm).before(dates.parse(currdate))) {
                                    } else {
                                        if (vendor_id.equals(vid)) {

                                        } else {
                                            // Tab "3" takes booking_status "0" or "1", each with
                                            // driver_allotment_status "" or "3". It therefore
                                            // holds every row tab "2" would keep, plus those with
                                            // status "1".
                                            if (booking_status.equals("1") && driver_allotment_status.equals("3")) {
                                                Llist.add(searchBean);
                                            } else if (booking_status.equals("1") && driver_allotment_status.equals("")) {
                                                Llist.add(searchBean);
                                            } else if (booking_status.equals("0") && driver_allotment_status.equals("")) {
                                                Llist.add(searchBean);
                                            } else if (booking_status.equals("0") && driver_allotment_status.equals("3")) {
                                                Llist.add(searchBean);
                                            }
                                        }
                                    }
                                } else if (bktype.equals("4")) {
                                    // Tab "4" reaches this branch only through the "to" date
                                    // picker, since apiCalling sends "4" to completed_bookings. It
                                    // keeps rows with booking_status "3" and
                                    // driver_allotment_status "4".
                                    if (vendor_id.equals(vid)) {

                                    } else {
                                        if (booking_status.equals("3") && driver_allotment_status.equals("4")) {
                                            Llist.add(searchBean);
                                        }
                                    }
                                }
                                // Runs once for each row that passed the is_canceled test, whether
                                // or not that row was added.
                                rv.notifyDataSetChanged();
                            }

                        }

                    } else {
                        // Only a non-"1" status shows the empty-state view, and clears the rows
                        // of an earlier load. An empty booking_list with status "1" leaves an
                        // empty list without it.
                        no_booking.setVisibility(View.VISIBLE);
                        Llist.clear();
                        rv.notifyDataSetChanged();
                    }


                } catch (Exception e) {

                    // Parse failures dismiss the HUD a second time and are only logged. Unlike the
                    // other three loads, this path shows no toast.
                    hud.dismiss();
                    Log.e("Error:", "" + e);

                }

            }
        }, new Response.ErrorListener() {
            // Network failures and timeouts leave Llist and no_booking unchanged and show a fixed
            // "No Data Found" toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it builds the request body, so it sends whatever vid, strDate
            // and strDate2 hold at that moment. Unpicked dates go out as empty strings.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("from_date", strDate);
                params.put("to_date", strDate2);
                return params;
            }
        };
        // 60000 ms socket timeout per attempt, with the library's default retry count and backoff
        // multiplier.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postPickuplocationRequest.setRetryPolicy(policy);
        // Every call goes through the app's one RequestQueue.
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(postPickuplocationRequest);
    }

    /**
     * Formats l, taken as unix seconds, as "dd MMM, yyyy" in the default locale and time zone. l *
     * 1000 turns seconds into the milliseconds Date expects, so 90 becomes 90000.
     */
    private String getDate(long l) {
        Calendar calendar1 = Calendar.getInstance();

        calendar1.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar1.getTimeInMillis()));

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        return "" + formatter.format(new Date(l * 1000));
    }


    /**
     * Loads failed bookings for vid and sends no dates. Unlike AllBooking, it applies no status,
     * day or is_canceled filter and keeps every row whose vendor_id differs from vid.
     */
    public void failed_bookings() {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest postPickuplocationRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/failed_bookings"
                , new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();

                } catch (Exception e) {

                }

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    // For a non-"1" status the server's message is shown as a toast and the
                    // previous rows are cleared.
                    if (status.equals("1")) {

                        // Rows come under "data" here, not "booking_list". A reply without that
                        // key ends in the catch with a toast and leaves the previous rows.
                        JSONArray responsearray = jsonObject.getJSONArray("data");

                        Llist.clear();

                        for (int m = 0; m < responsearray.length(); m++) {
                            JSONObject jsonObj = responsearray.getJSONObject(m);

                            SearchBean searchBean = new SearchBean();

                            String vendor_id = jsonObj.getString("vendor_id");

                            searchBean.setVendor_id(jsonObj.getString("vendor_id"));
                            searchBean.setCartype(jsonObj.getString("car_type_name"));
                            searchBean.setCarname(jsonObj.getString("Make_name") + " " + jsonObj.getString("Model_name"));
                            searchBean.setCar_Number(jsonObj.getString("Car_Number"));
                            searchBean.setTravel_type(jsonObj.getString("Travel_type"));
                            searchBean.setFrom_city(jsonObj.getString("From_city"));
                            searchBean.setFrom_state(jsonObj.getString("from_state"));
                            searchBean.setTo_state(jsonObj.getString("To_state"));
                            searchBean.setTo_city(jsonObj.getString("To_city"));
                            searchBean.setPickup_location(jsonObj.getString("Pickup_location"));
                            searchBean.setPickup_time(jsonObj.getString("Pickup_time"));
                            searchBean.setTotal_payment(jsonObj.getString("Total_payment"));
                            searchBean.setPaid_payment(jsonObj.getString("Paid_payment"));
                            searchBean.setDue_payment(jsonObj.getString("due_payment"));
                            searchBean.setFrontimage(jsonObj.getString("Front"));
                            searchBean.setBooking_id(jsonObj.getString("booking_id"));
                            searchBean.setBooking_status(jsonObj.getString("booking_status"));
                            searchBean.setBooking_type(jsonObj.getString("Booking_type"));
                            searchBean.setRide_status(jsonObj.getString("ride_status"));
                            searchBean.setBooking_reference_no(jsonObj.getString("booking_reference_no"));
                            searchBean.setIs_trip_accepted(jsonObj.getString("is_trip_accepted"));
                            String from_timestamp = jsonObj.getString("From_date");
                            String to_timestamp = jsonObj.getString("To_date");
                            Log.e("From_date1 ", from_timestamp);
                            Log.e("To_date1 ", to_timestamp);

                            if (from_timestamp.equals("null") || from_timestamp.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");

                            } else {
                                searchBean.setFrom_date(getDate(Long.parseLong(jsonObj.getString("From_date"))));
                                searchBean.setFrom_timestamp(from_timestamp);
                            }
                            if (to_timestamp.equals("null") || to_timestamp.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date(getDate(Long.parseLong(jsonObj.getString("To_date"))));
                                searchBean.setTo_time_stamp(to_timestamp);
                            }

                            String driver_allotment_status = jsonObj.getString("driver_allotment_status");
                            searchBean.setDriver_allotment_status(jsonObj.getString("driver_allotment_status"));
                            String booking_status = jsonObj.getString("booking_status");
                            String Booking_type = jsonObj.getString("Booking_type");
                            String is_canceled = jsonObj.getString("is_canceled");

                            // Skips the vendor's own rows. When no id was stored, vid is "", so
                            // only rows with an empty vendor_id are skipped.
                            if (vid.equals(vendor_id)) {
                            } else {
                                Llist.add(searchBean);
                            }
                            // Called after every row, so if a later row throws, the rows added so
                            // far have already been announced to the adapter.
                            rv.notifyDataSetChanged();

                        }

                    } else {
                        // This method never touches no_booking, so it keeps whatever visibility an
                        // earlier AllBooking call left.
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {

                    // Reached for malformed JSON, a missing key or a non-numeric date. The HUD was
                    // already dismissed at the top of onResponse.
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only vid is posted, so the picked dates do not affect this load.
                params.put("vendor_id", vid);
                return params;
            }
        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postPickuplocationRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(postPickuplocationRequest);
    }

    /**
     * Loads pending bookings with the same request, parsing and vendor filter as failed_bookings.
     * Only the URL differs.
     */
    public void pending_bookings() {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest postPickuplocationRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/pending_bookings"
                , new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();

                } catch (Exception e) {

                }

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    if (status.equals("1")) {

                        JSONArray responsearray = jsonObject.getJSONArray("data");

                        Llist.clear();

                        for (int m = 0; m < responsearray.length(); m++) {
                            JSONObject jsonObj = responsearray.getJSONObject(m);

                            SearchBean searchBean = new SearchBean();


                            String vendor_id = jsonObj.getString("vendor_id");

                            searchBean.setVendor_id(jsonObj.getString("vendor_id"));
                            searchBean.setCartype(jsonObj.getString("car_type_name"));
                            searchBean.setCarname(jsonObj.getString("Make_name") + " " + jsonObj.getString("Model_name"));
                            searchBean.setCar_Number(jsonObj.getString("Car_Number"));
                            searchBean.setTravel_type(jsonObj.getString("Travel_type"));
                            searchBean.setFrom_city(jsonObj.getString("From_city"));
                            searchBean.setFrom_state(jsonObj.getString("from_state"));
                            searchBean.setTo_state(jsonObj.getString("To_state"));
                            searchBean.setTo_city(jsonObj.getString("To_city"));
                            searchBean.setPickup_location(jsonObj.getString("Pickup_location"));
                            searchBean.setPickup_time(jsonObj.getString("Pickup_time"));
                            searchBean.setTotal_payment(jsonObj.getString("Total_payment"));
                            searchBean.setPaid_payment(jsonObj.getString("Paid_payment"));
                            searchBean.setDue_payment(jsonObj.getString("due_payment"));
                            searchBean.setFrontimage(jsonObj.getString("Front"));
                            searchBean.setBooking_id(jsonObj.getString("booking_id"));
                            searchBean.setBooking_status(jsonObj.getString("booking_status"));
                            searchBean.setBooking_type(jsonObj.getString("Booking_type"));
                            searchBean.setRide_status(jsonObj.getString("ride_status"));
                            searchBean.setBooking_reference_no(jsonObj.getString("booking_reference_no"));
                            searchBean.setIs_trip_accepted(jsonObj.getString("is_trip_accepted"));

                            String from_timestamp = jsonObj.getString("From_date");
                            String to_timestamp = jsonObj.getString("To_date");
                            Log.e("From_date1 ", from_timestamp);
                            Log.e("To_date1 ", to_timestamp);


                            if (from_timestamp.equals("null") || from_timestamp.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");

                            } else {
                                searchBean.setFrom_date(getDate(Long.parseLong(jsonObj.getString("From_date"))));
                                searchBean.setFrom_timestamp(from_timestamp);
                            }
                            if (to_timestamp.equals("null") || to_timestamp.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date(getDate(Long.parseLong(jsonObj.getString("To_date"))));
                                searchBean.setTo_time_stamp(to_timestamp);
                            }

                            String driver_allotment_status = jsonObj.getString("driver_allotment_status");
                            searchBean.setDriver_allotment_status(jsonObj.getString("driver_allotment_status"));
                            String booking_status = jsonObj.getString("booking_status");
                            String Booking_type = jsonObj.getString("Booking_type");
                            String is_canceled = jsonObj.getString("is_canceled");

                            if (vid.equals(vendor_id)) {
                            } else {
                                Llist.add(searchBean);
                            }
                            rv.notifyDataSetChanged();

                        }

                    } else {
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postPickuplocationRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(postPickuplocationRequest);
    }

    /**
     * Loads completed bookings like failed_bookings, and also stores booking_url on each row. A
     * row without booking_url therefore ends the load in the catch.
     */
    public void completed_bookings() {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest postPickuplocationRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/get_completed_bookings"
                , new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();

                } catch (Exception e) {

                }

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    if (status.equals("1")) {

                        // Cleared only after data is read, so a reply without data keeps the old
                        // rows, while one with data replaces them.
                        JSONArray responsearray = jsonObject.getJSONArray("data");
                        Llist.clear();

                        for (int m = 0; m < responsearray.length(); m++) {
                            JSONObject jsonObj = responsearray.getJSONObject(m);

                            SearchBean searchBean = new SearchBean();


                            String vendor_id = jsonObj.getString("vendor_id");

                            searchBean.setVendor_id(jsonObj.getString("vendor_id"));
                            searchBean.setCartype(jsonObj.getString("car_type_name"));
                            searchBean.setCarname(jsonObj.getString("Make_name") + " " + jsonObj.getString("Model_name"));
                            searchBean.setCar_Number(jsonObj.getString("Car_Number"));
                            searchBean.setTravel_type(jsonObj.getString("Travel_type"));
                            searchBean.setFrom_city(jsonObj.getString("From_city"));
                            searchBean.setFrom_state(jsonObj.getString("from_state"));
                            searchBean.setTo_state(jsonObj.getString("To_state"));
                            searchBean.setTo_city(jsonObj.getString("To_city"));
                            searchBean.setPickup_location(jsonObj.getString("Pickup_location"));
                            searchBean.setPickup_time(jsonObj.getString("Pickup_time"));
                            searchBean.setTotal_payment(jsonObj.getString("Total_payment"));
                            searchBean.setPaid_payment(jsonObj.getString("Paid_payment"));
                            searchBean.setDue_payment(jsonObj.getString("due_payment"));
                            searchBean.setFrontimage(jsonObj.getString("Front"));
                            searchBean.setBooking_id(jsonObj.getString("booking_id"));
                            searchBean.setBooking_status(jsonObj.getString("booking_status"));
                            searchBean.setBooking_type(jsonObj.getString("Booking_type"));
                            searchBean.setRide_status(jsonObj.getString("ride_status"));
                            searchBean.setBooking_reference_no(jsonObj.getString("booking_reference_no"));
                            searchBean.setBooking_Url(jsonObj.getString("booking_url"));
                            searchBean.setIs_trip_accepted(jsonObj.getString("is_trip_accepted"));

                            String from_timestamp = jsonObj.getString("From_date");
                            String to_timestamp = jsonObj.getString("To_date");
                            Log.e("From_date1 ", from_timestamp);
                            Log.e("To_date1 ", to_timestamp);

                            if (from_timestamp.equals("null") || from_timestamp.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");
                            } else {
                                searchBean.setFrom_date(getDate(Long.parseLong(jsonObj.getString("From_date"))));
                                searchBean.setFrom_timestamp(from_timestamp);
                            }
                            if (to_timestamp.equals("null") || to_timestamp.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date(getDate(Long.parseLong(jsonObj.getString("To_date"))));
                                searchBean.setTo_time_stamp(to_timestamp);
                            }

                            String driver_allotment_status = jsonObj.getString("driver_allotment_status");
                            searchBean.setDriver_allotment_status(jsonObj.getString("driver_allotment_status"));

                            String booking_status = jsonObj.getString("booking_status");
                            String Booking_type = jsonObj.getString("Booking_type");
                            String is_canceled = jsonObj.getString("is_canceled");

                            if (vid.equals(vendor_id)) {
                            } else {
                                Llist.add(searchBean);
                            }
                            rv.notifyDataSetChanged();

                        }

                    } else {
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postPickuplocationRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(postPickuplocationRequest);
    }

    /**
     * ListView adapter over the same Llist. It builds one completedbase row per entry, showing car
     * name, car type and front image.
     */
    class CompletedBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows Llist directly, so the view must be notified after the list
            // changes.
            return Llist.size();
        }

        @Override
        public Object getItem(int position) {
            // Position is the only link to a row: getItem gives null and getItemId gives 0 for
            // every position, while getView reads Llist by index.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call with a null parent, replacing whatever convertView
            // held.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.completedbase, null);
            TextView namecar = (TextView) convertView.findViewById(R.id.namecar_id);
            TextView cartype = (TextView) convertView.findViewById(R.id.cartype_id);
            TextView bookingtype = (TextView) convertView.findViewById(R.id.bookingtype);
            // civ is a fragment field, so after each call it refers to the image view of the row
            // built most recently.
            civ = (CircularImageView) convertView.findViewById(R.id.caricon);

            // position must be below Llist.size(), which getCount reports.
            SearchBean data1 = Llist.get(position);
            Log.e("Data =", data1.getFrom_city());
            namecar.setText(data1.getCarname());
            cartype.setText(data1.getCartype());

            try {
                // Spaces in the image URL become %20 before loading. fit() scales the image to the
                // view, and a failed load shows the placeholder. Any exception thrown here, such
                // as from a null URL, is swallowed.
                Picasso
                        .with(civ.getContext())
                        .load(
                                data1.getFrontimage().replaceAll(
                                        " ", "%20"))
                        .fit().error(R.drawable.placeholder)
                        .into(civ);
            } catch (Exception e) {

            }
            return convertView;
        }
    }
}
