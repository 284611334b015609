/*
 * Lists the signed-in vendor's cars and sends the user on to photo, document, feature, pricing,
 * edit, view and delete flows for a chosen car. onCreate reads the vendor id and calls
 * Check_Vendor_Status, and that call's response triggers AllCarsTask, which posts for the car list
 * and appends each parsed CarDetails to `list` behind the RecyclerView adapter. Whenever a car is
 * picked, through an adapter callback or one of the picker dialogs, its fields are copied into the
 * "CarImages" preferences file and CarId is kept for the delete request before another screen
 * starts. The three HTTP calls share one Volley queue that is created on first use and stopped in
 * onDestroy. Driver unassociation goes through AllCarPresenter, which answers through
 * onUnAssociateDriverResponse.
 */
package com.evbevex.carrentalvendor.Activitys.Car.allcar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Car.AddCarActivity2;
import com.evbevex.carrentalvendor.Activitys.Car.AddCarActivity3;
import com.evbevex.carrentalvendor.Activitys.Car.AllRoutes;
import com.evbevex.carrentalvendor.Activitys.Car.CarView;
import com.evbevex.carrentalvendor.Activitys.Car.EditCar1;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.AllPackages;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.My_Features;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Outstation_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.newcar.AddCarActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.associatedriver.AssociateDriverActivity;
import com.evbevex.carrentalvendor.Adapters.AllCarsAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.AssociateDriverRequest;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.Model.DriverResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.DriverAssociateListener;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCarsActivity extends BaseActivity implements MASTERURL, View.OnClickListener, AllCarView {

    /**
     * Cars in the order the list response returned them. The adapter, both picker dialogs and the
     * single-car shortcuts all read this same instance, so anything appended in AllCarsTask is
     * visible to all of them. The shortcuts test size() == 1, so an empty list (for example before
     * the response arrives) falls through to a picker with no rows.
     */
    ArrayList<CarDetails> list = new ArrayList<>();
    /**
     * AllCarsTask replaces this with a new list for each parsed car, so each CarDetails keeps its
     * own feature list instead of sharing one that later cars would extend.
     */
    ArrayList<String> flist = new ArrayList<>();
    AllCarsAdapter allCarsAdapter;
    RecyclerView recyclerView;
    /**
     * Copied from the most recently chosen car by each selection path. CarId is what
     * Check_Can_Car_delete sends as car_id, so a delete always targets the last car the user
     * picked.
     */
    String result, CarId, frontimg, backimage, leftimage, rightimage, interiourfrontimg, interiourbackimg, meterimg, is_ready_to_live;
    /**
     * Both end up holding the last JSON object and the last CarDetails built by the list parser.
     * Each loop pass overwrites them.
     */
    JSONObject obj;
    CarDetails cd;
    /**
     * Vendor id read from the "VenderID" preferences, or "" when the key is absent. Both the
     * status request and the car list request send it as vendor_id.
     */
    String vid;
    private CardView btn_Photos, btn_Price, btn_Document;
    private CardView btn_Features;
    Context ctx;
    /**
     * `dialog` is the per-car action dialog built by AlertDialogView, and `dailog_alert` is the
     * delete confirmation built by AlertDialogCondition. A successful delete dismisses both, so
     * both must have been created before Check_Can_Car_delete runs. The only path to that call,
     * action dialog then delete button then Yes, guarantees this.
     */
    Dialog dialog, dailog_alert;
    /**
     * Views inside the current action dialog. onClick decides which option was tapped by comparing
     * the clicked view with these references, so they must be reassigned every time
     * AlertDialogView builds a new dialog.
     */
    TextView edit, viewcar, doc, photos, features, Outstation_pricingid, local_pricingid, oneway_pricingid, deleteCarId;
    /**
     * Stays "0" unless the status response has status "1" and a message that equals "Vendor is
     * activate." exactly.
     */
    String vendorActive = "0";
    /**
     * Blocking loader shown only while a driver is being unassociated. onUnAssociateDriverResponse
     * dismisses it.
     */
    private AppLoader loader;
    /**
     * Built with this activity as its view, so unassociation results come back through
     * onUnAssociateDriverResponse.
     */
    private AllCarPresenter mPresenter;
    /**
     * Created on first use by getRequestQueue and stopped and cleared in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Every keystroke in this field is passed to the adapter's filter.
     */
    EditText searchCarEditText;

    /**
     * Wires up the views, adapter, search field and shortcut buttons, then asks for storage
     * permissions. Check_Vendor_Status is called before the adapter exists. Volley delivers
     * responses on the main thread, so no callback can run before onCreate returns and
     * allCarsAdapter is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcars);
        // Both are needed by the unassociate flow, which shows the loader and then calls the
        // presenter.
        loader = new AppLoader(this);
        mPresenter = new AllCarPresenter(this);
        recyclerView = findViewById(R.id.listView4);
        btn_Photos = findViewById(R.id.btn_Photos);
        btn_Price = findViewById(R.id.btn_Price);
        btn_Document = findViewById(R.id.btn_Document);
        btn_Features = findViewById(R.id.btn_Features);
        searchCarEditText = findViewById(R.id.search_car_edit_text);
        AppCompatImageView watchVideoImageView = findViewById(R.id.watch_video);
        // Kept for the toasts in the network callbacks and for building the action dialog.
        ctx = this;

        CardView addCarLayout = findViewById(R.id.add_car_layout);
        addCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddNewCarClick();
            }
        });



        new Notification_Click().go(this, "All Cars", "no");

        // Opens the tutorial video through an ACTION_VIEW intent, so whatever app handles that
        // link plays it.
        watchVideoImageView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/MqU1ZrixyCE"))));

        // Back Arrow Icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be read before Check_Vendor_Status, because both request bodies send this value.
        vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        // Starts the loading chain. The status response triggers AllCarsTask, which is the only
        // place the car list is fetched.
        Check_Vendor_Status();


        // The adapter receives the shared list and a listener whose four callbacks turn row
        // actions into navigation or presenter calls.
        allCarsAdapter = new AllCarsAdapter(this, list, new DriverAssociateListener() {
            // Copies every field of the car into "CarImages" preferences, sets the redirect flags,
            // then replaces this screen with EditCar1. It skips the connectivity check and the
            // action dialog that onSelectPosition uses.
            @Override
            public void onRedirectToDocumentPage(CarDetails details) {
                CarId = details.getCar_id();
                frontimg = details.getFrontimage();
                backimage = details.getBackimage();
                leftimage = details.getSide_leftimage();
                rightimage = details.getSide_rigthimage();
                interiourfrontimg = details.getInterior_Frontimage();
                interiourbackimg = details.getInterior_Backimage();
                meterimg = details.getMeter_Readingimage();
                String rc_book = details.getRC_Book();
                String rc_book_1 = details.getRc_book_1();
                String rc_book_2 = details.getRc_book_2();
                String t_permit_img_1 = details.getT_permit_img_1();
                String t_permit_img_2 = details.getT_permit_img_2();
                is_ready_to_live = details.getCars_currrent_status();
                String regisration_date = details.getRegistration_date();
                String rto_zone = details.getRTO_Zone();
                String puc = details.getPUC();
                String puc_expiry_date = details.getPUC_Expiry_date();
                String insurance_copy = details.getInsurance_copy();
                String expiry_date = details.getExpiry_Date();
                String insurance_company = details.getInsurance_Company();
                String premium = details.getPremium();
                String fitness_certificate = details.getFitness_Certificate();
                String fitness_expiry_date = details.getFitness_Expiry_date();
                String t_permit_img = details.getT_permit_img();
                String t_permit_valid_till = details.getT_permit_valid_till();

                String brand = details.getMake();
                String brandid = details.getMake2();
                String cartype = details.getCar_type();
                String cartypeid = details.getCar_typeid();
                String model = details.getModel();
                String modelid = details.getModelid();
                String caryear = details.getYear_of_Mfg();
                String fuletype = details.getFuel();
                String km = details.getKm_driven();
                String number_of_passenger = details.getNo_of_Passengers();
                String car_id = details.getCar_Number();
                String travel_type = details.getType_of_Travel();
                String Cars_currrent_status = details.getCars_currrent_status();
                // Each selection path writes the same set of keys into this file, so the last
                // chosen car's values overwrite those of the car before it.
                SharedPreferences vendorSharedPreferences = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = vendorSharedPreferences.edit();
                editor.putString("carnumber", car_id);
                editor.putString("CarId", CarId);
                editor.putString("make", brand);
                editor.putString("makeid", brandid);
                editor.putString("model", model);
                editor.putString("modelid", modelid);
                editor.putString("cartype", cartype);
                editor.putString("cartypeid", cartypeid);
                editor.putString("caryear", caryear);
                editor.putString("fuletype", fuletype);
                editor.putString("km", km);
                editor.putString("numberofpassenger", number_of_passenger);
                editor.putString("typeoftravel", travel_type);
                editor.putString("frontimg", frontimg);
                editor.putString("backimage", backimage);
                editor.putString("leftimage", leftimage);
                editor.putString("rightimage", rightimage);
                editor.putString("interiourfrontimg", interiourfrontimg);
                editor.putString("interiourbackimg", interiourbackimg);
                editor.putString("meterimg", meterimg);
                editor.putString("RC_Book", rc_book);
                editor.putString("RC_Book_1", rc_book_1);
                editor.putString("RC_Book_2", rc_book_2);
                editor.putString("T_Permit_1", t_permit_img_1);
                editor.putString("T_Permit_2", t_permit_img_2);
                editor.putString("Registration_date", regisration_date);
                editor.putString("RTO_Zone", rto_zone);
                editor.putString("PUC", puc);
                editor.putString("PUC_Expiry_date", puc_expiry_date);
                editor.putString("Insurance_copy", insurance_copy);
                editor.putString("Expiry_Date", expiry_date);
                editor.putString("Insurance_Company", insurance_company);
                editor.putString("Premium", premium);
                editor.putString("Fitness_Certificate", fitness_certificate);
                editor.putString("Fitness_Expiry_date", fitness_expiry_date);
                editor.putString("t_permit_img", t_permit_img);
                editor.putString("t_permit_valid_till", t_permit_valid_till);
                editor.putString("fromated_address", details.getFromated_address());
                editor.putString("Cars_currrent_status", Cars_currrent_status);
                // These two flags are saved with every selection and tell the edit flow which
                // redirect to follow.
                editor.putString("redirect_to_next_page","no");
                editor.putString("redirect_to_next_page_car_edit","yes");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next activity sees the new values even though the disk write
                // may not have finished yet.
                editor.apply();

                Intent in = new Intent(AllCarsActivity.this, EditCar1.class);
                in.putExtra("key", "car");
                startActivity(in);
                // Finishing removes this list from the back stack. The list is only rebuilt when
                // the activity is started again.
                finish();
            }

            // Opens the associate-driver screen for this car and driver, built by that activity's
            // companion factory. This screen stays open underneath.
            @Override
            public void onDriverAssociateListener(String CarID, String DriverID) {
                Intent intent = AssociateDriverActivity.Companion.intent(getApplicationContext(),CarID,DriverID);
                startActivity(intent);
            }

            // The blocking loader stays up until the presenter calls onUnAssociateDriverResponse.
            @Override
            public void onDriverUnAssociateListener(String CarID, String DriverID) {
                loader.showDialog("Unassociating driver");
                mPresenter.unAssociateDriver(new AssociateDriverRequest(DriverID,CarID));
            }

            // Saves the car to "CarImages" preferences like the document callback does, then opens
            // the action dialog only when there is a connection. Without one, the no-internet
            // dialog appears instead.
            @Override
            public void onSelectPosition(CarDetails details) {
                CarId = details.getCar_id();
                frontimg = details.getFrontimage();
                backimage = details.getBackimage();
                leftimage = details.getSide_leftimage();
                rightimage = details.getSide_rigthimage();
                interiourfrontimg = details.getInterior_Frontimage();
                interiourbackimg = details.getInterior_Backimage();
                meterimg = details.getMeter_Readingimage();
                String rc_book = details.getRC_Book();
                String rc_book_1 = details.getRc_book_1();
                String rc_book_2 = details.getRc_book_2();
                String t_permit_img_1 = details.getT_permit_img_1();
                String t_permit_img_2 = details.getT_permit_img_2();
                is_ready_to_live = details.getCars_currrent_status();
                String regisration_date = details.getRegistration_date();
                String rto_zone = details.getRTO_Zone();
                String puc = details.getPUC();
                String puc_expiry_date = details.getPUC_Expiry_date();
                String insurance_copy = details.getInsurance_copy();
                String expiry_date = details.getExpiry_Date();
                String insurance_company = details.getInsurance_Company();
                String premium = details.getPremium();
                String fitness_certificate = details.getFitness_Certificate();
                String fitness_expiry_date = details.getFitness_Expiry_date();
                String t_permit_img = details.getT_permit_img();
                String t_permit_valid_till = details.getT_permit_valid_till();

                String brand = details.getMake();
                String brandid = details.getMake2();
                String cartype = details.getCar_type();
                String cartypeid = details.getCar_typeid();
                String model = details.getModel();
                String modelid = details.getModelid();
                String caryear = details.getYear_of_Mfg();
                String fuletype = details.getFuel();
                String km = details.getKm_driven();
                String number_of_passenger = details.getNo_of_Passengers();
                String car_id = details.getCar_Number();
                String travel_type = details.getType_of_Travel();
                String Cars_currrent_status = details.getCars_currrent_status();
                SharedPreferences vendorSharedPreferences = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = vendorSharedPreferences.edit();
                editor.putString("carnumber", car_id);
                editor.putString("CarId", CarId);
                editor.putString("make", brand);
                editor.putString("makeid", brandid);
                editor.putString("model", model);
                editor.putString("modelid", modelid);
                editor.putString("cartype", cartype);
                editor.putString("cartypeid", cartypeid);
                editor.putString("caryear", caryear);
                editor.putString("fuletype", fuletype);
                editor.putString("km", km);
                editor.putString("numberofpassenger", number_of_passenger);
                editor.putString("typeoftravel", travel_type);
                editor.putString("frontimg", frontimg);
                editor.putString("backimage", backimage);
                editor.putString("leftimage", leftimage);
                editor.putString("rightimage", rightimage);
                editor.putString("interiourfrontimg", interiourfrontimg);
                editor.putString("interiourbackimg", interiourbackimg);
                editor.putString("meterimg", meterimg);
                editor.putString("RC_Book", rc_book);
                editor.putString("RC_Book_1", rc_book_1);
                editor.putString("RC_Book_2", rc_book_2);
                editor.putString("T_Permit_1", t_permit_img_1);
                editor.putString("T_Permit_2", t_permit_img_2);
                editor.putString("Registration_date", regisration_date);
                editor.putString("RTO_Zone", rto_zone);
                editor.putString("PUC", puc);
                editor.putString("PUC_Expiry_date", puc_expiry_date);
                editor.putString("Insurance_copy", insurance_copy);
                editor.putString("Expiry_Date", expiry_date);
                editor.putString("Insurance_Company", insurance_company);
                editor.putString("Premium", premium);
                editor.putString("Fitness_Certificate", fitness_certificate);
                editor.putString("Fitness_Expiry_date", fitness_expiry_date);
                editor.putString("t_permit_img", t_permit_img);
                editor.putString("t_permit_valid_till", t_permit_valid_till);
                editor.putString("fromated_address", details.getFromated_address());
                editor.putString("Cars_currrent_status", Cars_currrent_status);
                editor.putString("redirect_to_next_page","no");
                editor.putString("redirect_to_next_page_car_edit","yes");
                editor.apply();

                // Checked only after the preferences are written, so the chosen car is saved even
                // when the dialog cannot open.
                Connection con = new Connection();
                if (con.isConnectingToInternet(getApplicationContext())) {
                    // The travel type string decides which pricing options the action dialog
                    // shows.
                    AlertDialogView(travel_type);
                } else {
                    alertInternetConnection();
                }
            }
        });
        // The adapter is attached before any data arrives. Rows appear as AllCarsTask reports each
        // insertion.
        recyclerView.setAdapter(allCarsAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchCarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter's filter runs on every change. Picker dialogs and single-car
                // shortcuts still use the full `list`, not the filtered rows.
                allCarsAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // With exactly one car the photo screen opens for it directly. Any other count, including
        // zero, opens the picker. This branch writes no "CarImages" preferences and sends only the
        // car number as an extra.
        btn_Photos.setOnClickListener(view -> {
            if (list.size() == 1) {
                String spinnercar = list.get(0).getCar_Number();
                Intent in = new Intent(this, AddCarActivity2.class);
                in.putExtra("key", "car");
                in.putExtra("carname", spinnercar);
                in.putExtra("back", "1");
                startActivity(in);
                finish();
            } else {
                dialogALlcarListname(view, "photos");
            }
        });

        // Builds a three-item chooser on each tap. `which` is 0 for Outstation, 1 for OneWay and 2
        // for Package. Each choice either goes straight to its screen when there is one car or
        // opens the pricing picker with the matching type string.
        btn_Price.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AllCarsActivity.this);
            // These labels are the option order. Reordering them changes which case each tap
            // reaches.
            final CharSequence[] colors = new CharSequence[]{"Outstation Pricing", "OneWay Pricing", "Package Pricing"};
            alertDialogBuilder.setItems(colors, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // Only the Outstation path finishes this activity. The OneWay and
                            // Package screens open on top of it, so Back returns here.
                            if (list.size() == 1) {
                                String spinneroutstation = list.get(0).getCar_Number();
                                Intent i = new Intent(AllCarsActivity.this, Outstation_Priceing.class);
                                i.putExtra("key", "car");
                                i.putExtra("carname", spinneroutstation);
                                i.putExtra("redirect", "allcars");
                                startActivity(i);
                                finish();
                            } else {
                                // "Outstation", "OneWay" and "Pricing" must match the strings
                                // tested in dialogPriceALlcarListname, or the pick only saves
                                // preferences and closes.
                                dialogPriceALlcarListname(v, "Outstation");
                            }
                            break;
                        case 1:
                            if (list.size() == 1) {
                                String spinneroneway = list.get(0).getCar_Number();
                                Intent i = new Intent(AllCarsActivity.this, AllRoutes.class);
                                i.putExtra("carname", spinneroneway);
                                i.putExtra("key", "car");
                                startActivity(i);
                            } else {
                                dialogPriceALlcarListname(v, "OneWay");
                            }
                            break;
                        case 2:
                            if (list.size() == 1) {
                                String spinnerlocal = list.get(0).getCar_Number();
                                Intent i = new Intent(AllCarsActivity.this, AllPackages.class);
                                i.putExtra("carname", spinnerlocal);
                                i.putExtra("key", "car");
                                startActivity(i);
                            } else {
                                dialogPriceALlcarListname(v, "Pricing");
                            }
                            break;
                    }
                }
            });
            alertDialogBuilder.show();
        });

        // With one car the document screen opens and this list stays in the back stack. With
        // several cars the picker path finishes this activity.
        btn_Document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() == 1) {
                    String spinnerdoc = list.get(0).getCar_Number();
                    Intent i = new Intent(AllCarsActivity.this, AddCarActivity3.class);
                    i.putExtra("key", "car");
                    i.putExtra("carname", spinnerdoc);
                    i.putExtra("back", "1");
                    startActivity(i);

                } else {
                    dialogALlcarListname(v, "documents");
                }

            }
        });

        // Sends only the car number. Unlike the other shortcuts, it adds no "key" extra.
        btn_Features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() == 1) {
                    String spinnerfurture = list.get(0).getCar_Number();
                    Intent i = new Intent(AllCarsActivity.this, My_Features.class);
                    i.putExtra("carname", spinnerfurture);
                    startActivity(i);
                    finish();

                } else {
                    dialogALlcarListname(v, "features");
                }

            }
        });
        // Asks for storage permissions every time the screen is created and any of them is still
        // missing.
        permition();
    }

    /**
     * Shows every car in `list` in a ListView dialog. A tap saves that car to "CarImages"
     * preferences and opens the photo, document or features screen named by `type`. The caller
     * must pass "photos", "documents" or "features". Any other value still saves the preferences
     * but starts nothing.
     */
    private void dialogALlcarListname(View v, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The content root is passed only to supply layout parameters. With attachToRoot false the
        // inflated view is not added to it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.spn_layout, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        ListView listView = dialogView.findViewById(R.id.recycler_spncar);
        // ArrayAdapter fills R.id.btn_names with each element's toString(), so the row text comes
        // from CarDetails.toString().
        listView.setAdapter(new ArrayAdapter(AllCarsActivity.this, R.layout.list_item, R.id.btn_names, list));
        listView.setClickable(true);

        // The ListView shows `list` unfiltered and in the same order, so `position` indexes `list`
        // directly. For example, a tap on the third row reads list.get(2).
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CarDetails carDetails = list.get(position);

            String the_position = carDetails.getCar_Number();

            CarId = carDetails.getCar_id();
            frontimg = carDetails.getFrontimage();
            backimage = carDetails.getBackimage();
            leftimage = carDetails.getSide_leftimage();
            rightimage = carDetails.getSide_rigthimage();
            interiourfrontimg = carDetails.getInterior_Frontimage();
            interiourbackimg = carDetails.getInterior_Backimage();
            meterimg = carDetails.getMeter_Readingimage();
            String rc_book = carDetails.getRC_Book();
            String rc_book_1 = carDetails.getRc_book_1();
            String rc_book_2 = carDetails.getRc_book_2();
            String t_permit_img_1 = carDetails.getT_permit_img_1();
            String t_permit_img_2 = carDetails.getT_permit_img_2();
            is_ready_to_live = carDetails.getCars_currrent_status();
            String regisration_date = carDetails.getRegistration_date();
            String rto_zone = carDetails.getRTO_Zone();
            String puc = carDetails.getPUC();
            String puc_expiry_date = carDetails.getPUC_Expiry_date();
            String insurance_copy = carDetails.getInsurance_copy();
            String expiry_date = carDetails.getExpiry_Date();
            String insurance_company = carDetails.getInsurance_Company();
            String premium = carDetails.getPremium();
            String fitness_certificate = carDetails.getFitness_Certificate();
            String fitness_expiry_date = carDetails.getFitness_Expiry_date();
            String t_permit_img = carDetails.getT_permit_img();
            String t_permit_valid_till = carDetails.getT_permit_valid_till();

            String brand = carDetails.getMake();
            String brandid = carDetails.getMake2();
            String cartype = carDetails.getCar_type();
            String cartypeid = carDetails.getCar_typeid();
            String model = carDetails.getModel();
            String modelid = carDetails.getModelid();
            String caryear = carDetails.getYear_of_Mfg();
            String fuletype = carDetails.getFuel();
            String km = carDetails.getKm_driven();
            String number_of_passenger = carDetails.getNo_of_Passengers();
            String car_id = carDetails.getCar_Number();
            String travel_type = carDetails.getType_of_Travel();
            String Cars_currrent_status = carDetails.getCars_currrent_status();
            // The same keys and values as the adapter callbacks, so the next screen finds the
            // chosen car no matter which path picked it.
            SharedPreferences vendorSharedPreferences = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = vendorSharedPreferences.edit();
            editor.putString("carnumber", car_id);
            editor.putString("CarId", CarId);
            editor.putString("make", brand);
            editor.putString("makeid", brandid);
            editor.putString("model", model);
            editor.putString("modelid", modelid);
            editor.putString("cartype", cartype);
            editor.putString("cartypeid", cartypeid);
            editor.putString("caryear", caryear);
            editor.putString("fuletype", fuletype);
            editor.putString("km", km);
            editor.putString("numberofpassenger", number_of_passenger);
            editor.putString("typeoftravel", travel_type);
            editor.putString("frontimg", frontimg);
            editor.putString("backimage", backimage);
            editor.putString("leftimage", leftimage);
            editor.putString("rightimage", rightimage);
            editor.putString("interiourfrontimg", interiourfrontimg);
            editor.putString("interiourbackimg", interiourbackimg);
            editor.putString("meterimg", meterimg);
            editor.putString("RC_Book", rc_book);
            editor.putString("RC_Book_1", rc_book_1);
            editor.putString("RC_Book_2", rc_book_2);
            editor.putString("T_Permit_1", t_permit_img_1);
            editor.putString("T_Permit_2", t_permit_img_2);
            editor.putString("Registration_date", regisration_date);
            editor.putString("RTO_Zone", rto_zone);
            editor.putString("PUC", puc);
            editor.putString("PUC_Expiry_date", puc_expiry_date);
            editor.putString("Insurance_copy", insurance_copy);
            editor.putString("Expiry_Date", expiry_date);
            editor.putString("Insurance_Company", insurance_company);
            editor.putString("Premium", premium);
            editor.putString("Fitness_Certificate", fitness_certificate);
            editor.putString("Fitness_Expiry_date", fitness_expiry_date);
            editor.putString("t_permit_img", t_permit_img);
            editor.putString("t_permit_valid_till", t_permit_valid_till);
            editor.putString("fromated_address", carDetails.getFromated_address());
            editor.putString("Cars_currrent_status", Cars_currrent_status);
            editor.putString("redirect_to_next_page","no");
            editor.putString("redirect_to_next_page_car_edit","yes");
            editor.apply();

            // String comparison is exact and case-sensitive. "Photos" would match no branch.
            if (type.equals("photos")) {
                Intent in2 = new Intent(this, AddCarActivity2.class);
                in2.putExtra("key", "car");
                in2.putExtra("back", "1");

                in2.putExtra("carname", the_position);
                startActivity(in2);
                finish();
            } else if (type.equals("documents")) {
                Intent in3 = new Intent(AllCarsActivity.this, AddCarActivity3.class);
                in3.putExtra("key", "car");
                in3.putExtra("carname", the_position);
                in3.putExtra("back", "1");
                startActivity(in3);
                finish();


            } else if (type.equals("features")) {
                Intent in4 = new Intent(AllCarsActivity.this, My_Features.class);
                in4.putExtra("carname", the_position);

                startActivity(in4);
                finish();
            }
            // Runs after startActivity and finish. The dialog is dismissed so it does not outlive
            // the finishing activity's window.
            alertDialog.dismiss();
        });

        // The dialog can be cancelled, since its builder never calls setCancelable(false).
        // Dismissing it without a pick leaves every field and preference unchanged.
        alertDialog.show();
    }

    /**
     * The pricing counterpart of dialogALlcarListname. It shows the same car list and saves the
     * picked car the same way, then opens the pricing screen named by `type`: "Outstation",
     * "OneWay" or "Pricing".
     */
    private void dialogPriceALlcarListname(View v, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.spn_layout, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        ListView listView = dialogView.findViewById(R.id.recycler_spncar);
        listView.setAdapter(new ArrayAdapter(AllCarsActivity.this, R.layout.list_item, R.id.btn_names, list));
        listView.setClickable(true);

        // Only the Outstation branch below finishes this activity. The route and package screens
        // open on top of it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CarDetails carDetails = list.get(position);

            String the_position = carDetails.getCar_Number();

            CarId = carDetails.getCar_id();
            frontimg = carDetails.getFrontimage();
            backimage = carDetails.getBackimage();
            leftimage = carDetails.getSide_leftimage();
            rightimage = carDetails.getSide_rigthimage();
            interiourfrontimg = carDetails.getInterior_Frontimage();
            interiourbackimg = carDetails.getInterior_Backimage();
            meterimg = carDetails.getMeter_Readingimage();
            String rc_book = carDetails.getRC_Book();
            String rc_book_1 = carDetails.getRc_book_1();
            String rc_book_2 = carDetails.getRc_book_2();
            String t_permit_img_1 = carDetails.getT_permit_img_1();
            String t_permit_img_2 = carDetails.getT_permit_img_2();
            is_ready_to_live = carDetails.getCars_currrent_status();
            String regisration_date = carDetails.getRegistration_date();
            String rto_zone = carDetails.getRTO_Zone();
            String puc = carDetails.getPUC();
            String puc_expiry_date = carDetails.getPUC_Expiry_date();
            String insurance_copy = carDetails.getInsurance_copy();
            String expiry_date = carDetails.getExpiry_Date();
            String insurance_company = carDetails.getInsurance_Company();
            String premium = carDetails.getPremium();
            String fitness_certificate = carDetails.getFitness_Certificate();
            String fitness_expiry_date = carDetails.getFitness_Expiry_date();
            String t_permit_img = carDetails.getT_permit_img();
            String t_permit_valid_till = carDetails.getT_permit_valid_till();

            String brand = carDetails.getMake();
            String brandid = carDetails.getMake2();
            String cartype = carDetails.getCar_type();
            String cartypeid = carDetails.getCar_typeid();
            String model = carDetails.getModel();
            String modelid = carDetails.getModelid();
            String caryear = carDetails.getYear_of_Mfg();
            String fuletype = carDetails.getFuel();
            String km = carDetails.getKm_driven();
            String number_of_passenger = carDetails.getNo_of_Passengers();
            String car_id = carDetails.getCar_Number();
            String travel_type = carDetails.getType_of_Travel();
            String Cars_currrent_status = carDetails.getCars_currrent_status();
            SharedPreferences vendorSharedPreferences = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = vendorSharedPreferences.edit();
            editor.putString("carnumber", car_id);
            editor.putString("CarId", CarId);
            editor.putString("make", brand);
            editor.putString("makeid", brandid);
            editor.putString("model", model);
            editor.putString("modelid", modelid);
            editor.putString("cartype", cartype);
            editor.putString("cartypeid", cartypeid);
            editor.putString("caryear", caryear);
            editor.putString("fuletype", fuletype);
            editor.putString("km", km);
            editor.putString("numberofpassenger", number_of_passenger);
            editor.putString("typeoftravel", travel_type);
            editor.putString("frontimg", frontimg);
            editor.putString("backimage", backimage);
            editor.putString("leftimage", leftimage);
            editor.putString("rightimage", rightimage);
            editor.putString("interiourfrontimg", interiourfrontimg);
            editor.putString("interiourbackimg", interiourbackimg);
            editor.putString("meterimg", meterimg);
            editor.putString("RC_Book", rc_book);
            editor.putString("RC_Book_1", rc_book_1);
            editor.putString("RC_Book_2", rc_book_2);
            editor.putString("T_Permit_1", t_permit_img_1);
            editor.putString("T_Permit_2", t_permit_img_2);
            editor.putString("Registration_date", regisration_date);
            editor.putString("RTO_Zone", rto_zone);
            editor.putString("PUC", puc);
            editor.putString("PUC_Expiry_date", puc_expiry_date);
            editor.putString("Insurance_copy", insurance_copy);
            editor.putString("Expiry_Date", expiry_date);
            editor.putString("Insurance_Company", insurance_company);
            editor.putString("Premium", premium);
            editor.putString("Fitness_Certificate", fitness_certificate);
            editor.putString("Fitness_Expiry_date", fitness_expiry_date);
            editor.putString("t_permit_img", t_permit_img);
            editor.putString("t_permit_valid_till", t_permit_valid_till);
            editor.putString("fromated_address", carDetails.getFromated_address());
            editor.putString("Cars_currrent_status", Cars_currrent_status);
            editor.putString("redirect_to_next_page","no");
            editor.putString("redirect_to_next_page_car_edit","yes");
            editor.apply();

            if (type.equals("Outstation")) {
                Intent in5 = new Intent(this, Outstation_Priceing.class);
                in5.putExtra("key", "car");
                in5.putExtra("redirect", "allcars");
                in5.putExtra("carname", the_position);
                startActivity(in5);
                finish();
            } else if (type.equals("OneWay")) {
                Intent i = new Intent(AllCarsActivity.this, AllRoutes.class);
                i.putExtra("carname", the_position);
                i.putExtra("key", "car");
                // No finish here, so returning from the route list shows this screen with the
                // dialog already dismissed.
                startActivity(i);
            } else if (type.equals("Pricing")) {
                Intent i = new Intent(AllCarsActivity.this, AllPackages.class);
                i.putExtra("carname", the_position);
                i.putExtra("key", "car");
                startActivity(i);
            }
            // Dismissed for every type, including one that matched no branch.
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Wraps the base context so ViewPump can intercept view inflation for this activity.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * super.onBackPressed() already finishes the activity. Dashboard is then started explicitly,
     * so Back always lands there, even when this screen was opened from somewhere else.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the per-car action dialog. The option fields are assigned from this new dialog and
     * this activity becomes their click handler. A pricing option is made visible only when its
     * travel type appears in `trevel_type`. This method only ever shows those options and never
     * hides them, so the layout's default decides what shows when nothing matches.
     */
    void AlertDialogView(String trevel_type) {
        dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.car_alert_dialog);
        // The later setCancelable(false) replaces this value, so the dialog closes only through
        // the close button, an option, or a successful delete.
        dialog.setCancelable(true);

        // set the custom dialog components - text, imageviews and button

        edit = dialog.findViewById(R.id.editid);
        viewcar = dialog.findViewById(R.id.viewid);
        doc = dialog.findViewById(R.id.docid);
        photos = dialog.findViewById(R.id.photoid);
        features = dialog.findViewById(R.id.featursid);
        Outstation_pricingid = dialog.findViewById(R.id.Outstation_pricingid);
        local_pricingid = dialog.findViewById(R.id.local_pricingid);
        oneway_pricingid = dialog.findViewById(R.id.oneway_pricingid);
        deleteCarId = dialog.findViewById(R.id.deleteCarId);
        Button close = dialog.findViewById(R.id.close);

        dialog.setCancelable(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Every option goes to onClick(View), which tells them apart by reference against these
        // fields.
        photos.setOnClickListener(this);
        doc.setOnClickListener(this);
        features.setOnClickListener(this);
        Outstation_pricingid.setOnClickListener(this);
        local_pricingid.setOnClickListener(this);
        oneway_pricingid.setOnClickListener(this);
        viewcar.setOnClickListener(this);
        edit.setOnClickListener(this);
        deleteCarId.setOnClickListener(this);


        // String.matches needs the whole string to match, so wrapping the word in ".*" makes this
        // a substring test. For example, "Local,One Way" shows both the local and the one-way
        // options.
        if (trevel_type.matches(".*Local.*")) {
            local_pricingid.setVisibility(View.VISIBLE);
        }
        // The test is case-sensitive, so each accepted spelling is listed separately. "OutStation"
        // and "Out station" both match, but "OUTSTATION" would not.
        if (trevel_type.matches(".*Outstation.*") || trevel_type.matches(".*OutStation.*") || trevel_type.matches(".*Out Station.*") || trevel_type.matches(".*Out station.*")) {
            Outstation_pricingid.setVisibility(View.VISIBLE);
        }
        if (trevel_type.matches(".*One Way.*") || trevel_type.matches(".*OneWay.*")) {
            oneway_pricingid.setVisibility(View.VISIBLE);
        }


        // Any exception from show() is discarded, so in that case the dialog just does not appear
        // and nothing else happens.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Starts the given activity with key "car" and finishes this one, but only when Connection
     * reports internet access. Otherwise this screen stays and the no-internet dialog is shown.
     */
    void INTENTS2(Class intent_name) {
        Connection con = new Connection();
        if (con.isConnectingToInternet(getApplicationContext())) {
            Intent gotointent = new Intent(AllCarsActivity.this, intent_name);
            gotointent.putExtra("key", "car");
            startActivity(gotointent);
            finish();
        } else {
            alertInternetConnection();
        }
    }

    /**
     * Tells the action dialog's options apart by comparing the clicked view with the stored field
     * references. Photos, documents and outstation pricing start directly. Features, edit, local
     * pricing, one-way pricing and view go through INTENTS2 and its connectivity check. None of
     * them passes a car number, so the receiving screens depend on the "CarImages" values saved
     * when the car was chosen.
     */
    @Override
    public void onClick(View v) {
        // Each option dismisses the action dialog before leaving, except delete, which keeps it
        // open until the server confirms.
        if (v == photos) {
            dialog.dismiss();
            Intent in2 = new Intent(AllCarsActivity.this, AddCarActivity2.class);
            in2.putExtra("key", "car");
            in2.putExtra("back", "1");
            startActivity(in2);
            finish();
        }
        if (v == doc) {
            dialog.dismiss();
            Intent in3 = new Intent(AllCarsActivity.this, AddCarActivity3.class);
            in3.putExtra("key", "car");
            in3.putExtra("back", "1");
            startActivity(in3);
            finish();
        }
        if (v == features) {
            dialog.dismiss();
            INTENTS2(My_Features.class);
        }
        if (v == edit) {
            dialog.dismiss();
            INTENTS2(EditCar1.class);
        }
        if (v == Outstation_pricingid) {
            dialog.dismiss();
            Intent i = new Intent(AllCarsActivity.this, Outstation_Priceing.class);
            i.putExtra("key", "car");
            i.putExtra("redirect", "allcars");
            startActivity(i);
            finish();
        }
        if (v == local_pricingid) {
            dialog.dismiss();
            INTENTS2(AllPackages.class);
        }

        if (v == oneway_pricingid) {
            dialog.dismiss();
            INTENTS2(AllRoutes.class);
        }
        if (v == viewcar) {
            dialog.dismiss();
            INTENTS2(CarView.class);
        }
        if (v == deleteCarId) {
            // Passing 1 for both flags shows both Yes and No. Only Yes leads to the delete
            // request.
            AlertDialogCondition("Delete Car", "Are you sure want to delete the car ?", 1, 1);
        }
    }

    /**
     * Puts the allcarsmenu items into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.allcarsmenu, menu);
        return true;
    }



    /**
     * Only the Up arrow has an action: it opens Dashboard and finishes. Returning true for any id
     * marks every item as handled, so other menu items do nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
            finish();
        }
        return true;
    }

    /**
     * Finishes this screen, so the car list is rebuilt only when the activity is started again.
     */
    void onAddNewCarClick(){
        startActivity(new Intent(getApplicationContext(), AddCarActivity.class));
        finish();
    }



    /**
     * Posts vendor_id to the car list service and, when status is "1", parses each element of
     * "features" into a CarDetails, appends it to `list` and notifies the adapter. Any other
     * status shows the server's message and replaces this screen with AddCarActivity. In the shown
     * code this is called only from the status response.
     */
    public void AllCarsTask() {
        // Stays null if creating or showing the HUD throws. The callbacks then call dismiss() on
        // null, and the surrounding try catches the resulting exception.
        KProgressHUD hud = null;

        try {
            hud = KProgressHUD.create(AllCarsActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch(Exception e){
            e.printStackTrace();
        }

        // A final copy is needed because the anonymous listeners can only capture effectively
        // final locals.
        final KProgressHUD finalHud = hud;

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-api.example/get_particular_vendors_all_car_list_ws",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            finalHud.dismiss();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        try {

                            // A response that is not a JSON object, or one missing "status" or
                            // "message", throws here. The outer catch logs it and the list stays
                            // as it was.
                            JSONObject jsonobj = new JSONObject(response);
                            String status = jsonobj.getString("status");
                            String message = jsonobj.getString("message");
                            // The status is compared as the string "1".
                            if (status.equals("1")) {
                                JSONArray jarray = jsonobj.getJSONArray("features");
                                // Cars are appended one at a time and each insertion is reported
                                // separately. With three cars, notifyItemInserted is called for
                                // positions 0, 1 and 2 in turn.
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jo = jarray.getJSONObject(i);
                                    obj = jo;
                                    cd = new CarDetails();
                                    String Make = jo.getString("Make");

                                    DriverResponse driverResponse = null;
                                    // optJSONObject returns null when "driver_details" is absent
                                    // or not an object. In that case the car is stored with a null
                                    // DriverResponse.
                                    JSONObject _jo = jo.optJSONObject("driver_details");
                                    if(_jo != null) {
                                        driverResponse = new DriverResponse(_jo.getString("is_status"),_jo.getString("driver_id"),_jo.getString("vendor_id"),_jo.getString("Name"),_jo.getString("Address"),_jo.getString("DOB"),_jo.getString("Photo"),_jo.getString("driver_mobile_no"),"","","","","");
                                    }
                                    cd.setDriverResponse(driverResponse);
                                    cd.setCar_id(jo.getString("car_id"));
                                    cd.setVendor_id(jo.getString("vendor_id"));
                                    cd.setMake(jo.getString("Make"));
                                    cd.setMake2(jo.getString("Make_id"));
                                    cd.setModel(jo.getString("Model_name"));
                                    cd.setModelid(jo.getString("Model"));
                                    cd.setCar_type(jo.getString("car_type_name"));
                                    cd.setCar_typeid(jo.getString("car_type"));
                                    cd.setYear_of_Mfg(jo.getString("Year_of_Mfg"));
                                    cd.setRate_per_km(jo.getString("Rate_per_km"));
                                    cd.setCarrier(jo.getString("Carrier"));
                                    cd.setFuel(jo.getString("Fuel"));
                                    cd.setKm_driven(jo.getString("km_driven"));
                                    cd.setNo_of_Passengers(jo.getString("No_of_Passengers"));
                                    cd.setNo_of_Luggage_allowed(jo.getString("No_of_Luggage_allowed"));
                                    cd.setType_of_Travel(jo.getString("Type_of_Travel"));
                                    cd.setCar_Number(jo.getString("Car_Number"));
                                    cd.setRTO_Zone(jo.getString("RTO_Zone"));
                                    // Only spaces in the image paths are escaped, so "rear
                                    // view.jpg" becomes "rear%20view.jpg". Every getString in this
                                    // block throws when its key is missing. That ends the loop
                                    // through the outer catch, and cars already appended stay in
                                    // the list.
                                    cd.setFrontimage(jo.getString("Front").replaceAll(" ", "%20"));
                                    cd.setBackimage(jo.getString("Back").replaceAll(" ", "%20"));
                                    cd.setSide_leftimage(jo.getString("Side_left").replaceAll(" ", "%20"));
                                    cd.setSide_rigthimage(jo.getString("Side_rigth").replaceAll(" ", "%20"));
                                    cd.setInterior_Frontimage(jo.getString("Interior_Front").replaceAll(" ", "%20"));
                                    cd.setInterior_Backimage(jo.getString("Interior_Back").replaceAll(" ", "%20"));
                                    cd.setMeter_Readingimage(jo.getString("Meter_Reading").replaceAll(" ", "%20"));
                                    cd.setRC_Book(jo.getString("RC_Book").replaceAll(" ", "%20"));
                                    cd.setRc_book_1(jo.getString("RC_Book_1").replaceAll(" ", "%20"));
                                    cd.setRc_book_2(jo.getString("RC_Book_2").replaceAll(" ", "%20"));
                                    cd.setRegistration_date(jo.getString("Registration_date"));
                                    cd.setPUC(jo.getString("PUC").replaceAll(" ", "%20"));
                                    cd.setPUC_Expiry_date(jo.getString("PUC_Expiry_date"));
                                    cd.setInsurance_copy(jo.getString("Insurance_copy").replaceAll(" ", "%20"));
                                    cd.setExpiry_Date(jo.getString("Expiry_Date"));
                                    cd.setInsurance_Company(jo.getString("Insurance_Company"));
                                    cd.setPremium(jo.getString("Premium"));
                                    cd.setFitness_Certificate(jo.getString("Fitness_Certificate").replaceAll(" ", "%20"));
                                    cd.setFitness_Expiry_date(jo.getString("Fitness_Expiry_date"));
                                    cd.setT_permit_img(jo.getString("t_permit_img").replaceAll(" ", "%20"));
                                    cd.setT_permit_img_1(jo.getString("t_permit_img_1").replaceAll(" ", "%20"));
                                    cd.setT_permit_img_2(jo.getString("t_permit_img_2").replaceAll(" ", "%20"));
                                    cd.setT_permit_valid_till(jo.getString("t_permit_valid_till"));
                                    cd.setFromated_address(jo.getString("fromated_address"));
                                    cd.setCars_currrent_status(jo.getString("is_ready_to_live"));
                                    cd.setExpiry_sms(jo.getString("expiry_sms"));
                                    // A missing or non-numeric rating is logged and skipped, and
                                    // the car keeps the default rating from CarDetails.
                                    try {
                                        cd.setRating(Float.parseFloat(jo.getString("rating")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The car is added before its features are parsed, so a bad
                                    // feature entry cannot keep it out of the list.
                                    list.add(cd);
                                    // This getJSONArray is outside the inner try, so a missing
                                    // "car_features" key goes to the outer catch and stops parsing
                                    // of the remaining cars.
                                    JSONArray features = jo.getJSONArray("car_features");
                                    // A new list for this car. Reusing the previous car's list
                                    // would merge their features.
                                    flist = new ArrayList<>();
                                    try {
                                        // Each integer is stored as its decimal string, so [3, 7]
                                        // becomes ["3", "7"]. setCar_features is passed the same
                                        // list reference each pass. An empty array never calls it,
                                        // and a non-integer entry stops the loop and keeps the
                                        // entries read before it.
                                        for (int j = 0; j < features.length(); j++) {
                                            int feature = features.getInt(j);
                                            flist.add(feature + "");
                                            cd.setCar_features(flist);
                                        }
                                    } catch (JSONException e) {
                                        Log.d("Features error", e.getMessage());
                                    }
                                    // Reports the position just filled, which is the last index
                                    // after the add above.
                                    allCarsAdapter.notifyItemInserted(list.size() - 1);
                                }

                            } else {
                                // Shows the server's message and then sends the user to the
                                // add-car screen, finishing this one.
                                Toast.makeText(ctx, message , Toast.LENGTH_SHORT).show();
                                Intent addcars = new Intent(AllCarsActivity.this, AddCarActivity.class);
                                startActivity(addcars);
                                finish();

                            }

                        } catch (Exception ex) {
                            // Parse failures are only logged. The HUD has already been dismissed
                            // above, so the screen stays usable with whatever was loaded.
                            Log.e("Errorro  = ", ex.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Same null-safe dismissal as in the success path. The toast is the
                            // only feedback, and nothing retries automatically.
                            finalHud.dismiss();
                        } catch(Exception e){}
                        Toast.makeText(ctx, "Something Went Wrong AllCarsTask" , Toast.LENGTH_SHORT).show();

                    }
                }) {

            // Volley encodes this map as a form body for the POST. vid is "" when no vendor id was
            // stored.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                return params;
            }
        };
        // DefaultRetryPolicy adds timeout × multiplier on each retry, so the first attempt waits
        // 60,000 ms and the single retry waits 120,000 ms.
        int socketTimeout = 60 * 1000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        // One RequestQueue is shared by this screen's calls.
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds an application/x-www-form-urlencoded string from a JSONObject. Keys and values are
     * URL-encoded as UTF-8 and joined with "&", in the order the object's key iterator returns
     * them. For example, {"name":"a b"} gives "name=a+b", because URLEncoder encodes a space as
     * "+". An empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        // Makes sure "&" goes only between pairs, never before the first one.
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

    //Vendor Active And Deactive Status
    public void Check_Vendor_Status() {
        // Posts vendor_id to the activity-status service. Its response is what loads the car list.
        // A network error or an unparsable reply means AllCarsTask never runs and the list stays
        // empty.
        KProgressHUD hud = null;

        try {
            hud = KProgressHUD.create(AllCarsActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch(Exception e){
            e.printStackTrace();
        }

        // Final copy for the listeners. It may be null, as in AllCarsTask.
        final KProgressHUD finalHud = hud;

        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.vendor-api.example/vendor_is_active_or_deactive",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            finalHud.dismiss();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String status, message;
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // Both branches load the car list. Status "1" can mark the vendor
                            // active, and any other status also shows the server's message.
                            if (status.equals("1")) {
                                AllCarsTask();
                                // An exact, case-sensitive comparison of the message text. Any
                                // other wording leaves vendorActive at "0".
                                if (message.equals("Vendor is activate.")) {
                                    vendorActive = "1";
                                }

                            } else {
                                AllCarsTask();
                                Toast.makeText(ctx, "" + message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception ex) {
                            Log.e("Errorro  = ", ex.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            finalHud.dismiss();
                        } catch(Exception e){}
                        // A failed status call never reaches AllCarsTask, so only this toast is
                        // shown and the list stays empty.
                        Toast.makeText(ctx, "Something Went Wrong Check_Vendor_Status" , Toast.LENGTH_SHORT).show();

                    }
                }) {

            // Sends the same vendor_id value that AllCarsTask sends.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);

                return params;
            }
        };

        // Same policy as AllCarsTask: 60,000 ms for the first attempt and 120,000 ms for the one
        // retry.
        int socketTimeout = 60 * 1000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr.setRetryPolicy(policy);

        getRequestQueue().add(sr);
    }

    /**
     * Posts the selected CarId with response_type "android". On status "1" it closes both dialogs
     * and restarts this activity to reload the list. On any other status it shows the message and
     * closes only the confirmation. It depends on CarId, `dialog` and `dailog_alert` having been
     * set by the selection, the action dialog and the confirmation, in that order.
     */
    public void Check_Can_Car_delete() {
        KProgressHUD hud = null;

        try {
            hud = KProgressHUD.create(AllCarsActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch(Exception e){
            e.printStackTrace();
        }

        final KProgressHUD finalHud = hud;
        // The HUD created above covers the confirmation dialog while the request runs.
        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.vendor-api.example/can_car_delete_partner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            finalHud.dismiss();
                        } catch (Exception e) {
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String status, message;
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // Status "1" means the server accepted the delete. The message is
                            // shown either way.
                            if (status.equals("1")) {
                                Toast.makeText(ctx, "" + message, Toast.LENGTH_SHORT).show();
                                // `dialog` is the action dialog and must still be showing, because
                                // the delete button lives there.
                                dialog.dismiss();
                                dailog_alert.dismiss();
                                finish();
                                // Finishing and then starting getIntent() rebuilds the screen,
                                // which runs the status and list requests again and so drops the
                                // deleted car.
                                startActivity(getIntent());
                            } else {
                                // Only the confirmation closes, so the user stays on the same
                                // car's action dialog.
                                Toast.makeText(ctx, "" + message, Toast.LENGTH_SHORT).show();
                                dailog_alert.dismiss();
                            }

                        } catch (Exception ex) {
                            Log.e("Error", ex.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            finalHud.dismiss();
                        } catch(Exception e){}
                        Toast.makeText(ctx, "Something Went Wrong Check_Can_Car_delete" , Toast.LENGTH_SHORT).show();

                    }
                }) {
            // CarId comes from the last selection. If no car was chosen it is null here.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The car id is sent as given. The server decides whether the car can be removed.
                params.put("car_id", CarId);
                params.put("response_type", "android");


                return params;
            }
        };

        int socketTimeout = 60 * 1000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr.setRetryPolicy(policy);
        getRequestQueue().add(sr);
    }

    /**
     * Shows a non-cancelable two-button dialog with the given title and message. A flag equal to 1
     * shows its button and any other value hides it: cancle_view controls Yes and delete_value
     * controls No. Yes starts the delete request, and No only closes this dialog.
     */
    void AlertDialogCondition(String title, String message, int cancle_view, int delete_value) {
        dailog_alert = new Dialog(this, R.style.CustomDialog);
        dailog_alert.setContentView(R.layout.dialog_call_as_condition);
        // Not cancelable, so Back cannot close it. Only No, or the server's reply to Yes,
        // dismisses it.
        dailog_alert.setCancelable(false);
        TextView question = dailog_alert.findViewById(R.id.question);
        TextView text = dailog_alert.findViewById(R.id.text);
        Button ok = dailog_alert.findViewById(R.id.ok);
        Button later = dailog_alert.findViewById(R.id.later);
        question.setText(title);
        text.setText(message);
        // Yes gets the gray shape with red text and No gets the regular shape with white text.
        ok.setText("Yes");
        ok.setBackgroundResource(R.drawable.buttonshape_gray);
        ok.setTextColor(getResources().getColor(R.color.red));
        later.setText("No");
        later.setBackgroundResource(R.drawable.buttonshape);
        later.setTextColor(getResources().getColor(R.color.white));
        if (cancle_view != 1) {
            ok.setVisibility(View.GONE);
        }
        if (delete_value != 1) {
            later.setVisibility(View.GONE);
        }

        // Tapping Yes does not close the dialog. Check_Can_Car_delete dismisses it once the server
        // answers, so a network error leaves it open.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Check_Can_Car_delete();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog_alert.dismiss();
            }
        });
        dailog_alert.show();
    }
    /**
     * Requests both storage permissions together with request code 1 whenever hasPermissions
     * reports any of them missing.
     */
    void permition() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }
    /**
     * Returns false as soon as one permission is not granted. It returns true without checking
     * below API 23 (when permissions are granted at install time) and when context or permissions
     * is null. For example, on API 22 it always returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows a non-cancelable notice whose only button restarts this activity. The restart reruns
     * onCreate and its network chain, which acts as the retry.
     */
    void alertInternetConnection() {
        Dialog dialog_internet = new Dialog(this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = dialog_internet.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() followed by startActivity(getIntent()) replaces this instance with a
                // new one started by the same intent.
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }

    /**
     * Creates the Volley queue on first use and returns the same one afterwards. After onDestroy
     * clears it, a later call would build a new queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // stop() halts the queue's dispatchers. Clearing the field means getRequestQueue would
        // create a new queue if called again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Called by AllCarPresenter after an unassociate request. The loader is always dismissed and
     * the server's message is always shown. Status "1" (compared ignoring case) starts a new
     * AllCarsActivity and finishes this one, so the list reloads with the driver removed.
     */
    @Override
    public void onUnAssociateDriverResponse(String status, String message) {
        loader.dismissDialog();
        if(status.equalsIgnoreCase("1")) {
            startActivity(new Intent(this, AllCarsActivity.class));
            finish();
            Utils.showToastMessage(this, message);
        } else {
            Utils.showToastMessage(this,message);
        }
    }
}
