/*
 * Shows a vendor's referral screen. onCreate reads the vendor id and name from saved preferences,
 * asks ReferralPresenter for an invite URL, and shows the stored referral code. When the presenter
 * calls onGenerateUrlResponse with a non-empty URL, the activity builds shareMsg and draws the URL
 * as a QR image. The link, SMS and Telegram buttons send shareMsg and refuse until it is set.
 * Tapping txt_refer_earn calls Utils.createDynamicLinkForFriends, whose callback opens the system
 * share chooser. onLinkResponse either draws a QR code or shares, depending on a type string. Back
 * and home both go to Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.referral;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppBottomSheet;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class RefferalActivity extends BaseActivity implements View.OnClickListener, MASTERURL, ReferralMvpView {
    /**
     * Uses the runtime simple class name as the tag for this activity's log lines.
     */
    String TagName = getClass().getSimpleName();
    Context context;
    String vid;
    String referral_code;
    /**
     * Only getReferralCode fills this, from the server's refer_message.
     */
    String refer_message = "";

    TextView txt_2, txt_refer_earn;
    EditText edit_1;

    private ReferralPresenter mPresenter;
    private ImageView qrImage;
    private String vendorName;
    private String shareMsg;
    private String inviteUrl;
    private AppLoader loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal);
        context = this;
        loader = new AppLoader(this);
        new Notification_Click().go(RefferalActivity.this, "Send Refferal Code", "no");
        // Throws a NullPointerException at once if the theme provides no action bar.
        ActionBar bar1 = Objects.requireNonNull(getSupportActionBar());
        bar1.setDisplayHomeAsUpEnabled(true);
        mPresenter = new ReferralPresenter(this);
        txt_2 = findViewById(R.id.txt_2);
        txt_refer_earn = findViewById(R.id.txt_refer_earn);
        edit_1 = findViewById(R.id.edit_1);
        qrImage = findViewById(R.id.qrImage);
        SharedPreferences vendor_data_shared = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = vendor_data_shared.getString("vid", "");
        // Spaces are removed before the name goes into shareMsg, so "A B" becomes "AB".
        vendorName = vendor_data_shared.getString("vendor_name", "").replace(" ", "");
        // The path is built from the vendor id and sent with the generate-URL request below.
        String path = Utils.createReferralInviteLink("partner_referral_invite", vid);
        // The dialog is dismissed in onGenerateUrlResponse or onLinkResponse, whichever the
        // presenter calls.
        loader.showDialog("Generating QR code");
        // shareMsg stays null until this request answers with a non-empty URL. The share handlers
        // below share nothing while it is null.
        mPresenter.generateUrl(new GenerateUrlRequest(path, vid, "partner_referral"));

        SharedPreferences profileDetails_shared = getSharedPreferences("GetProfile", MODE_PRIVATE);
        // Reads the code from the "GetProfile" preferences, not "VenderID"; it is empty if the
        // profile was never saved.
        referral_code = profileDetails_shared.getString("vendor_referral_code", "");

        // Shows the string resource; getReferralCode would replace it with the server's HTML text.
        txt_2.setText(R.string.share_with_friends_tag);
        edit_1.setText(referral_code);

        txt_refer_earn.setOnClickListener(this);
        ConstraintLayout share_link = findViewById(R.id.share_link);
        ConstraintLayout share_message = findViewById(R.id.share_message);
        ConstraintLayout share_telegram = findViewById(R.id.telegram_layout);

        // Opens a bottom sheet that receives the full share message.
        share_link.setOnClickListener(v -> {
            if (shareMsg == null) {
                Toast.makeText(this, "Invite link not ready yet", Toast.LENGTH_SHORT).show();
                return;
            }
            AppBottomSheet appBottomSheet = new AppBottomSheet(shareMsg, this);
            appBottomSheet.show(getSupportFragmentManager(), "Show");
            appBottomSheet.setCancelable(true);
        });
        share_message.setOnClickListener(v -> {
            if (shareMsg == null) {
                Toast.makeText(this, "Invite link not ready yet", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // "sms:" with no number opens a messaging app with the body prefilled from "sms_body",
            // and the user picks the recipient.
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("sms_body", shareMsg);
            startActivity(intent);
        });

        share_telegram.setOnClickListener(v -> {
            if (shareMsg == null) {
                Toast.makeText(this, "Invite link not ready yet", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent telegramIntent = new Intent(Intent.ACTION_SEND);
            telegramIntent.setType("text/plain");
            // Restricts the intent to the Telegram package. If Telegram is not installed,
            // startActivity throws ActivityNotFoundException, which is caught below.
            telegramIntent.setPackage("org.telegram.messenger");
            telegramIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            // Starts Telegram as a new task rather than on top of this one.
            telegramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(telegramIntent);
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Telegram app not installed", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(context, Dashboard.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only txt_refer_earn is registered with this listener in onCreate.
        if (view == txt_refer_earn) {
            // The callback assigns inviteUrl and then shares the message built from it.
            Utils.createDynamicLinkForFriends("refferalinvite", vid,inviteUrl -> {
                this.inviteUrl = inviteUrl;
                String referrerMessage = "Download our app here: \n" + inviteUrl;
                share_refferal_code("Hello, Download the Rentora partner app from below link.\n"+referrerMessage);
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getReferralCode() {
        // Posts the vendor id and expects JSON with status and message. On status "1" it also
        // reads refer_message, refer_code and refer_text into the screen; on any other status it
        // shows the message.
        StringRequest notifications_request = new StringRequest(Request.Method.POST, "https://www.carhire-partner.example/ws/get_referral_code", response -> {
            try {

                JSONObject resultObj = new JSONObject(response);

                String status = resultObj.getString("status");
                String status_msg = resultObj.getString("message");


                if (status.equals("1")) {

                     refer_message = resultObj.getString("refer_message");
                    String refer_code = resultObj.getString("refer_code");
                    String refer_text = resultObj.getString("refer_text");


                    // Renders the server's HTML tags in refer_text as styled spans.
                    txt_2.setText(Html.fromHtml(refer_text), TextView.BufferType.SPANNABLE);
                    edit_1.setText(refer_code);


                } else {
                    Toast.makeText(context, status_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TagName, "" + e.getMessage());
            }
        }, error -> Log.e(TagName, "" + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                Log.e("params", params.toString());
                return params;
            }
        };

        // Allows 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
        notifications_request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the queue returned by App.requestQueue for this context.
        RequestQueue requestQueue = App.requestQueue(this);
        requestQueue.add(notifications_request);

    }

    private void share_refferal_code(String referrerMessage) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, referrerMessage);
        intent.setType("text/plain");
        // Opens the system chooser, titled with the app name, so the user picks any app that
        // accepts plain text.
        startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.app_name)));
    }

    @Override
    public void onLinkResponse(String url,String type) {
        loader.dismissDialog();
        if (!url.isEmpty()) {
            if ("qr".equalsIgnoreCase(type)) {
                // 800 is the pixel size of the bitmap edge, and the url is encoded as plain text.
                QRGEncoder qrgEncoder = new QRGEncoder(url, null, QRGContents.Type.TEXT, 800);
                qrgEncoder.setColorBlack(Color.BLACK);
                qrgEncoder.setColorWhite(Color.WHITE);
                try {
                    // If encoding fails, the exception is caught and the image is left unchanged.
                    Bitmap qrBits = qrgEncoder.getBitmap();
                    qrImage.setImageBitmap(qrBits);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("whatsapp".equalsIgnoreCase(type)) {
                AppBottomSheet sheet = new AppBottomSheet(shareMsg, this);
                sheet.show(getSupportFragmentManager(), "Show");
                sheet.setCancelable(true);
            } else if ("message".equalsIgnoreCase(type)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("sms_body", shareMsg);
                startActivity(intent);
            } else {

                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                telegramIntent.setPackage("org.telegram.messenger");
                telegramIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                telegramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(telegramIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Telegram app not installed", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
 @Override
    public void onGenerateUrlResponse(String url) {
        loader.dismissDialog();
        if (!url.isEmpty()) {
            // Only here does shareMsg become non-null, which unlocks the link, SMS and Telegram
            // buttons.
            shareMsg="Hi this is "+vendorName+" , I am growing my car rental business with Rentora You can also join Rentora and Grow your business  \n"+url;
            QRGEncoder qrgEncoder = new QRGEncoder(url, null, QRGContents.Type.TEXT, 800);
            qrgEncoder.setColorBlack(Color.BLACK);
            qrgEncoder.setColorWhite(Color.WHITE);
            try {
                Bitmap qrBits = qrgEncoder.getBitmap();
                qrImage.setImageBitmap(qrBits);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }
}
