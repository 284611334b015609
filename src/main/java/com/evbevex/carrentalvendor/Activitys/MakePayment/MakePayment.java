/*
 * Shows the payment-option screen for a booking whose details earlier screens stored in shared
 * preferences, and sends the booking to a web service. onCreate loads prices, customer data and
 * booking data into fields and applies the promo discount. Then, by the stored payment mode, it
 * shows either the cash-collection form alone or the card and net-banking panels with the amount
 * to charge. Pressing the cash button starts one of three AsyncTasks, chosen by the "key"
 * preference; each form-encodes a JSON object with getPostDataString, posts it, records the
 * outcome through saveBookingStatus and, when the reply parses, opens PaymentSucess. A result for
 * request code 1 starts Book, which posts the reported success or failure for the stored booking
 * id; all tasks share the activity's fields, including result.
 */
package com.evbevex.carrentalvendor.Activitys.MakePayment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen_Self;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BanksModel;
import com.evbevex.carrentalvendor.Model.Cards;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One click handler serves the bank tiles and pay buttons. The bankname and bankid arrays used to
 * fill the bank spinner are reached unqualified, so they come from an inherited type.
 */
public class MakePayment extends BaseActivity implements View.OnClickListener, Banks, MASTERURL {
    View root;
    /**
     * The debit, credit and net headers each toggle their matching *_lay panel. CollectCash holds
     * the cash amount field and its button and stays visible only in cash mode.
     */
    LinearLayout debit, credit, net, net_lay, debit_lay, credit_lay, CollectCash;
    LinearLayout hdfc, sbi, icici, axis;
    Button pay, pay1, creditpay, pay_cash;
    /**
     * passanger_arr is never assigned in this class, so it is null when the booking requests run.
     * JSONObject.put with a null value removes the key, so the form body leaves it out entirely.
     */
    String pickupdate, pickuptime, pickupaddress, passanger_arr;
    /**
     * Read as a decimal string and, after the promo step in onCreate, replaced by a rounded whole
     * number as text. It is sent as Total_payment and is the base for due_payment.
     */
    String Total_Estimated_Price;
    /**
     * Starts as the stored online advance but is overwritten with the typed cash amount when the
     * cash button is pressed. From then on it is sent as Paid_payment and saved as amount by
     * saveBookingStatus.
     */
    String Advance_paid_online;
    String Price_Json, type, Type_of_Travel, Tto_date;

    String Distance, number_of_days;
    String Total_Night_driver_Allowance, carid;
    /**
     * Amount keeps "1" unless a non-cash payment mode replaces it in onCreate with the rounded
     * charge. Book later saves it to BOOKData as amount.
     */
    String Additonal_charges_per_km, Minimum_day_KM, extra_km, Amount = "1";
    String vendor_name, city, mobile_1, email;
    EditText cashpayment;

    Spinner debitcardtypeSP, creditcardtypeSP, allbankes;
    /**
     * CardTypeD is set by the debit spinner and CardType by the credit spinner. result is shared
     * by every AsyncTask below, and each doInBackground resets it to empty before appending its
     * reply.
     */
    String CardType, CardTypeD, result;
    ArrayAdapter<Cards> cardsAdapter, cardsAdapter2;
    ArrayAdapter<BanksModel> adap;
    ArrayList<Cards> clist = new ArrayList<>();
    ArrayList<BanksModel> blist = new ArrayList<>();
    ImageView cardimg1, cardcredit;
    /**
     * bankidselect is set both by the bank spinner's listener and by the quick bank tiles in
     * onClick, so whichever ran last decides it.
     */
    String bankidselect, maakename, user_type;
    String Car_type_name, Car_type_id, driverdaycharge, key, to_date, from_date;
    String fromlat, fromlong, tolat, tolong, Company_name, GST_number;
    String package_id, route_id, fromcity, tocity;
    /**
     * payment_status is set in onActivityResult to "success" or "failure" and read by Book for
     * both its request and the saved outcome.
     */
    String dateshow, dateshow2, paymentMode, frontimg, payment_status, tnxid;
    /**
     * The "0" here is replaced in onCreate by the stored value, whose default is empty text. It is
     * the charge for the Partial and Full payment modes.
     */
    String amountToPaymentGateWay = "0";
    /**
     * due_payment is assigned only by the cash button. It stays null if the total or the typed
     * cash does not parse, and is then left out of the request body.
     */
    String lumpsum_flag, lumpsum_pricing, due_payment;
    String from_latitude, from_longitude, to_latitude, to_longitude;

    String booking_id, car_id;

    String vid, Name;
    String S_Remarks, S_FullAddress, S_Email, S_Mobile, S_Name, S_transaction_id, S_PromoCode, S_cashpayment;

    TextView price_gst;
    String E;

    /**
     * Reads everything the screen and the requests need from four preference files and builds the
     * three spinners. It then picks which payment UI and price label to show, and wires the panel
     * toggles and the cash button. Listeners are attached only after every field is loaded, so a
     * tap always sees the loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        new Notification_Click().go(MakePayment.this, "Select Payment Option", "no");

        // The Up arrow set here reaches onOptionsItemSelected, which returns to the matching
        // pre-payment screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_make_payment);

        debit = (LinearLayout) findViewById(R.id.debit);
        credit = (LinearLayout) findViewById(R.id.credit);
        net = (LinearLayout) findViewById(R.id.net_bancking);

        CollectCash = findViewById(R.id.CollectCash);
        cashpayment = findViewById(R.id.payment);
        pay_cash = findViewById(R.id.pay_cash);

        net_lay = (LinearLayout) findViewById(R.id.net_lay);
        debit_lay = (LinearLayout) findViewById(R.id.debit_lay);
        credit_lay = (LinearLayout) findViewById(R.id.credit_lay);
        price_gst = findViewById(R.id.price_gst);
        root = findViewById(R.id.activity_make_payment);

        // The value under "key" later selects the booking endpoint for cash: "outstation",
        // "local", or the one-way endpoint for anything else.
        SharedPreferences sharedPreferences = getSharedPreferences("key", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", "");

        // The "Result" file holds the fare and trip details. The user_type read here is
        // overwritten further down by the BOOKData copy.
        SharedPreferences sharedPreferences1 = getSharedPreferences("Result", Context.MODE_PRIVATE);
        user_type = sharedPreferences1.getString("user_type", "");
        maakename = sharedPreferences1.getString("carname", "");
        carid = sharedPreferences1.getString("Carid", "");

        fromcity = sharedPreferences1.getString("from", "");
        tocity = sharedPreferences1.getString("to", "");
        Total_Estimated_Price = sharedPreferences1.getString("Total_Estimated_Price", "");
        Advance_paid_online = sharedPreferences1.getString("Advance_paid_online", "");
        String Service_Tax_amount = sharedPreferences1.getString("Service_Tax_amount", "");
        String Service_Tax_percentage = sharedPreferences1.getString("Service_Tax_percentage", "");
        Price_Json = sharedPreferences1.getString("Price_Json", "");
        frontimg = sharedPreferences1.getString("carimg", "");
        Type_of_Travel = sharedPreferences1.getString("Type_of_Travel", "");

        Car_type_name = sharedPreferences1.getString("Car_type", "");
        Car_type_id = sharedPreferences1.getString("Car_type_id", "");
        pickupdate = sharedPreferences1.getString("pickupdate", "");
        Tto_date = sharedPreferences1.getString("dropdate", "");
        pickuptime = sharedPreferences1.getString("pickuptime", "");
        pickupaddress = sharedPreferences1.getString("pickupaddress", "");
        Distance = sharedPreferences1.getString("Distance", "");
        number_of_days = sharedPreferences1.getString("number_of_days", "");
        driverdaycharge = sharedPreferences1.getString("driverdaycharge", "");
        Total_Night_driver_Allowance = sharedPreferences1.getString("Total_Night_driver_Allowance", "");
        Additonal_charges_per_km = sharedPreferences1.getString("Additonal_charges_per_km", "");
        Minimum_day_KM = sharedPreferences1.getString("Minimum_day_KM", "");
        extra_km = sharedPreferences1.getString("extra_km", "");
        fromlat = sharedPreferences1.getString("formlat", "");
        fromlong = sharedPreferences1.getString("fromlong", "");
        tolat = sharedPreferences1.getString("tolat", "");
        tolong = sharedPreferences1.getString("tolong", "");

        package_id = sharedPreferences1.getString("package_id", "");
        route_id = sharedPreferences1.getString("route_id", "");
        dateshow = sharedPreferences1.getString("dateshow", "");
        dateshow2 = sharedPreferences1.getString("dateshow2", "");
        // These from_/to_ coordinates, not fromlat/fromlong/tolat/tolong, are the ones sent in the
        // booking requests.
        from_latitude = sharedPreferences1.getString("from_latitude", "");
        from_longitude = sharedPreferences1.getString("from_longitude", "");
        to_latitude = sharedPreferences1.getString("to_latitude", "");
        to_longitude = sharedPreferences1.getString("to_longitude", "");


        // This stored charge is what the Partial and Full modes show and keep in Amount.
        amountToPaymentGateWay = sharedPreferences1.getString("amountToPaymentGateWay", "");
        lumpsum_flag = sharedPreferences1.getString("lumpsum_flag", "");
        lumpsum_pricing = sharedPreferences1.getString("lumpsum_price", "");
        // getString throws ClassCastException when a stored value under that name is not a string.
        // The catch then leaves vid and the customer fields null instead of ending onCreate.
        try {
            SharedPreferences prefs = getSharedPreferences("GetProfile", MODE_PRIVATE);
            vid = prefs.getString("VID", "");

            SharedPreferences prefName = getSharedPreferences("GetProfiles", MODE_PRIVATE);
            S_Name = prefName.getString("S_Name", "");
            S_Email = prefName.getString("S_Email", "");
            S_Mobile = prefName.getString("S_Mobile", "");
        } catch (Exception E) {

        }

        // Passing the current field as the default keeps it unchanged, null at this point, when a
        // key is missing from GetProfile.
        SharedPreferences prefName = getSharedPreferences("GetProfile", MODE_PRIVATE);
        vendor_name = prefName.getString("vendor_name", vendor_name);
        city = prefName.getString("city", city);
        mobile_1 = prefName.getString("mobile_1", mobile_1);
        email = prefName.getString("email", email);


        // Position 0 is a prompt entry, so a spinner left untouched reports "Select Card Type" as
        // its card name. Each entry pairs a label with the drawable shown beside the spinner.
        clist.add(new Cards("Select Card Type", R.drawable.credit_card));
        clist.add(new Cards("VISA", R.drawable.visa));
        clist.add(new Cards("MASTER", R.drawable.mastercard));
        clist.add(new Cards("MAESTRO", R.drawable.maestrocard));

        debitcardtypeSP = findViewById(R.id.cardtypeid);
        pay1 = findViewById(R.id.pay);
        cardimg1 = findViewById(R.id.card);
        pay1.setOnClickListener(this);
        // Both card spinners are built over this same clist, which is why their listeners can
        // index clist directly with the selected position.
        cardsAdapter = new ArrayAdapter<Cards>(this, android.R.layout.simple_spinner_dropdown_item, clist);
        debitcardtypeSP.setAdapter(cardsAdapter);
        debitcardtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter position equals the clist index, so the picked entry's name and
                // image come straight from the list.
                Cards c = clist.get(i);
                CardTypeD = c.getName();
                cardimg1.setImageResource(c.getImage());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        creditcardtypeSP = (Spinner) findViewById(R.id.cardtypeidss);
        creditpay = (Button) findViewById(R.id.paycredit);
        cardcredit = (ImageView) findViewById(R.id.cardcredit);
        creditpay.setOnClickListener(this);
        // The credit spinner gets its own adapter over the same clist, so both spinners offer the
        // same four entries and choose independently.
        cardsAdapter2 = new ArrayAdapter<Cards>(this, android.R.layout.simple_spinner_dropdown_item, clist);
        creditcardtypeSP.setAdapter(cardsAdapter2);
        creditcardtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Cards c = clist.get(i);
                // A credit selection updates only CardType and the credit image, leaving the debit
                // choice in CardTypeD untouched.
                CardType = c.getName();
                cardcredit.setImageResource(c.getImage());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        hdfc = (LinearLayout) findViewById(R.id.hdfc);
        sbi = (LinearLayout) findViewById(R.id.sbi);
        icici = (LinearLayout) findViewById(R.id.icici);
        axis = (LinearLayout) findViewById(R.id.axis);

        allbankes = findViewById(R.id.allbankes);

        pay = (Button) findViewById(R.id.payn);
        pay.setOnClickListener(this);
        hdfc.setOnClickListener(this);
        sbi.setOnClickListener(this);
        icici.setOnClickListener(this);
        axis.setOnClickListener(this);


        // Names and ids are paired by index. If bankid is shorter than bankname, the out-of-range
        // read is caught and blist keeps the pairs added up to that point.
        try {
            for (int i = 0; i < bankname.length; i++) {
                blist.add(new BanksModel(bankname[i], bankid[i]));
            }
        } catch (Exception E) {

        }

        adap = new ArrayAdapter<BanksModel>(MakePayment.this, android.R.layout.simple_spinner_dropdown_item, blist);
        allbankes.setAdapter(adap);
        allbankes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // blist backs the adapter, so the selected row's id is the bank id that the
                // spinner position stands for.
                BanksModel b = blist.get(i);
                bankidselect = b.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shared Pref of BooKData
        SharedPreferences bookData = getSharedPreferences("BOOKData", MODE_PRIVATE);
        // BOOKData holds the booking being paid for: its ids, dates, payment mode, customer extras
        // and promo value.
        tnxid = bookData.getString("S_transaction_id", "");
        booking_id = bookData.getString("booking_id", "");
        car_id = bookData.getString("car_id", "");
        from_date = bookData.getString("from_date", "");
        to_date = bookData.getString("to_date", "");
        // This replaces the user_type read from "Result", so BOOKData's value decides the p2p
        // check and the back navigation.
        user_type = bookData.getString("user_type", "");
        paymentMode = bookData.getString("paymentMode", "");
        S_FullAddress = bookData.getString("S_FullAddress", "");
        S_Remarks = bookData.getString("S_Remarks", "");
        S_PromoCode = bookData.getString("S_PromoCode", "");
        type = bookData.getString("type", "");

        Company_name = bookData.getString("Company_name", "");
        GST_number = bookData.getString("GST_number", "");

        // The promo code holds a flat discount that is taken off the estimated price
        try {
            // With Total_Estimated_Price "1500" and S_PromoCode "200", the price becomes "1300".
            // With "1499.6" and "0.5" it computes 1499.1, which rounds to "1499".
            if (!S_PromoCode.equals("") && S_PromoCode != null) {
                Total_Estimated_Price = "" + Math.round(Float.parseFloat(Total_Estimated_Price) - Float.parseFloat(S_PromoCode));
            } else {
                // With no promo, an integer string is reparsed and reformatted, so "1500" stays
                // "1500". A decimal such as "1499.6" makes Integer.parseInt throw, and the catch
                // leaves the string as read.
                Total_Estimated_Price = "" + Math.round(Integer.parseInt(Total_Estimated_Price) - 0.0f);
            }

        } catch (Exception e) {

        }

        // Cash mode hides all three online headers and the net-banking panel, leaving only
        // CollectCash. The price parses in this block sit outside any try, so the stored price,
        // lumpsum price and tax amount must be numeric strings here.
        if (paymentMode.equals("cash")) {
            debit.setVisibility(View.GONE);
            credit.setVisibility(View.GONE);
            net.setVisibility(View.GONE);
            net_lay.setVisibility(View.GONE);

            // A lumpsum_flag of "1" makes the label show the lumpsum price instead of the
            // estimate; any other value, including empty, shows the estimate.
            if (lumpsum_flag.equals("1")) {
                // For example, lumpsum_price "2500", Service_Tax_percentage "5" and
                // Service_Tax_amount "119.05" display as "Lumpsum Pricing Rs. 2500 Included
                // GST(5%): Rs.+119".
                price_gst.setText("Lumpsum Pricing Rs. " +
                        Math.round(Float.parseFloat(lumpsum_pricing)) + " Included GST(" + Service_Tax_percentage
                        + "%): Rs.+" + Math.round(Float.parseFloat(Service_Tax_amount)));
            } else {
                price_gst.setText("Rs. " +
                        Math.round(Float.parseFloat(Total_Estimated_Price)) + " Included GST(" + Service_Tax_percentage
                        + "%): Rs.+" + Math.round(Float.parseFloat(Service_Tax_amount)));
            }

        } else {
            // Every non-cash mode hides the cash form. The amount shown in the label is also kept
            // in Amount for Book to save.
            CollectCash.setVisibility(View.GONE);

            if (paymentMode.equals("Partial")) {

                // Partial takes the stored gateway amount rounded to whole units, so "499.6" gives
                // Amount "500".
                Amount = "" + Math.round(Float.parseFloat(amountToPaymentGateWay));
                price_gst.setText("Rs. " +
                        Math.round(Float.parseFloat(amountToPaymentGateWay)) + " Included GST(" + Service_Tax_percentage +
                        "%): Rs.+" + Math.round(Float.parseFloat(Service_Tax_amount)));
            } else if (paymentMode.equals("Full")) {
                // Full uses the same stored gateway amount as Partial, so the two modes differ
                // only in what the earlier screen stored.
                Amount = "" + Math.round(Float.parseFloat(amountToPaymentGateWay));
                price_gst.setText("Rs. " +
                        Math.round(Float.parseFloat(amountToPaymentGateWay)) + " Included GST(" + Service_Tax_percentage + "%): Rs.+" +
                        Math.round(Float.parseFloat(Service_Tax_amount)));
            } else {

                // Any other mode, including an empty one, charges the promo-adjusted estimate.
                Amount = "" + Math.round(Float.parseFloat(Total_Estimated_Price));
                price_gst.setText("Rs. " +
                        Math.round(Float.parseFloat(Total_Estimated_Price)) + " Included GST(" + Service_Tax_percentage + "%): Rs.+" +
                        Math.round(Float.parseFloat(Service_Tax_amount)));
            }
        }

        // Tapping a header whose panel is already open closes all three panels. Otherwise it opens
        // its own panel and closes the other two, so at most one panel is open at a time.
        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (debit_lay.getVisibility() == View.VISIBLE) {
                    net_lay.setVisibility(View.GONE);
                    debit_lay.setVisibility(View.GONE);
                    credit_lay.setVisibility(View.GONE);

                } else {
                    debit_lay.setVisibility(View.VISIBLE);

                    net_lay.setVisibility(View.GONE);
                    credit_lay.setVisibility(View.GONE);

                }

            }
        });

        // Same one-open-panel rule as the debit header, applied to the credit panel.
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (credit_lay.getVisibility() == View.VISIBLE) {
                    net_lay.setVisibility(View.GONE);
                    debit_lay.setVisibility(View.GONE);
                    credit_lay.setVisibility(View.GONE);

                } else {

                    credit_lay.setVisibility(View.VISIBLE);

                    net_lay.setVisibility(View.GONE);
                    debit_lay.setVisibility(View.GONE);
                }

            }
        });

        // Same one-open-panel rule, applied to the net-banking panel and its bank tiles.
        net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (net_lay.getVisibility() == View.VISIBLE) {
                    net_lay.setVisibility(View.GONE);
                    debit_lay.setVisibility(View.GONE);
                    credit_lay.setVisibility(View.GONE);

                } else {

                    net_lay.setVisibility(View.VISIBLE);

                    debit_lay.setVisibility(View.GONE);
                    credit_lay.setVisibility(View.GONE);
                }

            }
        });

        // Cash submission: validates the typed amount, computes the due balance, then starts the
        // booking task chosen by the key preference.
        pay_cash.setOnClickListener(view -> {

            // The typed cash replaces the stored online advance. It is therefore what the request
            // sends as Paid_payment and what saveBookingStatus saves as amount.
            Advance_paid_online = cashpayment.getText().toString();

            if (Advance_paid_online.equals("") || Advance_paid_online == null) {
                Toast.makeText(MakePayment.this, "Fill Cash First", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // Due is the discounted total minus the cash taken, so 1300 minus 500 gives
                    // "800". A non-numeric entry is caught and leaves due_payment at its previous
                    // value.
                    float dueamt = Float.parseFloat(Total_Estimated_Price) - Float.parseFloat(Advance_paid_online);
                    due_payment = "" + Math.round(dueamt);
                } catch (Exception e) {

                }

                // Only users whose type is not "p2p" submit from here. For "p2p" the press stops
                // after the due amount is computed.
                if (!user_type.equals("p2p")) {

                    // "outstation" runs Outstation_Book and "local" runs Local_Book. Any other
                    // value, including empty, runs OneWay_Book.
                    if (key.equals("outstation")) {
                        new Outstation_Book().execute();
                    } else if (key.equals("local")) {
                        new Local_Book().execute();
                    } else {
                        new OneWay_Book().execute();
                    }

                }

            }

        });

    }

    /**
     * Wrapping the base context with ViewPump lets that library's inflation interceptors act on
     * this activity's views.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * A bank tile sets bankidselect and moves the bank spinner to a fixed row. If that changes the
     * selection, the spinner listener sets bankidselect again from blist at that row. Each of the
     * three pay buttons calls netbancking.
     */
    public void onClick(View view) {

        if (view == hdfc) {
            bankidselect = "1006";
            allbankes.setSelection(18);
        }
        if (view == sbi) {
            bankidselect = "1014";
            allbankes.setSelection(38);
        }
        if (view == icici) {
            bankidselect = "1007";
            allbankes.setSelection(19);
        }
        if (view == axis) {
            bankidselect = "1003";
            allbankes.setSelection(2);
        }
        if (view == pay) {
            netbancking();
        }

        if (view == creditpay) {
            netbancking();
        }

        if (view == pay1) {
            netbancking();
        }
    }

    /**
     * super.onBackPressed finishes this activity by default. The matching pre-payment screen is
     * then started fresh: the self variant when user_type is "self", the other variant for any
     * other value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (user_type.equals("self")) {
            Intent intent = new Intent(getApplicationContext(), Before_PaymentScreen_Self.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), Before_PaymentScreen.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Only the Home item navigates, using the same screen choice as onBackPressed. The method
     * returns true for every item, so no item is passed on for further handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            if (user_type.equals("self")) {
                Intent intent = new Intent(getApplicationContext(), Before_PaymentScreen_Self.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), Before_PaymentScreen.class);
                startActivity(intent);
                finish();
            }
        }

        return true;
    }

    void netbancking() {
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    void Debitcard() {
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    void Creditcard() {
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * Only request code 1 with non-null data is handled. The root view is hidden while Book runs.
     * The reply's key and value arrays are logged side by side, and the status text decides
     * payment_status.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                root.setVisibility(View.INVISIBLE);
                String transactionResponse = data.getStringExtra("status");
                String[] resKeyArray = data.getStringArrayExtra("responseKeyArray");
                String[] resValueArray = data.getStringArrayExtra("responseValueArray");
                // Keys and values are logged by shared index, and only when both arrays are
                // present.
                if (resKeyArray != null && resValueArray != null) {
                    for (int i = 0; i < resKeyArray.length; i++) {
                        Log.e("Payment = ", (" " + i + " resKey : " + resKeyArray[i] + " resValue : " + resValueArray[i]));
                    }
                }
                Toast.makeText(this, transactionResponse, Toast.LENGTH_LONG).show();
                Log.e("message", transactionResponse);

                // Only the exact, case-sensitive text "Transaction Successful!" counts as success.
                // Every other status becomes "failure".
                if (transactionResponse.equals("Transaction Successful!")) {
                    payment_status = "success";

                } else {
                    payment_status = "failure";
                }
                // Book reports the outcome for the booking id stored in BOOKData.
                new Book().execute();
            }
        }
    }

    /**
     * Posts a cash booking for a local package. package_id is sent both as package_id and as
     * package_details, the day count is fixed at "1", and only the pickup coordinates are sent.
     */
    class Local_Book extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        /**
         * Runs on the UI thread before the request. It shows a dimmed HUD that the user cannot
         * cancel and that stays up until onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            //Showing the progress dialog
            hud = KProgressHUD.create(MakePayment.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        /**
         * Runs off the UI thread. It builds the request object, writes it as a form-encoded POST
         * body and returns the joined response lines for a 200 reply, or empty text for any other
         * status. Exceptions are swallowed, so a failure returns whatever result held at that
         * point.
         */
        @Override
        protected String doInBackground(String... params) {

            // result is the activity field, so this reset also clears any text left there by an
            // earlier task.
            result = "";

            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.rentals.example/book_for_local_self_ws");

                //Creating the json object of the where data needs to be sent.
                JSONObject Que_obj3 = new JSONObject();
                Que_obj3.put("Car_id", carid);
                Que_obj3.put("Car_type_id", Car_type_id);
                Que_obj3.put("package_id", package_id);
                Que_obj3.put("package_details", package_id);

                // Local bookings always send a single day, whatever number_of_days was loaded in
                // onCreate.
                Que_obj3.put("no_of_days", "1");
                Que_obj3.put("From_date", pickupdate);

                Que_obj3.put("from_state", "a");
                Que_obj3.put("from_city", fromcity);

                Que_obj3.put("pickup_location", fromcity);
                Que_obj3.put("pickup_time", pickuptime);
                Que_obj3.put("booker_id", vid);

                Que_obj3.put("Total_payment", Total_Estimated_Price);
                Que_obj3.put("direct_discount_self_booking", S_PromoCode);
                Que_obj3.put("Paid_payment", Advance_paid_online);
                Que_obj3.put("due_payment", due_payment);


                Que_obj3.put("pricing_array", Price_Json);

                Que_obj3.put("cus_name", S_Name);
                Que_obj3.put("cus_email", S_Email);
                Que_obj3.put("cus_mob_no", S_Mobile);
                Que_obj3.put("full_address", S_FullAddress);

                Que_obj3.put("remarks", S_Remarks);
                Que_obj3.put("passanger_arr", passanger_arr);

                Que_obj3.put("transaction_id", tnxid);
                Que_obj3.put("from_latitude", from_latitude);
                Que_obj3.put("from_longitude", from_longitude);


                Que_obj3.put("Company_name", Company_name);
                Que_obj3.put("GST_number", GST_number);
                Que_obj3.put("payment_type", "cash");


                Log.e("params", Que_obj3.toString());

                //Creating the http connection with the rest API with POST method.
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 300000 ms, which is five minutes, and the non-cancellable HUD
                // can stay up for all of that.
                conn.setReadTimeout(300000);
                conn.setConnectTimeout(300000);
                conn.setRequestMethod("POST");

                //Passing data to the rest service.
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                // getPostDataString turns every key of the object into a name=value pair, so the
                // server receives form fields rather than a JSON document.
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(getPostDataString(Que_obj3));

                    writer.flush();
                    writer.close();
                }
                os.close();

                // Only HTTP 200 is read. Lines are joined without separators, which leaves a JSON
                // reply intact.
                if (conn.getResponseCode() == 200) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            //Response is in JSON format
                            result += line;
                        }
                    }

                } else {
                    result = "";
                }

            } catch (Exception e) {
            } finally {
                // Placed in finally, the disconnect runs after both a completed exchange and a
                // caught exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            //Return response to function.
            return result;
        }

        /**
         * Runs on the UI thread. The reply must be JSON with both status and message strings.
         * Status "1" saves success, any other status saves failure, and in both cases
         * PaymentSucess opens and this screen finishes.
         */
        protected void onPostExecute(String result) {

            // The HUD is dismissed before parsing, so it closes on every path, including the catch
            // below.
            hud.dismiss();
            super.onPostExecute(result);
            Log.e("result = ", result);

            try {
                JSONObject json_booking = new JSONObject(result);
                String status = json_booking.getString("status");
                String message = json_booking.getString("message");


                if (status.equals("1")) {
                    saveBookingStatus("success");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();

                } else {
                    saveBookingStatus("failure");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();

                }

            } catch (Exception e) {
                // Empty or malformed replies, or a missing status or message, land here. Failure
                // is saved and the user stays on this screen.
                saveBookingStatus("failure");
                Toast.makeText(MakePayment.this, "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts a one-way cash booking. It sends route_id twice, as route_id and route_details,
     * instead of package fields, and no day count.
     */
    class OneWay_Book extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        protected void onPreExecute() {
            super.onPreExecute();
            //Showing the progress dialog
            hud = KProgressHUD.create(MakePayment.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            result = "";

            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.rentals.example/book_for_one_way_self_ws");

                //Creating the json object of the where data needs to be sent.
                JSONObject dataJSON = new JSONObject();

                dataJSON.put("Car_id", carid);
                dataJSON.put("Car_type_id", Car_type_id);
                dataJSON.put("route_id", route_id);
                dataJSON.put("route_details", route_id);

                dataJSON.put("From_date", pickupdate);


                dataJSON.put("from_state", "a");
                dataJSON.put("from_city", fromcity);

                dataJSON.put("pickup_location", fromcity);
                dataJSON.put("pickup_time", pickuptime);
                dataJSON.put("booker_id", vid);

                dataJSON.put("Total_payment", Total_Estimated_Price);
                dataJSON.put("direct_discount_self_booking", S_PromoCode);
                dataJSON.put("Paid_payment", Advance_paid_online);
                dataJSON.put("due_payment", due_payment);


                dataJSON.put("pricing_array", Price_Json);

                dataJSON.put("cus_name", S_Name);
                dataJSON.put("cus_email", S_Email);
                dataJSON.put("cus_mob_no", S_Mobile);
                dataJSON.put("full_address", S_FullAddress);

                dataJSON.put("remarks", S_Remarks);
                dataJSON.put("passanger_arr", passanger_arr);

                dataJSON.put("transaction_id", tnxid);
                dataJSON.put("from_latitude", from_latitude);
                dataJSON.put("from_longitude", from_longitude);


                dataJSON.put("Company_name", Company_name);
                dataJSON.put("GST_number", GST_number);
                dataJSON.put("payment_type", "cash");

                Log.e("params", dataJSON.toString());

                //Creating the http connection with the rest API with POST method.
                conn = (HttpURLConnection) url.openConnection();
                // Same five-minute connect and read timeouts as the other booking tasks.
                conn.setReadTimeout(300000);
                conn.setConnectTimeout(300000);
                conn.setRequestMethod("POST");

                //Passing data to the rest service.
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(getPostDataString(dataJSON));

                    writer.flush();
                    writer.close();
                }
                os.close();

                if (conn.getResponseCode() == 200) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            //Response is in JSON format
                            result += line;
                        }
                    }

                } else {
                    result = "";
                }

            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            //Return response to function.
            return result;
        }

        /**
         * Outcome handling matches Local_Book. A server-side failure still moves on to
         * PaymentSucess, and only an unreadable reply keeps the user here.
         */
        protected void onPostExecute(String result) {

            hud.dismiss();

            super.onPostExecute(result);
            Log.e("result = ", result);

            try {
                JSONObject json_booking = new JSONObject(result);
                String status = json_booking.getString("status");
                String message = json_booking.getString("message");


                if (status.equals("1")) {
                    saveBookingStatus("success");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();

                } else {
                    saveBookingStatus("failure");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();

                }

            } catch (Exception e) {
                saveBookingStatus("failure");
                Toast.makeText(MakePayment.this, "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts an outstation cash booking. Beyond the shared fields it adds the drop date read from
     * "dropdate", the destination city, both pairs of coordinates and the lumpsum flag and price.
     */
    class Outstation_Book extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(MakePayment.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... param) {

            result = "";

            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.rentals.example/book_for_outstation_self_ws");

                Log.e("URL   - ", "" + url);

                JSONObject dataJSON = new JSONObject();

                dataJSON.put("Car_id", carid);
                dataJSON.put("Car_type_id", Car_type_id);
                // From_date and To_date come from the "Result" trip data, not from the BOOKData
                // from_date and to_date that Book sends.
                dataJSON.put("From_date", pickupdate);
                dataJSON.put("To_date", Tto_date);

                dataJSON.put("from_state", "a");
                dataJSON.put("from_city", fromcity);

                dataJSON.put("to_state", "a");
                dataJSON.put("to_city", tocity);

                dataJSON.put("pickup_location", fromcity);
                dataJSON.put("pickup_time", pickuptime);

                dataJSON.put("booker_id", vid);
                dataJSON.put("Total_payment", Total_Estimated_Price);
                dataJSON.put("direct_discount_self_booking", S_PromoCode);
                dataJSON.put("Paid_payment", Advance_paid_online);
                dataJSON.put("due_payment", due_payment);


                dataJSON.put("pricing_array", Price_Json);

                dataJSON.put("cus_name", S_Name);
                dataJSON.put("cus_email", S_Email);
                dataJSON.put("cus_mob_no", S_Mobile);
                dataJSON.put("full_address", S_FullAddress);

                dataJSON.put("remarks", S_Remarks);
                dataJSON.put("passanger_arr", passanger_arr);

                dataJSON.put("transaction_id", tnxid);
                dataJSON.put("from_latitude", from_latitude);
                dataJSON.put("from_longitude", from_longitude);
                dataJSON.put("to_latitude", to_latitude);
                dataJSON.put("to_longitude", to_longitude);


                dataJSON.put("Company_name", Company_name);
                dataJSON.put("GST_number", GST_number);
                dataJSON.put("payment_type", "cash");
                // Only the outstation request carries the lumpsum fields, passed as the raw
                // strings read in onCreate.
                dataJSON.put("lumpsum_flag", lumpsum_flag);
                dataJSON.put("lumpsum_price", lumpsum_pricing);


                Log.e("params", dataJSON.toString());

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(300000);
                conn.setConnectTimeout(300000);
                conn.setRequestMethod("POST");

                //Passing data to the rest service.
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(getPostDataString(dataJSON));

                    writer.flush();
                    writer.close();
                }
                os.close();

                if (conn.getResponseCode() == 200) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            //Response is in JSON format
                            result += line;
                        }
                    }

                } else {
                    result = "";
                }

            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            //Return response to function.
            return result;
        }

        /**
         * Same outcome rules as the other booking tasks. Only the log label differs.
         */
        protected void onPostExecute(String result) {

            hud.dismiss();

            super.onPostExecute(result);
            Log.e("result os self = ", result);

            try {
                JSONObject json_booking = new JSONObject(result);
                String status = json_booking.getString("status");
                String message = json_booking.getString("message");


                if (status.equals("1")) {

                    saveBookingStatus("success");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();
                }
                else {

                    saveBookingStatus("failure");

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();
                }

            } catch (Exception e) {
                saveBookingStatus("failure");
                Toast.makeText(MakePayment.this, "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Reports the payment outcome for a booking that already exists. It posts booking_id, car_id,
     * payment_status and the BOOKData dates to the completion endpoint.
     */
    class Book extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        protected void onPreExecute() {
            super.onPreExecute();
            //Showing the progress dialog
            hud = KProgressHUD.create(MakePayment.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            result = "";

            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.rentals.example/complete_booking_after_payment_done");
                Log.e("url  = ", "" + url);

                //Creating the json object of the where data needs to be sent.
                JSONObject Que_obj3 = new JSONObject();
                Que_obj3.put("booking_id", booking_id);
                Que_obj3.put("car_id", car_id);
                Que_obj3.put("payment_status", payment_status);

                Que_obj3.put("from_date", from_date);
                Que_obj3.put("to_date", to_date);

                Log.e("params", Que_obj3.toString());

                //Creating the http connection with the rest API with POST method.
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(300000);
                conn.setConnectTimeout(300000);
                conn.setRequestMethod("POST");

                //Passing data to the rest service.
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(getPostDataString(Que_obj3));

                    writer.flush();
                    writer.close();
                }
                os.close();

                if (conn.getResponseCode() == 200) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            //Response is in JSON format
                            result += line;
                        }
                    }

                } else {
                    result = "";
                }

            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            //Return response to function.
            return result;
        }

        /**
         * Status "1" saves the payment_status that onActivityResult set. Any other status saves
         * "failure", even after a successful payment. Both branches also store Amount and type.
         * Here the catch only shows a toast and writes nothing, so BOOKData keeps its earlier
         * values.
         */
        protected void onPostExecute(String result) {

            hud.dismiss();
            super.onPostExecute(result);
            Log.e("result = ", result);

            try {
                JSONObject json_booking = new JSONObject(result);
                String status = json_booking.getString("status");
                String message = json_booking.getString("message");


                if (status.equals("1")) {
                    SharedPreferences sbookData1 = getSharedPreferences("BOOKData", MODE_PRIVATE);
                    SharedPreferences.Editor editorBData1 = sbookData1.edit();
                    editorBData1.putString("payment_status", payment_status);
                    editorBData1.putString("amount", Amount);
                    editorBData1.putString("type", type);
                    // commit writes synchronously, so PaymentSucess can read these values as soon
                    // as it starts.
                    editorBData1.commit();

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();
                }
                else {

                    SharedPreferences sbookData1 = getSharedPreferences("BOOKData", MODE_PRIVATE);
                    SharedPreferences.Editor editorBData1 = sbookData1.edit();
                    editorBData1.putString("payment_status", "failure");
                    editorBData1.putString("amount", Amount);
                    editorBData1.putString("type", type);
                    editorBData1.commit();

                    Intent intent = new Intent(MakePayment.this, PaymentSucess.class);
                    startActivity(intent);
                    finish();
                }

            } catch (Exception e) {
                Toast.makeText(MakePayment.this, "Booking could not be completed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body from a flat JSONObject. Each key and each
     * value's toString is URL-encoded in UTF-8, and the pairs are joined with &. For {"a":"1
     * 2","b":"x&y"} it yields a=1+2&b=x%26y, and an empty object yields empty text.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first flag puts & only between pairs, so the body has no leading separator.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            // URLEncoder turns spaces into + and reserved characters such as & and = into %XX
            // escapes, so values cannot break the pair structure.
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    /** Stores the booking's outcome, its transaction id and the amount for PaymentSucess. */
    private void saveBookingStatus(String status) {
        // Called by each booking task before it starts PaymentSucess. commit stores the values
        // synchronously, and amount is the cash typed on this screen rather than Amount.
        SharedPreferences.Editor editor = getSharedPreferences("BOOKData", MODE_PRIVATE).edit();
        editor.putString("payment_status", status);
        editor.putString("S_transaction_id", tnxid);
        editor.putString("amount", Advance_paid_online);
        editor.commit();
    }
}
