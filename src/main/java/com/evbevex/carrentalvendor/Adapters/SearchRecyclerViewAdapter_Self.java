/*
 * Lists a vendor's own cars from a search and drives pricing, quote sharing and booking for each
 * row through dialogs and Volley POST requests. A tap on Pricing, Share Quotation or Book first
 * reloads the search values from SharedPreferences, then checks availability. A free car with no
 * price yet fetches its stored rates and opens an editable pricing dialog; saving that dialog
 * either sets a lump sum or asks the server for an estimate, which becomes the row's price. Once a
 * price exists, Book stores everything and starts the next activity, while Share Quotation
 * collects a customer, optionally picked from device contacts, and posts the quote.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ContactVO;
import com.evbevex.carrentalvendor.Model.ReviewModel;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Model.ShowFeatures;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.DecimalInputFilter;
import com.evbevex.carrentalvendor.Utils.RecyclerTouchListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row state lives in the SearchListModel objects of slist. The pricing responses and dialogs write
 * fetched and edited values into the model at a position, and notifyDataSetChanged redraws the
 * price label from them. Most other fields are scratch state that allSharedPreferenceData
 * overwrites at the start of each tap, so their values are only current right after a tap handler
 * has run.
 */
public class SearchRecyclerViewAdapter_Self extends RecyclerView.Adapter<SearchRecyclerViewAdapter_Self.MyViewHolder>implements MASTERURL {
    /**
     * Image URLs for the gallery dialog. Each car image tap clears and refills this list, and the
     * list is handed to CustomPagerAdapter as the same object rather than a copy.
     */
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    /**
     * Rows shown by this adapter, kept by reference from the caller. The setSold and pricing
     * setters below therefore change the caller's model objects as well.
     */
    private List<SearchListModel> slist = new ArrayList<>();
    /**
     * Feature entries parsed from a car's feature JSON. Every bind refills this list, and so does
     * AlertDialogStatus; FeatursShow reads it. It therefore holds whichever car was parsed last.
     */
    private List<ShowFeatures> flist = new ArrayList<>();
    /**
     * Reviews that GetReviews fills for the car in Car_id and that ReviewShow lists.
     */
    private List<ReviewModel> rlist = new ArrayList<>();
    /**
     * Activity used for dialogs, toasts, preferences, the Volley queue, and the runOnUiThread
     * hand-off in getAllContacts.
     */
    AppCompatActivity ctx;
    /**
     * Activity class that INTENT starts after save has stored a booking.
     */
    Class go;
    private Handler updateBarHandler;
    String artypeid;
    /**
     * Response body built up by GetReviews.doInBackground. It is reset to empty at the start of
     * each request and stays empty on a non-200 status or on a failure.
     */
    String result;
    /**
     * Image paths of the tapped car, copied from the model before the gallery list is built from
     * them.
     */
    String imagess;
    String imagess1;
    String imagess2;
    String imagess3;
    String imagess4;
    String imagess5;
    /**
     * Id sent with a shared quote. Each send builds a fresh one from a fixed prefix followed by
     * System.currentTimeMillis().
     */
    String S_transaction_id;
    String Price_Json;
    String Advance_paid_online;
    String dateshow, dateshow2;
    String noofpessangers;
    /**
     * number_of_days arrives through the constructor, but allSharedPreferenceData replaces it with
     * the stored value on every tap. user_type keeps the constructor value; save stores it and
     * nothing in this file reassigns it.
     */
    String number_of_days, user_type, routename;
    /**
     * Search values that allSharedPreferenceData copies from the "Search" preferences. The
     * availability, estimate and quote requests read these fields, so they carry the values loaded
     * by the most recent tap.
     */
    String fromlat, fromlong, tolat, tolong, date, pickuptime, pkgs, routeid;
    String date2;
    String pickloc;
    String address, address2;
    /**
     * Loading placeholder in the contact dialog. It is stopped and hidden once the contact list is
     * ready, on either the cached path or the loading path.
     */
    ShimmerFrameLayout mShimmerViewContainer;
    String fromstate, tostate;

    /**
     * Only-drop flags as "1" or "0", set from the checkbox when the outstation pricing dialog
     * saves in server-price mode. onlyDrop is sent with the outstation quote and bookDrop is
     * stored by save; both stay "0" until that dialog saves.
     */
    private String onlyDrop = "0";
    private String bookDrop = "0";
    /**
     * True after a Share Quotation tap and false after a Pricing tap. The three estimate responses
     * read it to decide whether to open the share dialog next. A Book tap leaves it unchanged.
     */
    private boolean shareQuotationClick = false;

    /**
     * Car whose reviews GetReviews loads. The rating touch handler sets it just before calling
     * AlertReview.
     */
    String Car_id;
    /**
     * Review list adapter created by AlertReview. GetReviews.onPostExecute notifies it as reviews
     * are added to rlist.
     */
    ReviewShow rs;

    String pkgs_name;

    /**
     * Name and number fields of the open share dialog. They are kept as fields so the contact
     * picker in dialogContact can fill them after a contact is chosen.
     */
    EditText editText_customer, editText_MobileNumber;

    /**
     * dialogstatus is reused by both the features dialog and the reviews dialog;
     * dialog_showContact holds the contact picker so its handlers can dismiss it.
     */
    Dialog dialogstatus, dialog_showContact;
    /**
     * Vendor id read from the "VenderID" preferences under "vid". The outstation estimate sends it
     * as vendor_id and every quote sends it as booker_id.
     */
    String Vendor_id;
    int counter;
    /**
     * Trip type. "outstation", "local" and "oneway" select the pricing path, and any other value
     * makes the tap handlers do nothing. The constructor supplies it, but allSharedPreferenceData
     * reloads it from the "key" preferences on every tap.
     */
    String key;
    AllContactsAdapter contactAdapter;
    /**
     * Device contacts, shared with the caller by reference. When the list is empty, the contact
     * dialog loads contacts and refills this same list, so later dialogs, and the caller, reuse
     * them without querying again.
     */
    ArrayList<ContactVO> contactVOList;
    ArrayList<ContactVO> fileterd_contactVOList = new ArrayList<>(); // For set data on adapter and Search from these Arraylist

    /**
     * Each pricing dialog sets this from the model when it opens and changes it through its radio
     * buttons. On save, "1" means the typed lump sum becomes the row price, and "0" means the
     * server is asked for an estimate.
     */
    String Global_LumpSum_flag = "0";  // Global variable for lumpsum flag

    /**
     * Keeps the row list and the contact list by reference. key and number_of_days are stored here
     * only until the first tap reloads them from preferences.
     */
    public SearchRecyclerViewAdapter_Self(List<SearchListModel> slist, AppCompatActivity ctx,
                                          String key, Class go, String number_of_days, String user_type, ArrayList<ContactVO> contactVOList) {
        this.slist = slist;
        this.ctx = ctx;
        this.key = key;
        this.go = go;
        this.number_of_days = number_of_days;
        this.user_type = user_type;
        this.contactVOList = contactVOList;
    }


    @Override
    public SearchRecyclerViewAdapter_Self.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while leaving the RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchadapter_self, parent, false);
        return new SearchRecyclerViewAdapter_Self.MyViewHolder(itemView);
    }

    /**
     * Fills one row and wires its buttons, image and rating. The outer catch swallows any failure,
     * so a bad model leaves that row partly bound instead of stopping the whole list.
     */
    @Override
    public void onBindViewHolder(final SearchRecyclerViewAdapter_Self.MyViewHolder holder, final int position) {
        try {
            final SearchListModel cd = slist.get(position);
            holder.cardetails.setText(cd.getMake_name() + " " + cd.getModel_name());
            holder.carnumber.setText(cd.getCar_Number());
            holder.cartype.setText(cd.getCar_type());
            holder.seats.setText(cd.getNo_of_Passengers());
            holder.carage_text.setText(cd.getYear_of_Mfg_Text());
            // A sold car shows SOLD on all three buttons. The listeners below are still attached,
            // so a tap on a sold row still runs the availability check.
            if (cd.getSold().equals("1")) {
                holder.pricing.setText("SOLD");
                holder.shareQuotation.setText("SOLD");
                holder.BOOK.setText("SOLD");
            } else {
                holder.pricing.setText("Pricing");
                holder.shareQuotation.setText("Share Quotation");
                holder.BOOK.setText("Book");
            }

            // The price label shows the estimate for the current trip type, and a zero estimate
            // hides it. For example, with key "local" and a package pricing of 2450, the label
            // reads "₹ 2450". Any other key leaves the label as the recycled view had it.
            if (key.equals("outstation")) {
                if (cd.getMain_outstation_pricing() != 0) {
                    holder.carPricing.setVisibility(View.VISIBLE);
                    holder.carPricing.setText("₹ " + cd.getMain_outstation_pricing());
                } else {
                    holder.carPricing.setVisibility(View.GONE);
                    holder.carPricing.setText("car pricing");
                }

            } else if (key.equals("local")) {
                if (cd.getMain_package_pricing() != 0) {
                    holder.carPricing.setVisibility(View.VISIBLE);
                    holder.carPricing.setText("₹ " + cd.getMain_package_pricing());
                } else {
                    holder.carPricing.setVisibility(View.GONE);
                    holder.carPricing.setText("car pricing");
                }
            } else if (key.equals("oneway")) {
                if (cd.getMain_oneway_pricing() != 0) {
                    holder.carPricing.setVisibility(View.VISIBLE);
                    holder.carPricing.setText("₹ " + cd.getMain_oneway_pricing());
                } else {
                    holder.carPricing.setVisibility(View.GONE);
                    holder.carPricing.setText("car pricing");
                }
            }

            // Spaces in the URL are encoded as %20 before loading, so "car front.jpg" becomes
            // "car%20front.jpg". fit() scales the image to the view, and the demo car drawable
            // shows while loading and after a failure.
            final String iii = cd.getFrontImage();
            Picasso.with(holder.ivicon.getContext()).load(iii.replace(" ", "%20")).fit().
                    placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo).into(holder.ivicon);

            try {
                // The rating string is parsed to a float. A non-numeric value throws into the
                // empty catch, which also skips attaching the touch handler, so that row never
                // opens reviews.
                holder.rating.setRating(Float.parseFloat(cd.getRating()));
                holder.rating.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reads the row again by position and records its car id in Car_id, which
                        // GetReviews sends. A rating of "0", "" or "null" gives a toast instead of
                        // the reviews dialog.
                        SearchListModel cd = slist.get(position);
                        Car_id = cd.getCar_id();
                        String rating = cd.getRating();
                        if (cd.getRating().equals("0") || cd.getRating().equals("") || cd.getRating().equals("null") || cd.getRating() == null) {
                            Toast.makeText(ctx, "No Reviews Founds", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertReview();
                        }

                        // Returning false leaves the touch unconsumed, so the rating bar's own
                        // touch handling still runs after this handler.
                        return false;
                    }
                });
            } catch (Exception e) {

            }

            // All three buttons run the same availability check and differ only in the label
            // string passed as dialog_shown. That string decides what the response does next.
            holder.pricing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Common for all car packages, Local,oneway and other one is this.
                    allSharedPreferenceData();
                    // allSharedPreferenceData has just refreshed key, date and date2, which the
                    // calls below read. Clearing the share flag makes a later estimate response
                    // skip the share dialog.
                    shareQuotationClick = false;
                    if (key.equals("outstation")) {
                        check_car_book_or_not_outstation(cd.getCar_id(), date, date2, holder.pricing, "holder.pricing", position);
                    } else if (key.equals("local")) {
                        check_car_book_or_not_package(cd.getCar_id(), date, holder.pricing, "holder.pricing", position);
                    } else if (key.equals("oneway")) {
                        check_car_book_or_not_oneway(cd.getCar_id(), date, holder.pricing, "holder.pricing", position);
                    }
                }
            });
            // Here to send a quotation part start from here.
            holder.shareQuotation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allSharedPreferenceData();
                    // Marks the tap as a share. After the pricing dialog saves and the estimate
                    // arrives, the response then opens the share dialog, unless a lump sum was
                    // chosen, in which case no estimate is requested.
                    shareQuotationClick = true;
                    if (key.equals("outstation")) {
                        check_car_book_or_not_outstation(cd.getCar_id(), date, date2, holder.shareQuotation, "holder.shareQuotation", position);
                    } else if (key.equals("local")) {
                        check_car_book_or_not_package(cd.getCar_id(), date, holder.shareQuotation, "holder.shareQuotation", position);
                    } else if (key.equals("oneway")) {
                        check_car_book_or_not_oneway(cd.getCar_id(), date, holder.shareQuotation, "holder.shareQuotation", position);
                    }
                }
            });
            holder.BOOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the row already has a nonzero price for the trip type, the check goes
                    // straight to save and the next activity. Otherwise the stored rates are
                    // fetched and the pricing dialog opens first.
                    allSharedPreferenceData();
                    if (key.equals("outstation")) {
                        check_car_book_or_not_outstation(cd.getCar_id(), date, date2, holder.BOOK, "holder.BOOK", position);
                    } else if (key.equals("local")) {
                        check_car_book_or_not_package(cd.getCar_id(), date, holder.BOOK, "holder.BOOK", position);
                    } else if (key.equals("oneway")) {
                        check_car_book_or_not_oneway(cd.getCar_id(), date, holder.BOOK, "holder.BOOK", position);
                    }
                }
            });

            holder.ivicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the gallery from six image paths in a fixed order: front, back, right
                    // side, left side, interior back, interior front. Each read and each check has
                    // its own catch, so one failing path does not stop the rest.
                    SearchListModel cd = slist.get(position);
                    vlist.clear();
                    try {
                        imagess = cd.getFrontImage();
                    } catch (Exception e) {

                    }
                    try {
                        imagess1 = cd.getBackImage();
                    } catch (Exception e) {

                    }
                    try {
                        imagess2 = cd.getSide_rigthImage();
                    } catch (Exception e) {

                    }
                    try {
                        imagess3 = cd.getSide_leftImage();
                    } catch (Exception e) {

                    }

                    try {
                        imagess4 = cd.getInterior_BackImage();
                    } catch (Exception e) {

                    }
                    try {
                        imagess5 = cd.getInterior_FrontImage();
                    } catch (Exception e) {

                    }

                    try {
                        // Empty paths are left out, and kept paths get their spaces encoded as
                        // %20. For example, with only the front and back images set, the gallery
                        // has two pages.
                        if (!imagess.equals("") && imagess != null) {
                            vlist.add(new ViewpagerModel(imagess.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (!imagess1.equals("") && imagess1 != null) {
                            vlist.add(new ViewpagerModel(imagess1.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (!imagess2.equals("") && imagess2 != null) {
                            vlist.add(new ViewpagerModel(imagess2.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (!imagess3.equals("") && imagess3 != null) {
                            vlist.add(new ViewpagerModel(imagess3.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (!imagess4.equals("") && imagess4 != null) {
                            vlist.add(new ViewpagerModel(imagess4.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (!imagess5.equals("") && imagess5 != null) {
                            vlist.add(new ViewpagerModel(imagess5.replace(" ", "%20")));
                        }
                    } catch (Exception e) {

                    }

                    try {
                        // Opens the gallery with the list just built. The same list object stays
                        // in the pager until the next image tap clears it.
                        imageView(vlist);
                    } catch (Exception e) {

                    }
                }
            });
            try {
                // Parses this car's feature JSON array into flist on every bind. Each element
                // needs "name" and "image" keys. A parse error is logged and leaves flist with the
                // entries read before it.
                flist.clear();
                JSONArray jsonArray = null;

                String V_result = cd.getCar_features();
                Log.e("car_features", V_result);
                jsonArray = new JSONArray(V_result);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);
                    final ShowFeatures sf = new ShowFeatures();
                    String img = "";
                    String name = "";

                    name = obj.getString("name");
                    img = obj.getString("image");
                    sf.setImg(img);
                    sf.setName(name);
                    flist.add(sf);
                }
            } catch (Exception e) {
                Log.e("Amanities error ", "" + e);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, since the adapter keeps no copy. Anyone who changes
        // that list must notify this adapter.
        return slist.size();
    }

    /**
     * Shows a cancelable dialog whose ViewPager pages through the given images. Back, or the close
     * button, dismisses it.
     */
    void imageView(ArrayList<ViewpagerModel> vlist) {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);

        dialog.setContentView(R.layout.dialog_imageview);
        dialog.setCancelable(true);
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager);
        Button close = (Button) dialog.findViewById(R.id.close);
        viewPager.setAdapter(new CustomPagerAdapter(ctx, vlist));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pages one image per ViewpagerModel. Each page is inflated when the pager asks for it and
     * removed when the pager destroys it.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        ArrayList<ViewpagerModel> vlist = new ArrayList<>();

        public CustomPagerAdapter(Context context, ArrayList<ViewpagerModel> vlist) {
            mContext = context;
            // Stores the passed list itself, not a copy, so clearing the outer vlist also empties
            // this adapter.
            this.vlist = vlist;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Builds one page: it inflates the page layout, loads the image with spaces encoded
            // and the placeholder drawable on failure, then adds the page to the container.
            ViewpagerModel cd = vlist.get(position);

            // The layout is inflated through the activity's inflater with no parent; addView below
            // attaches it.
            ViewGroup layout = (ViewGroup) ctx.getLayoutInflater().inflate(R.layout.viewpager_layout, null);
            ImageView im = (ImageView) layout.findViewById(R.id.view);
            Picasso.with(im.getContext()).load(cd.getImage().replaceAll(" ", "%20")).fit().
                    placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(im);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }


        @Override
        public int getCount() {
            return vlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is both added to the container and returned as the key object, so an
            // identity comparison is enough here.
            return view == object;
        }

    }

    /**
     * Copies the search screen's stored values into fields, using "" for any missing key. key
     * comes from its own "key" file and Vendor_id from "VenderID". Each button tap calls this
     * before checking availability, and save calls it again, so requests use the latest stored
     * search.
     */
    void allSharedPreferenceData() {
        SharedPreferences pref = ctx.getSharedPreferences("Search", Context.MODE_PRIVATE);
        fromlat = pref.getString("fromsLat", "");
        fromlong = pref.getString("fromLong", "");
        // Destination coordinates are stored under the source key names with a 2 suffix.
        tolat = pref.getString("fromsLat2", "");
        tolong = pref.getString("fromLong2", "");
        address = pref.getString("address", "");
        address2 = pref.getString("address2", "");
        date = pref.getString("date", "");
        artypeid = pref.getString("artypeid", "");
        date2 = pref.getString("date2", "");
        pickloc = pref.getString("address", "");
        pickuptime = pref.getString("pickuptime", "");
        artypeid = pref.getString("artypeid", "");
        pkgs = pref.getString("pkgs", "");
        pkgs_name = pref.getString("package_name", "");
        number_of_days = pref.getString("number_of_days", "");
        dateshow = pref.getString("dateshow", "");
        dateshow2 = pref.getString("dateshow2", "");
        noofpessangers = pref.getString("noofpessangers", "");
        Advance_paid_online = pref.getString("Advance_paid_online", "");
        Price_Json = pref.getString("Price_Json", "");
        fromstate = pref.getString("fromState","");
        tostate =pref.getString("toState","");
        routeid = pref.getString("routeid", "");
        routename = pref.getString("routename", "");
        // Reloading key here means a change of trip type on the search screen takes effect on the
        // next tap, even though the adapter was built with another key.
        key = ctx.getSharedPreferences("key", Context.MODE_PRIVATE).getString("key", "");
        Vendor_id = ctx.getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
    }

    /**
     * Stores the selected car and the search into the "Result" preferences, then starts the next
     * activity. Values come from the model, which the pricing and estimate responses have filled,
     * and from the fields refreshed by allSharedPreferenceData.
     */
    void save(SearchListModel cd) {
        allSharedPreferenceData();
        SharedPreferences pref = ctx.getSharedPreferences("Result", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        //only drop:0 for other book all cars, only drop: 1 for Only Drop :outstation cars

        editor.putString("carname", cd.getMake_name() + " " + cd.getModel_name() + " " + cd.getCar_Number());
        Log.d("carname", cd.getMake_name() + " " + cd.getModel_name() + " " + cd.getCar_Number());
        editor.putString("Carid", cd.getCar_id());
        Log.d("Carid", "" + cd.getCar_id());

        // bookDrop holds the last outstation checkbox choice. It is "0" unless that dialog has
        // been saved in server-price mode with the box checked.
        editor.putString("only_drop", bookDrop);
        System.out.println("only book drop is is" + bookDrop);
        editor.putString("from", address);
        Log.d("from", "" + address);
        editor.putString("to", address2);
        Log.d("to", "" + address2);

        editor.putString("fromstate", fromstate);
        editor.putString("tostate", tostate);

        editor.putString("Total_Estimated_Price", (cd.getTotal_Estimated_Price()));
        Log.d("Total_Estimated_Price", "" + cd.getTotal_Estimated_Price());
        editor.putString("Advance_paid_online", (cd.getAdvance_paid_online()));
        Log.d("Advance_paid_online", "" + cd.getAdvance_paid_online());
        editor.putString("Price_Json", (cd.getPrice_Json()));
        Log.d("Price_Json", "" + cd.getPrice_Json());
        editor.putString("carimg", cd.getFrontImage());
        Log.d("carimg", "" + cd.getFrontImage());
        editor.putString("Type_of_Travel", key);
        Log.d("Type_of_Travel", "" + key);
        editor.putString("Car_type", (cd.getCar_type_name()));
        Log.d("Car_type", "" + (cd.getCar_type_name()));
        editor.putString("Car_type_id", (cd.getCar_type()));
        Log.d("Car_type_id", "" + (cd.getCar_type()));
        editor.putString("pickupdate", date);
        Log.d("pickupdate", "" + date);

        editor.putString("dropdate", "" + date2);
        Log.d("dropdate", "" + date2);

        editor.putString("pickuptime", pickuptime);
        Log.d("pickuptime", "" + pickuptime);
        editor.putString("pickupaddress", address);
        Log.d("pickupaddress", "" + address);
        editor.putString("Distance", cd.getDistance());

        Log.d("Distance", "" + cd.getDistance());

        // no_of_days is always written as "1" and Chauffeurcharge as "100", whatever the search
        // held. The stored day count goes separately under number_of_days further down.
        editor.putString("no_of_days", "1");
        editor.putString("Chauffeurcharge", "100");

        editor.putString("Total_Night_driver_Allowance", (cd.getTotal_Night_driver_Allowance()));
        Log.d("Total_Night_dri", "" + cd.getTotal_Night_driver_Allowance());
        editor.putString("Total_Day_Driver_allowances", (cd.getTotal_Day_Driver_allowances()));
        Log.d("Total_Day_Dri", "" + cd.getTotal_Day_Driver_allowances());
        editor.putString("Additonal_charges_per_km", (cd.getAdditonal_charges_per_km()));
        Log.d("Additonal_cha", "" + cd.getAdditonal_charges_per_km());
        editor.putString("Additonal_charges_per_hours", (cd.getAdditonal_charges_per_hours()));
        Log.d("Additonal_charges", "" + cd.getAdditonal_charges_per_hours());
        editor.putString("Minimum_day_KM", (cd.getMinimum_day_KM()));
        Log.d("Minimum_day_KM", "" + cd.getMinimum_day_KM());

        editor.putString("driverdaycharge", (cd.getDay_Driver_allowance()));
        Log.d("driverdaycharge", "" + cd.getDay_Driver_allowance());
        editor.putString("drivernightcharge", (cd.getNight_driver_Allowance()));
        Log.d("drivernightcharge", "" + cd.getNight_driver_Allowance());
        editor.putString("Estimated_KM_Price", (cd.getEstimated_KM_Price()));
        Log.d("Estimated_KM_Price", "" + cd.getEstimated_KM_Price());
        editor.putString("Additiona_Km_Rate", (cd.getAdditiona_Km_Rate()));
        Log.d("Additiona_Km_Rate", "" + cd.getAdditiona_Km_Rate());
        editor.putString("Extra_hour_charges", (cd.getExtra_hour_charges()));
        Log.d("Extra_hour_charges", "" + cd.getExtra_hour_charges());
        editor.putString("Rate_per_km", (cd.getRate_per_km()));
        Log.d("Rate_per_km", "" + cd.getRate_per_km());
        editor.putString("Service_Tax_amount", (cd.getService_Tax_amount()));
        Log.d("Service_Tax_amount", "" + cd.getService_Tax_amount());
        editor.putString("Service_Tax_percentage", (cd.getService_Tax_percentage()));
        Log.d("Service_Tax_percentage", "" + cd.getService_Tax_percentage());
        editor.putString("Estimated_Billing_KM", (cd.getEstimated_Billing_KM()));
        Log.d("Estimated_Billing_KM", "" + cd.getEstimated_Billing_KM());
        editor.putString("extra_km", (cd.getMinimum_day_KM()));
        Log.d("extra_km", "" + cd.getMinimum_day_KM());


        editor.putString("formlat", fromlat);
        Log.d("formlat", "" + fromlat);
        editor.putString("fromlong", fromlong);
        Log.d("fromlong", "" + fromlong);
        editor.putString("tolat", tolat);
        Log.d("tolat", "" + tolat);
        editor.putString("tolong", tolong);
        Log.d("tolong", "" + tolong);

        // package_id and route_id are put here from preferences and again further down from the
        // model. On a single editor the later put wins, so the model's ids are what get committed.
        editor.putString("package_id", pkgs);
        Log.d("package_id", "" + pkgs);
        editor.putString("route_id", routeid);
        Log.d("route_id", "" + routeid);
        editor.putString("dateshow", dateshow);
        Log.d("dateshow", "" + dateshow);

        editor.putString("dateshow2", dateshow2);
        Log.d("dateshow2", "" + dateshow2);
        editor.putString("from_latitude", (fromlat));
        Log.d("from_latitude", "" + fromlat);
        editor.putString("from_longitude", (fromlong));
        Log.d("from_longitude", "" + fromlong);
        editor.putString("to_latitude", (tolat));
        Log.d("to_latitude", "" + tolat);
        editor.putString("to_longitude", (tolong));
        Log.d("to_longitude", "" + tolong);

        // These puts replace the preference values put above for the same two keys.
        editor.putString("route_id", (cd.getRoute_id()));
        Log.d("route_id", "" + cd.getRoute_id());
        editor.putString("package_id", (cd.getPackage_id()));
        Log.d("package_id", "" + cd.getPackage_id());


        editor.putString("number_of_days", number_of_days);
        Log.d("number_of_days", "" + number_of_days);

        editor.putString("user_type", user_type);
        Log.d("user_type", "" + user_type);

        editor.putString("Price", (cd.getPrice()));
        Log.d("Price", "" + cd.getPrice());
        editor.putString("Route_price", (cd.getRoute_price()));
        Log.d("Route_price", "" + cd.getRoute_price());
        editor.putString("KM_Included_in_route", (cd.getKM_Included_in_route()));
        Log.d("KM_Included_in_route", "" + cd.getKM_Included_in_route());
        editor.putString("Package_km", (cd.getPackage_km()));
        Log.d("Package_km", "" + cd.getPackage_km());
        editor.putString("Package_hours", (cd.getPackage_hours()));
        Log.d("Package_hours", "" + cd.getPackage_hours());
        editor.putString("Hours_included", (cd.getHours_included()));
        Log.d("Hours_included", "" + cd.getHours_included());
        editor.putString("lumpsum_flag", cd.getLumpsum_price_flag());
        Log.d("lumpsum_flag", "" + cd.getLumpsum_price_flag());
        editor.putString("lumpsum_price", String.valueOf(cd.getLumpsum_pricing()));
        Log.d("lumpsum_price", "" + cd.getLumpsum_pricing());

        // The whole model is also stored as JSON under DATA through Gson, so a reader can restore
        // every field, not only the keys above.
        editor.putString("DATA", new Gson().toJson(cd));
        // commit writes before it returns, so the stored values are in place when INTENT starts
        // the next activity.
        editor.commit();
        INTENT(go, cd);
    }

    // Starts the given activity with the selected car when online
    void INTENT(Class moveto, SearchListModel cdd) {
        // The model is passed as the "data" extra as well as through the preferences. CLEAR_TOP
        // closes any activities above an existing instance of the target in the task.
        Connection res = new Connection();
        // Without a connection, a toast is the only effect; the preferences were already committed
        // by save.
        if (res.isConnectingToInternet(ctx)) {
            Intent move = new Intent(ctx, moveto);
            move.putExtra("data", cdd);
            move.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(move);

        } else
            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows one car's features from a JSON array string, parsed into flist the same way as in
     * onBindViewHolder.
     */
    void AlertDialogStatus(String features) {
        dialogstatus = new Dialog(ctx, R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_featurslay);
        // Not cancelable, so only the close button dismisses the dialog.
        dialogstatus.setCancelable(false);

        Button close = (Button) dialogstatus.findViewById(R.id.close);
        ListView listView = (ListView) dialogstatus.findViewById(R.id.list);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogstatus.dismiss();
            }
        });


        try {
            flist.clear();
            JSONArray jsonArray = null;
            ShowFeatures sf = null;
            // If the string is not a JSON array, the catch skips setting an adapter and the dialog
            // opens with an empty list.
            jsonArray = new JSONArray(features);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                sf = new ShowFeatures();
                String img = "";
                String name = "";

                name = obj.getString("name");
                img = obj.getString("image");
                sf.setImg(img);
                sf.setName(name);
                flist.add(sf);

            }
            // FeatursShow reads flist by position, so the last parsed entry passed here only seeds
            // its field.
            FeatursShow ds = new FeatursShow(sf);
            listView.setAdapter(ds);


        } catch (Exception e) {

        }

        dialogstatus.show();
    }

    /**
     * Opens the reviews dialog in the same layout as the features dialog, with the heading
     * changed, and starts GetReviews for Car_id.
     */
    void AlertReview() {
        dialogstatus = new Dialog(ctx, R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_featurslay);
        dialogstatus.setCancelable(false);

        Button close = (Button) dialogstatus.findViewById(R.id.close);
        ListView listView = (ListView) dialogstatus.findViewById(R.id.list);
        TextView head = (TextView) dialogstatus.findViewById(R.id.text);
        head.setText("Reviews");
        // execute() runs onPreExecute at once, but onPostExecute is posted to the UI thread, which
        // stays busy in this method until it returns. rs is therefore assigned before the results
        // use it.
        new GetReviews().execute();
        // The adapter starts with whatever rlist held before, until the response clears and
        // refills it.
        rs = new ReviewShow();
        listView.setAdapter(rs);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogstatus.dismiss();
            }
        });
        dialogstatus.show();
    }

    /**
     * Lists rlist, inflating a fresh review row for every getView call.
     */
    class ReviewShow extends BaseAdapter {
        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a new row.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.review_base, parent, false);
            TextView username, feedback;
            RatingBar rating;

            username = (TextView) v.findViewById(R.id.username);
            feedback = (TextView) v.findViewById(R.id.feedback);
            rating = (RatingBar) v.findViewById(R.id.rating);

            ReviewModel rvv = rlist.get(position);
            username.setText(rvv.getName());
            feedback.setText(rvv.getFeedback());
            rating.setRating(rvv.getRating());
            return v;
        }
    }

    /**
     * Looks up each row view once, when the holder is created, so binds only set content and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView cardetails;
        public TextView carnumber;
        public TextView cartype;
        public TextView BOOK;
        public TextView carPricing;
        public TextView seats;
        public TextView pricing;
        public TextView shareQuotation;
        public CircularImageView ivicon;
        CircularImageView civ;
        RatingBar rating;
        public TextView carage_text;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardetails = (TextView) itemView.findViewById(R.id.CarFirstID);
            carnumber = (TextView) itemView.findViewById(R.id.carnumber);
            cartype = (TextView) itemView.findViewById(R.id.cartype);
            seats = (TextView) itemView.findViewById(R.id.seats);
            BOOK = (TextView) itemView.findViewById(R.id.BOOK);
            carPricing = itemView.findViewById(R.id.carPricing);
            pricing = (TextView) itemView.findViewById(R.id.Pricing);
            shareQuotation = (TextView) itemView.findViewById(R.id.shareQuote);
            ivicon = (CircularImageView) itemView.findViewById(R.id.imgViewCARICON);
            rating = (RatingBar) itemView.findViewById(R.id.rating);
            carage_text = (TextView) itemView.findViewById(R.id.car_age_text);
        }
    }

    /**
     * Lists flist with one icon and name per feature.
     */
    class FeatursShow extends BaseAdapter {
        ShowFeatures sf1;

        FeatursShow(ShowFeatures sf2) {
            sf1 = sf2;
        }

        @Override
        public int getCount() {
            return flist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.amenityesitem, parent, false);
            ImageView img = (ImageView) v.findViewById(R.id.img);
            TextView txt = (TextView) v.findViewById(R.id.text);

            // sf1 is overwritten with the entry at this position, so the constructor argument only
            // matters until the first row is drawn. Image spaces are encoded as in the row image.
            sf1 = flist.get(position);
            Picasso.with(img.getContext()).load(sf1.getImg().replaceAll(" ", "%20")).fit().
                    placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo).into(img);
            txt.setText(sf1.getName());
            return v;
        }
    }

    /**
     * Loads reviews for Car_id on a background thread with HttpURLConnection while a
     * non-cancellable spinner is shown. The body is form-encoded by getPostDataString, and the
     * JSON response refills rlist on the UI thread.
     */
    class GetReviews extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dim amount 0.5 and animation speed 2 are the spinner settings shared with every
            // request in this file.
            hud = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... path) {
            // result is a shared field. Starting it empty means a failed request returns "", which
            // the JSON parse in onPostExecute rejects and logs.
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://api.carrental.example/get_all_review_rating_for_particular_car_ws");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Car_id", Car_id);
                Log.e("params", jsonObject.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Fifteen seconds each for connecting and for reading. A timeout throws into the
                // catch, and the empty result is returned.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Writes the body as UTF-8. For Car_id 42 the body is "Car_id=42".
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Only HTTP 200 reads the body. Lines are joined without separators, which JSON
                // parsing tolerates.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("result error = ", "" + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The spinner is dismissed first, so it clears even if parsing below fails.
                hud.dismiss();
                super.onPostExecute(result);
                Log.d("Review Result = ", "" + result);

            } catch (Exception e) {
                Log.e("error", "Progress Dialog error in GetReviews");
            }
            try {
                JSONObject mainObject = new JSONObject(result);
                String status = mainObject.getString("status");
                String message = mainObject.getString("message");
                // status "1" replaces rlist with the car_ratings entries; any other status shows
                // the server message as a toast.
                if (status.equals("1")) {
                    String name = "", feedback = "";
                    float review = 0.0f;
                    rlist.clear();
                    ReviewModel rm = null;
                    JSONArray arr = mainObject.getJSONArray("car_ratings");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        rm = new ReviewModel();
                        feedback = obj.getString("feedback");
                        // Each entry needs feedback, a numeric rating string and
                        // reviewer_info.booker_name. One bad entry ends the loop, with the earlier
                        // entries kept.
                        review = Float.parseFloat(obj.getString("rating"));
                        JSONObject o = obj.getJSONObject("reviewer_info");
                        name = o.getString("booker_name");
                        rm.setName(name);
                        rm.setFeedback(feedback);
                        rm.setRating(review);
                        rlist.add(rm);
                        // Notifying inside the loop redraws the list after each review is added.
                        rs.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ctx, "" + message, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("error = ", "" + e);
            }

        }
    }

    /**
     * Builds a form-encoded body: keys and values are URL-encoded in UTF-8, joined by "=" and
     * separated by "&", in the object's key order. For {"Car_id":"7","note":"a b"} it gives
     * "Car_id=7&note=a+b".
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            // The first flag keeps "&" off the front of the body.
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
     * Opens the contact picker used by the share dialog. If contactVOList is empty, contacts load
     * on a new thread behind a shimmer; otherwise the list shows at once. Picking a contact fills
     * editText_customer and editText_MobileNumber, so dailogShareQuotation must have assigned
     * those fields first.
     */
    public void dialogContact() {
        dialog_showContact = new Dialog(ctx, R.style.CustomDialog);
        dialog_showContact.setContentView(R.layout.dialog_contact);
        dialog_showContact.setCancelable(false);
        updateBarHandler = new Handler();

        final RecyclerView rvContacts = (RecyclerView) dialog_showContact.findViewById(R.id.rvContacts);
        ImageView cancelDialog = (ImageView) dialog_showContact.findViewById(R.id.close);
        ImageView refreshDialog = (ImageView) dialog_showContact.findViewById(R.id.refresh);
        EditText editText_contactSearch = (EditText) dialog_showContact.findViewById(R.id.contact_search);
        mShimmerViewContainer = (ShimmerFrameLayout) dialog_showContact.findViewById(R.id.shimmer_view_container);

        mShimmerViewContainer.startShimmer();
        // Querying contacts can be slow, so an empty list is loaded off the UI thread.
        // getAllContacts switches back to the UI thread to fill the view.
        if (contactVOList.size() == 0) {

            // Load the contacts off the UI thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getAllContacts(rvContacts);
                }
            });
            thread.start();

        } else {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
            // init the adapter....
            contactAdapter = new AllContactsAdapter(contactVOList, ctx.getApplicationContext());
            rvContacts.setLayoutManager(new LinearLayoutManager(ctx));
            rvContacts.setAdapter(contactAdapter);
            contactAdapter.notifyDataSetChanged();
        }



        // Taps go through RecyclerTouchListener instead of row listeners; only single taps do
        // anything.
        rvContacts.addOnItemTouchListener(new RecyclerTouchListener(ctx, rvContacts, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // get here single contact.
                    ContactVO singleContact = fileterd_contactVOList.get(position);
                    // position indexes the filtered list, which is what the RecyclerView is
                    // currently showing.
                    editText_customer.setText(singleContact.getContactName());

                    String mobileNumber = singleContact.getContactNumber();

                    // Keep only the last 10 digits of longer numbers.
                    int length = mobileNumber.length();

                    // For example, "+911234567890" has 13 characters, so substring(3) keeps
                    // "1234567890". Numbers of 10 or fewer characters are used as they are.
                    if (length != 10 && length > 10) {
                        mobileNumber = mobileNumber.substring(length - 10);
                    }
                    editText_MobileNumber.setText(mobileNumber);
                    dialog_showContact.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        editText_contactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering applies only once an adapter exists, so text typed while contacts are
                // loading takes effect on the next change.
                if (contactAdapter != null) {
                    contactAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_showContact.dismiss();

            }
        });

        refreshDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh empties the shared list and reopens the dialog, which then sees an empty
                // list and reloads from the device.
                dialog_showContact.dismiss();
                contactVOList.clear();
                dialogContact();
            }
        });
        dialog_showContact.show();
    }

    /**
     * Runs on a background thread. It reads into a local list, then refills contactVOList, the
     * caller's list kept by reference, on the UI thread, so later dialogs reuse the loaded contacts.
     */
    private void getAllContacts(final RecyclerView rvContacts) {

        try {

            ContentResolver contentResolver = ctx.getContentResolver();
            final ArrayList<ContactVO> loadedContacts = new ArrayList<>();
            // Asks for all columns of every contact, sorted by display name in ascending order.
            Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            if (cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            // HAS_PHONE_NUMBER is read as text and parsed, and contacts without a
                            // number are skipped.
                            int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                            if (hasPhoneNumber > 0) {


                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                ContactVO contactVO = new ContactVO();
                                contactVO.setContactName(name);


                                // A second query per contact fetches its phone rows by CONTACT_ID.
                                Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                                // Only the first phone row is used. A contact whose phone query
                                // returns no row is still added, without a number.
                                if (phoneCursor.moveToNext()) {
                                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    contactVO.setContactNumber(phoneNumber);

                                }

                                phoneCursor.close();

                                loadedContacts.add(contactVO);

                            }
                        } catch (Exception ex) {
                            // A failure on one contact is logged, and the loop moves on to the
                            // next one.
                            Log.e("Error", " In While Loop " + ex.getMessage());
                        }

                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();

                    }
                }

            } else {
                cursor.close();
            }
            // The shared list and the views change on the UI thread, because the RecyclerView and
            // its adapter must not be touched from this worker thread.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contactVOList.clear();
                    contactVOList.addAll(loadedContacts);
                    contactAdapter = new AllContactsAdapter(contactVOList, ctx.getApplicationContext());
                    rvContacts.setLayoutManager(new LinearLayoutManager(ctx));
                    rvContacts.setAdapter(contactAdapter);
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            // A failure before the UI step, such as a failed query, dismisses the picker.
            ex.printStackTrace();
            dialog_showContact.dismiss();
        }
    }

    /**
     * Shows the outer adapter's fileterd_contactVOList, so the item tap handler and this adapter
     * read the same filtered list. Its own contactVOList is the full list that the filter
     * searches.
     */
    public class AllContactsAdapter extends RecyclerView.Adapter<AllContactsAdapter.ContactViewHolder> implements Filterable {

        ArrayList<ContactVO> contactVOList = new ArrayList<>();
        Context mContext;

        public AllContactsAdapter(ArrayList<ContactVO> contactVOList, Context context) {
            this.contactVOList = contactVOList;
            // Points the shown list at the full list, so the picker starts with every contact.
            fileterd_contactVOList = contactVOList;
            this.mContext = context;
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.single_contact_view, null);
            ContactViewHolder contactViewHolder = new ContactViewHolder(view);
            return contactViewHolder;
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {

            try {
                ContactVO contactVOModal = fileterd_contactVOList.get(position);
                holder.tvContactName.setText(contactVOModal.getContactName());
                holder.tvPhoneNumber.setText(contactVOModal.getContactNumber());
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());

            }

        }

        @Override
        public int getItemCount() {
            return fileterd_contactVOList.size();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call. As with any Filter, performFiltering runs on a
            // worker thread and publishResults on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    try {
                        String charString = constraint.toString();
                        ArrayList<ContactVO> result;
                        // An empty query returns the full list itself. Otherwise names are matched
                        // by case-insensitive substring, so "al" keeps "Alpha" and "Opal".
                        if (charString.isEmpty()) {
                            result = contactVOList;
                        } else {
                            ArrayList<ContactVO> filteredList = new ArrayList<>();
                            for (ContactVO contactVO : contactVOList) {

                                if (contactVO.getContactName().toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(contactVO);
                                }
                            }

                            result = filteredList;
                        }
                        filterResults.values = result;
                        return filterResults;
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage());
                    }

                    return filterResults;

                }

                // Update the data in list after Searching and in Main the list Contacvolist arraylist
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    try {
                        // Swapping the shared reference and then notifying makes getItemCount and
                        // onBindViewHolder use the new results.
                        fileterd_contactVOList = (ArrayList<ContactVO>) filterResults.values;
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage());
                    }


                }
            };
        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {

            ImageView ivContactImage;
            TextView tvContactName, tvPhoneNumber;

            public ContactViewHolder(View itemView) {
                super(itemView);

                ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);
                tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
                tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            }
        }
    }

    /**
     * Asks the availability service whether the car is free for the dates, behind a
     * non-cancellable spinner. If it is free, dialog_shown picks the next step: Book saves, Share
     * opens the share dialog, and Pricing opens the pricing dialog, each only when the row has a
     * nonzero outstation price. Otherwise the stored rates are fetched first. If the car is not
     * free, the row is marked sold.
     */
    public void check_car_book_or_not_outstation(String carid, String pickupdate, String drop_date, final View textView, final String dialog_shown, final Integer position) {
        // textView is the tapped label, cast so that it can show "Sold".
        final TextView soldView = (TextView) textView;
        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in check_car_book_or_not_outstation -> Progress Dialog.show()");
        }
        // hud may still be null if show() failed; the dismiss calls in the callbacks are then
        // caught.
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/test_for_avaialabitity_inventory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in check_car_book_or_not_outstation -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Any status other than "1" means the car is taken for those dates.
                    if (status.equals("1")) {

                        if (dialog_shown.equals("holder.BOOK")) {
                            final SearchListModel data = slist.get(position);

                            if (key.equals("outstation")) {
                                // A price of 0 means no estimate exists yet. The stored rates are
                                // fetched, and the pricing dialog then lets the vendor set them.
                                if (!data.getMain_outstation_pricing().toString().equals("") && data.getMain_outstation_pricing() != 0) {
                                    save(cd);
                                } else {
                                    getOutstation_Pricing(cd.getCar_id(), position);
                                }
                            }

                        } else if (dialog_shown.equals("holder.shareQuotation")) {
                            final SearchListModel data = cd;

                            if (key.equals("outstation")) {
                                Log.e("data", data.getMain_outstation_pricing().toString());

                                if (!data.getMain_outstation_pricing().toString().equals("") && data.getMain_outstation_pricing() != 0) {
                                    dailogShareQuotation(position);
                                } else {
                                    getOutstation_Pricing(cd.getCar_id(), position);
                                }
                            }


                        } else if (dialog_shown.equals("holder.pricing")) {
                            final SearchListModel data = cd;
                            Log.e("data", data.getMain_outstation_pricing().toString());

                            if (!data.getMain_outstation_pricing().toString().equals("") && data.getMain_outstation_pricing() != 0) {
                                dialogOutstation_Pricing(position);
                            } else {
                                getOutstation_Pricing(cd.getCar_id(), position);
                            }

                        }

                    } else {
                        // The label shows "Sold" at once. setSold and notifyDataSetChanged then
                        // rebind the row, which sets all three buttons to SOLD and keeps it that
                        // way on later binds.
                        soldView.setText("Sold");
                        cd.setSold("1");
                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    }


                } catch (Exception ex) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }


            }
        }) {
            // Volley calls getParams to form-encode the POST body. Dates are sent as the stored
            // pickup date and drop date.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Car_id", carid);
                params.put("From_date_dmy", pickupdate);
                // For the package and oneway keys, the drop date is replaced by the pickup date,
                // so a single-day range is checked.
                if (key.equals("package") || key.equals("oneway")) {
                    params.put("to_date_dmy", pickupdate);
                } else {
                    params.put("to_date_dmy", drop_date);
                }
                Log.d("param", params.toString());
                return params;
            }
        };
        // A 60 second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout to 120 seconds for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the outstation check, but based on the package price, and with the pickup date
     * sent as both ends of the range. An unavailable car is marked sold without a toast.
     */
    public void check_car_book_or_not_package(String carid, String pickupdate, final View textView, final String dialog_shown, final Integer position) {
        final TextView soldView = (TextView) textView;
        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in check_car_book_or_not_package -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/test_for_avaialabitity_inventory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in check_car_book_or_not_package -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {

                        // The Book branch does not look at key, while the Share branch below acts
                        // only when key is "local".
                        if (dialog_shown.equals("holder.BOOK")) {
                            final SearchListModel data = slist.get(position);

                            if (!data.getMain_package_pricing().toString().equals("") && data.getMain_package_pricing() != 0) {
                                save(cd);
                            } else {
                                getPackage_Pricing(cd.getCar_id(), pkgs, position, pkgs_name);
                            }

                        } else if (dialog_shown.equals("holder.shareQuotation")) {
                            final SearchListModel data = cd;

                            // Only the "local" trip type shares from here; otherwise the tap ends
                            // after the check.
                            if (key.equals("local")) {
                                Log.e("data", data.getMain_outstation_pricing().toString());

                                if (!data.getMain_package_pricing().toString().equals("") && data.getMain_package_pricing() != 0) {

                                    dailogShareQuotation(position);
                                } else {
                                    getPackage_Pricing(cd.getCar_id(), pkgs, position, pkgs_name);
                                }
                            }
                        } else if (dialog_shown.equals("holder.pricing")) {
                            final SearchListModel data = cd;
                            Log.e("data", data.getMain_package_pricing().toString());
                            if (!data.getMain_package_pricing().toString().equals("") && data.getMain_package_pricing() != 0) {
                                dialogPackage_Pricing(position);
                            } else {
                                getPackage_Pricing(cd.getCar_id(), pkgs, position, pkgs_name);
                            }
                        }

                    } else {
                        // Same sold handling as the outstation check: the label changes now and
                        // the rebind shows SOLD.
                        soldView.setText("Sold");
                        cd.setSold("1");
                        notifyDataSetChanged();
                    }

                } catch (Exception ex) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File ", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Car_id", carid);
                params.put("From_date_dmy", pickupdate);
                // Pickup date again, so the check covers that day alone.
                params.put("to_date_dmy", pickupdate);
                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);


    }

    /**
     * Same flow as the outstation check, but based on the one-way price and the route id from
     * preferences. The pickup date is sent as both ends of the range.
     */
    public void check_car_book_or_not_oneway(String carid, String pickupdate, final View textView, final String dialog_shown, final Integer position) {
        final TextView soldView = (TextView) textView;
        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in check_car_book_or_not_oneway -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/test_for_avaialabitity_inventory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in check_car_book_or_not_oneway -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {

                        // A nonzero one-way price goes straight to save; otherwise the route rates
                        // are fetched for the dialog.
                        if (dialog_shown.equals("holder.BOOK")) {
                            final SearchListModel data = slist.get(position);
                            if (!data.getMain_oneway_pricing().toString().equals("") && data.getMain_oneway_pricing() != 0) {
                                save(cd);
                            } else {
                                getOneway_Pricing(cd.getCar_id(), routeid, position);
                            }


                        } else if (dialog_shown.equals("holder.shareQuotation")) {
                            final SearchListModel data = cd;

                            // Only the "oneway" trip type shares from here.
                            if (key.equals("oneway")) {
                                Log.e("data", data.getMain_oneway_pricing().toString());
                                if (!data.getMain_oneway_pricing().toString().equals("") && data.getMain_oneway_pricing() != 0) {
                                    dailogShareQuotation(position);
                                } else {
                                    getOneway_Pricing(cd.getCar_id(), routeid, position);
                                }
                            }
                        } else if (dialog_shown.equals("holder.pricing")) {
                            final SearchListModel data = cd;
                            Log.e("data", data.getMain_oneway_pricing().toString());
                            if (!data.getMain_oneway_pricing().toString().equals("") && data.getMain_oneway_pricing() != 0) {
                                dialogOneway_Pricing(position);
                            } else {
                                getOneway_Pricing(cd.getCar_id(), routeid, position);
                            }
                        }

                    } else {
                        // Marks the car sold and shows the server's reason.
                        soldView.setText("Sold");
                        cd.setSold("1");
                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();


                    }
                } catch (Exception ex) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File ", "" + ex.toString());
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Car_id", carid);
                params.put("From_date_dmy", pickupdate);
                params.put("to_date_dmy", pickupdate);
                Log.d("param", params.toString());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the car's stored rates for the route into the row model and opens the one-way pricing
     * dialog. On status "1" the route name is built from the two formatted addresses. Otherwise
     * the searched route name and id are used with zero rates, so the vendor can type them.
     */
    public void getOneway_Pricing(final String car_id, final String routeid, final int position) {
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getOneway_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_oneway_pricing_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getOneway_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Every branch of this response ends by opening the one-way pricing dialog,
                    // unless parsing fails.
                    if (status.equals("1")) {
                        try {
                            JSONObject jsonChildObject = jsonObject.getJSONObject("data");

                            final SearchListModel cd = slist.get(position);

                            String formatted_address_from = jsonChildObject.getString("formatted_address_from");
                            String formatted_address_to = jsonChildObject.getString("formatted_address_to");
                            // The city is the text before the first comma, so "Pune, Maharashtra,
                            // India" gives "Pune". An address without a comma makes indexOf return
                            // -1, substring throws, and the inner catch shows a toast without
                            // opening the dialog.
                            String fromCity = formatted_address_from.substring(0, formatted_address_from.indexOf(","));
                            String toCity = formatted_address_to.substring(0, formatted_address_to.indexOf(","));
                            cd.setRoute_name(fromCity + " to " + toCity);

                            cd.setRoute_pricing_id(jsonChildObject.getString("route_pricing_id"));
                            cd.setRoute_id(jsonChildObject.getString("route_id"));
                            float route_price_float = Float.parseFloat(jsonChildObject.getString("route_price"));
                            // Prices arrive as strings and are rounded to whole numbers: "1499.5"
                            // becomes 1500, and "1499.4" becomes 1499. A non-numeric value throws
                            // into the inner catch.
                            Integer route_price_int = Math.round(route_price_float);
                            cd.setRoute_price(route_price_int.toString());

                            float route_additional_km_rate_float = Float.parseFloat(jsonChildObject.getString("route_additional_km_rate"));
                            Integer route_additional_km_rate_int = Math.round(route_additional_km_rate_float);
                            cd.setRoute_additional_km_rate(route_additional_km_rate_int.toString());

                            float route_additional_hour_rate_float = Float.parseFloat(jsonChildObject.getString("route_additional_hour_rate"));
                            Integer route_additional_hour_rate_int = Math.round(route_additional_hour_rate_float);
                            cd.setRoute_additional_hour_rate(route_additional_hour_rate_int.toString());

                            cd.setCar_id(jsonChildObject.getString("car_id"));
                            cd.setIs_status(jsonChildObject.getString("is_status"));
                            cd.setPricing_status(jsonChildObject.getString("pricing_status"));

                            dialogOneway_Pricing(position);
                        } catch (Exception ex) {
                            Toast.makeText(ctx, "Something Went Wrong " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Fallback when no route pricing is stored: zero prices, the searched
                        // route name, and the ids the request was made with.
                        final SearchListModel cd = slist.get(position);

                        cd.setRoute_name(routename);
                        cd.setRoute_id(routeid);
                        cd.setRoute_price("0");
                        cd.setRoute_additional_km_rate("0");
                        cd.setRoute_additional_hour_rate("0");
                        cd.setCar_id(car_id);

                        dialogOneway_Pricing(position);

                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In get_oneway_pricing_data response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File ", "" + ex.toString());
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("car_id", car_id);
                params.put("route_id", routeid);
                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the car's stored rates for the package into the row model and opens the package
     * pricing dialog. If none are stored, the server message is shown and the dialog opens with
     * zeros and the searched package name.
     */
    public void getPackage_Pricing(final String car_id, final String pkgs, final int position, final String package_name) {

        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getPackage_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_local_pricing_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getPackage_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On success, every numeric field is rounded the same way, so "2500.00" is
                    // stored as "2500".
                    if (status.equals("1")) {
                        try {
                            JSONObject jsonChildObject = jsonObject.getJSONObject("data");
                            final SearchListModel cd = slist.get(position);
                            Log.d("Data", jsonChildObject.getString("c_p_id") + " " + jsonChildObject.getString("package_id") + " " + jsonChildObject.getString("package_price"));
                            cd.setCar_package_id(jsonChildObject.getString("c_p_id"));
                            cd.setPackage_id(jsonChildObject.getString("package_id"));
                            float package_price_float = Float.parseFloat(jsonChildObject.getString("package_price"));
                            Integer package_price_int = Math.round(package_price_float);
                            // A non-numeric package_price throws into the inner catch and the
                            // dialog does not open.
                            cd.setPackage_price(package_price_int.toString());
                            cd.setCar_id(jsonChildObject.getString("car_id"));

                            float package_hrs_float = Float.parseFloat(jsonChildObject.getString("Package_hrs"));
                            Integer package_hrs_int = Math.round(package_hrs_float);
                            cd.setPackage_hrs(package_hrs_int.toString());

                            float package_kms_float = Float.parseFloat(jsonChildObject.getString("Package_Kms"));
                            Integer package_kms_int = Math.round(package_kms_float);
                            cd.setPackage_Kms(package_kms_int.toString());

                            float Additonal_charges_per_hours_float = Float.parseFloat(jsonChildObject.getString("Additonal_charges_per_hours"));
                            Integer Additonal_charges_per_hours_int = Math.round(Additonal_charges_per_hours_float);
                            cd.setAdditonal_charges_per_hours(Additonal_charges_per_hours_int.toString());

                            float Additonal_charges_per_km_float = Float.parseFloat(jsonChildObject.getString("Additonal_charges_per_km"));
                            Integer Additonal_charges_per_km_int = Math.round(Additonal_charges_per_km_float);
                            cd.setAdditonal_charges_per_km(Additonal_charges_per_km_int.toString());

                            cd.setPackage_title(jsonChildObject.getString("package_title"));
                            cd.setDescription(jsonChildObject.getString("description"));

                            dialogPackage_Pricing(position);
                        } catch (Exception ex) {
                            Toast.makeText(ctx, "Something Went Wrong " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Parsing "0" and rounding yields "0" for each rate.
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                        final SearchListModel cd = slist.get(position);
                        cd.setPackage_id(pkgs);
                        float package_price_float = Float.parseFloat("0");
                        Integer package_price_int = Math.round(package_price_float);
                        cd.setPackage_price(package_price_int.toString());

                        float package_hrs_float = Float.parseFloat("0");
                        Integer package_hrs_int = Math.round(package_hrs_float);
                        cd.setPackage_hrs(package_hrs_int.toString());

                        float package_kms_float = Float.parseFloat("0");
                        Integer package_kms_int = Math.round(package_kms_float);
                        cd.setPackage_Kms(package_kms_int.toString());

                        float Additonal_charges_per_hours_float = Float.parseFloat("0");
                        Integer Additonal_charges_per_hours_int = Math.round(Additonal_charges_per_hours_float);
                        cd.setAdditonal_charges_per_hours(Additonal_charges_per_hours_int.toString());

                        float Additonal_charges_per_km_float = Float.parseFloat("0");
                        Integer Additonal_charges_per_km_int = Math.round(Additonal_charges_per_km_float);
                        cd.setAdditonal_charges_per_km(Additonal_charges_per_km_int.toString());

                        // The title comes from the searched package name. The empty description
                        // keeps the description block hidden in the dialog.
                        cd.setPackage_title(package_name);
                        cd.setDescription("");

                        dialogPackage_Pricing(position);
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In get_local_pricing_data response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("car_id", car_id);
                params.put("package_id", pkgs);

                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the car's stored outstation rates as a pricing_details array. A status other than
     * "1" closes the spinner and shows nothing else.
     */
    public void getOutstation_Pricing(final String car_id, final int position) {
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/ws/get_particular_car_pricing_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        JSONArray pricingJson = jsonObject.getJSONArray("pricing_details");
                        // Each entry in turn overwrites the row's per-km rate, allowances and
                        // minimum km, then opens the pricing dialog, so the open dialogs follow
                        // the entry order.
                        for (int i = 0; i < pricingJson.length(); i++) {
                            try {
                                JSONObject jsonChildObject = pricingJson.getJSONObject(i);
                                final SearchListModel cd = slist.get(position);
                                float price_float = Float.parseFloat(jsonChildObject.getString("per_km_rate"));
                                Integer price_float_int = Math.round(price_float);
                                cd.setPer_km_rate(price_float_int.toString());

                                float Day_Driver_allowance_float = Float.parseFloat(jsonChildObject.getString("Day_Driver_allowance"));
                                Integer Day_Driver_allowance_int = Math.round(Day_Driver_allowance_float);
                                cd.setDay_Driver_allowance(Day_Driver_allowance_int.toString());

                                float Night_driver_allowance_float = Float.parseFloat(jsonChildObject.getString("Night_river_allowance"));
                                Integer Night_driver_allowance_int = Math.round(Night_driver_allowance_float);
                                cd.setNight_driver_Allowance(Night_driver_allowance_int.toString());

                                float min_km_per_day_float = Float.parseFloat(jsonChildObject.getString("min_km_per_day"));
                                Integer min_km_per_day_int = Math.round(min_km_per_day_float);
                                cd.setMin_km_per_day(min_km_per_day_int.toString());

                                Log.d("data", jsonChildObject.getString("per_km_rate") + " " + jsonChildObject.getString("Day_Driver_allowance") + " " + jsonChildObject.getString("Night_river_allowance") + " " + jsonChildObject.getString("min_km_per_day"));

                                // The dialog reads the values just set on the model.
                                dialogOutstation_Pricing(position);
                            } catch (Exception ex) {
                                Toast.makeText(ctx, "Something Went Wrong " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In getOutstation_Pricing response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("car_id", car_id);

                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Editable package pricing for one row. It offers the server-computed price or a lump sum,
     * chosen with two radio buttons that swap the visible block. Saving writes the fields into the
     * model. A lump sum becomes the row price directly; the server choice requests an estimate
     * through getEstimatedMainPackage_Pricing.
     */
    public void dialogPackage_Pricing(final int position) {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_package_pricing_self_searchlist);

        final LinearLayout lnr_ServerPrice = (LinearLayout) dialog.findViewById(R.id.layoutServerAmount);
        final LinearLayout lnr_LumpSumPrice = (LinearLayout) dialog.findViewById(R.id.layoutLumpSum);
        LinearLayout layout_pricing_description = (LinearLayout) dialog.findViewById(R.id.lay_price_description);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rdGrpPackagePrice);
        RadioButton rbServerPrice = (RadioButton) dialog.findViewById(R.id.serverPrice);

        RadioButton rbLumpSum = (RadioButton) dialog.findViewById(R.id.lumpsumPrice);

        final SearchListModel cd = slist.get(position);

        final EditText editText_packages_name = (EditText) dialog.findViewById(R.id.packagename);
        final EditText editText_package_price = (EditText) dialog.findViewById(R.id.Package_Price);
        final EditText editText_Additional_hour_rate = (EditText) dialog.findViewById(R.id.Additional_Hours_rate);
        final EditText editText_Additioanal_km_rate = (EditText) dialog.findViewById(R.id.Additional_KM_rate);
        final EditText editText_Package_hour = (EditText) dialog.findViewById(R.id.package_hour);
        final EditText editText_Package_km = (EditText) dialog.findViewById(R.id.package_km);

        final EditText editText_lumsumAmount = (EditText) dialog.findViewById(R.id.lumsumAmount);
        final EditText editText_driverAllowance = dialog.findViewById(R.id.driver_allowance);

        TextView package_desciption = (TextView) dialog.findViewById(R.id.package_desciption);
        Button save = (Button) dialog.findViewById(R.id.save_package_pricing);

        editText_Additioanal_km_rate.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

        try {
            Log.d("data", cd.getPackage_title() + " " + cd.getPackage_price() + " " + cd.getAdditonal_charges_per_hours() + " " + cd.getAdditonal_charges_per_km() + " " + cd.getPackage_hrs() + " " + cd.getPackage_Kms());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        editText_packages_name.setText(cd.getPackage_title());
        editText_package_price.setText(cd.getPackage_price());
        editText_Additional_hour_rate.setText(cd.getAdditonal_charges_per_hours());
        editText_Additioanal_km_rate.setText(cd.getAdditonal_charges_per_km());
        editText_Package_hour.setText(cd.getPackage_hrs());
        editText_Package_km.setText(cd.getPackage_Kms());

        editText_driverAllowance.setText(cd.getDriver_Day_Allowance());

        // The description block stays hidden unless the model has a description.
        if (!cd.getDescription().equals("")) {
            layout_pricing_description.setVisibility(View.VISIBLE);
            package_desciption.setText(cd.getDescription());
        }

        // A saved lump sum above 0 reopens the dialog in lump sum mode: the radio at child index 1
        // is checked and the amount is shown. Otherwise the amount field shows "00", which parses
        // to 0.
        if (!cd.getLumpsum_pricing().equals("") && cd.getLumpsum_pricing() != 0) {
            RadioButton rbLumsum = (RadioButton) radioGroup.getChildAt(1);
            rbLumsum.setChecked(true);
            lnr_ServerPrice.setVisibility(View.GONE);
            lnr_LumpSumPrice.setVisibility(View.VISIBLE);
            Global_LumpSum_flag = "1";
            editText_lumsumAmount.setText(cd.getLumpsum_pricing().toString());
        } else {
            editText_lumsumAmount.setText("00");
            Global_LumpSum_flag = "0";
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // All six package fields must be filled. Driver allowance and the lump sum
                    // amount are not required here.
                    if (!editText_packages_name.getText().toString().equals("") && !editText_package_price.getText().toString().equals("") && !editText_Additional_hour_rate.getText().toString().equals("") && !editText_Additioanal_km_rate.getText().toString().equals("") && !editText_Package_hour.getText().toString().equals("") && !editText_Package_km.getText().toString().equals("")) {

                        cd.setPackage_title(editText_packages_name.getText().toString());
                        cd.setPackage_price(editText_package_price.getText().toString());
                        cd.setAdditonal_charges_per_hours(editText_Additional_hour_rate.getText().toString());
                        cd.setAdditonal_charges_per_km(editText_Additioanal_km_rate.getText().toString());
                        cd.setPackage_hrs(editText_Package_hour.getText().toString());
                        cd.setPackage_Kms(editText_Package_km.getText().toString());

                        cd.setDriver_Day_Allowance(editText_driverAllowance.getText().toString());

                        // parseInt("00") gives 0. A non-number throws into the catch below, which
                        // logs and still goes on to the mode check.
                        cd.setLumpsum_pricing(Integer.parseInt(editText_lumsumAmount.getText().toString()));
                    } else {
                        Toast.makeText(ctx, "Please Fill All The Fields", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error in File SearchRecuclerViewAdater in dialogPackage_Pricing");
                }

                // In lump sum mode the amount must be at least 100: "0" or empty asks for a value,
                // "99" is refused, and "100" or "150" are accepted.
                if (Global_LumpSum_flag.equals("1")) {
                    if (editText_lumsumAmount.getText().toString().equals("") || Integer.parseInt(editText_lumsumAmount.getText().toString()) == 0) {
                        Toast.makeText(ctx, "First Set The Value Of Lumpsum Amount...", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Integer.parseInt(editText_lumsumAmount.getText().toString()) < 100) {
                            Toast.makeText(ctx, "Please fill the amount more than 100", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The accepted lump sum becomes the row's package price with no server
                            // call, and the rebind shows it on the price label.
                            cd.setLumpsum_price_flag("1");
                            cd.setMain_package_pricing(cd.getLumpsum_pricing());
                            dialog.dismiss();

                            Toast.makeText(ctx, "Your Lump Sum Price Updated Sucessfully...", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }

                } else {
                    // Server mode clears the lump sum, closes the dialog, and has the server
                    // compute the estimate from the edited rates.
                    cd.setLumpsum_price_flag("0");
                    cd.setLumpsum_pricing(0);
                    dialog.dismiss();
                    getEstimatedMainPackage_Pricing(position);
                }
            }
        });

        // Choosing server price shows the rate fields and, when no lump sum is saved, resets the
        // amount field to "00".
        rbServerPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.VISIBLE);
                lnr_LumpSumPrice.setVisibility(View.GONE);
                Global_LumpSum_flag = "0";
                final SearchListModel data = cd;
                if (data.getLumpsum_pricing().equals("") || data.getLumpsum_pricing() == 0) {
                    editText_lumsumAmount.setText("00");
                }
            }
        });
        // Choosing lump sum only swaps the visible block and the flag; the amount keeps what it
        // showed.
        rbLumpSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.GONE);
                lnr_LumpSumPrice.setVisibility(View.VISIBLE);
                Global_LumpSum_flag = "1";
            }
        });


        dialog.show();
    }

    /**
     * One-way counterpart of the package dialog, with route name, route price, hour and km rates,
     * and driver allowance. A lump sum becomes the one-way price; server mode calls
     * getEstimatedMainOneway_Pricing.
     */
    public void dialogOneway_Pricing(final int position) {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_oneway_pricing_self_searchlist);

        final LinearLayout lnr_ServerPrice = (LinearLayout) dialog.findViewById(R.id.layoutServerAmount);
        final LinearLayout lnr_LumpSumPrice = (LinearLayout) dialog.findViewById(R.id.layoutLumpSum);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rdGrpPackagePrice);
        RadioButton rbServerPrice = (RadioButton) dialog.findViewById(R.id.serverPrice);

        RadioButton rbLumpSum = (RadioButton) dialog.findViewById(R.id.lumpsumPrice);

        final SearchListModel cd = slist.get(position);

        final EditText editText_route_name = (EditText) dialog.findViewById(R.id.routename);
        final EditText editText_route_price = (EditText) dialog.findViewById(R.id.Route_Price);
        final EditText editText_Additional_hour_rate = (EditText) dialog.findViewById(R.id.Additional_Hours_rate);
        final EditText editText_Additioanal_km_rate = (EditText) dialog.findViewById(R.id.Additional_KM_rate);
        final EditText editText_Driver_allowance = (EditText) dialog.findViewById(R.id.Driver_Allowance);
        final EditText editText_lumsumAmount = (EditText) dialog.findViewById(R.id.lumsumAmount);
        Button save = (Button) dialog.findViewById(R.id.save_route_pricing);

        editText_Additioanal_km_rate.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

        editText_route_name.setText(cd.getRoute_name());
        editText_route_price.setText(cd.getRoute_price());
        editText_Additional_hour_rate.setText(cd.getRoute_additional_hour_rate());
        editText_Additioanal_km_rate.setText(cd.getRoute_additional_km_rate());
        editText_Driver_allowance.setText(cd.getDriver_Day_Allowance());

        if (!cd.getLumpsum_pricing().equals("") && cd.getLumpsum_pricing() != 0) {
            RadioButton rbLumsum = (RadioButton) radioGroup.getChildAt(1);
            rbLumsum.setChecked(true);
            lnr_ServerPrice.setVisibility(View.GONE);
            lnr_LumpSumPrice.setVisibility(View.VISIBLE);
            Global_LumpSum_flag = "1";
            editText_lumsumAmount.setText(cd.getLumpsum_pricing().toString());
        } else {
            editText_lumsumAmount.setText("00");
            Global_LumpSum_flag = "0";
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five route fields, driver allowance included, must be filled.
                if (!editText_route_name.getText().toString().equals("") && !editText_Additional_hour_rate.getText().toString().equals("") && !editText_Additioanal_km_rate.getText().toString().equals("") && !editText_route_price.getText().toString().equals("") && !editText_Driver_allowance.getText().toString().equals("")) {
                    cd.setRoute_name(editText_route_name.getText().toString());
                    cd.setRoute_price(editText_route_price.getText().toString());
                    cd.setRoute_additional_hour_rate(editText_Additional_hour_rate.getText().toString());
                    cd.setRoute_additional_km_rate(editText_Additioanal_km_rate.getText().toString());
                    cd.setDriver_Day_Allowance(editText_Driver_allowance.getText().toString());
                    // An empty amount counts as 0.
                    cd.setLumpsum_pricing(editText_lumsumAmount.getText().toString().equals("") ? 0 : Integer.parseInt(editText_lumsumAmount.getText().toString()));
                } else {
                    Toast.makeText(ctx, "Please Fill All The Fields", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same rule as the package dialog: a lump sum below 100 is refused, and an
                // accepted one becomes the row's one-way price.
                if (Global_LumpSum_flag.equals("1")) {
                    if (editText_lumsumAmount.getText().toString().equals("") || Double.parseDouble(editText_lumsumAmount.getText().toString()) == 0) {
                        Toast.makeText(ctx, "First Set The Value Of Lumpsum Amount...", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Double.parseDouble(editText_lumsumAmount.getText().toString()) < 100) {
                            Toast.makeText(ctx, "Please fill the amount more than 100", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            cd.setLumpsum_price_flag("1");
                            cd.setMain_oneway_pricing(cd.getLumpsum_pricing());
                            dialog.dismiss();

                            Toast.makeText(ctx, "Your Lump Sum Price Updated Sucessfully...", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    // Server mode clears the lump sum and requests the estimate from the edited
                    // route values.
                    cd.setLumpsum_price_flag("0");
                    cd.setLumpsum_pricing(0);
                    dialog.dismiss();
                    getEstimatedMainOneway_Pricing(position);
                }
            }
        });

        rbServerPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.VISIBLE);
                lnr_LumpSumPrice.setVisibility(View.GONE);
                Global_LumpSum_flag = "0";
                final SearchListModel data = cd;
                if (data.getLumpsum_pricing().equals("") || data.getLumpsum_pricing() == 0) {
                    editText_lumsumAmount.setText("00");
                }
            }
        });
        rbLumpSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.GONE);
                lnr_LumpSumPrice.setVisibility(View.VISIBLE);
                Global_LumpSum_flag = "1";
            }
        });


        dialog.show();
    }

    /**
     * Outstation counterpart, with per-km rate, minimum km per day, day and night allowances, and
     * an only-drop checkbox. A lump sum becomes the outstation price; server mode records the
     * checkbox choice and calls getEstimatedMainOutstation_Pricing.
     */
    public void dialogOutstation_Pricing(final int position) {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_outstation_pricing_self_searchlist);

        final LinearLayout lay_OutstationPricing = (LinearLayout) dialog.findViewById(R.id.lay_OutstationPricing);
        final LinearLayout lnr_ServerPrice = (LinearLayout) dialog.findViewById(R.id.layoutServerAmount);
        final LinearLayout lnr_LumpSumPrice = (LinearLayout) dialog.findViewById(R.id.layoutLumpSum);
        final AppCompatCheckBox minimumcheckbox = (AppCompatCheckBox) dialog.findViewById(R.id.minimun_checkbox);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rdGrpOutstationPrice);
        RadioButton rbServerPrice = (RadioButton) dialog.findViewById(R.id.serverPrice);

        RadioButton rbLumpSum = (RadioButton) dialog.findViewById(R.id.lumpsumPrice);

        final SearchListModel cd = slist.get(position);
        final EditText editText_ret_per_km = (EditText) dialog.findViewById(R.id.ret_per_km);
        final EditText editText_Minimum_km_per_day = (EditText) dialog.findViewById(R.id.Minimum_km_per_day);
        final EditText editText_drv_day_allounce = (EditText) dialog.findViewById(R.id.day_allounce);
        final EditText editText_drv_night_allounce = (EditText) dialog.findViewById(R.id.night_allounce);
        final EditText editText_lumsumAmount = (EditText) dialog.findViewById(R.id.lumsumAmount);
        Button save = (Button) dialog.findViewById(R.id.save_outstation_pricing);

        editText_ret_per_km.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

        editText_ret_per_km.setText(cd.getPer_km_rate());

        editText_drv_day_allounce.setText(cd.getDay_Driver_allowance());

        editText_drv_night_allounce.setText(cd.getNight_driver_Allowance());

        editText_Minimum_km_per_day.setText(cd.getMin_km_per_day());

        // Same lump sum prefill as the other dialogs; "00" when none is saved.
        if (!cd.getLumpsum_pricing().equals("") && cd.getLumpsum_pricing() != 0) {
            RadioButton rbLumsum = (RadioButton) radioGroup.getChildAt(1);
            rbLumsum.setChecked(true);
            lnr_ServerPrice.setVisibility(View.GONE);
            lnr_LumpSumPrice.setVisibility(View.VISIBLE);
            Global_LumpSum_flag = "1";
            editText_lumsumAmount.setText(cd.getLumpsum_pricing().toString());
        } else {
            editText_lumsumAmount.setText("00");
            Global_LumpSum_flag = "0";
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two dialogs, the amount field must also be non-empty. It starts
                // as "00", so server mode still passes with 0.
                if (!editText_ret_per_km.getText().toString().equals("") &&
                        !editText_drv_day_allounce.getText().toString().equals("") &&
                        !editText_drv_night_allounce.getText().toString().equals("") &&
                        !editText_Minimum_km_per_day.getText().toString().equals("") &&
                        !editText_lumsumAmount.getText().toString().equals("")) {

                    cd.setPer_km_rate(editText_ret_per_km.getText().toString());
                    cd.setDay_Driver_allowance(editText_drv_day_allounce.getText().toString());
                    cd.setNight_driver_Allowance(editText_drv_night_allounce.getText().toString());
                    cd.setMin_km_per_day(editText_Minimum_km_per_day.getText().toString());
                    cd.setLumpsum_pricing(Integer.parseInt(editText_lumsumAmount.getText().toString()));
                } else {
                    Toast.makeText(ctx, "Please Fill All The Fields", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same 100 minimum; an accepted lump sum becomes the row's outstation price.
                if (Global_LumpSum_flag.equals("1")) {
                    if (Integer.parseInt(editText_lumsumAmount.getText().toString()) == 0) {
                        Toast.makeText(ctx, "First Set The Value Of Lumpsum Amount...", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (Integer.parseInt(editText_lumsumAmount.getText().toString()) < 100) {
                            Toast.makeText(ctx, "Please fill the amount more than 100", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            cd.setLumpsum_price_flag("1");
                            cd.setMain_outstation_pricing(cd.getLumpsum_pricing());
                            dialog.dismiss();

                            Toast.makeText(ctx, "Your Lump Sum Price Updated Sucessfully...", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    cd.setLumpsum_price_flag("0");
                    cd.setLumpsum_pricing(0);

                    // The checkbox choice is stored on the model for the estimate request, and in
                    // onlyDrop and bookDrop for the quote and the stored booking.
                    if (minimumcheckbox.isChecked()) {
                        cd.setOnlyDrop("1");
                        onlyDrop = "1";
                        bookDrop = "1";
                    } else {
                        cd.setOnlyDrop("0");
                        onlyDrop = "0";
                        bookDrop = "0";
                    }

                    dialog.dismiss();
                    getEstimatedMainOutstation_Pricing(position);
                }
            }
        });

        rbServerPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.VISIBLE);
                lnr_LumpSumPrice.setVisibility(View.GONE);
                Global_LumpSum_flag = "0";
                final SearchListModel data = cd;
                if (data.getLumpsum_pricing().equals("") || data.getLumpsum_pricing() == 0) {
                    editText_lumsumAmount.setText("00");
                }
            }
        });
        rbLumpSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnr_ServerPrice.setVisibility(View.GONE);
                lnr_LumpSumPrice.setVisibility(View.VISIBLE);
                Global_LumpSum_flag = "1";
            }
        });


        dialog.show();
    }

    /**
     * Posts the edited outstation rates with the stored dates, cities, pickup time and vendor id,
     * and stores the returned billing breakdown on the row model. If the tap was a share, it then
     * opens the share dialog.
     */
    public void getEstimatedMainOutstation_Pricing(final int position) {

        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_pricing_array_for_outstation_billing", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On success, every value is copied from "data" into the model; any other
                    // status shows the message as a toast.
                    if (status.equals("1")) {

                        JSONObject jsonChildObject = jsonObject.getJSONObject("data");

                        String Rate_per_km = jsonChildObject.getString("Rate_per_km");
                        String Minimum_day_KM = jsonChildObject.getString("Minimum_day_KM");
                        String Night_driver_Allowance = jsonChildObject.getString("Night_driver_Allowance");
                        String Day_Driver_allowance = jsonChildObject.getString("Day_Driver_allowance");
                        String Estimated_Billing_KM = jsonChildObject.getString("Estimated_Billing_KM");
                        String Billing_Days = jsonChildObject.getString("Billing_Days");
                        String Estimated_KM_Price = jsonChildObject.getString("Estimated_KM_Price");
                        String Total_Night_driver_Allowance = jsonChildObject.getString("Total_Night_driver_Allowance");
                        String Total_Day_Driver_allowances = jsonChildObject.getString("Total_Day_Driver_allowances");
                        String Total_Estimated_Billing = jsonChildObject.getString("Total_Estimated_Billing");
                        String Estimated_billing_with_service_tax = jsonChildObject.getString("Estimated_billing_with_service_tax");
                        String Advance_paid_online = jsonChildObject.getString("Advance_paid_online");
                        String Service_Tax_percentage = jsonChildObject.getString("Service_Tax_percentage");
                        String Additional_KM_rate = jsonChildObject.getString("Additional_KM_rate");
                        String Service_Tax_amount = jsonChildObject.getString("Service_Tax_amount");

                        // The with-tax estimate is rounded to become the row's price: "2359.6"
                        // gives 2360.
                        float Total_Estimated_Price_float = Float.parseFloat(Estimated_billing_with_service_tax);
                        Integer Total_Estimated_Price_int = Math.round(Total_Estimated_Price_float);
                        cd.setMain_outstation_pricing(Total_Estimated_Price_int);

                        // The whole data object is kept twice, as the outstation pricing array and
                        // as Price_Json. save stores Price_Json, and the quote sends it.
                        cd.setOutstationPricingArray(jsonChildObject.toString());

                        cd.setRate_per_km(Rate_per_km);
                        cd.setMinimum_day_KM(Minimum_day_KM);
                        cd.setNight_driver_Allowance(Night_driver_Allowance);
                        cd.setDay_Driver_allowance(Day_Driver_allowance);
                        cd.setEstimated_Billing_KM(Estimated_Billing_KM);
                        cd.setBilling_Days(Billing_Days);
                        cd.setEstimated_KM_Price(Estimated_KM_Price);
                        cd.setTotal_Night_driver_Allowance(Total_Night_driver_Allowance);
                        cd.setTotal_Day_Driver_allowances(Total_Day_Driver_allowances);
                        cd.setTotal_Estimated_Billing(Total_Estimated_Billing);
                        cd.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                        cd.setAdvance_paid_online(Advance_paid_online);
                        cd.setService_Tax_percentage(Service_Tax_percentage);
                        cd.setAdditiona_Km_Rate(Additional_KM_rate);
                        cd.setService_Tax_amount(Service_Tax_amount);
                        cd.setPrice_Json(jsonChildObject.toString());
                        cd.setTotal_Estimated_Price(Total_Estimated_Price_int.toString());
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

                        // A zero rounded estimate fetches the stored rates again instead of
                        // sharing.
                        if (shareQuotationClick) {
                            // Share the quotation if a price is known, otherwise fetch the car pricing first.
                            final SearchListModel data = slist.get(position);
                            if (!cd.getMain_outstation_pricing().toString().equals("") && cd.getMain_outstation_pricing() != 0) {
                                dailogShareQuotation(position);
                            } else {
                                getOutstation_Pricing(data.getCar_id(), position);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In getOutstation_Pricing response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File ", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Every value is prefixed with "" so a null field is sent as the text "null"
                // rather than failing.
                params.put("car_id", "" + cd.getCar_id());
                params.put("from_date", "" + date);
                params.put("to_date", "" + date2);
                params.put("from_city", "" + address);
                params.put("to_city", "" + address2);
                params.put("vendor_id", "" + Vendor_id);
                params.put("pickup_time", "" + pickuptime);

                // These are the rates just saved from the dialog.
                params.put("per_km_rate", "" + cd.getPer_km_rate());
                params.put("min_km_per_day", "" + cd.getMin_km_per_day());
                params.put("Night_driver_allowance", "" + cd.getNight_driver_Allowance());
                params.put("Day_Driver_allowance", "" + cd.getDay_Driver_allowance());
                // The only-drop choice from the checkbox, stored on the model by the dialog.
                params.put("only_drop", cd.getOnlyDrop());
                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the edited package rates with the date, package id, day count, vendor and pickup time,
     * and stores the returned breakdown on the row model. If the tap was a share, it then opens
     * the share dialog.
     */
    public void getEstimatedMainPackage_Pricing(final int position) {

        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_pricing_array_for_local_billing", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Any status other than "1" only shows the message, and the row keeps its old
                    // price.
                    if (status.equals("1")) {
                        JSONObject jsonChildObject = jsonObject.getJSONObject("data");


                        // The rounded Total_Estimated_Price becomes the row's package price.
                        float Total_Estimated_Price_float = Float.parseFloat(jsonChildObject.getString("Total_Estimated_Price"));
                        Integer Total_Estimated_Price_int = Math.round(Total_Estimated_Price_float);
                        cd.setMain_package_pricing(Total_Estimated_Price_int);


                        cd.setPackage_price(jsonChildObject.getString("price"));
                        cd.setPackage_hrs(jsonChildObject.getString("package_hours"));
                        cd.setPackage_Kms(jsonChildObject.getString("package_km"));
                        cd.setAdditonal_charges_per_hours(jsonChildObject.getString("Additonal_charges_per_hours"));
                        cd.setAdditonal_charges_per_km(jsonChildObject.getString("Additonal_charges_per_km"));
                        cd.setDay_Driver_allowance(jsonChildObject.getString("Day_Driver_allowance"));
                        cd.setService_Tax(jsonChildObject.getString("Service_Tax"));
                        cd.setOnline_Trasaction_charges(jsonChildObject.getString("Online_Trasaction_charges"));
                        cd.setKuldev_commission(jsonChildObject.getString("kuldev_commission"));
                        cd.setBuffer_Hours(jsonChildObject.getString("Bufer_Hours"));
                        cd.setKulDew_Self_Booking_Comission(jsonChildObject.getString("KulDew_Self_Booking_Comission"));
                        cd.setTotal_Estimated_Price(Total_Estimated_Price_int.toString());
                        cd.setAdvance_paid_online(jsonChildObject.getString("Advance_paid_online_if_any"));
                        cd.setService_Tax_percentage(jsonChildObject.getString("Service_Tax_percentage"));
                        cd.setService_Tax_amount(jsonChildObject.getString("Service_Tax_amount"));
                        cd.setPrice_Json(jsonChildObject.toString());
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

                        // A zero estimate fetches the package rates again instead of sharing.
                        if (shareQuotationClick) {
                            // Share the quotation if a price is known, otherwise fetch the package pricing first.
                            final SearchListModel data = slist.get(position);
                            if (!cd.getMain_package_pricing().toString().equals("") && cd.getMain_package_pricing() != 0) {
                                dailogShareQuotation(position);
                            } else {
                                getPackage_Pricing(data.getCar_id(), pkgs, position, pkgs_name);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In getOutstation_Pricing response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Values are prefixed with "" so nulls go as the text "null".
                params.put("car_id", "" + cd.getCar_id());
                params.put("from_date", "" + date);
                params.put("package_id", "" + cd.getPackage_id());
                params.put("no_of_days", "" + number_of_days);
                // vendor_id here comes from the row model, while the outstation estimate sends the
                // stored Vendor_id.
                params.put("vendor_id", "" + cd.getVendor_id());
                params.put("pickup_time", "" + pickuptime);

                params.put("package_price", "" + cd.getPackage_price());
                params.put("Package_hrs", "" + cd.getPackage_hrs());
                params.put("Package_Kms", "" + cd.getPackage_Kms());
                params.put("Additonal_charges_per_hours", "" + cd.getAdditonal_charges_per_hours());
                params.put("Additonal_charges_per_km", "" + cd.getAdditonal_charges_per_km());
                // The driver allowance typed in the package dialog.
                params.put("driver_allowance", "" + cd.getDriver_Day_Allowance());


                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the edited route values with the date, route id, vendor and pickup time, and stores
     * the returned breakdown on the row model. If the tap was a share, it then opens the share
     * dialog.
     */
    public void getEstimatedMainOneway_Pricing(final int position) {

        final SearchListModel cd = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in getEstimatedMainOneway_Pricing -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_pricing_array_for_oneway_billing", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in getOutstation_Pricing -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Any status other than "1" only shows the message.
                    if (status.equals("1")) {
                        JSONObject jsonChildObject = jsonObject.getJSONObject("data");


                        // The rounded with-tax estimate becomes the row's one-way price.
                        float Estimated_billing_with_service_tax_float = Float.parseFloat(jsonChildObject.getString("Estimated_billing_with_service_tax"));
                        Integer Estimated_billing_with_service_tax_int = Math.round(Estimated_billing_with_service_tax_float);
                        cd.setMain_oneway_pricing(Estimated_billing_with_service_tax_int);


                        cd.setAdditional_KM_rate(jsonChildObject.getString("Additiona_Km_Rate"));
                        cd.setKM_Included_in_route(jsonChildObject.getString("KM_Included_in_route"));
                        cd.setHours_included(jsonChildObject.getString("Hours_included"));
                        // The server's driver allowance replaces the value typed in the dialog.
                        cd.setDriver_Day_Allowance(jsonChildObject.getString("Driver_allowance"));
                        cd.setKuldev_commission(jsonChildObject.getString("KulDew_Commission"));
                        cd.setKulDew_Self_Booking_Comission(jsonChildObject.getString("kuldev_self_booking_commission"));
                        cd.setExtra_hour_charges(jsonChildObject.getString("Extra_hour_charges"));
                        cd.setBilling_Days(jsonChildObject.getString("Billing_Days"));
                        cd.setRoute_price(jsonChildObject.getString("Route_price"));
                        cd.setBuffer_Hours(jsonChildObject.getString("Bufer_Hours"));
                        cd.setTotal_Estimated_Price(Estimated_billing_with_service_tax_int.toString());
                        cd.setAdvance_paid_online(jsonChildObject.getString("Advance_paid_online"));
                        cd.setOnline_Trasaction_charges(jsonChildObject.getString("Online_Trasaction_charges"));
                        cd.setService_Tax_percentage(jsonChildObject.getString("Service_Tax_percentage"));
                        cd.setService_Tax_amount(jsonChildObject.getString("Service_Tax_amount"));
                        cd.setPrice_Json(jsonChildObject.toString());
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

                        final SearchListModel data = slist.get(position);
                        // A zero estimate fetches the route rates again instead of sharing.
                        if (shareQuotationClick) {
                            // Share the quotation if a price is known, otherwise fetch the route pricing first.
                            if (!cd.getMain_oneway_pricing().toString().equals("") && cd.getMain_oneway_pricing() != 0) {
                                dailogShareQuotation(position);
                            } else {
                                getOneway_Pricing(data.getCar_id(), routeid, position);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In getEstimatedMainOneway_Pricing response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // These values are not prefixed with "", so they are put exactly as the getters
                // return them.
                params.put("car_id", cd.getCar_id());
                params.put("from_date", date);
                params.put("route_id", cd.getRoute_id());
                // vendor_id comes from the row model.
                params.put("vendor_id", cd.getVendor_id());
                params.put("pickup_time", pickuptime);

                // Route values as saved from the one-way dialog, except where an earlier estimate
                // response replaced them.
                params.put("Driver_allowance", cd.getDriver_Day_Allowance());
                params.put("route_price", cd.getRoute_price());
                params.put("route_additional_hour_rate", cd.getRoute_additional_hour_rate());
                params.put("route_additional_km_rate", cd.getRoute_additional_km_rate());


                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Collects the customer name, mobile number and advance amount for a quote, then sends the
     * quote for the current trip type. The name and number fields are stored on the adapter so the
     * contact picker can fill them.
     */
    public void dailogShareQuotation(final int position) {

        final SearchListModel data = slist.get(position);
        final Dialog dialog_Contact = new Dialog(ctx, R.style.CustomDialog);
        dialog_Contact.setContentView(R.layout.dialog_share_quotation);
        // Assigning the fields before the contact link can be tapped is what lets dialogContact
        // write into this dialog.
        editText_customer = (EditText) dialog_Contact.findViewById(R.id.editText_ShareQuoteName);
        editText_MobileNumber = (EditText) dialog_Contact.findViewById(R.id.editText_ShareQuote_number);
        final EditText editText_AdvAmount = (EditText) dialog_Contact.findViewById(R.id.editText_AdvAmount);
        Button ShareQuotation = (Button) dialog_Contact.findViewById(R.id.btn_Share);
        TextView txt_Contact = (TextView) dialog_Contact.findViewById(R.id.txt_Contact);

        ShareQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and the advance must both be filled; the name may be empty. If either
                // is missing, a toast shows and the dialog closes.
                if (!editText_MobileNumber.getText().toString().equals("") && !editText_AdvAmount.getText().toString().equals("")) {
                    // A number shorter than 10 characters keeps the dialog open with a toast, so
                    // "98765" is refused and the ten-digit numbers from the picker pass.
                    if (editText_MobileNumber.getText().toString().length() < 10) {
                        Toast.makeText(ctx, "Please Fill Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    } else {
                        // The advance is stored on the model first, because each sender reads it
                        // back from there.
                        if (key.equals("outstation")) {
                            data.setAdvanceAmtTaken(editText_AdvAmount.getText().toString());
                            sendTheShareQuotation(position, editText_customer.getText().toString(), editText_MobileNumber.getText().toString());
                            dialog_Contact.dismiss();
                        } else if (key.equals("local")) {
                            data.setAdvanceAmtTaken(editText_AdvAmount.getText().toString());
                            sendTheShareQuotation_Package(position, editText_customer.getText().toString(), editText_MobileNumber.getText().toString());
                            dialog_Contact.dismiss();
                        } else if (key.equals("oneway")) {
                            data.setAdvanceAmtTaken(editText_AdvAmount.getText().toString());
                            sendTheShareQuotation_OneWay(position, editText_customer.getText().toString(), editText_MobileNumber.getText().toString());
                            dialog_Contact.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(ctx, "Please Fill All The Fields", Toast.LENGTH_SHORT).show();
                    dialog_Contact.dismiss();
                }
            }
        });

        // Opens the contact picker on top of this dialog.
        txt_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogContact();
            }
        });
        dialog_Contact.show();
    }

    /**
     * Posts an outstation quote with the customer, the car, the stored search values, the lump sum
     * state, the advance and the pricing JSON. The server message is shown whatever the status.
     */
    public void sendTheShareQuotation(final int position, final String cutomerName, final String customerMobile) {
        // A new transaction id for each send.
        S_transaction_id = "KD" + System.currentTimeMillis();
        final SearchListModel data = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/share_quote_for_outstation_self_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    try {
                        finalHud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches show the server message.
                    if (status.equals("1")) {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In sendTheShareQuotation response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Values are prefixed with "" so a null field is sent as the text "null".
                params.put("mobile_no", "" + customerMobile);
                params.put("booker_name", "" + cutomerName);
                params.put("Car_id", "" + data.getCar_id());
                params.put("Car_type_id", "" + data.getCar_type());
                params.put("From_date", "" + date);
                params.put("To_date", "" + date2);
                params.put("from_state", "" + fromstate);
                params.put("from_city", "" + address);
                params.put("to_state", "" + tostate);
                params.put("to_city", "" + address2);

                params.put("pickup_location", "" + pickloc);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + Vendor_id);

                params.put("from_latitude", "" + fromlat);
                params.put("from_longitude", "" + fromlong);
                params.put("to_latitude", "" + tolat);
                params.put("to_longitude", "" + tolong);


                // The lump sum flag and amount as the pricing dialog left them on the model.
                params.put("is_lumpsum_payment", "" + data.getLumpsum_price_flag());
                params.put("lumpsum_payment", "" + data.getLumpsum_pricing());
                params.put("advance_amt_to_take", "" + data.getAdvanceAmtTaken());
                params.put("transaction_id", "" + S_transaction_id);

                // Price_Json is the breakdown from the last estimate response for this row.
                params.put("pricing_array", "" + data.getPrice_Json());
                // Total is the row's current outstation price, either the estimate or the lump
                // sum.
                params.put("Total_payment", ""+data.getMain_outstation_pricing());
                // The only-drop choice from the last server-mode save of the outstation dialog.
                params.put("only_drop",onlyDrop);

                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * Package version of the quote. It sends the package id and day count instead of the
     * destination, with the package price as the total.
     */
    public void sendTheShareQuotation_Package(final int position, final String cutomerName, final String customerMobile) {
        S_transaction_id = "KD" + System.currentTimeMillis();
        final SearchListModel data = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/share_quote_for_local_self_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    try {
                        finalHud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status.equals("1")) {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In sendTheShareQuotation response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // No destination or drop date is sent for a package quote.
                params.put("Car_id", "" + data.getCar_id());
                params.put("mobile_no", "" + customerMobile);
                params.put("booker_name", "" + cutomerName);
                params.put("Car_type_id", "" + data.getCar_type());
                params.put("From_date", "" + date);
                params.put("from_state", "" + fromstate);
                params.put("from_city", "" + address);

                params.put("pickup_location", "" + pickloc);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + Vendor_id);
                // package_id and package_details both carry the stored package id.
                params.put("package_id", "" + pkgs);
                params.put("package_details", "" + pkgs);
                params.put("no_of_days", "" + number_of_days);

                params.put("from_latitude", "" + fromlat);
                params.put("from_longitude", "" + fromlong);


                params.put("is_lumpsum_payment", "" + data.getLumpsum_price_flag());
                params.put("lumpsum_payment", "" + data.getLumpsum_pricing());
                params.put("advance_amt_to_take", "" + data.getAdvanceAmtTaken());
                params.put("transaction_id", "" + S_transaction_id);

                params.put("pricing_array", "" + data.getPrice_Json());
                // Total is the row's current package price.
                params.put("Total_payment", ""+data.getMain_package_pricing());

                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

    /**
     * One-way version of the quote. It sends the route id and day count instead of the
     * destination, with the one-way price as the total.
     */
    public void sendTheShareQuotation_OneWay(final int position, final String cutomerName, final String customerMobile) {
        S_transaction_id = "KD" + System.currentTimeMillis();
        final SearchListModel data = slist.get(position);
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD
                    .create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.show()");
        }
        final KProgressHUD finalHud = hud;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/share_quote_for_oneway_self_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    finalHud.dismiss();
                } catch (Exception ex) {

                    try {
                        Log.e("Error", "Error File in sendTheShareQuotation -> Progress Dialog.dismiss()");
                    } catch (Exception e) {

                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    try {
                        finalHud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status.equals("1")) {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", "Error File In sendTheShareQuotation response Of SearchRecyclerViewAdapter_Self.class " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    finalHud.dismiss();
                    Toast.makeText(ctx, "Something Went Wrong, Contact to admin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.d("Error File", "" + ex.toString());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // No destination is sent; the route stands for it.
                params.put("Car_id", "" + data.getCar_id());
                params.put("mobile_no", "" + customerMobile);
                params.put("booker_name", "" + cutomerName);
                params.put("Car_type_id", "" + data.getCar_type());
                params.put("From_date", "" + date);
                params.put("from_state", "" + fromstate);
                params.put("from_city", "" + address);

                params.put("pickup_location", "" + pickloc);
                params.put("pickup_time", "" + pickuptime);
                params.put("booker_id", "" + Vendor_id);
                // route_id and route_details both carry the route id from preferences.
                params.put("route_id", "" + routeid);
                params.put("route_details", "" + routeid);
                params.put("no_of_days", "" + number_of_days);

                params.put("from_latitude", "" + fromlat);
                params.put("from_longitude", "" + fromlong);


                params.put("is_lumpsum_payment", "" + data.getLumpsum_price_flag());
                params.put("lumpsum_payment", "" + data.getLumpsum_pricing());
                params.put("advance_amt_to_take", "" + data.getAdvanceAmtTaken());
                params.put("transaction_id", "" + S_transaction_id);

                params.put("pricing_array", "" + data.getPrice_Json());
                // Total is the row's current one-way price.
                params.put("Total_payment", ""+data.getMain_oneway_pricing());

                Log.d("param", params.toString());
                return params;
            }
        };
        // Same retry policy as every request here: 60 seconds, one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = App.requestQueue(ctx);
        requestQueue.add(stringRequest);
    }

}
