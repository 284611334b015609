/*
 * Fragment that loads one tab of a vendor's bookings from a web service, sorts the rows into an
 * active list and a cancelled list, and shows them in a RecyclerView whose adapter reads
 * finalList. apiCalling picks the endpoint from bktype. Each response handler rebuilds Llist, and
 * for the all-in-one endpoint also cancelledList, then copies Llist into finalList; the search
 * field and the cancelled checkbox refill finalList from one of those two lists. Adapter callbacks
 * open other screens, end a trip, reallocate a car, or start a two-stage float dialog: the first
 * tap checks the typed amount against the server's lowest_range, and that check reopens the same
 * dialog with the minimum so the second tap can float the booking. The calls made here go through
 * Volley as POST forms, and all of them except getAllFriends show a KProgressHUD kept in the
 * shared hud field.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.CarForQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.AllBookings.ClickListener;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.driveracceptance.DriverAcceptanceActivity;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer.FloatedOfferActivity;
import com.evbevex.carrentalvendor.Adapters.AllBookingAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.FloatDriverRequest;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AllMvpView so that AllPresenter can report the result of a driver float back through
 * onFloatDriverResponse.
 */
public class All extends Fragment implements MASTERURL, AllMvpView {
    RecyclerView lv;
    ListView lv_comp;
    String result, vid,functionurl;
    LinearLayout no_booking;
    TextView txt_Float_Booking;
    KProgressHUD hud;
    AllBookingAdapter rv;
    Context context;
    CircularImageView civ;
    ArrayList<SearchBean> searchBean;

    /**
     * YEAR, MONTH and DAY hold the last date picked in either picker. mYear, mMonth and mDay hold
     * the day the picker opened on.
     */
    int YEAR,MONTH,DAY,YEAR1,MONTH1,DAY1;
    private int mYear, mMonth, mDay;
    TextView from,to;
    /**
     * Rows of the current tab: those that AllBooking files as not cancelled, or every row from the
     * pending, failed and completed endpoints. The search filter and the checkbox copy from it
     * into finalList, so it keeps the unfiltered rows.
     */
    ArrayList<SearchBean> Llist = new ArrayList<>();
    /**
     * The list the adapter was built over. It is final and only cleared and refilled in place, so
     * the adapter keeps reading the same instance, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<SearchBean> finalList = new ArrayList<>();
    /**
     * Rows that AllBooking files by their is_canceled flag. The other three loaders never touch
     * it, so it keeps whatever the last all-in-one load put there. The cancel checkbox shows it.
     */
    private final List<SearchBean> cancelledList = new ArrayList<>();
    ArrayList<ShowQuotationClass> arrayListQuotation = new ArrayList<>();
    ArrayList<String> deleteArrayList = new ArrayList<>();

    /**
     * The from and to bounds sent by AllBooking. They start empty; once a date is picked, each
     * holds seconds since the epoch at local midnight of that day, as a decimal string.
     */
    String strDate ="";
    String strDate2="";
    private Dialog dialog;
    /**
     * Stage of whichever float dialog is open. "next" sends the typed amount to the range check,
     * "error" repeats the minimum message, and any other value ("float") submits. The dismiss
     * listener sets it back to "next".
     */
    private String clickType = "next";
    /**
     * Adapter position and row of the booking whose driver float is in progress, both set by the
     * floatWithDrivers callback. onFloatDriverResponse updates that row. The position is -1 until
     * the first such callback.
     */
    private int driverPos = -1;
    /**
     * Holds "1" or "0" from the auto-assign checkbox and is sent with the driver float. It is not
     * reset on dismiss, so it carries over to the next driver float unless the checkbox is tapped
     * again.
     */
    private String autoAssignDriver = "0";
    private SearchBean driverBean;
    String bktype;
    String is_assign;
    private AppCompatCheckBox cancelCheckbox;
    private AppCompatEditText searchNameEditText;
    private AllPresenter mPresenter;
    private String isPaidAlready = "no";
    /**
     * Length of the friends array from getAllFriends. It is 0 until that response arrives, and
     * also on a non-"1" status or a parse failure. At 1 or more, the self-float dialog offers
     * sharing with friends.
     */
    private int friendsCount = 0;
    String customer_id;
    /**
     * Adapter position of the row in the self-float dialog. floatWithFriends and floatBookings
     * swap the updated bean in at this position when the server accepts.
     */
    private int floatPosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ConstraintLayout cancelledLayout;
/**
 * Both are empty unless the five-argument constructor or the arguments set them. type is handed to
 * the adapter, and a non-empty tripType shows the cancelled layout.
 */
private String type = "",tripType = "";
    /**
     * Keeps the values in fields for immediate use and in the arguments Bundle, which onCreate
     * reads when the system rebuilds the fragment through the empty constructor. context is not
     * put in the Bundle; a rebuilt fragment uses its activity instead.
     */
    public All(Context context, String bktype, String is_assign)
    {
        this.context = context;
        this.bktype = bktype;
        this.is_assign = is_assign;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        args.putString("is_assign", is_assign);
        setArguments(args);
    }
    /**
     * Row of the self-float dialog, set by the showFloatDialog callback. checkPriceRange reopens
     * the dialog with it once the minimum arrives.
     */
    private SearchBean bean;
    /**
     * Same as the three-argument form, plus type and tripType. These are saved in the arguments
     * too, so a rebuilt fragment keeps the same adapter mode and cancelled layout.
     */
    public All(Context context, String bktype, String is_assign,String type,String tripType)
    {
        this.context = context;
        this.bktype = bktype;
        this.type = type;
        this.tripType = tripType;
        this.is_assign = is_assign;
        Bundle args = new Bundle();
        args.putString("bktype", bktype);
        args.putString("is_assign", is_assign);
        args.putString("type", type);
        args.putString("tripType", tripType);
        setArguments(args);
    }

    /** Used by the system to rebuild the fragment; onCreate takes the list back from the arguments. */
    public All() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system after a rotation or a process restore gets its list
        // back from the arguments, and the activity as its context.
        if (getArguments() != null) {
            bktype = getArguments().getString("bktype");
            is_assign = getArguments().getString("is_assign");
            // getString with a default keeps the field's current value when the Bundle has no such
            // key, as with one made by the three-argument constructor.
            type = getArguments().getString("type", type);
            tripType = getArguments().getString("tripType", tripType);
        }
        if (context == null) context = getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_completed_all, null);

        lv = v.findViewById(R.id.lv_comp_id);
        from = v.findViewById(R.id.from);
        to = v.findViewById(R.id.to);
        mPresenter = new AllPresenter(this);
        no_booking = v.findViewById(R.id.no_driver);
        swipeRefreshLayout = v.findViewById(R.id.refreshLayout);

        // Vendor id from the "VenderID" preferences, or empty if none was stored. It is the
        // vendor_id of every list request and is compared with each row's vendor_id in AllBooking.
        vid = getActivity().getSharedPreferences("VenderID", getActivity().MODE_PRIVATE).getString("vid", "");
        // The adapter is built over finalList; the rest of the class changes what is shown by
        // refilling finalList and notifying, or by swapItemForPosition for a single row. The last
        // constructor argument lets a row end its trip through endDriverTrip with that row's
        // booking id.
        rv = new AllBookingAdapter(finalList, (AppCompatActivity) getActivity(), Booking_Details.class,
                bktype, is_assign, vid, new ClickListener() {
            @Override
            public void onClickListener(BookingRequest request, SearchListModel model) {
                // Opens the quotation car list in "allocate" mode for the tapped booking and
                // finishes the host activity, so going back does not return to this list.
                Intent intent = CarForQuotationActivity.getStartIntent(getContext(), request, model, "allocate");
                startActivity(intent);
                getActivity().finish();
            }
            @Override
            public void floatBooking(String bookingId, String amount, String isPaid) {
                // This callback only logs the amount. Floating starts from showFloatDialog or
                // floatWithDrivers instead.
                System.out.println("advance amount is" + amount);
            }

            @Override
            public void showFloatDialog(SearchBean bean,int floatPosition) {
                // The bean is stored before the dialog opens so that checkPriceRange, whose
                // response comes later, can hand it back to showFloatCommissionDialog.
                // floatPosition is set in the same click, before any response can arrive.
                All.this.bean = bean;
                showFloatCommissionDialog(getContext(), bean, "0");
                All.this.floatPosition = floatPosition;
            }

            @Override
            public void changeCar(SearchBean searchBean,int pos) {
                // Asks the server to reallocate this row's car; on success changeCarRequest
                // rewrites the row at pos in place.
                changeCarRequest(searchBean,pos);
            }

            @Override
            public void showFloatBookings(String s) {
                // Opens the floated-offer screen for the given id without finishing the host
                // activity.
                Intent intent = FloatedOfferActivity.getStartIntent(context, s);
                startActivity(intent);
            }

            @Override
            public void shareTrackingLink(String trackingLink) {
                // The shared text is the fixed greeting plus the link on a new line. The first
                // send targets one messaging package. If starting it throws, as it does when no
                // activity handles that package, the catch retries with a second package. If that
                // also throws, the exception leaves this callback.
                String s  = "Hi here's my tracking link \n"+trackingLink;
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                }
                catch (Exception e){
                    // Fallback send, built the same way as the first one but aimed at the second
                    // package.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp.w4b");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                }
            }

            @Override
            public void floatWithDrivers(SearchBean bean, int pos) {
                // Stores the row and position for the submit step and for onFloatDriverResponse,
                // then opens the driver dialog at its first stage, where "0" means no minimum yet.
                driverBean = bean;
                driverPos = pos;
                showDriverFloatCommissionDialog(context, bean, "0");
            }

            @Override
            public void viewFloatedDrivers(String bookingId) {
                // Opens the driver acceptance screen for the booking and finishes the host
                // activity.
                startActivity(DriverAcceptanceActivity.Companion.intent(getContext(), bookingId));
                getActivity().finish();
            }
        },type, s -> endDriverTrip(s));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once. Progress is shown instead by the HUD that
                // the loader opens, and the lists refill when its response arrives.
                apiCalling();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Loads the friends count once per view. The self-float dialog reads friendsCount when it
        // reaches its second stage, so a response still pending at that point counts as 0.
        getAllFriends(getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", ""));
        lv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(rv);
        rv.notifyDataSetChanged();

        cancelledLayout = v.findViewById(R.id.cancelled_layout);
        // The cancelled layout is shown only when tripType is non-empty.
        if (tripType.isEmpty()){
            cancelledLayout.setVisibility(View.GONE);
        }
        else {
            cancelledLayout.setVisibility(View.VISIBLE);
        }

        // First load for this tab. Its response arrives after the listeners below are in place,
        // because Volley delivers it later on the main thread.
        apiCalling();

        cancelCheckbox = v.findViewById(R.id.cancel_checkbox);
        searchNameEditText = v.findViewById(R.id.search_name_edit_text);
        searchNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters cancelledList or Llist, according to the checkbox,
                // into finalList. An empty field shows that whole list again.
                if (s.length() >= 1){
                    addFilter(s.toString());
                }
                else {
                    if (cancelCheckbox.isChecked()){
                        finalList.clear();
                        finalList.addAll(cancelledList);
                        rv.notifyDataSetChanged();
                    }
                    else {
                        finalList.clear();
                        finalList.addAll(Llist);
                        rv.notifyDataSetChanged();
                    }
                }
            }

        });
        // By the time the click handler runs, the click has already flipped the checked state, so
        // isChecked reads the new state. setText("") runs the search watcher, which refills
        // finalList from the list that state picks; the lines after it repeat that refill.
        cancelCheckbox.setOnClickListener(view -> {
            if (cancelCheckbox.isChecked()) {
                searchNameEditText.setText("");
                cancelCheckbox.setChecked(true);
                finalList.clear();
                finalList.addAll(cancelledList);
                rv.notifyDataSetChanged();
            }
            else {
                searchNameEditText.setText("");
                finalList.clear();
                finalList.addAll(Llist);
                rv.notifyDataSetChanged();
                cancelCheckbox.setChecked(false);
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens on today. DatePickerDialog and Calendar both count months from
                // 0, so monthOfYear goes straight into calendar.set.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        YEAR= year;
                        MONTH = monthOfYear;
                        DAY = dayOfMonth;

                        Calendar calendar = Calendar.getInstance();
                        // set changes only the year, month and day and keeps the current time of
                        // day. That time is dropped again when strDate is parsed back below.
                        calendar.set(YEAR,MONTH,DAY);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd",Locale.ENGLISH);
                        SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy",	Locale.ENGLISH);
                        String date = df1.format(calendar.getTime());
                        from.setText(date);
                        strDate = dateFormat.format(calendar.getTime());
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.ENGLISH);
                            // Formatting to yyyy-MM-dd and parsing back gives midnight of that day
                            // in the device time zone. Dividing by 1000 turns milliseconds into
                            // the seconds the endpoint takes; for example, 86400000 ms becomes
                            // "86400". Picking a from date does not reload; the new bound goes out
                            // with the next AllBooking call.
                            Date date1 = sdf.parse(strDate);
                            // seconds since the epoch
                            String date_to_search = "" + date1.getTime() / 1000;
                            strDate = date_to_search;
                            Log.e("strDate  = ", strDate);
                        }catch (Exception e)
                        {}
                    }

                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        YEAR= year;
                        MONTH = monthOfYear;
                        DAY = dayOfMonth;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(YEAR,MONTH,DAY);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd",Locale.ENGLISH);
                        SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy",	Locale.ENGLISH);
                        String date = df1.format(calendar.getTime());
                        to.setText(date);
                        // Same conversion as in the from picker, stored in strDate2. This picker
                        // also reloads, so a range takes effect when the to date is chosen. If no
                        // from date was picked, from_date goes out empty.
                        strDate2 = dateFormat.format(calendar.getTime());
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.ENGLISH);
                            Date date1 = sdf.parse(strDate2);
                            // seconds since the epoch
                            String date_to_search = "" + date1.getTime() / 1000;
                            strDate2 = date_to_search;
                            Log.e("strDate  = ", strDate2);
                            // A date range reloads through the all-in-one endpoint, which has
                            // rules for every list but pending and failed. Those two reload their
                            // own list, whose endpoints take no dates.
                            if ("5".equals(bktype) || "6".equals(bktype)) apiCalling(); else AllBooking();
                        }catch (Exception e)
                        {}
                    }

                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        return v;
    }

    /**
     * Picks the loader from bktype: "5" pending, "6" failed, "4" completed, and anything else the
     * all-in-one endpoint, where only "1", "2", "3" and "4" match a filing rule. So a "4" tab
     * loads get_completed_bookings here, but loads through AllBooking when a to date is picked.
     */
    private void apiCalling() {
        if ("5".equals(bktype)) {
            pending_bookings();
        }
        else if ("6".equals(bktype)) {
            failed_bookings();
        }
        else if ("4".equals(bktype)) {
            completed_bookings();
        }
        else {
            AllBooking();
        }
    }

    /**
     * Matching is a substring test. The name is lower-cased like the query, and the mobile is
     * compared as stored. For example, "ra" keeps "Ravi", and "98" keeps any mobile containing 98.
     */
    private void addFilter(String s) {
        String query = s.toLowerCase();
        // Each query filters the whole list that the checkbox picks, so a shorter query brings
        // back the rows a longer one left out.
        List<SearchBean> filteredList = cancelCheckbox.isChecked() ? cancelledList : Llist;
        finalList.clear();
        for (SearchBean item : filteredList) {
            // A row is kept when either field matches, and each row is tested once, so no
            // duplicates are added.
            if (item.getBookerName().toLowerCase().contains(query) || item.getBookerMobile().contains(query)) {
                finalList.add(item);
            }
        }
        rv.notifyDataSetChanged();
    }

    /**
     * Builds an application/x-www-form-urlencoded body from the JSON object's top-level keys,
     * joining pairs with "&". Values go through toString, so a nested object is encoded as its
     * JSON text. With keys a = "x y" and b = 2, in that order, the result is "a=x+y&b=2". Any
     * lookup or encoding error is thrown to the caller.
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

            // URLEncoder turns spaces into "+" and escapes "&" and "=", so a value containing them
            // cannot split a pair.
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Formats a time in seconds since the epoch as "dd MMM, yyyy" in the device locale and default
     * time zone. The input is multiplied by 1000 because Date takes milliseconds, so 86400 yields
     * the day after the epoch start. The bktype "2" and "3" rules parse this text back with the
     * same pattern.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        Date currenTimeZone = new Date(time * 1000);
        return sdf.format(currenTimeZone) + "";

    }



    /**
     * Loads every booking of the vendor within the optional date range and files each row by
     * bktype into Llist or cancelledList; rows that match no rule are dropped. apiCalling calls it
     * for tabs other than "4", "5" and "6", and the to picker calls it for every tab but "5" and
     * "6". Each status-"1" load starts from cleared lists.
     */
    public void AllBooking()
    {
        try {
            // The HUD is kept in the shared hud field, so a newer request replaces the reference,
            // and each response dismisses whatever hud points to at that moment. If creating or
            // showing it fails, the failure is ignored and the request is still sent.
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception localException) {
        }
        System.out.println("start date" + strDate + "end" + strDate2);
        String url = "https://api.vendor-portal.example/get_particular_vendors_all_in_one_bookings_ws";
        // Volley calls this listener on the main thread, so the handler changes the lists and
        // views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    // Any status other than "1" takes the else branch. A response without status
                    // or message goes to the catch and leaves the lists as they were.
                    if (status.equals("1")) {
                        no_booking.setVisibility(View.GONE);
                        // Both lists are cleared before the loop, so rows from an earlier load
                        // never remain beside new ones.
                        Llist.clear();
                        cancelledList.clear();
                        JSONArray jArray = jsonObject.getJSONArray("booking_list");
                        for(int j = 0;j<jArray.length();j++) {
                            JSONObject json1 = jArray.getJSONObject(j);
                            SearchBean sb = new SearchBean();
                            String vendorId = json1.getString("vendor_id");
                            sb.setVendor_id(json1.getString("vendor_id"));
                            // The estimation link and the tracking link are read in their own try
                            // blocks, so a row that lacks them is still listed. Every other field
                            // is read with getString, which throws on a missing key; that ends the
                            // whole loop in the outer catch and leaves finalList as it was before
                            // this response.
                            try {
                                sb.setEstimationLink(json1.getString("booking_estimation_link"));
                            }
                            catch (Exception e){
                                System.out.println("netowrk exception if else" + e.getMessage());
                                e.printStackTrace();
                            }
                            String isCancelled = json1.getString("is_canceled");
                            sb.setIsAirportDrop(json1.getString("is_airport_drop"));
                            sb.setIsBookingCancelled(json1.getString("is_canceled"));

                            sb.setCartype(json1.getString("car_type_name"));
                            sb.setIsDriverFloat(json1.getString("is_driver_float"));
                            sb.setPackageDetails(json1.getString("package_details"));
                            sb.setCarname(json1.getString("Make_name") + " " + json1.getString("Model_name"));
                            sb.setCar_Number(json1.getString("Car_Number"));
                            sb.setPackageId(json1.getString("Package_id"));
                            sb.setBookerVendorName(json1.getString("booker_vendor_name"));
                            sb.setBookerVendorFirm(json1.getString("booker_firm_name"));
                            sb.setBookerVendorMobile(json1.getString("booker_vendor_mobile"));
                            sb.setCarId(json1.getString("Car_id"));
                            sb.setAdvanceAmountPayabble(json1.getString("advance_amount_payable"));
                            sb.setTravel_type(json1.getString("Travel_type"));
                            sb.setFrom_city(json1.getString("From_city"));
                            sb.setFrom_state(json1.getString("from_state"));
                            sb.setTo_state(json1.getString("To_state"));
                            sb.setIsFloat(json1.getString("is_float"));
                            sb.setIsAirportFlag(json1.getString("is_airport_flag"));
                            sb.setTo_city(json1.getString("To_city"));
                            sb.setBookerId(json1.getString("booker_id"));
                            sb.setPickup_location(json1.getString("Pickup_location"));
                            sb.setPickup_time(json1.getString("Pickup_time"));
                            sb.setTotal_payment(json1.getString("Total_payment"));
                            sb.setPaid_payment(json1.getString("Paid_payment"));
                            sb.setDue_payment(json1.getString("due_payment"));
                            sb.setFrontimage(json1.getString("Front"));
                            sb.setCarTypeId(json1.getString("Type_of_car"));
                            sb.setBooking_id(json1.getString("booking_id"));
                            sb.setBooking_status(json1.getString("booking_status"));
                            sb.setBooking_type(json1.getString("Booking_type"));
                            sb.setRide_status(json1.getString("ride_status"));
                            try {
                                sb.setTackingLink(json1.getString("tracking_link"));
                            }
                            catch (Exception e){
                                System.out.println("tracking link is null");
                                e.printStackTrace();
                            }
                            sb.setBooking_reference_no(json1.getString("booking_reference_no"));
                            sb.setIs_trip_accepted(json1.getString("is_trip_accepted"));
                            sb.setRideStartOtp(json1.getString("ride_start_otp"));
                            sb.setRideEndOtp(json1.getString("end_km_otp"));
                            String From_date = json1.getString("From_date");
                            String To_date = json1.getString("To_date");
                            sb.setBookerName(json1.getString("booker_name"));
                            sb.setBookerMobile(json1.getString("booker_mobile"));
                            sb.setFromLat(json1.getString("from_latitude"));
                            sb.setFromLong(json1.getString("from_longitude"));
                            sb.setToLat(json1.getString("to_latitude"));
                            sb.setToLong(json1.getString("to_longitude"));
                            sb.setVendorName(json1.getString("vendor_name"));
                            sb.setVendorFirmName(json1.getString("firm_name"));
                            sb.setIsDrop(json1.getString("is_drop"));
                            sb.setVendorMobileNumber(json1.getString("mobile_2"));
                            Log.e("From_date1 ", From_date);
                            Log.e("To_date1 ", To_date);
                            // For a JSON null, org.json returns the text "null", so either that or
                            // an empty string marks a missing date. The bean then gets "000" as
                            // both its display date and its timestamp, which the bktype "2" and
                            // "3" rules read as "no date". A non-numeric date throws in parseLong
                            // and ends the loop in the outer catch.
                            if (!From_date.equals("null") && !From_date.equals("")) {
                                sb.setFrom_date(getDate(Long.parseLong(json1.getString("From_date"))));
                                sb.setFrom_timestamp((From_date));
                            } else {
                                sb.setFrom_date("000");

                                sb.setFrom_timestamp("000");
                            }
                            if (!To_date.equals("null") && !To_date.equals("")) {
                                sb.setTo_date(getDate(Long.parseLong(json1.getString("To_date"))));
                                sb.setTo_time_stamp((To_date));
                            } else {
                                sb.setTo_date("000");
                                sb.setTo_time_stamp("000");
                            }


                            sb.setDriver_allotment_status(json1.getString("driver_allotment_status"));
                            String bookingStatus = json1.getString("booking_status");
                            String bookingType = json1.getString("Booking_type");
                            String drstatus = json1.getString("driver_allotment_status");
                            String isCanceled = json1.getString("is_canceled");
                            // bktype "1" keeps only booking_status "2". Within each rule,
                            // is_canceled "0" sends the row to cancelledList, and any other value,
                            // "1" included, sends it to Llist.
                            if(bktype.equals("1")) {
                                if (bookingStatus.equals("2")) {
                                    if (isCancelled.equalsIgnoreCase("0")) {
                                        cancelledList.add(sb);
                                    }
                                    else {
                                        Llist.add(sb);
                                    }
                                    Log.d("Data", "Data11");
                                }
                            }
                            else if(bktype.equals("2") && !sb.getFrom_timestamp().equals("000")){
                                // A row without a From_date has no day to compare, so bktype "2"
                                // and "3" skip it.
                                String FromDate = getDate(Long.parseLong(From_date));
                                // The pickup day is compared as text dates: both strings are
                                // parsed back with the same "dd MMM, yyyy" pattern, so the time of
                                // day is dropped. A row whose day is before the one in
                                // ClassDate.getYesterdayDateString's string is skipped; the same
                                // day or later is filed. That string must fit the pattern, or
                                // parse throws and the loop ends in the outer catch.
                                String ClassDate = com.evbevex.carrentalvendor.Utils.ClassDate.getYesterdayDateString();

                                Log.e("FromDate",FromDate);

                                Log.e("ClassDate",ClassDate);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                // Create two Date objects with the given date strings
                                Date date1 = sdf.parse(FromDate);
                                Date date2 = sdf.parse(ClassDate);

                                // Check if date1 is before date2
                                if (date1.before(date2)) {

                                }
                                else {
                                    // The vendor-match arm and the other arm apply the same rule:
                                    // booking_status "0" with driver_allotment_status empty or
                                    // "3".
                                    if (vendorId.equals(vid)) {
                                        if (bookingStatus.equals("0") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        }
                                        else if (bookingStatus.equals("0") && drstatus.equals("3")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        }
                                        Log.e("size", "" + Llist.size());
                                        // Whenever Llist is still empty after a dated row has been
                                        // handled, the "Noti_color" preferences are cleared.
                                        if (Llist.size() == 0) {

                                            getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE).edit().clear().commit();
                                        }
                                    } else {
                                        if (bookingStatus.equals("0") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("0") && drstatus.equals("3")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        }
                                        Log.e("size", "" + Llist.size());
                                        if (Llist.size() == 0) {

                                            getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE).edit().clear().commit();
                                        }
                                    }
                                }
                            }
                            else if(bktype.equals("3") && !sb.getFrom_timestamp().equals("000")){
                                String FromDate = getDate(Long.parseLong(From_date));
                                String ClassDate = com.evbevex.carrentalvendor.Utils.ClassDate.getYesterdayDateString();

                                Log.e("FromDate",FromDate);

                                Log.e("ClassDate",ClassDate);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

                                // Create two Date objects with the given date strings
                                Date date1 = sdf.parse(FromDate);
                                Date date2 = sdf.parse(ClassDate);

                                // Check if date1 is before date2
                                if (date1.before(date2)) {

                                }
                                else {

                                    // bktype "3" files rows with booking_status "1" or "0" and
                                    // driver_allotment_status "3" or empty. The arms differ in one
                                    // case only: for the vendor's own rows, status "0" with "3"
                                    // goes to Llist whatever is_canceled says.
                                    if (vendorId.equals(vid)) {
                                        if (bookingStatus.equals("1") && drstatus.equals("3")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("1") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("0") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("0") && drstatus.equals("3")) {
                                            // This is the one combination that skips the
                                            // is_canceled split.
                                            Llist.add(sb);
                                        }
                                    }
                                    else {
                                        if (bookingStatus.equals("1") && drstatus.equals("3")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("1") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("0") && drstatus.equals("")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        } else if (bookingStatus.equals("0") && drstatus.equals("3")) {
                                            if (isCancelled.equalsIgnoreCase("0")) {
                                                cancelledList.add(sb);
                                            }
                                            else {
                                                Llist.add(sb);
                                            }
                                        }
                                    }
                                    // Checked after each dated row on or after the reference day,
                                    // whichever arm handled it.
                                    if (Llist.size() == 0) {
                                        getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE).edit().clear().commit();
                                        Log.d("Data", "Data18");
                                    }
                                }
                            }
                            else if(bktype.equals("4")) {
                                // bktype "4" keeps booking_status "3" with driver_allotment_status
                                // "4", with no date check.
                                if (bookingStatus.equals("3") && drstatus.equals("4")) {
                                    if (isCancelled.equalsIgnoreCase("0")) {
                                        cancelledList.add(sb);
                                    }
                                    else {
                                        Llist.add(sb);
                                    }
                                    Log.d("Data", "Data21");
                                }
                            }
                        }

                        // After a load, finalList is reset to all of Llist, whatever the checkbox
                        // and search field show. The filter is applied again only on the next edit
                        // or click.
                        finalList.clear();
                        finalList.addAll(Llist);
                        rv.notifyDataSetChanged();



                    }
                    else {
                        // This is the only place no_booking is made visible. The rows of an
                        // earlier load are cleared with it.
                        no_booking.setVisibility(View.VISIBLE);
                        Llist.clear();
                        cancelledList.clear();
                        finalList.clear();
                        rv.notifyDataSetChanged();
                        getActivity().getSharedPreferences("Noti_color", Context.MODE_PRIVATE).edit().clear().commit();
                        Log.d("Data","Data22");
                    }
                }
                catch (Exception e) {
                    System.out.println("netowrk exception"  + e.getMessage());
                    e.printStackTrace();

                    // Llist and cancelledList keep the rows read before the failure, while
                    // finalList and the screen keep the earlier load.
                    hud.dismiss();

                    Log.e("Error:", "" + e);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                }catch (Exception e){
                    System.out.println("netowrk exception loader"  + e.getMessage());

                    e.printStackTrace();}
                // A network or server error shows a generic toast and leaves the lists untouched.
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // from_date and to_date are sent as empty strings until dates are picked.
                params.put("vendor_id", vid);
                params.put("from_date",strDate);
                params.put("to_date",strDate2);
                Log.e("params", params.toString());
                return params;
            }
        };
        // 60-second timeout with one retry. With backoff multiplier 1, Volley doubles the timeout
        // for the retry, to 120 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                1f));
        // Each call goes through the app's one RequestQueue; requests are not ordered with the
        // other calls in this class.
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the vendor's failed bookings for bktype "6". Unlike AllBooking, it sends no dates,
     * applies no filing rule and does not touch cancelledList: every row of "data" goes to Llist,
     * and is_canceled is read but not used to split rows. Fewer fields are read, so the other bean
     * fields are left unset by this loader.
     */
    public void failed_bookings()
    {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception localException) {
        }

        String url = "https://api.vendor-portal.example/wsnew/failed_bookings";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception e) {}

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        // On status "1" Llist is cleared once a "data" array is present. On a
                        // non-"1" status the rows are cleared and the server message is shown as
                        // a toast.
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        Llist.clear();

                        // A missing key or a non-numeric date ends the loop in the catch, which
                        // shows "No Data Found". Llist then holds the rows read so far, while
                        // finalList keeps the earlier load.
                        for(int j = 0;j<jArray.length();j++) {
                            JSONObject json1 = jArray.getJSONObject(j);
                            SearchBean sb = new SearchBean();
                            String vendorId = json1.getString("vendor_id");
                            sb.setVendor_id(json1.getString("vendor_id"));
                            sb.setCartype(json1.getString("car_type_name"));
                            sb.setCarname(json1.getString("Make_name") + " " + json1.getString("Model_name"));
                            sb.setCar_Number(json1.getString("Car_Number"));
                            sb.setTravel_type(json1.getString("Travel_type"));
                            sb.setFrom_city(json1.getString("From_city"));
                            sb.setFrom_state(json1.getString("from_state"));
                            sb.setTo_state(json1.getString("To_state"));
                            sb.setTo_city(json1.getString("To_city"));
                            sb.setPickup_location(json1.getString("Pickup_location"));
                            sb.setPickup_time(json1.getString("Pickup_time"));
                            sb.setTotal_payment(json1.getString("Total_payment"));
                            sb.setPaid_payment(json1.getString("Paid_payment"));
                            sb.setDue_payment(json1.getString("due_payment"));
                            sb.setFrontimage(json1.getString("Front"));
                            sb.setBooking_id(json1.getString("booking_id"));
                            sb.setBooking_status(json1.getString("booking_status"));
                            sb.setBooking_type(json1.getString("Booking_type"));
                            sb.setRide_status(json1.getString("ride_status"));
                            sb.setBooking_reference_no(json1.getString("booking_reference_no"));
                            sb.setIs_trip_accepted(json1.getString("is_trip_accepted"));
                            String From_date = json1.getString("From_date");
                            String To_date = json1.getString("To_date");
                            sb.setBookerName(json1.getString("booker_name"));
                            sb.setBookerMobile(json1.getString("booker_mobile"));

                            Log.e("From_date1 ", From_date);
                            Log.e("To_date1 ", To_date);
                            if (!From_date.equals("null") && !From_date.equals("")) {
                                sb.setFrom_date(getDate(Long.parseLong(json1.getString("From_date"))));
                                sb.setFrom_timestamp((From_date));
                            } else {
                                sb.setFrom_date("000");

                                sb.setFrom_timestamp("000");
                            }
                            if (!To_date.equals("null") && !To_date.equals("")) {
                                sb.setTo_date(getDate(Long.parseLong(json1.getString("To_date"))));
                                sb.setTo_time_stamp((To_date));
                            } else {
                                sb.setTo_date("000");
                                sb.setTo_time_stamp("000");
                            }
                            sb.setDriver_allotment_status(json1.getString("driver_allotment_status"));
                            String bookingStatus = json1.getString("booking_status");
                            String bookingType = json1.getString("Booking_type");
                            String drstatus = json1.getString("driver_allotment_status");
                            String isCanceled = json1.getString("is_canceled");
                            Llist.add(sb);
                            // The adapter is notified for each row even though finalList changes
                            // only after the loop, so the screen catches up at the copy below.
                            rv.notifyDataSetChanged();
                        }
                        // The adapter shows finalList, so the rows read are copied there.
                        finalList.clear();
                        finalList.addAll(Llist);
                        rv.notifyDataSetChanged();

                    }
                    else {
                        // No bookings: the rows of an earlier load are cleared.
                        Llist.clear();
                        finalList.clear();
                        rv.notifyDataSetChanged();
                        // The server message is shown as a long toast, after the list has been
                        // emptied.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    }
                }
                catch (Exception e) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                }catch (Exception e){}
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Same flow as failed_bookings against the pending endpoint, for bktype "5". The parsing, list
     * handling and toasts match it line for line.
     */
    public void pending_bookings()
    {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception localException) {
        }

        String url = "https://api.vendor-portal.example/wsnew/pending_bookings";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception e) {}

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        Llist.clear();

                        for(int j = 0;j<jArray.length();j++) {
                            JSONObject json1 = jArray.getJSONObject(j);
                            SearchBean sb = new SearchBean();
                            String vendorId = json1.getString("vendor_id");
                            sb.setVendor_id(json1.getString("vendor_id"));
                            sb.setCartype(json1.getString("car_type_name"));
                            sb.setCarname(json1.getString("Make_name") + " " + json1.getString("Model_name"));
                            sb.setCar_Number(json1.getString("Car_Number"));
                            sb.setTravel_type(json1.getString("Travel_type"));
                            sb.setFrom_city(json1.getString("From_city"));
                            sb.setFrom_state(json1.getString("from_state"));
                            sb.setTo_state(json1.getString("To_state"));
                            sb.setTo_city(json1.getString("To_city"));
                            sb.setPickup_location(json1.getString("Pickup_location"));
                            sb.setPickup_time(json1.getString("Pickup_time"));
                            sb.setTotal_payment(json1.getString("Total_payment"));
                            sb.setPaid_payment(json1.getString("Paid_payment"));
                            sb.setDue_payment(json1.getString("due_payment"));
                            sb.setFrontimage(json1.getString("Front"));
                            sb.setBooking_id(json1.getString("booking_id"));
                            sb.setBooking_status(json1.getString("booking_status"));
                            sb.setBooking_type(json1.getString("Booking_type"));
                            sb.setRide_status(json1.getString("ride_status"));
                            sb.setBooking_reference_no(json1.getString("booking_reference_no"));
                            sb.setIs_trip_accepted(json1.getString("is_trip_accepted"));
                            String From_date = json1.getString("From_date");
                            String To_date = json1.getString("To_date");
                            sb.setBookerName(json1.getString("booker_name"));
                            sb.setBookerMobile(json1.getString("booker_mobile"));

                            Log.e("From_date1 ", From_date);
                            Log.e("To_date1 ", To_date);
                            if (!From_date.equals("null") && !From_date.equals("")) {
                                sb.setFrom_date(getDate(Long.parseLong(json1.getString("From_date"))));
                                sb.setFrom_timestamp((From_date));
                            } else {
                                sb.setFrom_date("000");

                                sb.setFrom_timestamp("000");
                            }
                            if (!To_date.equals("null") && !To_date.equals("")) {
                                sb.setTo_date(getDate(Long.parseLong(json1.getString("To_date"))));
                                sb.setTo_time_stamp((To_date));
                            } else {
                                sb.setTo_date("000");
                                sb.setTo_time_stamp("000");
                            }
                            sb.setDriver_allotment_status(json1.getString("driver_allotment_status"));
                            String bookingStatus = json1.getString("booking_status");
                            String bookingType = json1.getString("Booking_type");
                            String drstatus = json1.getString("driver_allotment_status");
                            String isCanceled = json1.getString("is_canceled");
                            Llist.add(sb);
                            rv.notifyDataSetChanged();
                        }
                        // The adapter shows finalList, so the rows read are copied there.
                        finalList.clear();
                        finalList.addAll(Llist);
                        rv.notifyDataSetChanged();

                    }
                    else {
                        // No bookings: the rows of an earlier load are cleared.
                        Llist.clear();
                        finalList.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    }
                }
                catch (Exception e) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                }catch (Exception e){}
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Closes a ride on the server for the booking id passed from the adapter's end-trip callback.
     * Only booking_id is posted. On status "1" it opens Dashboard and finishes the host activity.
     */
    public void endDriverTrip(String bookingId){
        System.out.println("booking id of end trip is" + bookingId + "vendor id" + vid);
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception localException) {
        }
        String url = "https://api.vendor-portal.example/final_ride_close_bypass";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                try{
                    e.printStackTrace();
                }catch (Exception ex){
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }

            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // The server message is toasted for any status, after the navigation for status
                // "1" has been started.
                if (status.equals("1")) {
                    startActivity(new Intent(getContext(), Dashboard.class));
                    getActivity().finish();
                }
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // vid is logged above but not sent; the endpoint gets the booking id alone.
                params.put("booking_id", bookingId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads completed bookings when apiCalling runs for bktype "4". The handling matches
     * failed_bookings, plus booking_url on each bean and one difference in order, noted below.
     */
    public void completed_bookings()
    {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception localException) {
        }

        String url = "https://api.vendor-portal.example/wsnew/get_completed_bookings";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception e) {}

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        Llist.clear();
                        // finalList is cleared before the loop, so a parse failure midway leaves
                        // the screen empty instead of showing the earlier load.
                        finalList.clear();

                        for(int j = 0;j<jArray.length();j++) {
                            JSONObject json1 = jArray.getJSONObject(j);
                            SearchBean sb = new SearchBean();
                            String vendorId = json1.getString("vendor_id");
                            sb.setVendor_id(json1.getString("vendor_id"));
                            sb.setCartype(json1.getString("car_type_name"));
                            sb.setCarname(json1.getString("Make_name") + " " + json1.getString("Model_name"));
                            sb.setCar_Number(json1.getString("Car_Number"));
                            sb.setTravel_type(json1.getString("Travel_type"));
                            sb.setFrom_city(json1.getString("From_city"));
                            sb.setFrom_state(json1.getString("from_state"));
                            sb.setTo_state(json1.getString("To_state"));
                            sb.setTo_city(json1.getString("To_city"));
                            sb.setPickup_location(json1.getString("Pickup_location"));
                            sb.setPickup_time(json1.getString("Pickup_time"));
                            sb.setTotal_payment(json1.getString("Total_payment"));
                            sb.setPaid_payment(json1.getString("Paid_payment"));
                            sb.setDue_payment(json1.getString("due_payment"));
                            sb.setFrontimage(json1.getString("Front"));
                            sb.setBooking_id(json1.getString("booking_id"));
                            sb.setBooking_status(json1.getString("booking_status"));
                            sb.setBooking_type(json1.getString("Booking_type"));
                            sb.setRide_status(json1.getString("ride_status"));
                            sb.setBooking_reference_no(json1.getString("booking_reference_no"));
                            // Only this loader reads booking_url. A row without it ends the loop
                            // like any other missing key.
                            sb.setBooking_Url(json1.getString("booking_url"));
                            sb.setIs_trip_accepted(json1.getString("is_trip_accepted"));
                            String From_date = json1.getString("From_date");
                            String To_date = json1.getString("To_date");
                            sb.setBookerName(json1.getString("booker_name"));
                            sb.setBookerMobile(json1.getString("booker_mobile"));

                            Log.e("From_date1 ", From_date);
                            Log.e("To_date1 ", To_date);
                            if (!From_date.equals("null") && !From_date.equals("")) {
                                sb.setFrom_date(getDate(Long.parseLong(json1.getString("From_date"))));
                                sb.setFrom_timestamp((From_date));
                            } else {
                                sb.setFrom_date("000");

                                sb.setFrom_timestamp("000");
                            }
                            if (!To_date.equals("null") && !To_date.equals("")) {
                                sb.setTo_date(getDate(Long.parseLong(json1.getString("To_date"))));
                                sb.setTo_time_stamp((To_date));
                            } else {
                                sb.setTo_date("000");
                                sb.setTo_time_stamp("000");
                            }



                            sb.setDriver_allotment_status(json1.getString("driver_allotment_status"));
                            String bookingStatus = json1.getString("booking_status");
                            String bookingType = json1.getString("Booking_type");
                            String drstatus = json1.getString("driver_allotment_status");
                            String isCanceled = json1.getString("is_canceled");
                            Llist.add(sb);
                            rv.notifyDataSetChanged();
                        }
                        // The adapter shows finalList, so the rows read are copied there.
                        finalList.clear();
                        finalList.addAll(Llist);
                        rv.notifyDataSetChanged();

                    }
                    else {
                        // No bookings: the rows of an earlier load are cleared.
                        Llist.clear();
                        finalList.clear();
                        rv.notifyDataSetChanged();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    }
                }
                catch (Exception e) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                }catch (Exception e){}
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Floats the booking to the vendor's friends. amount is the commission from the self-float
     * dialog, as text from a double subtraction: a total of 5000 with 4200 typed gives "800.0".
     * isPaidAlready is "1" or "0" from the received checkbox. On any other status the server
     * message is toasted.
     */
    private void floatWithFriends(String bookingId,String amount,String isPaidAlready,SearchBean sb){
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = "https://api.vendor-portal.example/wsnew/float_bookingss_with_friends";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                System.out.println("error message is" + response);
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (status.equals("1")) {
                    Utils.showToastMessage(getContext(),"Booking floated successfully");
                    sb.setIsFloat("1");
                    // On success the bean is marked floated, and swapItemForPosition replaces the
                    // row at floatPosition, which the showFloatDialog callback set for this bean.
                    rv.swapItemForPosition(floatPosition,sb);
                }
                else {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }

            }
            catch (Exception e) {
                System.out.println("error message is" + e.getMessage());
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            try {
                hud.dismiss();
            }catch (Exception e){e.printStackTrace();}
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                params.put("booking_id", bookingId);
                // advance_amount carries the commission text exactly as given, and is_paid carries
                // the checkbox flag.
                params.put("advance_amount", ""+amount);
                params.put("is_paid",isPaidAlready);
                Log.e("params", "getParams: "+params);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Same request shape and success handling as floatWithFriends, against the general float
     * endpoint, but with amount as a whole number: a total of 5000 with 4200 typed sends "800".
     */
    private void floatBookings(String bookingId, int amount, String isPaidAlready,SearchBean sb) {
        System.out.println("booking id is " + bookingId);

        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = "https://api.vendor-portal.example/wsnew/float_bookingss";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (status.equals("1")) {
                    Utils.showToastMessage(getContext(),"Booking floated successfully");
                    sb.setIsFloat("1");
                    rv.swapItemForPosition(floatPosition,sb);
                }
                else {
                    System.out.println("error message is" + message);
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }

            }
            catch (Exception e) {
                System.out.println("error message is" + e.getMessage());
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            try {
                hud.dismiss();
            }catch (Exception e){e.printStackTrace();}
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                params.put("booking_id", bookingId);
                // The int is turned into text here, so no decimal part is sent.
                params.put("advance_amount", ""+amount);
                params.put("is_paid",isPaidAlready);
                Log.e("params", "getParams: "+params);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Two-stage dialog for floating a booking to drivers. When called with minAmount "0" from the
     * adapter callback, it only shows the amount field, and the next tap asks
     * checkDriverPriceRange, whose response calls this method again with lowest_range. The dialog
     * is still open then, so the second call reuses the same views and the typed amount is still
     * there to compare. The submit goes through mPresenter, and onFloatDriverResponse handles its
     * result.
     */
    private void showDriverFloatCommissionDialog(Context context, SearchBean bean, String minAmount) {
        // A dialog created here is reused by every later call until it is dismissed. The dismiss
        // listener clears the field and the stage, so the next open starts fresh.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_float_drivers);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            // However it closes, the next booking gets a fresh dialog at its first stage.
            dialog.setOnDismissListener(d -> { dialog = null; clickType = "next"; });
        }
        AppCompatTextView note = dialog.findViewById(R.id.note);
        AppCompatCheckBox autoAssignDriverCheckBox = dialog.findViewById(R.id.auto_assign_checkbox);
        AppCompatTextView minimumAmount = dialog.findViewById(R.id.minimum_amount);
        AppCompatTextView notNow = dialog.findViewById(R.id.not_now);
        AppCompatTextView nextButton = dialog.findViewById(R.id.next_button);
        AppCompatEditText advanceAmountEditText = dialog.findViewById(R.id.advance_amount_edit_text);

        AppCompatCheckBox receivedAdvanceAmountCheckbox = dialog.findViewById(R.id.received_advance_amount_checkbox);

        // dismiss already runs the dismiss listener, which clears dialog and resets clickType; the
        // null assignment repeats the first of those.
        notNow.setOnClickListener(v -> {
            dialog.dismiss();
            dialog = null;
        });

        AppCompatTextView receivedAdvanceAmountText = dialog.findViewById(R.id.received_advance_amount_text);
        AppCompatTextView payMoney = dialog.findViewById(R.id.enter_advance_amount);
        AppCompatTextView bookingAmount = dialog.findViewById(R.id.your_booking_amount);
        AppCompatTextView receivedAmount = dialog.findViewById(R.id.you_have_received);
        bookingAmount.setText(String.format("Your Booking Amount - ₹ %s", bean.getTotal_payment()));

        // A minimum of "0" marks the first stage. The stage-dependent views are then left as they
        // are, and only the listeners below are set.
        if (!minAmount.equalsIgnoreCase("0")) {
            // Both the typed amount and minAmount are parsed as whole numbers: 4200 against 3500
            // passes, and 3000 fails. A non-integer on either side throws NumberFormatException,
            // which surfaces in checkDriverPriceRange's catch as the "No Data Found" toast.
            if (Integer.parseInt(advanceAmountEditText.getText().toString()) < Integer.parseInt(minAmount)) {
                minimumAmount.setText(String.format("Please enter minimum ₹ %s Amount", minAmount));
                minimumAmount.setVisibility(View.VISIBLE);
                clickType = "error";
            }
            else {
                // From here the dialog is in its confirm stage: the amount input is hidden, and
                // the next tap submits.
                clickType = "float";
                note.setText(String.format("This booking will be shared with all the vendors with Amount ₹ %s. \nDo you want to Float this booking?", advanceAmountEditText.getText().toString()));
                bookingAmount.setVisibility(View.GONE);
                payMoney.setVisibility(View.GONE);
                advanceAmountEditText.setVisibility(View.GONE);
                nextButton.setText("Float Booking");
                receivedAdvanceAmountText.setVisibility(View.VISIBLE);
                // When paid_payment exceeds advance_amount_payable, the received checkbox is
                // hidden and the commission, the total minus the typed amount, is shown as text: a
                // total of 5000 with 4200 typed shows 800. These two values are parsed as doubles,
                // while the total is parsed as an integer.
                if ((Double.parseDouble(bean.getPaid_payment()) > Double.parseDouble(bean.getAdvanceAmountPayabble()))) {
                    receivedAdvanceAmountCheckbox.setVisibility(View.GONE);
                    isPaidAlready = "yes";
                    receivedAdvanceAmountText.setText(String.format("Your commission is ₹ %s", Integer.parseInt(bean.getTotal_payment()) - Integer.parseInt(advanceAmountEditText.getText().toString())));
                    receivedAmount.setVisibility(View.VISIBLE);
                    receivedAmount.setText(String.format("You have already received ₹ %s", bean.getPaid_payment()));
                }
                else {
                    receivedAdvanceAmountCheckbox.setVisibility(View.VISIBLE);

                }
                // The checkbox label shows the same commission, so total_payment must be a whole
                // number here, or parseInt throws.
                receivedAdvanceAmountCheckbox.setText(String.format("Yes,I have received ₹ %s", Integer.parseInt(bean.getTotal_payment()) - Integer.parseInt(advanceAmountEditText.getText().toString())));
            }
        }
        // Each call adds another watcher to the same field while the dialog lives, and all of them
        // do the same thing. An edit that leaves two or more characters sends the next tap back
        // through the range check, so after "error" the amount can be corrected; a one-character
        // amount keeps the current stage.
        advanceAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1) {
                    clickType = "next";
                }
            }
        });
        // Stores the auto-assign choice in the field that the submit reads.
        autoAssignDriverCheckBox.setOnClickListener(view -> {
            if (autoAssignDriverCheckBox.isChecked()) {
                autoAssignDriver = "1";
            }
            else {
                autoAssignDriver = "0";
            }
        });
        // setOnClickListener replaces the earlier handler, so a tap uses the minAmount and bean of
        // the latest call.
        nextButton.setOnClickListener(v -> {
            if ("next".equalsIgnoreCase(clickType)) {
                if (!advanceAmountEditText.getText().toString().isEmpty()) {
                    // Starts the range check with the booking total; its response reopens this
                    // dialog with the minimum. The minimum message is hidden now, before that
                    // response arrives.
                    checkDriverPriceRange(bean.getTotal_payment());
                    minimumAmount.setVisibility(View.GONE);
                }
                else {
                    Utils.showToastMessage(context, context.getString(R.string.enter_driver_price_tag));
                }
            }
            else if ("error".equalsIgnoreCase(clickType)) {
                // The "error" stage only repeats the message; the amount has to be edited to leave
                // it.
                minimumAmount.setVisibility(View.VISIBLE);
                minimumAmount.setText(String.format("Please enter minimum ₹ %s Amount", minAmount));
            }
            else {
                // This isPaidAlready is a local variable, read from the checkbox as "1" or "0".
                // The share sent is driverBean's total minus the typed amount: a total of 5000
                // with 4200 typed sends "800", and an empty field counts as 0.
                String isPaidAlready = receivedAdvanceAmountCheckbox.isChecked() ? "1" : "0";
                String amount = advanceAmountEditText.getText().toString().isEmpty() ? "0" : advanceAmountEditText.getText().toString();
                dialog.dismiss();
                // Dismissing first runs the dismiss listener, so the next float starts at the
                // "next" stage. The request carries vid, the booking id, the share, the paid flag
                // and autoAssignDriver.
                mPresenter.floatWithDrivers(new FloatDriverRequest(vid, driverBean.getBooking_id(), String.valueOf(Integer.parseInt(driverBean.getTotal_payment()) - Integer.parseInt(amount)), isPaidAlready, autoAssignDriver));


            }
        });

        dialog.show();
    }


    /**
     * Self-float version of the two-stage dialog. The first tap goes to checkPriceRange, whose
     * response calls back here with lowest_range, and the confirm tap floats the booking either to
     * friends or generally. The stage checks and the commission arithmetic are the same as in
     * showDriverFloatCommissionDialog.
     */
    private void showFloatCommissionDialog(Context context, SearchBean bean, String minAmount) {
        // Shares the dialog field with the driver variant. Whichever dialog was created first is
        // reused until it is dismissed.
        if (dialog==null)
        {
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_float_for_self);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(d -> { dialog = null; clickType = "next"; });
        }
        AppCompatTextView note = dialog.findViewById(R.id.note);
        AppCompatTextView minimumAmount = dialog.findViewById(R.id.minimum_amount);
        AppCompatTextView notNow = dialog.findViewById(R.id.not_now);
        AppCompatTextView nextButton = dialog.findViewById(R.id.next_button);
        AppCompatEditText advanceAmountEditText = dialog.findViewById(R.id.advance_amount_edit_text);
        AppCompatCheckBox receivedAdvanceAmountCheckbox = dialog.findViewById(R.id.received_advance_amount_checkbox);
        AppCompatCheckBox shareFriendsCheckbox = dialog.findViewById(R.id.share_friends_checkbox);
        AppCompatTextView shareWithFriends = dialog.findViewById(R.id.share_with_friends);

        notNow.setOnClickListener(v -> {
            dialog.dismiss();
            dialog = null;
        });

        AppCompatTextView receivedAdvanceAmountText = dialog.findViewById(R.id.received_advance_amount_text);
        AppCompatTextView payMoney = dialog.findViewById(R.id.enter_advance_amount);
        AppCompatTextView bookingAmount = dialog.findViewById(R.id.your_booking_amount);
        AppCompatTextView receivedAmount = dialog.findViewById(R.id.you_have_received);
        bookingAmount.setText(String.format("Your Booking Amount - ₹ %s", bean.getTotal_payment()));

        if (!minAmount.equalsIgnoreCase("0"))
        {
            if (Integer.parseInt(advanceAmountEditText.getText().toString()) < Integer.parseInt(minAmount))
            {
                minimumAmount.setText(String.format("Please enter minimum ₹ %s Amount", minAmount));
                minimumAmount.setVisibility(View.VISIBLE);
                clickType = "error";
            }
            else
            {
                clickType = "float";
                note.setText(String.format("This booking will be shared with all the vendors with Amount ₹ %s. \nDo you want to Float this booking?", advanceAmountEditText.getText().toString()));
                bookingAmount.setVisibility(View.GONE);
                payMoney.setVisibility(View.GONE);
                advanceAmountEditText.setVisibility(View.GONE);
                nextButton.setText("Float Booking");
                receivedAdvanceAmountText.setVisibility(View.VISIBLE);
                if ((Double.parseDouble(bean.getPaid_payment()) > Double.parseDouble(bean.getAdvanceAmountPayabble())))
                {
                    receivedAdvanceAmountCheckbox.setVisibility(View.GONE);
                    isPaidAlready = "yes";
                    receivedAdvanceAmountText.setText(String.format("Your commission is ₹ %s", Integer.parseInt(bean.getTotal_payment()) - Integer.parseInt(advanceAmountEditText.getText().toString())));
                    receivedAmount.setVisibility(View.VISIBLE);
                    receivedAmount.setText(String.format("You have already received ₹ %s", bean.getPaid_payment()));
                }
                else
                {
                    receivedAdvanceAmountCheckbox.setVisibility(View.VISIBLE);
                }
                // The friends option appears only in the confirm stage, and only when
                // getAllFriends reported at least one friend. This code only ever makes it
                // visible; its starting visibility comes from the layout.
                if (friendsCount >= 1)
                {
                    shareFriendsCheckbox.setVisibility(View.VISIBLE);
                    shareWithFriends.setVisibility(View.VISIBLE);
                }
                receivedAdvanceAmountCheckbox.setText(String.format("Yes,I have received ₹ %s", Integer.parseInt(bean.getTotal_payment()) - Integer.parseInt(advanceAmountEditText.getText().toString())));
            }
        }
        advanceAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1) {
                    clickType = "next";
                }
            }
        });

        nextButton.setOnClickListener(v -> {
            if ("next".equalsIgnoreCase(clickType)) {
                if (!advanceAmountEditText.getText().toString().isEmpty()) {
                    // Sends the booking total to the range check; the response calls this method
                    // again with the minimum for the same bean.
                    checkPriceRange(bean.getTotal_payment());
                    minimumAmount.setVisibility(View.GONE);
                }
                else {
                    Utils.showToastMessage(context, context.getString(R.string.enter_vendor_price_tag));
                }
            }
            else if ("error".equalsIgnoreCase(clickType)) {
                minimumAmount.setVisibility(View.VISIBLE);
                minimumAmount.setText(String.format("Please enter minimum ₹ %s Amount", minAmount));
            }
            else {
                String isPaidAlready = receivedAdvanceAmountCheckbox.isChecked() ? "1" : "0";
                String amount = advanceAmountEditText.getText().toString().isEmpty() ? "0" : advanceAmountEditText.getText().toString();
                dialog.dismiss();
                // With the friends box ticked, floatWithFriends gets the share as double text such
                // as "800.0". Otherwise floatBookings gets an int, so on that path the total and
                // the typed amount must be whole numbers.
                if (shareFriendsCheckbox.isChecked()) {
                    floatWithFriends(bean.getBooking_id(),String.valueOf(Double.parseDouble(bean.getTotal_payment()) - Double.parseDouble(amount)),isPaidAlready,bean);
                }
                else {
                    floatBookings(bean.getBooking_id(),Integer.parseInt(bean.getTotal_payment()) - Integer.parseInt(amount),isPaidAlready,bean);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the float range of the booking total. On status "1" it reopens the
     * self-float dialog for bean with data.lowest_range as the minimum. Any other status toasts
     * the server message and leaves clickType at "next", so the next tap asks again.
     */
    void checkPriceRange(String bookingRate) {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = "https://api.vendor-portal.example/search_cars/get_two_range_for_float";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                System.out.println("error message is" + status);

                if (status.equals("1")) {
                    JSONObject dateObject = jsonObject.getJSONObject("data");
                    String minAmount = dateObject.getString("lowest_range");
                    // The reopen runs inside this try, so an exception in
                    // showFloatCommissionDialog, such as a failed integer parse, ends in the "No
                    // Data Found" toast below.
                    showFloatCommissionDialog(getContext(), bean, minAmount);
                }
                else {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {
                System.out.println("error message is" + e.getMessage());
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            try {
                hud.dismiss();
            }catch (Exception e){e.printStackTrace();}
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                // The total is posted as the rate text exactly as stored on the bean.
                params.put("rate",bookingRate);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Driver counterpart of checkPriceRange: same endpoint and parameter. On status "1" it reopens
     * the driver dialog for driverBean with lowest_range as the minimum.
     */
    private void checkDriverPriceRange(String bookingRate) {
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = "https://api.vendor-portal.example/search_cars/get_two_range_for_float";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                System.out.println("error message is" + status);

                if (status.equals("1")) {
                    JSONObject dateObject = jsonObject.getJSONObject("data");
                    String minAmount = dateObject.getString("lowest_range");
                    // As in checkPriceRange, exceptions from the reopened dialog's parsing land in
                    // this catch.
                    showDriverFloatCommissionDialog(getContext(), driverBean, minAmount);
                }
                else {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {
                System.out.println("error message is" + e.getMessage());
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            try {
                hud.dismiss();
            }catch (Exception e){e.printStackTrace();}
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                params.put("rate",bookingRate);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server to reallocate the car of a booking, posting only booking_id. On status "1"
     * the row is rewritten and swapped into the adapter at pos; other statuses toast the server
     * message.
     */
    void changeCarRequest(SearchBean sb,int pos){
        try {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(.5f).setAnimationSpeed(2);
            hud.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = "https://api.vendor-portal.example/wsnew/reallocate_car";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,response -> {
            try {
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                System.out.println("error message is" + status);

                if (status.equals("1")) {
                    // The car id and the driver-float flag go to "0", and is_canceled goes to "1",
                    // the value AllBooking files under Llist. The next load replaces these with
                    // the server's values.
                    sb.setCarId("0");
                    sb.setIsDriverFloat("0");
                    sb.setIsBookingCancelled("1");
                    rv.swapItemForPosition(pos,sb);
                }
                else {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {
                System.out.println("error message is" + e.getMessage());
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            try {
                hud.dismiss();
            }catch (Exception e){e.printStackTrace();}
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                params.put("booking_id",sb.getBooking_id());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
            1,
            1f));
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Counts the vendor's friends for the self-float dialog. It runs without a HUD and changes
     * only friendsCount.
     */
    private void getAllFriends(String vendorId) {
        String url = "https://api.vendor-portal.example/wsnew/friends";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, response -> {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // data is read before the status is checked, so a response without a data array
                // also yields 0, through the catch.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (status.equalsIgnoreCase("1")) {
                    friendsCount = jsonArray.length();
                }
                else {
                    friendsCount = 0;
                }
            }
            catch (Exception e) {
                friendsCount = 0;
            }
        }, error -> {
            // A network error only logs, so friendsCount keeps its previous value, which is 0 on
            // the first load.
            Log.e("Error", "" + error.getMessage());
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vendorId);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                1f));
        RequestQueue rQueue = App.requestQueue(getContext());
        rQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter callback for the driver float sent from the dialog. hud must already be set, as it
     * is once checkDriverPriceRange has run for the first stage. The message is toasted for every
     * status.
     */
    @Override
    public void onFloatDriverResponse(String status, String message) {
        hud.dismiss();
        if (status.equalsIgnoreCase("1")) {
            // On status "1", driverBean is marked as floated to drivers and swapped in at
            // driverPos, both of which the floatWithDrivers callback set.
            driverBean.setIsDriverFloat("1");
            rv.swapItemForPosition(driverPos,driverBean);
        }
        Utils.showToastMessage(context, message);
    }
}
