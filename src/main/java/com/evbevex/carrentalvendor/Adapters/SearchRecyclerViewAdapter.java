/*
 * Shows a list of search-result cars as cards with the price, the commission, the rating, the fare
 * label for the trip kind and up to three feature icons, and handles taps on each card. Tapping
 * the card or its book button loads the saved search criteria from the "Search" preferences and
 * posts an availability check with Volley. When the check succeeds, the chosen car and trip
 * details go to the "Result" preferences and the next activity starts; otherwise the button is
 * marked "Sold". Other taps open dialogs: a photo pager, a feature list that reuses the shared
 * flist, and a review list that GetReviews fills through rlist. Car_id and the search fields are
 * instance state that a tap handler must set before the network code reads them.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ReviewModel;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Model.ShowFeatures;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Alert_Dialogs;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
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
 * Most String fields are not set by the constructor. data() fills them from preferences just
 * before a booking check, so they always hold the values read on the most recent tap.
 */
public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<SearchRecyclerViewAdapter.MyViewHolder> implements MASTERURL {
    /**
     * Photo URLs for the pager dialog. It is cleared and rebuilt on each image tap.
     */
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    private List<SearchListModel> slist = new ArrayList<>();
    /**
     * Feature list shared by two writers. onBindViewHolder refills it for every row it binds, and
     * AlertDialogStatus refills it before FeatursShow reads it, so it holds whatever was parsed
     * last.
     */
    private List<ShowFeatures> flist = new ArrayList<>();
    /**
     * Written by GetReviews.onPostExecute and read by ReviewShow, which shows it in the review
     * dialog.
     */
    private List<ReviewModel> rlist = new ArrayList<>();
    /**
     * Shared by the feature dialog and the review dialog. The close buttons dismiss whichever
     * dialog was assigned here last.
     */
    Dialog dialogstatus;

    AppCompatActivity ctx;

    String fromlat, fromlong, tolat, tolong, address2, address, pickloc,pickuptime;
    String key;
    /**
     * Activity class that INTENT starts once a car passes the availability check.
     */
    Class go;
    String date, date2;
    String artypeid, routeid;
    String imagess,imagess1,imagess2,imagess3,imagess4,imagess5;

    String dateshow,dateshow2;
    String pkgs,user_type;
    String number_of_days;

    String tostate,fromstate;
    String Advance_paid_online,Price_Json,noofpessangers;
    String fromcity,Car_id;

    /**
     * Raw response body of the review request. doInBackground resets it to "" at the start of each
     * run.
     */
    String result;
    /**
     * Created in AlertReview; GetReviews calls notifyDataSetChanged on it after adding each
     * review.
     */
    ReviewShow rs;


    /**
     * key picks the fare label and the fare dialog: "outstation", "local", and any other value
     * takes the one-way branch. number_of_days and user_type are only passed on, to Alert_Dialogs
     * and to the saved booking data.
     */
    public SearchRecyclerViewAdapter(List<SearchListModel> slist, AppCompatActivity ctx, String key, Class go,String number_of_days,String user_type) {

        this.slist = slist;
        this.ctx = ctx;
        this.key = key;
        this.go = go;
        this.number_of_days= number_of_days;
        this.user_type= user_type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing the
        // parent still lets the layout params of the root apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchadapter, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Each field group sits in its own try, so one bad value only skips that group. The outer try
     * catches anything else and skips the rest of the row, which leaves a recycled holder showing
     * its previous content.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final SearchListModel cd = slist.get(position);

            try{
                // The empty check runs first because equals(null) is never true for a non-null
                // string. A null year makes the first call throw, and the catch below only logs
                // it.
                if (!cd.getYear_of_Mfg_Text().equals("")&& !cd.getYear_of_Mfg_Text().equals(null)){
                    holder.carage_text.setText(cd.getYear_of_Mfg_Text());
                }else {
                    holder.carage_text.setText("");
                }

            }catch (Exception e){
                Log.d("error", "Error file cd.getYear_of_Mfg_Text() in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

              try{
            // The commission string is parsed and rounded to a whole number. For example, "152.6"
            // becomes 153 and shows as "Your Comission ₹ 153". A null or non-numeric value throws,
            // and the text stays unchanged.
            holder.yourComission.setText("Your Comission \u20B9 "+ Math.round(Double.parseDouble(cd.getYour_Comission())));

            }catch (Exception e){
                Log.d("error", "Error file cd.getYour_Comission() in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            holder.cardetails.setText(cd.getMake_name() + " " + cd.getModel_name());
            holder.carnumber.setText(cd.getCar_Number());

             try {
                // The estimated price is rounded the same way: "2499.5" shows as "₹ 2500".
                holder.price.setText("\u20B9 " + Math.round(Double.parseDouble(cd.getTotal_Estimated_Price())));
            }catch (Exception e){
                Log.d("error", "Error file cd.getTotal_Estimated_Price() in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            holder.distance.setText(cd.getDistance_between_user_and_car());
            holder.seats.setText(cd.getNo_of_Passengers());
            holder.cartype.setText(cd.getCar_type_name());

            if (cd.getRating() != null && !cd.getRating().equals("0") && !cd.getRating().equals("") && !cd.getRating().equals("null")){
                cd.getRating();
            }

            String rating = cd.getRating();
            try {
                // If the rating is null, "" or "null", parseFloat throws and the catch below skips
                // the rating bar, the count and the touch listener. A rating of "0" parses, so its
                // listener is set and a touch shows the "No Reviews" toast.
                float rat = Float.parseFloat(rating);
                holder.rating.setRating(rat);
                holder.rating_count.setText(rating);
                // The touch handler stores the item's Car_id in the field that GetReviews sends,
                // then opens the review dialog. It returns false, so the RatingBar still receives
                // the event.
                holder.rating.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        SearchListModel cd = slist.get(position);
                        Car_id =cd.getCar_id();
                        String rating = cd.getRating();
                        if (rating == null || rating.equals("") || rating.equals("0") || rating.equals("null")) {
                            Toast.makeText(ctx,"No Reviews Founds",Toast.LENGTH_SHORT).show();
                        }else {
                            AlertReview();
                        }

                        return false;
                    }
                });

            } catch (Exception e) {
                Log.d("error", "Error file cd.getRating() in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            try {
                // Chooses the fare text by trip kind. For example, with key "local" and price
                // "1200" the text is "Package price 1200" and the km label is hidden. An empty
                // value shows "0" in every branch, and a null key throws into the catch below.
                if (key.equals("outstation")) {

                    String km = cd.getRate_per_km();
                    if (km == null || km.equals("")) {
                        holder.perkmcharge.setText("0");
                    } else {
                        holder.perkmcharge.setText(km);
                    }
                } else if (key.equals("local")) {

                    String pri = cd.getPrice();
                    if (pri == null || pri.equals("")) {
                        holder.perkmcharge.setText("0");
                    } else {
                        holder.perkmcharge.setText("Package price " + pri);
                    }
                    // INVISIBLE keeps the km label's space in the layout, so the row does not
                    // shift.
                    holder.km.setVisibility(View.INVISIBLE);
                } else {
                    String route = cd.getRoute_price();
                    if (route == null || route.equals("")) {
                        holder.perkmcharge.setText("0");
                    } else {
                        holder.perkmcharge.setText("Route price " + route);
                    }
                    holder.km.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.d("error", "Error file key.equals(outstation) in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            String image = cd.getFrontImage();

            try {
                // Spaces in the URL are encoded as %20 before loading. A null front image throws
                // here, before the FareDetails listener below is set, so that row gets no
                // fare-details click on a fresh holder.
                Picasso.with(holder.ivicon.getContext())
                        .load(image.replace(" ","%20"))
                        .fit()
                        .placeholder(R.drawable.carimagedemo)
                        .error(R.drawable.carimagedemo)

                        .into(holder.ivicon);
                // Opens the fare breakdown dialog that matches the trip kind, using the same
                // three-way key test as the fare label.
                holder.FareDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SearchListModel data = slist.get(position);

                        if (key.equals("outstation")) {
                            new Alert_Dialogs(ctx, data, number_of_days,user_type).OutStation_AlertDialog();
                        } else if (key.equals("local")) {
                            new Alert_Dialogs(ctx, data, number_of_days,user_type).Local_AlertDialog();
                        } else {
                            new Alert_Dialogs(ctx, data, number_of_days,user_type).OneWay_AlertDialog();
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("error", "Error file holder.FareDetails in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            try {
                holder.BOOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchListModel data = slist.get(position);
                        // data() must run before the check because date and date2 are fields
                        // loaded from preferences by data(). Without it they would be null or
                        // stale on the first tap.
                        data();
                        check_car_book_or_not(data.getCar_id(),date,date2,data,holder.BOOK,data.getRoute_id());

                    }
                });
            } catch (Exception e) {
                Log.d("error", "Error file holder.BOOK in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            try {
                holder.free_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expands or collapses the free-cancellation panel on each tap.
                        holder.expandableLayout_free_cancle.toggle();
                    }
                });
            } catch (Exception e) {
                Log.d("error", "Error file holder.free_cancel in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

            try {
                // Tapping anywhere on the card starts the same availability check as the book
                // button.
                holder.main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SearchListModel data = slist.get(position);

                        data();
                        check_car_book_or_not(data.getCar_id(),date,date2,data,holder.BOOK,data.getRoute_id());

                    }
                });
            } catch (Exception e) {
                Log.d("error", "Error file holder.main_layout in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }

              try {
                holder.ivicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SearchListModel data = slist.get(position);
                        // Clearing first stops photos from an earlier tap from appearing in this
                        // pager.
                        vlist.clear();


                        // Each getter is wrapped separately. Because imagess to imagess5 are
                        // fields, a getter that throws leaves that field with the value from the
                        // previous tap.
                        try {
                            imagess = data.getFrontImage();
                        }catch (Exception e){ }

                        try {
                            imagess1 = data.getBackImage();
                        }catch (Exception e){ }

                        try {
                            imagess2 = data.getSide_rigthImage();
                        }catch (Exception e){ }
                        try {
                            imagess3 = data.getSide_leftImage();
                        }catch (Exception e){ }
                        try {
                            imagess4 = data.getInterior_BackImage();
                        }catch (Exception e){ }
                        try {
                            imagess5 = data.getInterior_FrontImage();
                        }catch (Exception e){ }

                         try {
                             // Only non-empty URLs become pages, in this order: front, back, right
                             // side, left side, interior back, interior front. For example, a car
                             // with only front and back images gets a two-page pager.
                             if (imagess!=null && !imagess.equals("")) {
                                 vlist.add(new ViewpagerModel(imagess.replace(" ","%20")));
                             }
                         }catch (Exception e){ }
                        try {
                            if (imagess1!=null && !imagess1.equals("")) {
                                vlist.add(new ViewpagerModel(imagess1.replace(" ","%20")));
                            }
                        }catch (Exception e){ }

                        try {
                            if (imagess2!=null && !imagess2.equals("")) {
                                vlist.add(new ViewpagerModel(imagess2.replace(" ","%20")));
                            }
                        }catch (Exception e){ }
                        try {
                            if (imagess3!=null && !imagess3.equals("")) {
                                vlist.add(new ViewpagerModel(imagess3.replace(" ","%20")));
                            }
                        }catch (Exception e){ }
                        try {
                            if (imagess4!=null && !imagess4.equals("")) {
                                vlist.add(new ViewpagerModel(imagess4.replace(" ","%20")));
                            }
                        }catch (Exception e){ }
                        try {
                            if (imagess5!=null && !imagess5.equals("")) {
                                vlist.add(new ViewpagerModel(imagess5.replace(" ","%20")));
                            }
                        }catch (Exception e){ }

                        try {
                            imageView(vlist);
                        }catch (Exception e){ }

                    }
                });
            } catch (Exception e) {
                Log.d("error", "Error file holder.ivicon in " + "SearchRecyclerViewAdapter " + e.getMessage());
            }



            try{
                // car_features is expected to be a JSON array of objects, each with "name" and
                // "image" strings. A parse failure returns from the whole bind, so the icon
                // visibility and the "more" listener below are not set for this row.
                flist.clear();
                String features = cd.getCar_features();
                                Log.e("car_features",features);

                JSONArray jsonArray = new JSONArray(features);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ShowFeatures sf = new ShowFeatures();
                    String name = jsonObject.getString("name");
                    String img = jsonObject.getString("image");
                    sf.setImg(img);
                    sf.setName(name);
                    flist.add(sf);
                                }
                            }catch (Exception e){
                                Log.e("Amanities error ", "" + e);
                                Log.d("error", "Error file features in " + "SearchRecyclerViewAdapter " + e.getMessage());
                                return;
                            }

                            try{

                                // With fewer features than this index, get throws
                                // IndexOutOfBoundsException. The empty catch then leaves this icon
                                // unloaded; the size check below hides it.
                                ShowFeatures s1 = flist.get(0);

                                Picasso.with(holder.first.getContext())
                                        .load(s1.getImg().replaceAll(" ","%20"))
                                        .placeholder(R.drawable.carimagedemo)
                                        .fit()
                                        .error(R.drawable.carimagedemo)
                                        .into(holder.first);

                            }catch (Exception e){}

                            try{

                                ShowFeatures s1 = flist.get(1);

                                Picasso.with(holder.second.getContext())
                                        .load(s1.getImg().replaceAll(" ","%20"))
                                        .placeholder(R.drawable.carimagedemo)
                                        .fit()
                                        .error(R.drawable.carimagedemo)
                                        .into(holder.second);
                            }catch (Exception e){}

                            try{

                                ShowFeatures s1 = flist.get(2);

                                Picasso.with(holder.third.getContext())
                                        .load(s1.getImg().replaceAll(" ","%20"))
                                        .placeholder(R.drawable.carimagedemo)
                                        .fit()
                                        .error(R.drawable.carimagedemo)
                                        .into(holder.third);
                            }catch (Exception e){}

                            try{
                                // Shows one icon per feature, up to three. For example, 0 features
                                // hide all icons and "more"; 1 shows first and "more"; 5 shows all
                                // three icons and "more", and the rest are only visible through
                                // the "more" dialog.
                                int list_size = flist.size();
                                Log.e("flist_size",""+list_size);
                                if(list_size==0){
                                    holder.first.setVisibility(View.GONE);
                                    holder.second.setVisibility(View.GONE);
                                    holder.third.setVisibility(View.GONE);
                                    holder.more.setVisibility(View.GONE);
                                }else if(list_size ==1){
                                    holder.first.setVisibility(View.VISIBLE);
                                    holder.second.setVisibility(View.GONE);
                                    holder.third.setVisibility(View.GONE);
                                    holder.more.setVisibility(View.VISIBLE);
                                }else if(list_size ==2){

                                    holder.first.setVisibility(View.VISIBLE);
                                    holder.second.setVisibility(View.VISIBLE);
                                    holder.third.setVisibility(View.GONE);
                                    holder.more.setVisibility(View.VISIBLE);

                                }else {

                                    holder.first.setVisibility(View.VISIBLE);
                                    holder.second.setVisibility(View.VISIBLE);
                                    holder.third.setVisibility(View.VISIBLE);
                                    holder.more.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){}



                            try {
                                // The dialog parses the features string again rather than reusing
                                // flist, because flist may since have been refilled by another
                                // row's bind.
                                holder.more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            SearchListModel data = slist.get(position);
                                            String feat = data.getCar_features();
                                            AlertDialogStatus(feat);
                                    }
                                });
                            } catch (Exception e) {
                                Log.e("Amanities error ", "" + e);
                                Log.d("error", "Error file features in " + "SearchRecyclerViewAdapter " + e.getMessage());
                            }




        } catch (Exception e) {
            Log.d("error", "Error file onBind method in " + "SearchRecyclerViewAdapter " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // One card per search result. slist is the list passed to the constructor, not a copy.
        return slist.size();
    }

    /**
     * Caches the card's child views so binding does not repeat the findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView cardetails, price, carnumber, distance, cartype, free_cancel, FareDetails, BOOK, seats, perkmcharge, km,more,yourComission,rating_count,carage_text;

        ImageView first,second,third;

        public CircularImageView ivicon;
        RatingBar rating;
        CircularImageView civ;
        LinearLayout main_layout;

        ExpandableRelativeLayout expandableLayout_free_cancle;




        public MyViewHolder(View view) {
            super(view);

            cardetails = (TextView) view.findViewById(R.id.CarFirstID);
            price = (TextView) view.findViewById(R.id.price);
            carnumber = (TextView) view.findViewById(R.id.carnumber);
            distance = (TextView) view.findViewById(R.id.distance);
            cartype = (TextView) view.findViewById(R.id.cartype);
            free_cancel = (TextView) view.findViewById(R.id.free_cancel);
            seats = (TextView) view.findViewById(R.id.seats);
            FareDetails = (TextView) view.findViewById(R.id.FareDetails);
            yourComission = (TextView) view.findViewById(R.id.your_comission);
            BOOK = (TextView) view.findViewById(R.id.BOOK);
            perkmcharge = (TextView) view.findViewById(R.id.perkmcharge);
            km = (TextView) view.findViewById(R.id.km);
            more = (TextView) view.findViewById(R.id.more);
            rating_count = (TextView) view.findViewById(R.id.rating_count);
            first = (ImageView) view.findViewById(R.id.first);
            second = (ImageView) view.findViewById(R.id.second);
            third = (ImageView) view.findViewById(R.id.third);

            ivicon = (CircularImageView) view.findViewById(R.id.imgViewCARICON);
            rating = (RatingBar) view.findViewById(R.id.rating);
            main_layout =  (LinearLayout) view.findViewById(R.id.main_layout);

            carage_text = (TextView)view.findViewById(R.id.car_age_text);
            carage_text = (TextView)view.findViewById(R.id.car_age_text);
            // Panel that the free_cancel label toggles open and closed.
            expandableLayout_free_cancle = view.findViewById(R.id.expandableLayout_free_cancle);

        }
    }


    /**
     * Shows the photos in a full dialog with a ViewPager. The dialog is cancelable, so both the
     * back key and the close button dismiss it.
     */
    void imageView(ArrayList<ViewpagerModel> vlist){
        final Dialog dialog = new Dialog(ctx,R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_imageview);
        dialog.setCancelable(true);

        ViewPager viewPager = (ViewPager)dialog.findViewById(R.id.viewpager);
        Button button = (Button)dialog.findViewById(R.id.close);

        // The pager adapter keeps a reference to this list rather than a copy.
        CustomPagerAdapter adapter = new CustomPagerAdapter(ctx,vlist);
        viewPager.setAdapter(adapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
        dialog.show();
    }




     /**
      * Creates one page per photo URL. The ViewGroup returned by instantiateItem is itself the
      * page key.
      */
     public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        ArrayList<ViewpagerModel> vlist = new ArrayList<>();



        public CustomPagerAdapter(Context context,ArrayList<ViewpagerModel> vitems) {
            mContext = context;
            vlist = vitems;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The page is inflated with no parent and then added to the collection by hand, as
            // PagerAdapter requires. isViewFromObject compares identity against the returned
            // layout, and destroyItem removes that same view.
            ViewpagerModel model = vlist.get(position);
            LayoutInflater inflater = ctx.getLayoutInflater();

            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.viewpager_layout, null);
            ImageView view = (ImageView) layout.findViewById(R.id.view);

            // The placeholder image is shown while loading and also on failure, so a bad URL still
            // gives a page.
            Picasso.with(view.getContext()).load(model.getImage().replaceAll(" ","%20")).fit().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(view);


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
            return view == object;
        }


    }

    /**
     * Loads the current search criteria from the "Search" preferences. Missing keys become "". The
     * keys with a 2 suffix hold the destination coordinates, and pickloc reads the same "address"
     * key as address.
     */
    void data() {
        SharedPreferences SP = ctx.getSharedPreferences("Search", Context.MODE_PRIVATE);
        fromlat = SP.getString("fromsLat", "");
        fromlong = SP.getString("fromLong", "");
        tolat = SP.getString("fromsLat2", "");
        tolong = SP.getString("fromLong2", "");
        address = SP.getString("address", "");
        address2 = SP.getString("address2", "");
        date = SP.getString("date", "");
        artypeid = SP.getString("artypeid", "");
        date2 = SP.getString("date2", "");
        pickloc = SP.getString("address", "");
        pickuptime = SP.getString("pickuptime", "");
        artypeid = SP.getString("artypeid", "");
        pkgs = SP.getString("pkgs", "");
        dateshow = SP.getString("dateshow", "");
        dateshow2 = SP.getString("dateshow2", "");
        noofpessangers = SP.getString("noofpessangers", "");
        Advance_paid_online = SP.getString("Advance_paid_online", "");
        Price_Json = SP.getString("Price_Json", "");

    }

    /**
     * Calls data() again so the address, dates and coordinates match what is stored now. It then
     * writes the chosen car and trip values to the "Result" preferences, with the whole model as
     * Gson JSON under "DATA". Only after that does it start the next screen.
     */
    void save(SearchListModel list) {
        data();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("Result", Context.MODE_PRIVATE).edit();
        editor.putString("carname", list.getMake_name() + " " + list.getModel_name() + " " + list.getCar_Number());
        editor.putString("Carid", list.getCar_id());
        editor.putString("from", address);
        editor.putString("to", address2);
        editor.putString("Total_Estimated_Price", list.getTotal_Estimated_Price());
        editor.putString("Advance_paid_online", list.getAdvance_paid_online());
        editor.putString("Price_Json", list.getPrice_Json());
        editor.putString("carimg", list.getFrontImage());
        editor.putString("Type_of_Travel", key);
        editor.putString("Car_type", list.getCar_type_name());
        editor.putString("Car_type_id", list.getCar_type());
        editor.putString("BandId", list.getNight_driver_Allowance());
        editor.putString("pickupdate", date);
        editor.putString("dropdate", date2);
        editor.putString("pickuptime", pickuptime);
        editor.putString("pickupaddress", address);
        editor.putString("Distance", list.getDistance());
        // These two values are fixed constants, not taken from the car.
        editor.putString("no_of_days", "1");
        editor.putString("Chauffeurcharge", "100");
        editor.putString("Total_Night_driver_Allowance", list.getTotal_Night_driver_Allowance());
        editor.putString("Total_Day_Driver_allowances", list.getTotal_Day_Driver_allowances());
        editor.putString("Additonal_charges_per_km", list.getAdditonal_charges_per_km());
        editor.putString("Additonal_charges_per_hours", list.getAdditonal_charges_per_hours());
        editor.putString("Minimum_day_KM", list.getMinimum_day_KM());
        editor.putString("driverdaycharge", list.getDay_Driver_allowance());
        editor.putString("Estimated_KM_Price", list.getEstimated_KM_Price());
        editor.putString("Additiona_Km_Rate", list.getAdditiona_Km_Rate());
        editor.putString("Extra_hour_charges", list.getExtra_hour_charges());
        editor.putString("Rate_per_km", list.getRate_per_km());
        editor.putString("Service_Tax_amount", list.getService_Tax_amount());
        editor.putString("Service_Tax_percentage", list.getService_Tax_percentage());
        editor.putString("Estimated_Billing_KM", list.getEstimated_Billing_KM());
        // "extra_km" receives the same value as "Minimum_day_KM".
        editor.putString("extra_km", list.getMinimum_day_KM());
        editor.putString("formlat", fromlat);
        editor.putString("fromlong", fromlong);
        editor.putString("tolat", tolat);
        editor.putString("tolong", tolong);
        editor.putString("Price_Json", list.getPrice_Json());
        editor.putString("package_id", pkgs);
        editor.putString("route_id", routeid);
        editor.putString("dateshow", dateshow);
        editor.putString("dateshow2", dateshow2);
        editor.putString("from_latitude", fromlat);
        editor.putString("from_longitude", fromlong);
        editor.putString("to_latitude", tolat);
        editor.putString("to_longitude", tolong);

        // A later put on the same key in one Editor replaces the earlier one. So route_id and
        // package_id end up with the list values, not the routeid and pkgs written above.
        editor.putString("route_id", list.getRoute_id());
        editor.putString("package_id", list.getPackage_id());
        editor.putString("number_of_days", number_of_days);
        editor.putString("user_type", user_type);


        editor.putString("Price", list.getPrice());
        editor.putString("Route_price", list.getRoute_price());
        editor.putString("KM_Included_in_route", list.getKM_Included_in_route());
        editor.putString("Package_km", list.getPackage_km());
        editor.putString("Package_hours", list.getPackage_hours());
        editor.putString("Hours_included", list.getHours_included());


         Gson gson = new Gson();
        String json = gson.toJson(list);

        editor.putString("DATA", json);
        // commit writes synchronously, so the values are stored before INTENT starts the next
        // activity that reads them.
        editor.commit();
        INTENT(go, list);


    }

    /**
     * Starts the next screen only when Connection reports connectivity; otherwise it shows a
     * toast. putExtra with the model compiles only because SearchListModel is Parcelable or
     * Serializable. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of go
     * in the task.
     */
    void INTENT(Class go, SearchListModel list) {
        if (new Connection().isConnectingToInternet(ctx)) {
            Intent intent = new Intent(ctx, go);
            intent.putExtra("data", list);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        } else {
            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Lists every feature of one car. The dialog is not cancelable, so only the close button
     * dismisses it. If the JSON does not parse, the list gets no adapter and the dialog still
     * opens empty.
     */
    void AlertDialogStatus(String i) {

        dialogstatus = new Dialog(ctx,R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_featurslay);
        dialogstatus.setCancelable(false);
        Button button = (Button)dialogstatus.findViewById(R.id.close);
        ListView listView = (ListView)dialogstatus.findViewById(R.id.list);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogstatus.dismiss();
            }

        });

        try{

            flist.clear();

            JSONArray jsonArray = new JSONArray(i);
            // After the loop, sf is the last parsed feature. FeatursShow draws each row from flist
            // by position.
            ShowFeatures sf = null;
            for (int b = 0; b < jsonArray.length(); b++) {
                JSONObject jsonObject = jsonArray.getJSONObject(b);
                 sf = new ShowFeatures();
                String name = jsonObject.getString("name");
                String img = jsonObject.getString("image");
                sf.setImg(img);
                sf.setName(name);
                flist.add(sf);

                     }
            listView.setAdapter(new FeatursShow(sf));

        }catch (Exception e){



        }
        dialogstatus.show();
    }
    /**
     * List adapter over the shared flist. getCount and getView both read flist at draw time.
     */
    class FeatursShow extends BaseAdapter {

        ShowFeatures model = null;

        FeatursShow(ShowFeatures sf){
            this.model=sf;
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
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.amenityesitem,parent,false);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView textView = (TextView)  view.findViewById(R.id.text);
             model = flist.get(position);
            Picasso.with(img.getContext()).load(model.getImg().replaceAll(" ","%20")).fit().placeholder(R.drawable.carimagedemo).error(R.drawable.carimagedemo).into(img);
            textView.setText(model.getName());
             return view;
        }
    }


    /**
     * Reuses the feature dialog layout and retitles it "Reviews". The task is started before rs
     * exists, but onPostExecute runs on the main thread only after this method returns, so rs is
     * set by the time it is notified.
     */
    void AlertReview(){

        dialogstatus = new Dialog(ctx,R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.dialog_featurslay);
        dialogstatus.setCancelable(false);
        Button button = (Button)dialogstatus.findViewById(R.id.close);
        final ListView listView = (ListView)dialogstatus.findViewById(R.id.list);
        TextView textView = (TextView)dialogstatus.findViewById(R.id.text);
        textView.setText("Reviews");

        new GetReviews().execute();
        rs =new ReviewShow();
        listView.setAdapter(rs);
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogstatus.dismiss();
            }
        });

        dialogstatus.show();
    }

    /**
     * Form-URL-encodes each key and value as UTF-8 and joins the pairs with "&". For example,
     * {"Car_id":"12"} becomes "Car_id=12", and spaces encode as "+". The pair order follows the
     * JSONObject key iteration.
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
     * Posts the tapped car's id and fills rlist from the response. A non-cancellable HUD covers
     * the screen for the whole request.
     */
    class GetReviews extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud=  KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();

        }

        @Override
        protected String doInBackground(String... param) {

            result="";
            try {

                URL url = new URL("https://www.carrental.example/get_all_review_rating_for_particular_car_ws");

                JSONObject jsonObject = new JSONObject();
                // Car_id is the field set by the rating touch handler just before AlertReview
                // started this task.
                jsonObject.put("Car_id",Car_id);

                Log.e("params",jsonObject.toString());

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Both the connect and the read time out after 15 seconds.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);


                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                // A non-200 reply leaves result empty. JSON parsing in onPostExecute then throws
                // and is only logged, so the dialog stays empty with no toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without newlines, which does not affect JSON parsing.
                        result += line;
                    }
                    br.close();

                } else {
                    result = "";
                }
                httpURLConnection.disconnect();
            } catch (Exception e) {
                Log.e("result error = ",""+e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hud.dismiss();
            super.onPostExecute(result);
            Log.e("Review Result = ", ""+result);

            try {

                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Status "1" means car_ratings holds the reviews. Each review has feedback, a
                // numeric rating string and reviewer_info.booker_name. Any other status shows the
                // server's message as a toast.
                if (status.equals("1")) {

                    rlist.clear();

                    JSONArray jsonArray = jsonObject.getJSONArray("car_ratings");
                    for(int i = 0; i < jsonArray.length(); i++){

                        JSONObject object = jsonArray.getJSONObject(i);
                         ReviewModel rm = new ReviewModel();

                                     String feedback = object.getString("feedback");
                                     String rating = object.getString("rating");
                                     JSONObject obj = object.getJSONObject("reviewer_info");
                                     String name = obj.getString("booker_name");


                                     rm.setName(name);
                                     rm.setFeedback(feedback);
                                     // A non-numeric rating throws here and ends the loop. Reviews
                                     // added before it stay in rlist.
                                     rm.setRating(Float.parseFloat(rating));
                                     rlist.add(rm);
                                     // Notifying inside the loop refreshes the list after each
                                     // added review.
                                     rs.notifyDataSetChanged();

                                 }

                                 }
                        else{
                    Toast.makeText(ctx, ""+message,Toast.LENGTH_SHORT).show();

                }

                } catch (Exception e) {
                Log.e("error = ",""+e);

            }
        }


    }


    /**
     * Read-only list adapter over rlist, which GetReviews fills.
     */
    class ReviewShow extends BaseAdapter{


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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_base,parent,false);
            TextView username = view.findViewById(R.id.username);
            TextView feedback_text = view.findViewById(R.id.feedback);
            RatingBar ratingText = view.findViewById(R.id.rating);


            ReviewModel rm = rlist.get(position);

            username.setText(rm.getName());
            feedback_text.setText(rm.getFeedback());
            ratingText.setRating(rm.getRating());



            return view;
        }
    }




    /**
     * POSTs the car, dates, trip key and route id to the availability service. Status "1" calls
     * save, which stores the booking data and starts the next activity. Any other status relabels
     * the tapped button "Sold" in dark red and shows the server's message. A network failure
     * reaches the empty error listener, so the screen does not change.
     */
    public void check_car_book_or_not(final String car_id, final String fromDate, final String toDate, final SearchListModel data,final View tv,final String route_id_oneway){


        final TextView BOOK = (TextView)tv;

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carrental.example/ws/Car_is_available_notavailable_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if (status.equals("1")){
                            save(data);
                        }else {
                            // tv is the holder's BOOK view, so the "Sold" label stays on that
                            // holder until something sets its text again.
                            BOOK.setText("Sold");
                            BOOK.setBackgroundColor(ContextCompat.getColor(ctx,R.color.dark_red));
                            Toast.makeText(ctx,""+message,Toast.LENGTH_LONG).show();


                        }

                    }catch (Exception e){

                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                // From_date, Car_id and Key are sent as given. To_date and route_id fall back to
                // "" when null.
                HashMap<String, String> map = new HashMap<>();

                map.put("From_date" , fromDate);
                map.put("Car_id" , car_id);
                map.put("Key" , key);

                if (toDate!=null)
                map.put("To_date" , toDate);
             else
                     map.put("To_date" , "");

                if (route_id_oneway!=null)
                map.put("route_id" , route_id_oneway);
                else
                    map.put("route_id" , "");

                Log.d("param", map.toString());
                return map;

            }
        };
        // Allows a 60-second socket timeout with Volley's default retry count and backoff. The
        // request then goes on the queue returned by App.requestQueue.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000, // socket timeout.
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.requestQueue(ctx).add(request);
    }


}
