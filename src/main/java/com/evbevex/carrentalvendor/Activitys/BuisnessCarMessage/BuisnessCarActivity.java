/*
 * Lets a vendor edit business card details and share them as text and as a card image. On start it
 * reads the vendor id and fetches the vendor profile. Only after that succeeds does it fetch the
 * saved business info, which fills the edit fields, the static copies and a live card preview.
 * Text watchers then keep the preview in step with the form. The profile sets websiteType, which
 * picks one of two share texts. Sharing opens a bottom sheet that hands the text and card view to
 * share helpers and raises a static flag, which onResume turns into a points dialog. The send
 * button saves the form on a background task and returns to the dashboard on success.
 */
package com.evbevex.carrentalvendor.Activitys.BuisnessCarMessage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.share.ShareMsg;
import com.evbevex.carrentalvendor.Model.BusinessCardCount;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.PointEarnedDialog;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the edit form, the card preview and the share sheet. It is also the click listener, but
 * only for the send button, which findViewId registers.
 */
public class BuisnessCarActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    ImageView img_bg;
    /**
     * Vendor id sent with every request. It starts empty, then onCreate fills it from saved
     * preferences and may replace it with the value from the launching bundle.
     */
    String vid="";
    Button id_btn_send;
    AppCompatImageView businessCardLogo;
    LinearLayout id_lay_web_url;
    EditText id_edit_vendor_name, id_edit_vendor_firm_name, id_edit_mobile_1, id_edit_mobile_2, id_edit_email, id_edit_register_address, id_edit_description, id_edit_website_link, id_edit_pincode;
    /**
     * Static, so the static nested ShareBottomSheet reads vendor_name directly. These statics,
     * like the ones below, are shared by every instance of the screen and hold the last values
     * loaded from the server, which onResetClick puts back into the form.
     */
    private static String vendor_name;
    private static String firm_name;
    private Bitmap mBitmap;
    private static String registered_address;
    private static String pin_code;
    private static String mobile_1;
    private static String mobile_2;
    private static String email;
    /**
     * Response body passed from the background task's doInBackground to its onPostExecute. It is
     * empty when the save throws or the server answers with a status other than 200.
     */
    private String result;
    /**
     * Filled from the business info response. getWebsiteUrl stays null until that response
     * arrives, which getWebsiteClick checks.
     */
    private String youtubeUrl;
    private String getWebsiteUrl;
    private String configureUrl;
    private boolean isSaveOne=false;
    private boolean isSaveTwo=false;
    /**
     * Set in onCreate before findViewId, which needs it to decode the background bitmap.
     */
    private Resources mResources;
    /**
     * Becomes configure, getwebsite or agent once the profile loads. It stays empty if the profile
     * fails or no branch matches, and sendMessage then builds the website-style text.
     */
    private String websiteType="";
    /**
     * Vendor website from the profile. When non-empty, it replaces the firm name on the card's
     * second line and fills the link field.
     */
    private String website_url="";
    private String vendor_logo_image;

    TextView vendorNameBusinessCard;
    TextView firnName;
    TextView emailBusinessCard;
    TextView phoneNumberBusinessCard;
    ImageView emailIcon;
    TextView addressBusinessCard;
    CardView businessCardImage;
    ConstraintLayout websiteLayout;
    ConstraintLayout shareLayout;
    Button getWebsiteButton;

    Button resetButton;

    /**
     * Raised by the share sheet when a share target is picked. onResume consumes it, shows the
     * points dialog once and clears it.
     */
    public static boolean isCardShared;
    private PointEarnedDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buisness_car);
        // Kept for the network callbacks and toasts that run after onCreate returns.
        context=this;

        mResources = getResources();

        dialog=new PointEarnedDialog(this);

        new Notification_Click().go(BuisnessCarActivity.this, context.getResources().getString(R.string.buisness_car), "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound after mResources is set and before GetProfile, whose callbacks write
        // to them.
        findViewId();
        // The vendor id comes from the VenderID preferences and defaults to an empty string.
        SharedPreferences vendorId = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = vendorId.getString("vid","");
        Bundle carBookingBundle = getIntent().getBundleExtra("business_bundle");
        // A vid in the business_bundle extra overrides the saved one. A bundle without a vid key
        // leaves the saved value in place.
        if(carBookingBundle != null && carBookingBundle.getString("vid") != null ) {
            vid = carBookingBundle.getString("vid");
        }

        // Starts the load chain: the profile response triggers apiGetTheInformation, so the form
        // stays empty if the profile call fails.
        GetProfile();

        System.out.println("vid is"+vid);
        // Watchers also fire when the server values are later set into the fields, so the preview
        // gets written both by the load and by the watchers.
        listeners();

    }
    /**
     * Loads the saved business card fields for vid and copies them into the statics, the form and
     * the preview. It runs after a successful profile load and again after each successful save in
     * apiSendInformation.
     */
    private void apiGetTheInformation() {

        // Blocking spinner that the user cannot cancel. Every response path below dismisses it.
        final KProgressHUD dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        dialog.show();

        // prepare the Request
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                "https://www.renthub.example/wsnew/vendor_business_info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dialog.dismiss();
                            // dismiss the dialog
                            JSONObject jsonObject = new JSONObject(response);

                            // get all the required params
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // The data array is read before the status check. A reply without one
                            // fails here and goes to the catch, even when status is not 1, and no
                            // toast is shown.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // check for the status
                            if (status.equals("1")) {

                                // get the object and set all the values to their
                                // respective views
                                JSONObject object = jsonArray.getJSONObject(0);
                                // The three link keys are read in their own try, so a reply that
                                // lacks them still fills the card. An empty data array has already
                                // thrown at the line above and been logged by the outer catch.
                                try {
                                    configureUrl=object.getString("configure_url");
                                    youtubeUrl=object.getString("youtube_link");
                                    getWebsiteUrl=object.getString("get_website_url");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // These keys are required. A missing one throws to the outer catch
                                // before any view is set, though the statics assigned before it
                                // already hold new values.
                                vendor_name = object.getString("vendor_name");
                                firm_name = object.getString("firm_name");
                                registered_address = object.getString("registered_address");
                                pin_code = object.getString("pin_code");
                                mobile_1 = object.getString("mobile_1");
                                mobile_2 = object.getString("mobile_2");
                                email = object.getString("email");
                                String username_url = object.getString("username_url");

                                firnName.setText(firm_name);
                                // website_url comes from the profile call, which is always
                                // assigned before this request starts. When it is present, the
                                // second card line shows the website instead of the firm name.
                                if(!website_url.isEmpty()) {
                                    emailIcon.setVisibility(View.VISIBLE);
                                    emailBusinessCard.setVisibility(View.VISIBLE);
                                    emailBusinessCard.setText(website_url);
                                    id_edit_website_link.setText(website_url);
                                }
                                String description = "";
                                // A missing description key clears the field. An empty description
                                // puts in the default feature text from resources.
                                try {
                                    description = object.getString("description");
                                    if (!description.equals("")) {
                                        id_edit_description.setText(description);
                                    }else{
                                        id_edit_description.setText(context.getResources().getString(R.string.buisness_car_feature));
                                    }
                                }catch (Exception e){
                                    id_edit_description.setText("");
                                    Log.e("Error",e.getMessage());
                                }
                                // Setting these fields fires the watchers from listeners, which
                                // write the same values into the preview.
                                id_edit_vendor_name.setText(vendor_name);
                                id_edit_vendor_firm_name.setText(firm_name);
                                id_edit_mobile_1.setText(mobile_1);
                                id_edit_mobile_2.setText(mobile_2);
                                id_edit_email.setText(email);
                                id_edit_register_address.setText(registered_address);
                                id_edit_pincode.setText(pin_code);

                                vendorNameBusinessCard.setText(vendor_name);
                                // %2s pads mobile_2 to at least two characters, so mobile_1 "98"
                                // and mobile_2 "7" give "98 |  7".
                                phoneNumberBusinessCard.setText(String.format("%s | %2s", mobile_1, mobile_2));
                                addressBusinessCard.setText(registered_address);

                            } else {
                                // show the toast
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            dialog.dismiss();
                            // dismiss the dialog
                            Log.e("Error", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only dismiss the spinner and log, so the form keeps whatever it
                // held.
                dialog.dismiss();
                Log.e("Error", "Error " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Add the data that you want to pass to the server
                Map<String, String> params = new HashMap<String, String>();
                // Form-encoded POST body that carries only the vendor id.
                params.put("vendor_id", vid);
                return params;
            }
        };
        // 60-second timeout with one retry, the same policy used by every Volley call in this
        // screen.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // create the request queue
        RequestQueue requestQueue = App.requestQueue(context);
        // add the request
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Keeps the card preview in step with the form. Each watcher ignores empty text, so clearing a
     * field leaves its last non-empty value on the card.
     */
    private void listeners(){
        id_edit_vendor_name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) { //method to automatically change String variable as textField changes
                if(s.length()>0) {
                    vendorNameBusinessCard.setText(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        id_edit_vendor_firm_name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The firm name goes to the second card line only while there is no website URL,
                // which otherwise holds that line.
                if(website_url.isEmpty()){
                    if(s.length()>0)
                    emailBusinessCard.setText(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        id_edit_mobile_1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Either phone watcher rebuilds the whole line from both fields, in the same
                // format the server load uses.
                if(s.length()>0)
                phoneNumberBusinessCard.setText(String.format("%s | %2s",s.toString(), id_edit_mobile_2.getText().toString()));
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        id_edit_mobile_2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The first phone may be empty here, so an empty mobile 1 and "99" give " | 99".
                if(s.length()>0)
                phoneNumberBusinessCard.setText(String.format("%s | %2s", id_edit_mobile_1.getText().toString(),s.toString()));
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        id_edit_register_address.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if(s.length()>0)
                addressBusinessCard.setText(s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

    }

    /**
     * Posts the given fields to save_business_card as a form request. On status 1 it reloads the
     * business info so the statics, form and preview take the stored values. sendMessage calls it,
     * so every share attempt that passes the field check also saves.
     */
    private void apiSendInformation(String vendorName, String firmName, String registeredAddress, String pinCode, String mb1, String mb2, String em, String description) {

        final KProgressHUD dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        dialog.show();

        // prepare the Request
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                "https://www.renthub.example/wsnew/save_business_card",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            dialog.dismiss();
                            // dismiss the dialog
                            JSONObject jsonObject = new JSONObject(response);

                            // get all the required params
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // check for the status
                            if (status.equals("1")) {
                                // The reload replaces the statics that onResetClick restores with
                                // what was just saved.
                                apiGetTheInformation();

                            } else {
                                // show the toast
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            dialog.dismiss();
                            // dismiss the dialog
                            Log.e("Error", "Error " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // dismiss the dialog
                dialog.dismiss();
                Log.e("Error", "Error " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Add the data that you want to pass to the server
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("vendor_name", vendorName);
                params.put("firm_name", firmName);
                params.put("registered_address", registeredAddress);
                params.put("pin_code", pinCode);
                params.put("mobile_1", mb1);
                params.put("mobile_2", mb2);
                params.put("email", em);
                params.put("description", description);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // create the request queue
        RequestQueue requestQueue = App.requestQueue(context);
        // add the request
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Loads the vendor profile: it sets the logo and website_url, decides websiteType and which
     * website controls are visible, then starts apiGetTheInformation. A non-1 status or a missing
     * key skips all of that, including the business info load.
     */
    public void GetProfile() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.renthub.example/get_particular_vendor_profile_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json_obj=null;

                try{

                    json_obj=new JSONObject(response);

                    if(json_obj.getString("status").equals("1")) {
                        JSONObject vendor_details=json_obj.getJSONObject("vendor_profile_details");
                        System.out.println("vendor object is"+vendor_details);
                        String is_for_new_website=vendor_details.getString("is_for_new_website");

                        String login_as_in_id=vendor_details.getString("login_as_in_id");

                        String payment_done=vendor_details.getString("payment_done");
                        // These are stored before apiGetTheInformation starts, because its
                        // response reads website_url.
                        vendor_logo_image=vendor_details.getString("vendor_logo_image");
                        website_url=vendor_details.getString("website_url");
                        if(!vendor_logo_image.isEmpty()){
                            // Spaces in the logo URL become %20 before loading, and fit() scales
                            // the image to the view's size.
                            Picasso.with(businessCardLogo.getContext()).load(vendor_logo_image.replaceAll(" ",
                                    "%20")).fit().into(businessCardLogo);
                        }

                        apiGetTheInformation();

                        System.out.println(is_for_new_website+"new for website  "+payment_done+"   payment done"+login_as_in_id+"  l;ogind id");

                        // For login 1: new 1 with paid 1 gives configure and shows the link field;
                        // new 1 with paid 0, or new 0 with paid 0, gives getwebsite and shows the
                        // website layout. New 0 with paid 1 matches no branch, so websiteType and
                        // the visibilities stay unchanged.
                        if (login_as_in_id.equalsIgnoreCase("1")) {
                            if (is_for_new_website.equalsIgnoreCase("1") && payment_done.equalsIgnoreCase("1")) {
                                websiteLayout.setVisibility(View.GONE);
                                id_edit_website_link.setVisibility(View.VISIBLE);
                                websiteType="configure";
                            } else if (is_for_new_website.equalsIgnoreCase("1") && payment_done.equalsIgnoreCase("0")) {
                                websiteLayout.setVisibility(View.VISIBLE);
                                id_edit_website_link.setVisibility(View.GONE);
                                websiteType="getwebsite";
                            } else if (is_for_new_website.equalsIgnoreCase("0") && payment_done.equalsIgnoreCase("0") && login_as_in_id.equalsIgnoreCase("1")) {
                                websiteLayout.setVisibility(View.VISIBLE);
                                id_edit_website_link.setVisibility(View.GONE);
                                websiteType="getwebsite";
                            }
                        } else {
                            // Any other login value counts as agent, and the web URL block is
                            // hidden.
                            id_lay_web_url.setVisibility(View.GONE);
                            websiteType="agent";
                        }

                    }

                }catch(Exception e) {
                    // Parse or key errors are only printed: no toast appears and the business info
                    // is not loaded.
                    System.out.println("Exception in api is"+e.getMessage()+"e.localiszedmessage"+e.getLocalizedMessage());
                    e.printStackTrace();
                    e.getMessage();
                    e.getLocalizedMessage();
                }




            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // A network failure shows a toast and also leaves the business info unloaded.
                Toast.makeText(context,
                        "Somthing Went Wrong GetProfile",
                        Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("vendor_id", vid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  1, 1.0f));
        RequestQueue queue = App.requestQueue(this);
        queue.add(stringRequest);

    }
    /**
     * Binds every view and wires the click handlers. It must run before listeners and before any
     * network callback touches these fields.
     */
    private void findViewId(){
        id_edit_vendor_name = (EditText) findViewById(R.id.id_edit_vendor_name);
        id_edit_vendor_firm_name = (EditText) findViewById(R.id.id_edit_vendor_firm_name);
        id_edit_mobile_1 = (EditText) findViewById(R.id.id_edit_mobile_1);
        id_edit_mobile_2 = (EditText) findViewById(R.id.id_edit_mobile_2);
        id_edit_email = (EditText) findViewById(R.id.id_edit_email);
        id_edit_description = (EditText) findViewById(R.id.id_edit_description);
        id_edit_website_link = (EditText) findViewById(R.id.id_edit_website_link);
        id_edit_register_address = (EditText) findViewById(R.id.id_edit_register_address);
        id_edit_pincode = (EditText) findViewById(R.id.id_edit_pincode);

        id_btn_send = (Button) findViewById(R.id.id_btn_send);
        id_lay_web_url = (LinearLayout) findViewById(R.id.id_lay_web_url);
        img_bg = (ImageView) findViewById(R.id.img_bg);

        // Only the send button uses the activity's onClick; the other buttons get their own
        // listeners below.
        id_btn_send.setOnClickListener(this);

        vendorNameBusinessCard=(TextView)findViewById(R.id.vendor_name_card);
        firnName =(TextView)findViewById(R.id.firm_name);
        emailBusinessCard=(TextView)findViewById(R.id.company_name_email_card);
        phoneNumberBusinessCard=(TextView)findViewById(R.id.phone_card);
        emailIcon=(ImageView)findViewById(R.id.email_icon);
        addressBusinessCard=(TextView)findViewById(R.id.address_card);
        businessCardImage=(CardView)findViewById(R.id.business_card_image);
        businessCardLogo=(AppCompatImageView) findViewById(R.id.business_card_logo);

        websiteLayout=(ConstraintLayout)findViewById(R.id.website_layout);
        resetButton=(Button) findViewById(R.id.reset_button);
        shareLayout=(ConstraintLayout)findViewById(R.id.share_layout);

        getWebsiteButton=(Button) findViewById(R.id.get_website_button);

        resetButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
             onResetClick();

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onShareButtonClick();
            }
        });

        getWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebsiteClick();
            }
        });

        // Decodes the background drawable and shows it with 25-pixel rounded corners. The rounded
        // drawable replaces the plain bitmap that is set first.
        mBitmap = BitmapFactory.decodeResource(mResources,R.drawable.carmob_2);

        img_bg.setImageBitmap(mBitmap);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mResources, mBitmap);
        roundedBitmapDrawable.setCornerRadius(25.0f);
        roundedBitmapDrawable.setAntiAlias(true);

        img_bg.setImageDrawable(roundedBitmapDrawable);

    }

    /**
     * Puts the last server-loaded values back into the form and preview, which fires the watchers
     * too. Description and website link are not touched, and the statics are null until the first
     * load finishes.
     */
    void onResetClick(){
        id_edit_vendor_name.setText(vendor_name);
        id_edit_vendor_firm_name.setText(firm_name);
        id_edit_mobile_1.setText(mobile_1);
        id_edit_mobile_2.setText(mobile_2);
        id_edit_email.setText(email);
        id_edit_register_address.setText(registered_address);
        id_edit_pincode.setText(pin_code);

        vendorNameBusinessCard.setText(vendor_name);
        phoneNumberBusinessCard.setText(String.format("%s | %2s", mobile_1, mobile_2));
        addressBusinessCard.setText(registered_address);
    }

    /**
     * sendMessage runs once for the check and again to build the sheet's text. Each run repeats
     * its field check and its save request. An empty result means a required field was blank.
     */
    void onShareButtonClick(){
        if(sendMessage().isEmpty())
            Toast.makeText(this,"Please fill all fields",Toast.LENGTH_LONG).show();
        else
            new ShareBottomSheet(sendMessage(), getApplicationContext(), businessCardImage, this,vid).show(getSupportFragmentManager(),"Share Bottom Sheet");


    }

    void getWebsiteClick(){
        // The link is known only once the business info has loaded with it.
        if (getWebsiteUrl != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getWebsiteUrl)));
    }


    /**
     * Receives clicks only from id_btn_send, the one view given this listener.
     */
    @Override
    public void onClick(View view) {

        if(view == id_btn_send){
           saveProfile();
        }

    }
    private void saveProfile(){
        // Saves through a background task rather than the Volley path in apiSendInformation; both
        // post to save_business_card.
        new saveBusinessCardInfo().execute();
    }

    /**
     * Posts the current form fields to save_business_card over HttpURLConnection. On status 1 it
     * opens the dashboard and closes this screen. The body is stored in the activity's result
     * field, which onPostExecute parses.
     */
    private class saveBusinessCardInfo extends AsyncTask<String, Void, String> {

        KProgressHUD hud;


        protected void onPreExecute(){

            super.onPreExecute();
            // Shown on the UI thread before the request and dismissed first in onPostExecute.
            hud = KProgressHUD.create(BuisnessCarActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);

            hud.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // Reset so that a body from an earlier save is never parsed for this one.
            result = "";

            try {


                // this code crate jsonObject and store data input by user--------
                URL url = new URL("https://www.renthub.example/wsnew/save_business_card");
                // A JSON object only gathers the fields; getPostDataString turns it into a
                // form-encoded body.
                JSONObject postDataParamsSignup = new JSONObject();

                postDataParamsSignup.put("vendor_name", id_edit_vendor_name.getText().toString());
                postDataParamsSignup.put("vendor_id", vid);
                postDataParamsSignup.put("firm_name", id_edit_vendor_firm_name.getText().toString());

                postDataParamsSignup.put("mobile_1", id_edit_mobile_1.getText().toString());
                postDataParamsSignup.put("mobile_2", id_edit_mobile_2.getText().toString());
                postDataParamsSignup.put("pin_code", id_edit_pincode.getText().toString());
                postDataParamsSignup.put("email", id_edit_email.getText().toString());
                postDataParamsSignup.put("description", id_edit_description.getText().toString());
                postDataParamsSignup.put("registered_address", id_edit_register_address.getText().toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // 15-second connect and read timeouts. A timeout lands in the catch, leaving
                // result empty or partly read.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);

                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(getPostDataString(postDataParamsSignup));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Any status other than 200 leaves result empty, so onPostExecute fails to parse
                // it, logs the error and shows no toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;

                    // Lines are joined without separators, which JSON parsing tolerates.
                    while ((line = in.readLine()) != null) {

                        result += line;
                    }
                    in.close();
                    conn.disconnect();


                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.d("Error", e.getMessage());

            }

            // this return statement call onpostexecute(String result ) and result conatin data from this method

            return result;


        }

        @Override
        protected void onPostExecute(String result) {
            hud.dismiss();
            super.onPostExecute(result);

            try {

                // Parses the activity field, which holds the same string that doInBackground
                // returned as the parameter.
                final JSONObject jsonObject = new JSONObject(BuisnessCarActivity.this.result);
                System.out.println("result is"+result);

                // get all the required params
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("message");


                // Only status 1 leaves the screen; any other value keeps the form so the user can
                // try again.
                if (status.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Details Saved Successfully", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(BuisnessCarActivity.this.context, Dashboard.class);
                    BuisnessCarActivity.this.startActivity(intent);
                    BuisnessCarActivity.this.finish();

                } else {
                    Toast.makeText(getApplicationContext(), "There was an error saving", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {


                e.printStackTrace();
                Log.d("Error", e.getMessage());
            }
        }
    }
    /**
     * Builds a form-encoded body from the JSON keys in keys() order, encoding each key and
     * toString value as UTF-8 and joining pairs with an ampersand. Name "A B" and pin "12" give
     * name=A+B&pin=12. An empty object gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // No ampersand goes before the first pair.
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
     * Requires name, firm, first phone and email to be non-empty. If they are, it saves the fields
     * through apiSendInformation and returns share text. Otherwise it shows a toast and returns an
     * empty string. Second phone, address, pin, description and link may be blank and then appear
     * as empty text.
     */
    private String sendMessage(){


        String vendor_name = id_edit_vendor_name.getText().toString();
        String vendor_firm_name = id_edit_vendor_firm_name.getText().toString();
        String phone1 = id_edit_mobile_1.getText().toString();
        String phone2 = id_edit_mobile_2.getText().toString();
        String email = id_edit_email.getText().toString();
        String vendor_description = id_edit_description.getText().toString();
        String vendor_website = id_edit_website_link.getText().toString();
        String vendor_address = id_edit_register_address.getText().toString();
        String vendor_pincode = id_edit_pincode.getText().toString();

        String message = "";

        if(!vendor_name.equals("") && !vendor_firm_name.equals("") && !phone1.equals("") && !email.equals("")){



            // The save is asynchronous; the message is built at once from the form text and does
            // not wait for the save.
            apiSendInformation(vendor_name, vendor_firm_name, vendor_address, vendor_pincode, phone1, phone2, email, vendor_description);

            // getwebsite and agent get the plain card text. configure, or an unset websiteType,
            // gets the website text, which includes the link field. Phones print as second then
            // first, so a blank second number gives "Call :  / 98".
            if("getwebsite".equalsIgnoreCase(websiteType) || "agent".equalsIgnoreCase(websiteType)){
                message =
                        "Car Rental Service ( 4 Saeater 6 Saeater )\n\n"
                                +vendor_firm_name+"\n"+vendor_name+"\n\n"+"Call : "+phone2+" / "+phone1+"\n"+"Email : "+email+"\n\n"+vendor_description+"\n\n"+vendor_address+"\n\nDownload https://download.renthub.example/app RentHub partner app to join India's 1st Car rental Cloud & Grow";

            }else{
                message = "Hi this is "+vendor_name+"! Happy to share my own car rental website you can now book my cab online and enjoy all online features.\n"

                        +vendor_website

                        +"\n \n"+vendor_description+"\n \n"+vendor_firm_name+"\n"+vendor_name

                        +"\n"+vendor_address
                        +"\nCar Rental Service ( 4 Saeater 6 Saeater )\n"
                        +"Call : "+phone2+" / "+phone1
                        +"\nEmail : "+email
                        +"\n \nVisit https://www.renthub.example/ to get your own website & Grow";
            }

        }else{
            Toast.makeText(context, "Please Fill All Fields...", Toast.LENGTH_SHORT).show();
        }

        return message;
    }

    /**
     * Captures the card view and opens a share chooser with it as an image stored in the device's
     * media store.
     */
    private void convertCardDetailsToImage(){
        businessCardImage.setDrawingCacheEnabled(true);

        Bitmap icon = Bitmap.createBitmap(businessCardImage.getDrawingCache());

        businessCardImage.setDrawingCacheEnabled(false);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        share.putExtra(Intent.EXTRA_STREAM, getImageUri(this, getBitmapFromView(businessCardImage)));
        try {
            startActivity(Intent.createChooser(share, "My Profile ..."));
        } catch (ActivityNotFoundException ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Draws the view onto a new bitmap of its current size, painting its background first, or
     * white if it has none. The view must already be laid out, because a zero width or height
     * makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap to the shared image store under the title Title and turns the returned
     * path string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

        return Uri.parse(path);
    }

    /**
     * Share sheet for the built message and the card view. Each share target sends an analytics
     * event with the static vendor_name, calls the matching ShareMsg helper, reports a share for
     * vid, sets isCardShared and closes the sheet.
     */
    public static class ShareBottomSheet extends BottomSheetDialogFragment{

        private String message;
        private Context context;
        private Activity activity;
        private View businessCardView;
        private String vid;


        /**
         * Empty constructor the framework uses when it recreates the sheet; onCreateView then
         * restores the fields from the arguments.
         */
        public ShareBottomSheet(){}

        public ShareBottomSheet(String message, Context context, View businessCardView, Activity activity,String vid){
            this.message=message;
            this.context=context;
            this.vid = vid;
            this.activity=activity;
            this.businessCardView=businessCardView;
            // Message and vid go into the arguments so they survive recreation. The context,
            // activity and view cannot be stored there, so they are rebuilt in onCreateView.
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("vid", vid);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_layout_share_bottom_sheet, container,
                    false);
            // A sheet rebuilt by the system after a rotation takes its message back from the
            // arguments, and the card and context from the rebuilt screen.
            if (context == null) {
                message = getArguments().getString("message");
                vid = getArguments().getString("vid");
                activity = getActivity();
                context = activity.getApplicationContext();
                // Assumes the host is BuisnessCarActivity; any other host would fail this cast.
                businessCardView = ((BuisnessCarActivity) activity).businessCardImage;
            }

            AppCompatTextView cancelButtonText = view.findViewById(R.id.cancel_button);
            cancelButtonText.setOnClickListener(v ->{
               dismiss();
            });

            ConstraintLayout copyBusinessInfo = view.findViewById(R.id.copy_business_info);
            ConstraintLayout sendViaWhatsApp = view.findViewById(R.id.send_via_whatsapp);
            ConstraintLayout sendViaFb = view.findViewById(R.id.facebook_layout);
            ConstraintLayout sendViaTelegram = view.findViewById(R.id.telegram_layout);

            copyBusinessInfo.setOnClickListener(v->{
                // Copying only puts the text on the clipboard; it neither counts a share nor
                // raises the flag.
                ShareMsg.copyTextToClipboard(message, context);
                Toast.makeText(context,"Text Copied!!",Toast.LENGTH_LONG).show();
            });

            sendViaWhatsApp.setOnClickListener(v->{
                Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_whatsapp_tag),vendor_name);

                // Raised before leaving for the other app, so onResume shows the points dialog on
                // return.
                isCardShared=true;
                ShareMsg.shareContentToWhatsapp(activity, message, businessCardView);
                // Counted as soon as the target is chosen; the count does not wait for the share
                // to complete.
                websiteCount(new BusinessCardCount(vid));
                dismiss();

            });

            sendViaFb.setOnClickListener(v->{
                Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_facebook_tag),vendor_name);
                ShareMsg.shareContentToFacebook(context,message,businessCardView,activity);
                websiteCount(new BusinessCardCount(vid));
                isCardShared=true;
                dismiss();

            });

            sendViaTelegram.setOnClickListener(v->{
                Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_telegram_tag),vendor_name);
                ShareMsg.shareContentToTelegram(context,message,businessCardView);
                websiteCount(new BusinessCardCount(vid));
                isCardShared=true;
                dismiss();

            });

            return view;
        }

        /**
         * Reports one share for the vendor on an IO thread. The reply and any error are both
         * discarded, so sharing never waits for or reacts to this call.
         */
        private void websiteCount(BusinessCardCount businessCardCount){
            RetrofitInstance.Companion.getInstance().getService().businessCardCount(businessCardCount).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(dataResponseResponse -> {}, throwable -> {});
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started and this screen finished, so
        // back leads to the dashboard.
        super.onBackPressed();
        Intent intent=new Intent(context, Dashboard.class);
        startActivity(intent);
        finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow, enabled in onCreate, also opens the dashboard and closes this screen.
        if(id==android.R.id.home)
        {
            Intent intent=new Intent(getApplicationContext(), Dashboard.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is static, so a share made in the sheet is seen here when the user returns from
        // the share app. Clearing it limits the dialog to one showing per share.
        if(isCardShared){
            dialog.showDialog("Congratulations!! You have Earned 1 Point for Sharing Business Card With Friends");
            isCardShared=false;
        }
    }
}
