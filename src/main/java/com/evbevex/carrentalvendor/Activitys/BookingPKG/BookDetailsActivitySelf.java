/*
 * Shows a car booking summary before payment. Every value comes from the "Result" shared
 * preferences, and the trip type comes from the "key" preferences. onCreate copies these strings
 * into fields and then into the layout's text views. It picks one of three fare layouts:
 * "outstation", "local", or a route layout for any other key. The lumpsum flag separately changes
 * the headline price and hides the inclusions block. The book button and the cancellation link
 * both check connectivity first, then start the next screen and finish this one. Nothing in this
 * class writes those preferences, so the screen that starts it must store them beforehand.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Handles clicks for both the book button and the important-points header in its own onClick. Most
 * fields are strings that onCreate copies from preferences and that are only read after that.
 */
public class BookDetailsActivitySelf extends BaseActivity implements View.OnClickListener,MASTERURL {
    /**
     * Assigned at the end of the setup in onCreate, after the cancellation listener is created. It
     * is still set before any click can run, so the listener's Intent gets a non-null context.
     */
    Context ctx;
    View root;
    TextView imp_point;
    Button btnbook;
    LinearLayout layout_include;
    LinearLayout noday;
    ExpandableRelativeLayout expandableLayout1;
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    TextView tvtraveltype, tvPickupDate, tvDropDate,tvPickupTime, tvPickupAddress, tvdistance, tvper_km_charge, tvmim_km_per_day, tvafter_Km_finish, tvtwo;
    TextView tvcarname, tvprice, tvfromcity, tvtocity, tvCarType, tvno_of_days, tvdriverdaycharge, tvnight_stay_charge, tvgst;
    String imagesall[];
    String no_of_days, number_of_days;
    String dateshow, dateshow2;
    RoundedImageView carimg;
    String maakename, Price,Car_type_name, frontimg, fromcity, tocity, pickupdate, pickuptime, pickupaddress, Total_Estimated_Price, Extra_hour_charges, Advance_paid_online, due_payment;
    String fromlat, fromlong, tolat, tolong;
    String driverdaycharge, drivernightcharge, Total_Night_driver_Allowance, Total_Day_Driver_allowances, Additonal_charges_per_km, Additonal_charges_per_hours,Additiona_Km_Rate, Minimum_day_KM, extra_km;
    String vid, carid, key;
    String Estimated_KM_Price, Rate_per_km, from_latitude, from_longitude, to_latitude, to_longitude, Service_Tax_amount, Service_Tax_percentage;
    /**
     * Number of nights shown in the outstation night-stay line. It is number_of_days minus one,
     * for example "3" gives 2. It stays at its default 0 if the parse fails.
     */
    int nightdays;
    String result, to_date;
    String package_id, route_id;
    String Price_Json;
    String Package_hours, Package_km, Hours_included,KM_Included_in_route;
    String Route_price, Distance, Type_of_Travel,Car_type_id, S_name, S_mobile, S_email;
    String lumsum_pricing_flag, lumsum_pricing;
    TextView tvdistance_package;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookdetail);
        new Notification_Click().go(this, "Ride Book Now", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnbook = findViewById(R.id.btn_book_id);
        carimg = findViewById(R.id.carimg);
        tvcarname = findViewById(R.id.carname);
        tvprice = findViewById(R.id.price);
        tvfromcity = findViewById(R.id.fromcity);
        tvtocity = findViewById(R.id.tocity);
        tvtraveltype = findViewById(R.id.traveltype);
        tvCarType = findViewById(R.id.CarType);
        tvPickupDate = findViewById(R.id.PickupDate);
        tvDropDate = findViewById(R.id.DropDate);
        tvPickupTime = findViewById(R.id.PickupTime);
        tvPickupAddress = findViewById(R.id.PickupAddress);
        tvdistance = findViewById(R.id.distance);
        tvper_km_charge = findViewById(R.id.per_km_charge);
        tvno_of_days = findViewById(R.id.no_of_days);
        tvdriverdaycharge = findViewById(R.id.Driver_day_allounce);
        tvnight_stay_charge = findViewById(R.id.night_stay_charge);
        tvmim_km_per_day = findViewById(R.id.mim_km_per_day);
        tvafter_Km_finish = findViewById(R.id.after_Km_finish);
        tvtwo = findViewById(R.id.ttttwwo);
        root = findViewById(R.id.activity_car_details);
        expandableLayout1 = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout1);
        imp_point = (TextView) findViewById(R.id.imp_point);
        imp_point.setOnClickListener(this);
        // These local containers are shown or hidden further down, depending on the trip key and
        // the lumpsum flag.
        final LinearLayout layout_include = (LinearLayout) findViewById(R.id.lay_include);
        final LinearLayout layout_package = (LinearLayout) findViewById(R.id.drople);
        final LinearLayout layout_pack_day = (LinearLayout) findViewById(R.id.nightstay);
        final LinearLayout layout_remove = (LinearLayout) findViewById(R.id.perkm);
        final LinearLayout layout_remove1 = (LinearLayout) findViewById(R.id.Minimum_day_KM);
        final LinearLayout layout_remove2 = (LinearLayout) findViewById(R.id.extracharges);
        final LinearLayout layout_remove3 = (LinearLayout) findViewById(R.id.ttttwwo_lay);
        final LinearLayout noday = (LinearLayout) findViewById(R.id.noday);
        tvgst = findViewById(R.id.gst);
        TextView Cancellation=findViewById(R.id.Cancellation);
        final LinearLayout layout_alounce = (LinearLayout) findViewById(R.id.alounce);
        // Opens the cancellation policy page in WebActivity, with key "self3", only when a
        // connection is available. This screen is finished afterwards, so pressing back on the web
        // page does not return here. Without a connection it only shows a toast.
        Cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent i = new Intent(ctx, WebActivity.class);
                    i.putExtra("URL", "https://www.carhire.example/CancellationPolicy");
                    i.putExtra("key","self3");
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        ctx = this;
        // A missing key gives "", which matches neither "outstation" nor "local". The display then
        // falls through to the route branch.
        SharedPreferences key2 = getSharedPreferences("key", Context.MODE_PRIVATE);
        key = key2.getString("key", "");
        Log.e("key",key);
        Log.e("V2V","V2V");

        // Every getString below defaults to "". A missing value therefore shows as an empty part
        // inside its label, for example "Per Km charge = Rs." with nothing after it.
        SharedPreferences prefs = getSharedPreferences("Result", Context.MODE_PRIVATE);

        maakename = prefs.getString("carname", "");
        carid = prefs.getString("Carid", "");
        fromcity = prefs.getString("from", "");
        tocity= prefs.getString("to", "");

        Total_Estimated_Price = prefs.getString("Total_Estimated_Price", "");
        Advance_paid_online = prefs.getString("Advance_paid_online", "");
        Price_Json = prefs.getString("Price_Json", "");
        frontimg = prefs.getString("carimg", "");
        Type_of_Travel=prefs.getString("Type_of_Travel", "");
        Car_type_name= prefs.getString("Car_type", "");
        Car_type_id= prefs.getString("Car_type_id", "");
        pickupdate = prefs.getString("pickupdate", "");
        to_date=prefs.getString("dropdate", "");
        pickuptime = prefs.getString("pickuptime", "");
        pickupaddress = prefs.getString("pickupaddress", "");
        Distance = prefs.getString("Estimated_Billing_KM", "");
        no_of_days = prefs.getString("no_of_days", "");
        driverdaycharge = prefs.getString("driverdaycharge", "");
        drivernightcharge = prefs.getString("drivernightcharge", "");
        Total_Night_driver_Allowance = prefs.getString("Total_Night_driver_Allowance", "");
        Total_Day_Driver_allowances = prefs.getString("Total_Day_Driver_allowances", "");
        Additonal_charges_per_km = prefs.getString("Additonal_charges_per_km", "");
        Additonal_charges_per_hours = prefs.getString("Additonal_charges_per_hours", "");
        Minimum_day_KM = prefs.getString("Minimum_day_KM", "");
        extra_km = prefs.getString("extra_km", "");
        fromlat = prefs.getString("formlat", "");
        fromlong = prefs.getString("fromlong", "");
        tolat = prefs.getString("tolat", "");
        tolong = prefs.getString("tolong", "");
        package_id = prefs.getString("package_id", "");
        route_id= prefs.getString("route_id", "");
        Route_price= prefs.getString("Route_price", "");
        dateshow = prefs.getString("dateshow", "");
        dateshow2 = prefs.getString("dateshow2", "");
        number_of_days=prefs.getString("number_of_days","");
        Estimated_KM_Price=prefs.getString("Estimated_KM_Price","");
        Additiona_Km_Rate=prefs.getString("Additiona_Km_Rate","");
        Rate_per_km=prefs.getString("Rate_per_km","");
        from_latitude=prefs.getString("from_latitude","");
        from_longitude=prefs.getString("from_longitude","");
        to_latitude=prefs.getString("to_latitude","");
        to_longitude=prefs.getString("to_longitude","");
        Service_Tax_amount=prefs.getString("Service_Tax_amount","");
        Service_Tax_percentage=prefs.getString("Service_Tax_percentage","");
        KM_Included_in_route=prefs.getString("KM_Included_in_route","");
        Price=prefs.getString("Price", "");
        Package_km = prefs.getString("Package_km", "");
        Hours_included = prefs.getString("Hours_included", "");
        Package_hours = prefs.getString("Package_hours", "");
        Extra_hour_charges = prefs.getString("Extra_hour_charges", "");

        // Only the exact value "1" switches the screen to lumpsum pricing. Any other value,
        // including "", shows the estimated total.
        lumsum_pricing_flag = prefs.getString("lumpsum_flag", "");
        lumsum_pricing = prefs.getString("lumpsum_price", "");

        btnbook.setOnClickListener(this);
        SharedPreferences VenderID = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = VenderID.getString("vid", "");
// An empty or non-numeric day count throws NumberFormatException, which is ignored here. nightdays
// then keeps its previous value, which is 0 on a fresh start.
try {
    nightdays = Integer.parseInt(number_of_days) - 1;
}catch (Exception ignored){}
        try {
            // Spaces in the stored image path are percent-encoded so Picasso can load it as a URL.
            // The image load shares its try block with all the text setup. An exception here skips
            // to the catch and leaves every text view with its layout default.
            String c = frontimg.replace(" ", "%20");
            Picasso.with(carimg.getContext())
                    .load(c)
                    .fit()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(carimg);

            // The lumpsum price replaces the GST-inclusive total and hides the inclusions block.
            // Otherwise the total is shown and the block is made visible again.
            if (lumsum_pricing_flag.equals("1")) {
                tvprice.setText(lumsum_pricing+"/-(Lumpsum Price)");
                layout_include.setVisibility(View.GONE);
            } else {
                tvprice.setText(Total_Estimated_Price + "/-(Including GST)");
                layout_include.setVisibility(View.VISIBLE);
            }
            tvcarname.setText(maakename);
            tvtraveltype.setText(Type_of_Travel);
            tvCarType.setText(Car_type_name);
            tvPickupDate.setText(dateshow);
             tvPickupTime.setText(pickuptime);
            // The pickup address view shows the full stored from string. The from-city view below
            // shows only what the Utils helper returns for the same string.
            tvPickupAddress.setText(fromcity);
            String ft = Utils.firstCommaSeparateText(fromcity);
            tvfromcity.setText(ft);
            tvmim_km_per_day.setText("Minimum billable kms per day = " + Minimum_day_KM + " km");
            tvper_km_charge.setText("Per Km charge = Rs." + Rate_per_km);

            // The tax amount and percentage are shown exactly as stored; no GST is calculated
            // here.
            tvgst.setText("GST = Rs."+Service_Tax_amount +"("+Service_Tax_percentage+"%)");
            // Outstation trips show the distance over the days, the drop date and the destination.
            // They hide the per-km and second extra-charge rows. The totals in these lines are
            // stored values, not products computed here. For example, with rate "300", days "3"
            // and total "900", the text reads "Rs.300*3 = Rs.900", and the code never checks that
            // the total matches.
            if (key.equals("outstation")) {
                tvdistance.setText("Total " + Distance + " Kms for " + number_of_days + " = Rs." + Estimated_KM_Price);
                noday.setVisibility(View.GONE);
                tvDropDate.setText(dateshow2);
                String stcty = Utils.firstCommaSeparateText(tocity);
                tvtocity.setText(stcty);
                layout_remove.setVisibility(View.GONE);
                layout_remove3.setVisibility(View.GONE);
                tvdriverdaycharge.setText("Day Driver Allowance = Rs." + driverdaycharge + "*" + number_of_days + " = Rs." + Total_Day_Driver_allowances);
                // The multiplier is nightdays, one less than the day count. A 3-day trip therefore
                // prints "*2" next to the stored night allowance total.
                tvnight_stay_charge.setText("Night Stay Allowance Charge =  Rs."+drivernightcharge+"*"+nightdays+" = Rs."+Total_Night_driver_Allowance );
                tvafter_Km_finish.setText("Extra Km beyond " + Distance + "kms  Rs." + Additiona_Km_Rate + "/km");
            }
            //  set value for local
            else  if (key.equals("local")) {
                tvdistance.setText("Package Price Rs."+Price);
                tvno_of_days.setText("KM = "+Package_km);
                layout_package.setVisibility(View.GONE);
                tvtocity.setVisibility(View.GONE);
                layout_pack_day.setVisibility(View.GONE);
                layout_remove1.setVisibility(View.GONE);
                tvnight_stay_charge.setVisibility(View.GONE);
                tvdriverdaycharge.setText("Day Driver Allowance = Rs."+driverdaycharge);
                tvper_km_charge.setText("Hour = "+Package_hours);
                tvafter_Km_finish.setText("Per Extra Hour charge Rs. "+Additonal_charges_per_hours);
                tvtwo.setText("Per Extra Km charge = Rs. "+Additonal_charges_per_km);
            }
            else {

                // Any key other than "outstation" or "local" lands here, including an empty one.
                // Route pricing and included km go into the same reused views as the local case.
                // This branch also hides the allowance container and uses the route's extra-hour
                // and extra-km rates.
                tvdistance.setText("Route Price = Rs."+Route_price);
                tvno_of_days.setText("KM = "+KM_Included_in_route);
                layout_package.setVisibility(View.GONE);
                tvtocity.setVisibility(View.GONE);
                layout_pack_day.setVisibility(View.GONE);
                layout_remove1.setVisibility(View.GONE);
                tvnight_stay_charge.setVisibility(View.GONE);
                tvdriverdaycharge.setText("Day Driver Allowance Rs."+driverdaycharge);
                layout_alounce.setVisibility(View.GONE);
                tvafter_Km_finish.setText("Per Extra Hour charge Rs. "+Extra_hour_charges);
                tvtwo.setText("Per Extra Km charge = Rs. "+Additiona_Km_Rate);
            }
        } catch (Exception ec) {
            Log.e("Type Error ", "" + ec);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow triggers the same back navigation as the hardware back key. The call still
        // falls through to the superclass result.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layouts inflated by this activity pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a dialog that cannot be cancelled by back or by an outside touch, so only its two
     * buttons dismiss it. The book button copies the typed name, email and mobile into fields
     * without any checks, so empty input is stored as "". The close button discards the input.
     */
    void GetValueAlertDialog() {

        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_get);
        dialog.setCancelable(false);
        final EditText NameE = (EditText) dialog.findViewById(R.id.Name);
        final EditText MobileE = (EditText) dialog.findViewById(R.id.Mobile);
        final EditText EmailE = (EditText) dialog.findViewById(R.id.Email);
        final Button close = (Button) dialog.findViewById(R.id.close);
        final Button book = (Button) dialog.findViewById(R.id.book);
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                S_name = NameE.getText().toString();
                S_email = EmailE.getText().toString();
                S_mobile = MobileE.getText().toString();

                dialog.dismiss();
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

    @Override
    public void onClick(View v) {
        // The book button moves on to the payment screen only when a connection is available, then
        // finishes this activity. The payment screen reads its own data, since no extras are
        // passed.
        if (v == btnbook) {
                try {
                    if (new Connection().isConnectingToInternet(getApplicationContext())) {
                        startActivity(new Intent(this, Before_PaymentScreen_Self.class));
                            finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }

        }
        // The important-points header expands the hidden section if it is collapsed and collapses
        // it if it is open.
        if (v == imp_point) {
            expandableLayout1.toggle();
        }
    }

    /**
     * Applies the same connectivity gate as the book button to any activity class. It starts the
     * activity from the application context and finishes this screen on success, and shows a toast
     * otherwise.
     */
    void INTENT(final Class Cls) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), Cls));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }


}
