/*
 * Shows a summary of a car rental quote before booking, filling its views from values an earlier
 * screen saved in the "Result" preferences and a trip kind saved under "key". onCreate reads
 * everything once, derives the due amount and the number of night stays, fills the shared price
 * lines, then picks one of three layouts: "outstation", "local", or any other key, which is
 * treated as a fixed route price. The book button, the cancellation policy link and INTENT move on
 * only when Connection reports network access; otherwise alertInternetConnection shows a blocking
 * dialog that restarts this screen.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class BookDetailsActivityV2V extends BaseActivity implements View.OnClickListener, MASTERURL {


    Button btnbook;
    RoundedImageView carimg;
    TextView tvtwo, tvcarname, tvprice, tvfromcity, tvtocity, tvtraveltype, tvCarType, tvPickupDate, imp_point,
            tvDropDate, tvPickupTime, tvPickupAddress, tvdistance, tvnight_stay_charge, tvper_km_charge, tvafter_Km_finish;

    View root;
    /**
     * key holds the trip kind from the "key" preferences and selects the layout branch in
     * onCreate; the other strings are raw preference values shown as text.
     */
    String Car_type_id,Car_type_name, pickupaddress, maakename, fromcity, tocity, key, frontimg;

    String pickupdate, to_date, pickuptime, Type_of_Travel, no_of_days, number_of_days, Distance, Route_price;
    String Estimated_Billing_KMa, Estimated_KM_Price, Rate_per_km, Additiona_Km_Rate, KM_Included_in_route, Price, Package_km, Hours_included
            , Package_hours, Extra_hour_charges,package_id,route_id;

    String Total_Estimated_Price;
    String Advance_paid_online;
    String due_payment;
    String Price_Json;
    String driverdaycharge;
    String drivernightcharge;
    String carid, fromlat, fromlong, tolat, tolong;
    String from_latitude;
    String from_longitude;
    String to_latitude;
    String to_longitude;
    String Service_Tax_amount;
    String Service_Tax_percentage;
    ExpandableRelativeLayout expandableLayout1;
    /**
     * Night stays for an outstation trip, one less than number_of_days; stays 0 if that value does
     * not parse as an integer.
     */
    int nightdays;
    ImageView direimg;
    /**
     * Set in onCreate and used as the context for dialogs and the cancellation link intent.
     */
    Context ctx;
    String Additonal_charges_per_km;
    String paynow_payment;
    String Additonal_charges_per_hours;
    String Minimum_day_KM;

    TextView tvdriverdaycharge, tvno_of_days, tvmim_km_per_day, tvgst;

    String extra_km;
    String dateshow;
    String dateshow2;
    String toDis;
    String Total_Night_driver_Allowance;
    String Total_Day_Driver_allowances;
    LinearLayout noday;
    String[] imagesall;
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    /**
     * These four are filled only by the customer detail dialog in GetValueAlertDialog when its
     * book button is pressed.
     */
    String S_transaction_id;
    String S_mobile;
    String S_email;
    String S_name;
    /**
     * Vendor id read from the "VenderID" preferences.
     */
    String vid;
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookdetail);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(this, "Ride Book Now", "no");

        // Shows the up arrow; its tap is handled in onOptionsItemSelected, which starts
        // SearchList.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnbook = (Button) findViewById(R.id.btn_book_id);
        carimg = (RoundedImageView) findViewById(R.id.carimg);
        tvcarname = (TextView) findViewById(R.id.carname);
        tvprice = (TextView) findViewById(R.id.price);
        tvfromcity = (TextView) findViewById(R.id.fromcity);
        tvtocity = (TextView) findViewById(R.id.tocity);
        tvtraveltype = (TextView) findViewById(R.id.traveltype);
        tvCarType = (TextView) findViewById(R.id.CarType);
        tvPickupDate = (TextView) findViewById(R.id.PickupDate);
        tvDropDate = (TextView) findViewById(R.id.DropDate);
        tvPickupTime = (TextView) findViewById(R.id.PickupTime);
        tvPickupAddress = (TextView) findViewById(R.id.PickupAddress);
        tvdistance = (TextView) findViewById(R.id.distance);
        tvper_km_charge = (TextView) findViewById(R.id.per_km_charge);
        tvno_of_days = (TextView) findViewById(R.id.no_of_days);
        tvdriverdaycharge = (TextView) findViewById(R.id.Driver_day_allounce);
        tvnight_stay_charge = (TextView) findViewById(R.id.night_stay_charge);
        tvmim_km_per_day = (TextView) findViewById(R.id.mim_km_per_day);
        tvafter_Km_finish = (TextView) findViewById(R.id.after_Km_finish);
        tvtwo = (TextView) findViewById(R.id.ttttwwo);

        // These containers are only hidden by the branch on key further down, so each trip kind
        // keeps the rows it needs.
        root = findViewById(R.id.activity_car_details);
        LinearLayout drople = (LinearLayout) findViewById(R.id.drople);
        LinearLayout nightstay = (LinearLayout) findViewById(R.id.nightstay);
        LinearLayout perkm = (LinearLayout) findViewById(R.id.perkm);
        LinearLayout minkmperday = (LinearLayout) findViewById(R.id.Minimum_day_KM);
        LinearLayout extracharges = (LinearLayout) findViewById(R.id.extracharges);
        LinearLayout ttttwwo_lay = (LinearLayout) findViewById(R.id.ttttwwo_lay);
        LinearLayout noofdays = (LinearLayout) findViewById(R.id.noday);
        tvgst = (TextView) findViewById(R.id.gst);
        LinearLayout alonce = (LinearLayout) findViewById(R.id.alounce);

        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);


        imp_point = (TextView) findViewById(R.id.imp_point);
        imp_point.setOnClickListener(this);


        TextView textView = (TextView) findViewById(R.id.Cancellation);

        // The listener reads ctx only when tapped, after onCreate has assigned it a few lines
        // below, so that later assignment is in time. It opens the cancellation policy in
        // WebActivity with key "v2v3" and closes this screen.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {

                    Intent intent = new Intent(ctx, WebActivity.class);
                    intent.putExtra("URL", "https://www.rentals.example/CancelationPolicy");
                    intent.putExtra("key", "v2v3");
                    startActivity(intent);
                    finish();

                } else {
                    alertInternetConnection();
                }
            }
        };
        textView.setOnClickListener(onClickListener);


        ctx = this;

        // The trip kind is saved by an earlier screen; an absent entry reads as an empty string,
        // which falls to the route price branch below.
        SharedPreferences prefs = getSharedPreferences("key", Context.MODE_PRIVATE);
        key = prefs.getString("key", "");
        Log.e("key", key);

        Log.e("V2V", "V2V");

        // Every quote value comes from the "Result" preferences, with missing ones read as empty
        // strings. Distance and Estimated_Billing_KMa both read "Estimated_Billing_KM", and
        // fromlat reads the key "formlat" as spelled.
        SharedPreferences prefs1 = getSharedPreferences("Result", Context.MODE_PRIVATE);

        maakename = prefs1.getString("carname", "");
        carid = prefs1.getString("Carid", "");
        fromcity = prefs1.getString("from", "");
        tocity = prefs1.getString("to", "");
        Total_Estimated_Price = prefs1.getString("Total_Estimated_Price", "");
        Advance_paid_online = prefs1.getString("Advance_paid_online", "");
        Price_Json = prefs1.getString("Price_Json", "");
        frontimg = prefs1.getString("carimg", "");
        Type_of_Travel = prefs1.getString("Type_of_Travel", "");
        Car_type_name = prefs1.getString("Car_type", "");
        Car_type_id = prefs1.getString("Car_type_id", "");
        pickupdate = prefs1.getString("pickupdate", "");
        to_date = prefs1.getString("dropdate", "");
        pickuptime = prefs1.getString("pickuptime", "");
        pickupaddress = prefs1.getString("pickupaddress", "");
        Distance = prefs1.getString("Estimated_Billing_KM", "");
        no_of_days = prefs1.getString("no_of_days", "");
        driverdaycharge = prefs1.getString("driverdaycharge", "");
        drivernightcharge = prefs1.getString("drivernightcharge", "");
        Total_Night_driver_Allowance = prefs1.getString("Total_Night_driver_Allowance", "");
        Total_Day_Driver_allowances = prefs1.getString("Total_Day_Driver_allowances", "");
        Additonal_charges_per_km = prefs1.getString("Additonal_charges_per_km", "");
        Additonal_charges_per_hours = prefs1.getString("Additonal_charges_per_hours", "");
        Minimum_day_KM = prefs1.getString("Minimum_day_KM", "");
        extra_km = prefs1.getString("extra_km", "");
        fromlat = prefs1.getString("formlat", "");
        fromlong = prefs1.getString("fromlong", "");
        tolat = prefs1.getString("tolat", "");
        tolong = prefs1.getString("tolong", "");
        package_id = prefs1.getString("package_id", "");
        route_id = prefs1.getString("route_id", "");
        Route_price = prefs1.getString("Route_price", "");
        dateshow = prefs1.getString("dateshow", "");
        dateshow2 = prefs1.getString("dateshow2", "");
        number_of_days = prefs1.getString("number_of_days", "");
        Estimated_KM_Price = prefs1.getString("Estimated_KM_Price", "");
        Additiona_Km_Rate = prefs1.getString("Additiona_Km_Rate", "");
        Rate_per_km = prefs1.getString("Rate_per_km", "");
        Estimated_Billing_KMa = prefs1.getString("Estimated_Billing_KM", "");
        from_latitude = prefs1.getString("from_latitude", "");
        from_longitude = prefs1.getString("from_longitude", "");
        to_latitude = prefs1.getString("to_latitude", "");
        to_longitude = prefs1.getString("to_longitude", "");
        Service_Tax_amount = prefs1.getString("Service_Tax_amount", "");
        Service_Tax_percentage = prefs1.getString("Service_Tax_percentage", "");
        KM_Included_in_route = prefs1.getString("KM_Included_in_route", "");
        Price = prefs1.getString("Price", "");
        Package_km = prefs1.getString("Package_km", "");
        Hours_included = prefs1.getString("Hours_included", "");
        Package_hours = prefs1.getString("Package_hours", "");
        Extra_hour_charges = prefs1.getString("Extra_hour_charges", "");


        btnbook.setOnClickListener(this);

        SharedPreferences prefs2 = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = prefs2.getString("vid", "");

        // The due amount is the total less the advance paid online, kept as float text; e.g.
        // "5000" and "1000" give "4000.0". If either value fails to parse, due_payment keeps its
        // earlier value.
        try {
            float dp = Float.parseFloat(Total_Estimated_Price) - Float.parseFloat(Advance_paid_online);
            due_payment = dp + "";

        } catch (Exception e) {

        }
        // one night stay fewer than the number of travel days
        try {
            nightdays = Integer.parseInt(number_of_days) - 1;
        } catch (Exception e) {

        }


        // Spaces in the image address are encoded as %20 before loading; the placeholder shows
        // while loading and again if loading fails.
        Picasso.with(carimg.getContext())
                .load(frontimg.replace(" ", "%20"))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(carimg);


        // The total is shown rounded to a whole number, e.g. "4599.5" becomes 4600 followed by the
        // GST note.
        double d = Double.parseDouble(Total_Estimated_Price);

        tvprice.setText((Math.round(d)) + "/-(Including GST)");
        tvcarname.setText(maakename);
        tvtraveltype.setText(Type_of_Travel);
        tvCarType.setText(Car_type_name);
        tvPickupDate.setText(dateshow);
        tvPickupTime.setText(pickuptime);
        tvPickupAddress.setText(fromcity);
        // The pickup address row shows the full from text, while the from city row shows what
        // Utils.firstCommaSeparateText derives from it.
        tvfromcity.setText(Utils.firstCommaSeparateText(fromcity));
        // These lines are set for every trip kind; the local branch later overwrites the per km
        // line with the package hours, so this order must stay.
        tvmim_km_per_day.setText("Minimum billable kms per day = " + Minimum_day_KM + " km");
        tvper_km_charge.setText("Per Km charge = Rs." + Rate_per_km);
        tvgst.setText("GST = Rs." + Service_Tax_amount + "(" + Service_Tax_percentage + "%)");


        // Outstation trips show the drop date, destination, per-day driver allowance and night
        // stays. Example: driverdaycharge 300, number_of_days 3, nightdays 2 and drivernightcharge
        // 250 give "Rs.300*3" and "Rs.250*2"; the totals after them come from saved values, not
        // from this multiplication.
        if (key.equals("outstation")) {
            tvdistance.setText("Total " + Distance + " Kms for " + number_of_days + " = Rs." + Estimated_KM_Price);
            noofdays.setVisibility(View.GONE);

            tvDropDate.setText(dateshow2);
            tvtocity.setText(Utils.firstCommaSeparateText(tocity));
            perkm.setVisibility(View.GONE);
            ttttwwo_lay.setVisibility(View.GONE);
            tvdriverdaycharge.setText("Day Driver Allowance = Rs." + driverdaycharge + "*" + number_of_days + " = Rs." + Total_Day_Driver_allowances);
            tvnight_stay_charge.setText("Night Stay Allowance Charge =  Rs." + drivernightcharge + "*" + nightdays + " = Rs." + Total_Night_driver_Allowance);
            toDis = Distance;
            // The extra km threshold is the same estimated billing distance shown in the total
            // line.
            tvafter_Km_finish.setText("Extra Km beyond " + toDis + "kms  Rs." + Additiona_Km_Rate + "/km");


        } else if (key.equals("local")) {
            tvdistance.setText("Package Price Rs." + Price);
            tvno_of_days.setText("KM = " + Package_km);
            drople.setVisibility(View.GONE);
            tvtocity.setVisibility(View.GONE);
            nightstay.setVisibility(View.GONE);
            minkmperday.setVisibility(View.GONE);
            tvnight_stay_charge.setVisibility(View.GONE);
            tvdriverdaycharge.setText("Day Driver Allowance = Rs." + driverdaycharge);
            tvper_km_charge.setText("Hour = " + Package_hours);
            tvafter_Km_finish.setText("Per Extra Hour charge Rs. " + Additonal_charges_per_hours);
            tvtwo.setText("Per Extra Km charge = Rs. " + Additonal_charges_per_km);


        } else {

            tvdistance.setText("Route Price = Rs." + Route_price);
            tvno_of_days.setText("KM = " + KM_Included_in_route);

            drople.setVisibility(View.GONE);
            tvtocity.setVisibility(View.GONE);
            nightstay.setVisibility(View.GONE);
            minkmperday.setVisibility(View.GONE);
            tvnight_stay_charge.setVisibility(View.GONE);
            tvdriverdaycharge.setText("Day Driver Allowance Rs." + driverdaycharge);
            alonce.setVisibility(View.GONE);
            tvafter_Km_finish.setText("Per Extra Hour charge Rs. " + Extra_hour_charges);
            tvtwo.setText("Per Extra Km charge = Rs. " + Additiona_Km_Rate);


        }

    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow starts SearchList and closes this screen; super is still called afterwards
        // for any item.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), SearchList.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns to the previous activity on the stack, unlike the up arrow, which starts
     * SearchList.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a non-cancelable customer detail dialog that only its cancel button dismisses.
     * Pressing book stores a transaction id of "KD" followed by the current time in milliseconds,
     * plus the entered name, email and mobile, in fields and leaves the dialog open.
     */
    void GetValueAlertDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_get);
        dialog.setCancelable(false);

        final EditText NameE, MobileE, EmailE;
        Button BOOK, CANCLE;

        NameE = (EditText) dialog.findViewById(R.id.Name);
        MobileE = (EditText) dialog.findViewById(R.id.Mobile);
        EmailE = (EditText) dialog.findViewById(R.id.Email);
        BOOK = (Button) dialog.findViewById(R.id.book);
        CANCLE = (Button) dialog.findViewById(R.id.close);


        BOOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                S_transaction_id = "KD" + System.currentTimeMillis();
                S_name = NameE.getText().toString();
                S_email = EmailE.getText().toString();
                S_mobile = MobileE.getText().toString();

            }
        });

        CANCLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onClick(View view) {
        // Booking moves on to Before_PaymentScreen; finishing removes this screen from the stack,
        // so Back from there does not return here.
        if (view == btnbook) {

            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                startActivity(new Intent(this,Before_PaymentScreen.class));
                finish();
            } else {
                alertInternetConnection();
            }

        }
        // The important points text expands or collapses the panel on each tap.
        if (view == imp_point) {
            expandableLayout1.toggle();
        }

    }


    /**
     * Starts the given activity with the application context and finishes this one when online;
     * otherwise shows the no-internet dialog.
     */
    void INTENT(Class c) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), c));
            finish();
        } else {
            alertInternetConnection();
        }

    }

    /**
     * Non-cancelable dialog whose button finishes this activity and starts it again with the same
     * intent, so onCreate rereads the preferences and the network check can be retried.
     */
    void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(BookDetailsActivityV2V.this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = (Button) dialog_internet.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }
}
