/*
 * Edits the second part of the vendor profile, starting from the values in the GetProfile prefs,
 * and posts them with two optional images as one multipart form. Date fields are filled by a
 * picker, and image fields by a content chooser whose result getPath turns into a file path.
 * submit checks four required fields and passes fields and paths to upload. upload makes the
 * network call off the main thread and brings the reply back to it for the Done callback; it is
 * static and also serves ProfilePageOne.
 */
package com.evbevex.carrentalvendor.Activitys.Profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Second step of the business profile, after Profile: date of birth, PAN, registered address,
 * e-mail, business since, and the shop licence (gumasta) as address proof with its validity. It
 * starts from the profile that Profile stored in prefs "GetProfile". Extra bundle_extra
 * {hide_optional "yes"} hides the optional licence part.
 */
public class Profile_Second_Step extends BaseActivity {
    /**
     * Request codes for the image chooser; onActivityResult uses them to tell which preview and
     * path a result belongs to.
     */
    private static final int PAN_IMAGE = 1, GUMASTA_IMAGE = 2;

    EditText dob, panNumber, address, city, state, pinCode, email, businessSince, gumastaValidTill;
    ImageView panImage, gumastaImage;
    /**
     * panPath and gumastaPath stay null until a readable image is picked, and upload leaves a null
     * path out of the form.
     */
    String vid, panPath, gumastaPath;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_second_step);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new AppLoader(this);

        dob = findViewById(R.id.dobid);
        panNumber = findViewById(R.id.pan_number);
        address = findViewById(R.id.registered_address);
        city = findViewById(R.id.cityid);
        state = findViewById(R.id.state);
        pinCode = findViewById(R.id.edit_pincode);
        email = findViewById(R.id.emailid);
        businessSince = findViewById(R.id.business_since);
        gumastaValidTill = findViewById(R.id.gumasthaid2);
        panImage = findViewById(R.id.img_pancard);
        gumastaImage = findViewById(R.id.gumastaimg);

        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        SharedPreferences profile = getSharedPreferences("GetProfile", MODE_PRIVATE);
        dob.setText(profile.getString("DOB", ""));
        panNumber.setText(profile.getString("pan_number", ""));
        address.setText(profile.getString("registered_address", ""));
        city.setText(profile.getString("city", ""));
        state.setText(profile.getString("state", ""));
        pinCode.setText(profile.getString("pin_code", ""));
        email.setText(profile.getString("email", ""));
        businessSince.setText(profile.getString("business_since", ""));
        gumastaValidTill.setText(profile.getString("Gumasta_Valid_Till", ""));

        Bundle bundle = getIntent().getBundleExtra("bundle_extra");
        // Only the exact string yes hides the licence group; a missing bundle or any other value
        // keeps it shown.
        if (bundle != null && "yes".equals(bundle.getString("hide_optional"))) {
            ((LinearLayout) findViewById(R.id.gumasta_lay1)).setVisibility(View.GONE);
        }

        // The birth-date picker opens at 1 January 1990 and the validity picker at 1 January of
        // the current year, because pickDate always starts on month 0, day 1.
        dob.setOnClickListener(v -> pickDate(dob, 1990));
        gumastaValidTill.setOnClickListener(v -> pickDate(gumastaValidTill, Calendar.getInstance().get(Calendar.YEAR)));
        findViewById(R.id.browse_pan).setOnClickListener(v -> pickImage(PAN_IMAGE));
        findViewById(R.id.gumastabrowse).setOnClickListener(v -> pickImage(GUMASTA_IMAGE));
        ((Button) findViewById(R.id.submit)).setOnClickListener(v -> submit());
    }

    private void pickDate(EditText field, int year) {
        new DatePickerDialog(this, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // The month is zero-based as the dialog reports it; the time of day stays as now and
            // is dropped by the format, so picking 5 March 1992 writes 05-Mar-1992.
            picked.set(y, m, d);
            field.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(picked.getTime()));
        }, year, 0, 1).show();
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image_tag)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or a result without a Uri, leaves the earlier image and path as
        // they were; so does a null from getPath below.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(this, data.getData());
        if (path == null) {
            return;
        }
        if (requestCode == PAN_IMAGE) {
            panPath = path;
            Picasso.with(this).load(new File(path)).into(panImage);
        } else if (requestCode == GUMASTA_IMAGE) {
            gumastaPath = path;
            Picasso.with(this).load(new File(path)).into(gumastaImage);
        }
    }

    private void submit() {
        // Only address, city, pin code and e-mail are required; date of birth, PAN, state,
        // business since and both images may be empty.
        if (address.getText().toString().trim().isEmpty() || city.getText().toString().trim().isEmpty()
                || pinCode.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Fill Your All Fields", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("vendor_id", vid);
        // The picker dates are sent as written, untrimmed, in dd-MMM-yyyy form; PAN is
        // upper-cased, so abcde1234f goes out as ABCDE1234F.
        fields.put("DOB", dob.getText().toString());
        fields.put("pan_number", panNumber.getText().toString().trim().toUpperCase());
        fields.put("registered_address", address.getText().toString().trim());
        fields.put("city", city.getText().toString().trim());
        fields.put("state", state.getText().toString().trim());
        fields.put("pin_code", pinCode.getText().toString().trim());
        fields.put("email", email.getText().toString().trim());
        fields.put("business_since", businessSince.getText().toString().trim());
        fields.put("Gumasta_Valid_Till", gumastaValidTill.getText().toString());
        Map<String, String> files = new HashMap<>();
        files.put("pan_image", panPath);
        files.put("gumasta", gumastaPath);
        // On status 1 the vendor goes to the Dashboard and this screen closes; any other reply
        // keeps the form open with the server's message.
        upload(this, loader, "https://www.vendor-portal.example/add_vendor_profile_second_step_ws", fields, files, json -> {
            Toast.makeText(this, "Your profile has been completed. Please wait for the admin's activation.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Dashboard.class));
            finish();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super closes this screen first, then Profile is started in its place, so back leads to
        // Profile rather than to whatever opened this screen; the up arrow takes the same route.
        super.onBackPressed();
        startActivity(new Intent(this, Profile.class));
        finish();
    }

    /** What to do with a reply of status "1". */
    public interface Done {
        /**
         * It runs inside upload's try block on the main thread, so an exception thrown here is
         * logged and shown as the generic error toast.
         */
        void onDone(JSONObject json) throws Exception;
    }

    /**
     * POSTs the fields and the files (form name to file path; null paths are left out) as one
     * multipart form, and hands a reply of status "1" to done on the main thread. Any other reply
     * shows the server's message.
     */
    public static void upload(Activity activity, AppLoader loader, String url, Map<String, String> fields,
                              Map<String, String> files, Done done) {
        // The dialog is shown before the body is built; each outcome below dismisses it on the
        // main thread.
        loader.showDialog("Please wait");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            // A file part is sent under its map key with the file's own name and a generic image
            // type; a null path adds no part, while a null field value above is still sent as
            // empty.
            if (file.getValue() != null) {
                File f = new File(file.getValue());
                body.addFormDataPart(file.getKey(), f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
            }
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body.build()).build();
        // enqueue runs the call on a background thread, so each UI step below is posted back with
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure, not only a lost connection, ends here with the same no-internet
                // message.
                activity.runOnUiThread(() -> {
                    loader.dismissDialog();
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the background thread, before the switch to the main
                // thread; the HTTP status code is not looked at, and only the JSON status decides.
                String text = response.body().string();
                activity.runOnUiThread(() -> {
                    loader.dismissDialog();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only the status text 1 counts as success; any other value shows the
                        // server's message, and a reply without status or message throws into the
                        // catch below.
                        if (json.getString("status").equals("1")) {
                            done.onDone(json);
                        } else {
                            Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("upload", "" + e);
                        Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The file path of a picked image: a file Uri's own path, the media store's file when it
     * names one that can be read, else a copy of the content in the app's cache. Null when the
     * content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries a path on disk, so it is returned without any lookup.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Providers that keep the DATA column may give a real path, which is used only when that
        // file can be read; a query error just falls through to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.d("getPath", "no media store path: " + e);
        }
        // The copy is named by the current time in milliseconds, so each pick makes a new cache
        // file, with a .jpg name whatever the content is.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // Bytes are copied in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            Log.e("getPath", "" + e);
            return null;
        }
    }
}
