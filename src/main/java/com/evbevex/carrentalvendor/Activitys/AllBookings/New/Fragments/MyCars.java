/*
 * Shows one vendor's bookings in a single-column RecyclerView. The rows come from Volley POST
 * requests and are filtered on the device. The bktype argument picks the loader in apiCalling:
 * three loaders each call their own endpoint and keep only the vendor's rows, while AllBooking
 * calls a combined endpoint and applies per-bktype rules on booking status, driver allotment and
 * date. The loaders clear and refill the one Llist that the adapter was given, and they share the
 * hud field for progress. The date pickers store epoch seconds that only AllBooking sends. The
 * adapter's end-trip callback posts a booking id and, on success, returns to the dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Adapters.MyCarBookingAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.evbevex.carrentalvendor.Utils.EndTripListener;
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
 * One instance serves one booking list for its whole life, because bktype never changes after
 * onCreate. The date fields change each time the user picks a date.
 */
public class MyCars extends Fragment implements MASTERURL {
    RecyclerView lv;
    /**
     * The adapter is built around this exact instance in onCreateView. The loaders must therefore
     * clear and refill it in place; assigning a new list would leave the adapter drawing the old
     * rows. Being a field, it outlives a destroyed view, so a recreated view first shows the
     * previous rows until the reload answers.
     */
    ArrayList<SearchBean> Llist = new ArrayList<SearchBean>();
    TextView from, to;
    String result;
    String functionurl;
    MyCarBookingAdapter rv;
    CircularImageView civ;
    LinearLayout no_booking;
    ArrayList<SearchBean> searchBean;
    /**
     * The vendor id is read from the "VenderID" preferences in onCreateView. It does two jobs: it
     * is sent as the vendor_id parameter, and it is compared with each row's vendor_id to decide
     * whether that row is kept.
     */
    String vid;
    private SwipeRefreshLayout swipeRefreshLayout;
    String customer_id;


    //Date
    private int mYear, mMonth, mDay;
    /**
     * These hold the date picked last by either picker. MONTH is zero-based, as DatePicker reports
     * it and as Calendar.set expects it.
     */
    int DAY, MONTH, YEAR;
    int DAY1, MONTH1, YEAR1;
    /**
     * Stays empty until the from picker is used, so AllBooking posts an empty from_date at first.
     * After a pick it holds the seconds since the epoch of local midnight on the chosen day.
     */
    String strDate = "";
    /**
     * Holds the same kind of value as strDate, but for the to picker. It is likewise sent empty
     * until a date is chosen.
     */
    String strDate2 = "";
    /**
     * Each request method replaces this with a new HUD. The callbacks dismiss whatever HUD the
     * field holds at the moment they run.
     */
    KProgressHUD hud;


    /**
     * Set by the argument-taking constructors or, after a system rebuild, taken from the activity
     * in onCreate. It feeds the HUD, the Toasts and the request queue, so it must be non-null
     * before any request method runs.
     */
    Context context;
    /**
     * Compared with "1" to "6" in apiCalling, AllBooking and the to picker, and also passed to the
     * adapter. It must be non-null by the time onCreateView calls apiCalling, since equals is
     * called on it directly.
     */
    String bktype;
    RecyclerView lv_comp;

    /**
     * Only handed on to the adapter. It keeps the empty default when the fragment was built
     * without a type.
     */
    private String type = "";

    /**
     * Only passed through to the adapter; nothing in this fragment branches on it.
     */
    String is_assign;

    /**
     * Used by the system to rebuild the fragment; onCreate takes bktype, is_assign and type back
     * from the arguments that the other constructors set.
     */
    public MyCars() {

    }

    /**
     * Copies the values both into fields and into the arguments Bundle. The fields serve this
     * instance right away, and the Bundle lets onCreate restore them after the system recreates
     * the fragment. The context is not placed in the Bundle.
     */
    public MyCars(Context context, String bktype, String is_assign) {
        this.context = context;
        this.bktype = bktype;
        this.is_assign = is_assign;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        args.putString("is_assign", is_assign);
        setArguments(args);
    }

    /**
     * Same as the three-argument constructor, with type also stored so the adapter receives it
     * after a rebuild.
     */
    public MyCars(Context context, String bktype, String is_assign, String type) {
        this.context = context;
        this.bktype = bktype;
        this.type = type;
        this.is_assign = is_assign;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        args.putString("is_assign", is_assign);
        args.putString("type", type);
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
            // Passing the current field as the default keeps the empty string when the
            // three-argument constructor was used and no "type" key exists.
            type = getArguments().getString("type", type);
        }
        if (context == null) context = getActivity();
    }

    /**
     * The order inside matters. vid must be read, and the adapter must be attached to the
     * RecyclerView, before the first apiCalling queues a request whose callbacks use both. The
     * date listeners are wired last because they only act on later taps.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached; the fragment manager adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment_completed_, null);
        lv = v.findViewById(R.id.lv_comp_id);
        from = v.findViewById(R.id.from);
        to = v.findViewById(R.id.to);
        // This view, with id no_driver, is the empty-state panel. Only AllBooking shows or hides
        // it; the other three loaders leave it as it was.
        no_booking = v.findViewById(R.id.no_driver);

        swipeRefreshLayout = v.findViewById(R.id.refreshLayout);


        // A missing preference yields the empty string. Every request then posts an empty
        // vendor_id, and only rows whose vendor_id is also empty pass the vendor checks.
        vid = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");


        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        apiCalling();
                        // apiCalling only queues the request and returns, so the pull-to-refresh
                        // spinner is hidden at once. The blocking HUD then shows progress until
                        // the response arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // The adapter gets the shared Llist, the host activity, the Booking_Details class and the
        // three string arguments. The listener sends the adapter's end-trip action for a booking
        // id to endDriverTrip. The host must be an AppCompatActivity, or this cast throws.
        rv = new MyCarBookingAdapter(Llist, (AppCompatActivity) getActivity(), Booking_Details.class, bktype, is_assign, type, new EndTripListener() {
            @Override
            public void endTrip(String bookingId) {
                endDriverTrip(bookingId);
            }
        });
        // A GridLayoutManager with a span count of 1 lays the bookings out as a single column, one
        // card per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        lv.setLayoutManager(mLayoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(rv);
        // Redraws any rows Llist still holds from an earlier view of this fragment before the
        // fresh load replaces them.
        rv.notifyDataSetChanged();

        // First load for this list, dispatched by bktype.
        apiCalling();

        // Opens a date dialog on today's date. Choosing a day updates the from label and strDate,
        // but, unlike the to picker, starts no request.
        from.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Today's year, month and day become the dialog's initial selection, each time the
                // dialog opens.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                YEAR = year;
                                MONTH = monthOfYear;
                                DAY = dayOfMonth;


                                java.util.Calendar cln = java.util.Calendar.getInstance();
                                // Calendar.getInstance carries the current time of day, and set
                                // only replaces year, month and day. The time part is dropped
                                // later by formatting to yyyy-MM-dd and parsing back.
                                cln.set(YEAR, MONTH, DAY);

                                SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                // Locale.ENGLISH fixes the month abbreviation and digits
                                // regardless of device language. dd-MMM-yyyy is for the label;
                                // yyyy-MM-dd is the intermediate text that gets parsed into
                                // seconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                                String fff = sdf.format(cln.getTime());
                                from.setText(fff);
                                // The parse back from this text gives a Date at local midnight of
                                // the chosen day, so two picks of the same day always produce the
                                // same seconds value.
                                strDate = sdfa.format(cln.getTime());
                                try {

                                    SimpleDateFormat sdfas = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date d = sdfas.parse(strDate);

                                    // Integer division turns milliseconds into seconds; for
                                    // example, 1,700,000,000,000 ms becomes "1700000000". A
                                    // local-midnight instant is a whole number of seconds, so
                                    // nothing is truncated.
                                    long mills = d.getTime() / 1000;
                                    strDate = String.valueOf(mills);
                                    Log.e("strDate  = ", strDate);
                                } catch (Exception mm) {

                                }


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();


            }
        });


        // Works like the from picker, but the result goes to the to label and strDate2, and a
        // successful conversion triggers a reload.
        to.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                YEAR = year;
                                MONTH = monthOfYear;
                                DAY = dayOfMonth;


                                java.util.Calendar cln = java.util.Calendar.getInstance();
                                // As with the from picker, only the date fields are set; the time
                                // of day from getInstance is removed by the format and parse that
                                // follow.
                                cln.set(YEAR, MONTH, DAY);

                                SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                                String fff = sdf.format(cln.getTime());
                                to.setText(fff);
                                // Holds the yyyy-MM-dd text only briefly; the parse below replaces
                                // it with seconds before the reload reads it.
                                strDate2 = sdfa.format(cln.getTime());
                                try {

                                    SimpleDateFormat sdfas = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date d = sdfas.parse(strDate2);

                                    long mills = d.getTime() / 1000;
                                    // From here until the reload call, strDate2 is in the same
                                    // seconds form as strDate, which is the form AllBooking posts
                                    // as to_date.
                                    strDate2 = String.valueOf(mills);
                                    Log.e("strDate  = ", strDate2);

                                    // Only picking the "to" date sends the range request, and it
                                    // goes to AllBooking, except on the pending and failed lists,
                                    // which AllBooking has no rules for and which reload their own.
                                    // Picking "from" only stores strDate. If the parse throws, the
                                    // request is skipped because the call sits inside the try.
                                    if (bktype.equals("5") || bktype.equals("6")) apiCalling(); else AllBooking();

                                } catch (Exception mm) {

                                }


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();


            }
        });


        return v;
    }

    /**
     * Routes "5", "6" and "4" to their own endpoints. Every other value, including "1", "2", "3"
     * and unknown ones, goes to AllBooking, which filters rows by bktype on the device. An unknown
     * value therefore reaches AllBooking but matches none of its branches, and the list stays
     * empty.
     */
    private void apiCalling() {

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
     * Builds a form body by joining key=value pairs with "&", URL-encoding both key and value in
     * UTF-8. For example, keys a and b with values "x y" and "1" give "a=x+y&b=1", since
     * URLEncoder writes a space as '+'. Pair order follows the JSONObject's key iteration, and an
     * empty object gives an empty string.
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
     * Takes seconds since the epoch, multiplies by 1000 and formats the instant as "dd MMM, yyyy"
     * in the default time zone and locale. AllBooking parses this text back with the same pattern
     * and locale to compare rows by day; for example, 86400 and 86399 fall on different days only
     * if a local midnight lies between them.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        String date = sdf.format(new java.util.Date(time * 1000));
        return date;
    }

    /**
     * Shows the HUD, then posts vendor_id, from_date and to_date to the combined endpoint. When
     * status is "1" it rebuilds Llist through the per-bktype filters; on any other status it shows
     * the empty panel instead.
     */
    public void AllBooking() {
        // Any failure while building or showing the HUD is swallowed, so the request is queued
        // regardless.
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.bookings-api.example/get_particular_vendors_all_in_one_bookings_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Wrapped so that a HUD that was never shown, or is already gone, cannot stop
                    // the response from being parsed.
                    hud.dismiss();
                } catch (Exception e) {

                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Both getString calls throw when the key is absent. A response missing
                    // "message" therefore falls into the catch below, even when status is "1".
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        // Hidden as soon as status is "1", even if booking_list turns out empty or
                        // every row is filtered out.
                        no_booking.setVisibility(View.GONE);
                        // Clearing before reading the array means a reload replaces rows instead
                        // of appending. If booking_list is missing, the list is left empty.
                        Llist.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("booking_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            SearchBean searchBean = new SearchBean();
                            String vendorIds = job.getString("vendor_id");
                            searchBean.setVendor_id(job.getString("vendor_id"));
                            searchBean.setCartype(job.getString("car_type_name"));
                            // Only the estimation link is optional. Every other key read here is
                            // required: a missing one throws out of the loop into the outer catch,
                            // and the rows already added stay.
                            try {
                                searchBean.setEstimationLink(job.getString("booking_estimation_link"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The display name joins Make_name and Model_name with one space.
                            searchBean.setCarname(job.getString("Make_name") + " " + job.getString("Model_name"));
                            searchBean.setCar_Number(job.getString("Car_Number"));
                            searchBean.setTravel_type(job.getString("Travel_type"));
                            searchBean.setFrom_city(job.getString("From_city"));
                            searchBean.setFrom_state(job.getString("from_state"));
                            searchBean.setTo_state(job.getString("To_state"));
                            searchBean.setTo_city(job.getString("To_city"));
                            searchBean.setPickup_location(job.getString("Pickup_location"));
                            searchBean.setPickup_time(job.getString("Pickup_time"));
                            searchBean.setTotal_payment(job.getString("Total_payment"));
                            searchBean.setPaid_payment(job.getString("Paid_payment"));
                            searchBean.setDue_payment(job.getString("due_payment"));
                            searchBean.setFrontimage((job.getString("Front")));
                            searchBean.setBooking_id((job.getString("booking_id")));
                            searchBean.setBooking_status((job.getString("booking_status")));
                            searchBean.setBooking_type((job.getString("Booking_type")));
                            searchBean.setDriver_allotment_status((job.getString("driver_allotment_status")));
                            String book_st = job.getString("booking_status");
                            String book_ty = job.getString("Booking_type");
                            String dr_all_st = job.getString("driver_allotment_status");
                            searchBean.setRide_status(job.getString("ride_status"));
                            searchBean.setBooking_reference_no(job.getString("booking_reference_no"));
                            searchBean.setIs_trip_accepted(job.getString("is_trip_accepted"));

                            // getDate multiplies these by 1000, so they are expected to hold
                            // seconds as decimal text.
                            String frmToMilliSecond = job.getString("From_date");
                            String toMilliSecond = job.getString("To_date");


                            // org.json's getString returns the text "null" for a JSON null. Both
                            // that text and an empty value are stored as "000", which the bktype
                            // "2" and "3" branches test for. Any other non-numeric value makes
                            // parseLong throw into the outer catch.
                            if (frmToMilliSecond.equals("null") || frmToMilliSecond.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");
                            } else {
                                searchBean.setFrom_date((getDate(Long.parseLong((job.getString("From_date"))))));
                                searchBean.setFrom_timestamp(frmToMilliSecond);
                            }

                            if (toMilliSecond.equals("null") || toMilliSecond.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date((getDate(Long.parseLong((job.getString("To_date"))))));
                                searchBean.setTo_time_stamp(toMilliSecond);
                            }

                            String is_canceled = job.getString("is_canceled");

                            // Rows whose is_canceled is exactly "0" are skipped for every bktype;
                            // only the rest reach the filters.
                            if (!is_canceled.equals("0")) {

                                // bktype "1" keeps the vendor's rows with booking_status "2",
                                // whatever their dates.
                                if (bktype.equals("1")) {
                                    if (vendorIds.equals(vid) && book_st.equals("2")) {
                                        Llist.add(searchBean);
                                    }
                                } else if (bktype.equals("2") && !searchBean.getFrom_timestamp().equals("000")) {

                                    // A row without a From_date has no day to compare, so
                                    // bktype "2" and "3" skip it.
                                    String obj = getDate(Long.parseLong(frmToMilliSecond));
                                    // The cutoff is yesterday's date, so a row passes when its
                                    // From_date falls yesterday or later. A row dated yesterday
                                    // parses to the same day as the cutoff and passes; one dated
                                    // two days back is before it and is dropped.
                                    String objCurrent = ClassDate.getYesterdayDateString();
                                    Log.e("FromDate", obj);
                                    Log.e("ClassDate", objCurrent);

                                    // Both strings go through the same pattern and default locale,
                                    // so each parses to midnight of its day and the comparison
                                    // works at day level. If the yesterday string did not match
                                    // this pattern, parse would throw into the outer catch.
                                    SimpleDateFormat dates = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                    Date today = dates.parse(objCurrent);
                                    Date orderDate = dates.parse(obj);

                                    if (!orderDate.before(today) && vendorIds.equals(vid)) {
                                        // bktype "2" keeps booking_status "0" when
                                        // driver_allotment_status is either empty or "3".
                                        if (book_st.equals("0") && dr_all_st.equals("")) {
                                            Llist.add(searchBean);
                                        } else if (book_st.equals("0") && dr_all_st.equals("3")) {
                                            Llist.add(searchBean);
                                        }

                                        // Runs for each row that passes the date and vendor check.
                                        // As long as no row has been added yet, the "Noti_color"
                                        // preferences are cleared; commit writes them
                                        // synchronously.
                                        if (Llist.size() == 0) {
                                            SharedPreferences sp = getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE);
                                            sp.edit().clear().commit();
                                        }
                                    }


                                } else if (bktype.equals("3") && !searchBean.getFrom_timestamp().equals("000")) {


                                    String obj = getDate(Long.parseLong(frmToMilliSecond));
                                    String objCurrent = ClassDate.getYesterdayDateString();
                                    Log.e("FromDate", obj);
                                    Log.e("ClassDate", objCurrent);

                                    SimpleDateFormat dates = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                    Date today = dates.parse(objCurrent);
                                    Date orderDate = dates.parse(obj);

                                    if (!orderDate.before(today) && vendorIds.equals(vid)) {

                                        // bktype "3" accepts booking_status "0" or "1" combined
                                        // with driver_allotment_status empty or "3", which makes
                                        // four accepted pairs.
                                        if (book_st.equals("1") && dr_all_st.equals("3")) {
                                            Llist.add(searchBean);
                                        } else if (book_st.equals("1") && dr_all_st.equals("")) {
                                            Llist.add(searchBean);
                                        } else if (book_st.equals("0") && dr_all_st.equals("")) {
                                            Llist.add(searchBean);
                                        } else if (book_st.equals("0") && dr_all_st.equals("3")) {
                                            Llist.add(searchBean);
                                        }

                                        if (Llist.size() == 0) {
                                            SharedPreferences sp = getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE);
                                            sp.edit().clear().commit();
                                        }
                                    }


                                } else if (bktype.equals("4")) {


                                    // bktype "4" keeps the vendor's rows with booking_status "3"
                                    // and driver_allotment_status "4", with no date check.
                                    // apiCalling sends "4" elsewhere, so this branch is reached
                                    // only through the to-date picker.
                                    if (vendorIds.equals(vid) && book_st.equals("3") && dr_all_st.equals("4")) {
                                        Llist.add(searchBean);
                                    }

                                }

                                // Notifies after each row that is not skipped; the adapter ends up
                                // showing the final list once the loop finishes.
                                rv.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // A non-"1" status shows the empty-state view, clears the rows of an
                        // earlier load and clears the Noti_color preferences.
                        no_booking.setVisibility(View.VISIBLE);
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        SharedPreferences sp = getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE);
                        sp.edit().clear().commit();
                    }
                } catch (Exception e) {
                    // Parsing stops at the first failure. The rows added before it stay in Llist,
                    // and the error is logged.
                    hud.dismiss();
                    Log.e("Error:", "" + e);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    hud.dismiss();
                } catch (Exception e) {

                }

                // Network failures leave Llist and the empty panel untouched, so the previous rows
                // stay on screen.
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("vendor_id", vid);
                // Before any pick, both dates are empty strings. Afterwards they are seconds
                // values, such as "1700000000", as produced by the pickers.
                map.put("from_date", strDate);
                map.put("to_date", strDate2);


                return map;
            }
        };

        int time = 60 * 1000;
        // A 60-second timeout with one retry. A backoff multiplier of 1.0 grows the retry's
        // timeout to 60000 + 60000 × 1.0 = 120000 ms, so a request can wait up to 180 seconds
        // before the error listener runs.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(time, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts only vendor_id and reads the "data" array. It keeps every row whose vendor_id equals
     * vid, with no status, date or cancellation filter, and leaves the empty panel alone.
     */
    public void failed_bookings() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.bookings-api.example/wsnew/failed_bookings", new Response.Listener<String>() {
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
                        // The array is read before the clear: when "data" is absent, the exception
                        // comes first and the old rows remain on screen.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Llist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject job = jsonArray.getJSONObject(i);
                            SearchBean searchBean = new SearchBean();
                            String vendorIds = job.getString("vendor_id");
                            searchBean.setVendor_id(job.getString("vendor_id"));
                            searchBean.setCartype(job.getString("car_type_name"));
                            // Same fields as AllBooking except the estimation link. Each key read
                            // here is required, and a missing one ends the loop with the rows
                            // added so far.
                            searchBean.setCarname(job.getString("Make_name") + " " + job.getString("Model_name"));
                            searchBean.setCar_Number(job.getString("Car_Number"));
                            searchBean.setTravel_type(job.getString("Travel_type"));
                            searchBean.setFrom_city(job.getString("From_city"));
                            searchBean.setFrom_state(job.getString("from_state"));
                            searchBean.setTo_state(job.getString("To_state"));
                            searchBean.setTo_city(job.getString("To_city"));
                            searchBean.setPickup_location(job.getString("Pickup_location"));
                            searchBean.setPickup_time(job.getString("Pickup_time"));
                            searchBean.setTotal_payment(job.getString("Total_payment"));
                            searchBean.setPaid_payment(job.getString("Paid_payment"));
                            searchBean.setDue_payment(job.getString("due_payment"));
                            searchBean.setFrontimage((job.getString("Front")));
                            searchBean.setBooking_id((job.getString("booking_id")));
                            searchBean.setBooking_status((job.getString("booking_status")));
                            searchBean.setBooking_type((job.getString("Booking_type")));
                            searchBean.setRide_status(job.getString("ride_status"));
                            searchBean.setBooking_reference_no(job.getString("booking_reference_no"));
                            searchBean.setIs_trip_accepted(job.getString("is_trip_accepted"));

                            String frmToMilliSecond = job.getString("From_date");
                            String toMilliSecond = job.getString("To_date");

                            Log.e("From_date1 ", frmToMilliSecond);
                            Log.e("To_date1 ", toMilliSecond);

                            if (frmToMilliSecond.equals("null") || frmToMilliSecond.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");
                            } else {
                                searchBean.setFrom_date((getDate(Long.parseLong((job.getString("From_date"))))));
                                searchBean.setFrom_timestamp(frmToMilliSecond);
                            }

                            if (toMilliSecond.equals("null") || toMilliSecond.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date((getDate(Long.parseLong((job.getString("To_date"))))));
                                searchBean.setTo_time_stamp(toMilliSecond);
                            }

                            searchBean.setDriver_allotment_status((job.getString("driver_allotment_status")));
                            String book_st = job.getString("booking_status");
                            String book_ty = job.getString("Booking_type");
                            String dr_all_st = job.getString("driver_allotment_status");
                            String is_canceled = job.getString("is_canceled");


                            // vid is never null here because the preference read defaults to the
                            // empty string, so calling equals on it is what makes the comparison
                            // null-tolerant for vendorIds.
                            if (vid.equals(vendorIds)) {
                                Llist.add(searchBean);
                            }

                            rv.notifyDataSetChanged();
                        }
                    } else {
                        // A non-"1" status shows the server's message and clears the rows of an
                        // earlier load.
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse failure only shows this Toast; the HUD was already dismissed at the
                    // top of the callback.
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("vendor_id", vid);


                return map;
            }
        };

        int time = 60 * 1000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(time, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Follows failed_bookings step by step; only the endpoint differs. Rows are again limited to
     * the vendor, with no other filtering.
     */
    public void pending_bookings() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.bookings-api.example/wsnew/pending_bookings", new Response.Listener<String>() {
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
                        // Read before the clear, so a response without "data" keeps the previous
                        // rows.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Llist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject job = jsonArray.getJSONObject(i);
                            SearchBean searchBean = new SearchBean();
                            String vendorIds = job.getString("vendor_id");
                            searchBean.setVendor_id(job.getString("vendor_id"));
                            searchBean.setCartype(job.getString("car_type_name"));
                            searchBean.setCarname(job.getString("Make_name") + " " + job.getString("Model_name"));
                            searchBean.setCar_Number(job.getString("Car_Number"));
                            searchBean.setTravel_type(job.getString("Travel_type"));
                            searchBean.setFrom_city(job.getString("From_city"));
                            searchBean.setFrom_state(job.getString("from_state"));
                            searchBean.setTo_state(job.getString("To_state"));
                            searchBean.setTo_city(job.getString("To_city"));
                            searchBean.setPickup_location(job.getString("Pickup_location"));
                            searchBean.setPickup_time(job.getString("Pickup_time"));
                            searchBean.setTotal_payment(job.getString("Total_payment"));
                            searchBean.setPaid_payment(job.getString("Paid_payment"));
                            searchBean.setDue_payment(job.getString("due_payment"));
                            searchBean.setFrontimage((job.getString("Front")));
                            searchBean.setBooking_id((job.getString("booking_id")));
                            searchBean.setBooking_status((job.getString("booking_status")));
                            searchBean.setBooking_type((job.getString("Booking_type")));
                            searchBean.setRide_status(job.getString("ride_status"));
                            searchBean.setBooking_reference_no(job.getString("booking_reference_no"));
                            searchBean.setIs_trip_accepted(job.getString("is_trip_accepted"));

                            String frmToMilliSecond = job.getString("From_date");
                            String toMilliSecond = job.getString("To_date");

                            Log.e("From_date1 ", frmToMilliSecond);
                            Log.e("To_date1 ", toMilliSecond);

                            if (frmToMilliSecond.equals("null") || frmToMilliSecond.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");
                            } else {
                                searchBean.setFrom_date((getDate(Long.parseLong((job.getString("From_date"))))));
                                searchBean.setFrom_timestamp(frmToMilliSecond);
                            }

                            if (toMilliSecond.equals("null") || toMilliSecond.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date((getDate(Long.parseLong((job.getString("To_date"))))));
                                searchBean.setTo_time_stamp(toMilliSecond);
                            }

                            searchBean.setDriver_allotment_status((job.getString("driver_allotment_status")));
                            String book_st = job.getString("booking_status");
                            String book_ty = job.getString("Booking_type");
                            String dr_all_st = job.getString("driver_allotment_status");
                            String is_canceled = job.getString("is_canceled");


                            // Vendor match is the only condition for keeping a row in this list.
                            if (vid.equals(vendorIds)) {
                                Llist.add(searchBean);
                            }

                            rv.notifyDataSetChanged();
                        }
                    } else {
                        Llist.clear();
                        rv.notifyDataSetChanged();
                        // The server's own message is shown when status is not "1".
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("vendor_id", vid);


                return map;
            }
        };

        int time = 60 * 1000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(time, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as pending_bookings against the completed endpoint. It additionally stores
     * booking_url on each row.
     */
    public void completed_bookings() {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.bookings-api.example/wsnew/get_completed_bookings", new Response.Listener<String>() {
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
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Llist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject job = jsonArray.getJSONObject(i);
                            SearchBean searchBean = new SearchBean();
                            String vendorIds = job.getString("vendor_id");
                            searchBean.setVendor_id(job.getString("vendor_id"));
                            searchBean.setCartype(job.getString("car_type_name"));
                            searchBean.setCarname(job.getString("Make_name") + " " + job.getString("Model_name"));
                            searchBean.setCar_Number(job.getString("Car_Number"));
                            searchBean.setTravel_type(job.getString("Travel_type"));
                            searchBean.setFrom_city(job.getString("From_city"));
                            searchBean.setFrom_state(job.getString("from_state"));
                            searchBean.setTo_state(job.getString("To_state"));
                            searchBean.setTo_city(job.getString("To_city"));
                            searchBean.setPickup_location(job.getString("Pickup_location"));
                            searchBean.setPickup_time(job.getString("Pickup_time"));
                            searchBean.setTotal_payment(job.getString("Total_payment"));
                            searchBean.setPaid_payment(job.getString("Paid_payment"));
                            searchBean.setDue_payment(job.getString("due_payment"));
                            searchBean.setFrontimage((job.getString("Front")));
                            searchBean.setBooking_id((job.getString("booking_id")));
                            searchBean.setBooking_status((job.getString("booking_status")));
                            searchBean.setBooking_type((job.getString("Booking_type")));
                            searchBean.setRide_status(job.getString("ride_status"));
                            searchBean.setBooking_reference_no(job.getString("booking_reference_no"));
                            // Unlike the estimation link in AllBooking, booking_url is required
                            // here: a row without it throws and ends the loop.
                            searchBean.setBooking_Url(job.getString("booking_url"));
                            searchBean.setIs_trip_accepted(job.getString("is_trip_accepted"));

                            String frmToMilliSecond = job.getString("From_date");
                            String toMilliSecond = job.getString("To_date");

                            Log.e("From_date1 ", frmToMilliSecond);
                            Log.e("To_date1 ", toMilliSecond);

                            if (frmToMilliSecond.equals("null") || frmToMilliSecond.equals("")) {
                                searchBean.setFrom_date("000");
                                searchBean.setFrom_timestamp("000");
                            } else {
                                searchBean.setFrom_date((getDate(Long.parseLong((job.getString("From_date"))))));
                                searchBean.setFrom_timestamp(frmToMilliSecond);
                            }

                            if (toMilliSecond.equals("null") || toMilliSecond.equals("")) {
                                searchBean.setTo_date("000");
                                searchBean.setTo_time_stamp("000");
                            } else {
                                searchBean.setTo_date((getDate(Long.parseLong((job.getString("To_date"))))));
                                searchBean.setTo_time_stamp(toMilliSecond);
                            }

                            searchBean.setDriver_allotment_status((job.getString("driver_allotment_status")));
                            String book_st = job.getString("booking_status");
                            String book_ty = job.getString("Booking_type");
                            String dr_all_st = job.getString("driver_allotment_status");
                            String is_canceled = job.getString("is_canceled");


                            // As in the other two single-endpoint loaders, vendor match is the
                            // only filter applied.
                            if (vid.equals(vendorIds)) {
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("vendor_id", vid);


                return map;
            }
        };

        int time = 60 * 1000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(time, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts the booking id to close the ride. On status "1" it opens Dashboard and finishes the
     * host activity. The server message is shown in every case where the response parses.
     */
    public void endDriverTrip(String bookingId) {

        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.bookings-api.example/final_ride_close_bypass", response -> {
            try {
                // A failing dismiss only prints its stack trace; parsing of the response
                // continues.
                hud.dismiss();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            try {
                JSONObject jsonObject = new JSONObject(response);

                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    // Dashboard is started before the host activity finishes, so the user lands
                    // there and not on the screen below. Finishing the activity also tears down
                    // this fragment.
                    startActivity(new Intent(getContext(), Dashboard.class));
                    getActivity().finish();
                }

                // Shown for both success and failure statuses. When status is "1" it appears while
                // the activity is finishing.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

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
                Map<String, String> map = new HashMap<String, String>();
                // The id comes from the adapter's end-trip callback; it is the only parameter
                // posted.
                map.put("booking_id", bookingId);
                return map;
            }
        };

        int time = 60 * 1000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(time, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }




    /**
     * A list-view adapter over the same Llist. It builds each row from a fresh inflation and
     * ignores the recycled view passed in. getItem returns null and getItemId returns 0, so a
     * caller can only reach a row through Llist by position.
     */
    class CompletedBaseAdapters extends BaseAdapter {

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

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            View view1 = getActivity().getLayoutInflater().inflate(R.layout.completedbase, null);
            TextView namecar_id, cartype, bookingtype;
            namecar_id = view1.findViewById(R.id.namecar_id);
            cartype = view1.findViewById(R.id.cartype_id);
            bookingtype = view1.findViewById(R.id.bookingtype);
            // The civ field is reassigned on every call, so after a pass it refers to the image
            // view of the row inflated last.
            civ = view1.findViewById(R.id.caricon);
            final SearchBean s = Llist.get(position);
            Log.e("Data =", s.getFrom_city());
            String book_ty = s.getBooking_type();

            // Booking_type "1" and "2" get their own labels; any other value, including empty,
            // falls through to the third label.
            if (book_ty.equals("1")) {
                bookingtype.setText("Partner Booking");
            } else if (book_ty.equals("2")) {
                bookingtype.setText("Coustomer Booking");
            } else {
                bookingtype.setText("Self Booking");
            }

            namecar_id.setText(s.getCarname());
            cartype.setText(s.getCartype());


            try {
                // Spaces in the image path become %20 before Picasso loads it. fit scales the
                // image to the view's measured size, and the placeholder drawable shows on load
                // failure. A null path throws in replaceAll; the catch then leaves the row without
                // an image.
                Picasso.with(civ.getContext())
                        .load(s.getFrontimage().replaceAll(" ", "%20"))
                        .fit()
                        .error(R.drawable.placeholder)
                        .into(civ);
            } catch (Exception ee) {

            }

            return view1;
        }
    }


}
