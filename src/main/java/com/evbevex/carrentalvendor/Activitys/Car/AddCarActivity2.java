package com.evbevex.carrentalvendor.Activitys.Car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Step two of adding a car, and the photo screen of a saved car: one row per photo of the car
 * stored in "CarImages". Tapping a row takes the photo with the camera or picks it from the
 * gallery; Next uploads the new photos for CarId. When redirect_to_next_page is "yes" (adding a
 * car) it moves on to the documents, otherwise back to the car list.
 * Extras: key ("car"), carname (the car number shown), back ("1": Back returns to the car list).
 */
public class AddCarActivity2 extends BaseActivity implements MASTERURL {

    /** Request codes: the slot's index is added to these. */
    static final int CAMERA_SELECTION = 100, GALLERY_SELECTION = 200;

    /** Upload field, "CarImages" key of its current URL, and label, per slot. */
    String[][] slots;
    /** Files picked on this screen, by upload field; only these are sent. */
    final Map<String, byte[]> picked = new LinkedHashMap<>();
    ImageView[] slotImages;
    SharedPreferences carPrefs;
    String carId, carname, back, result;
    View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        carPrefs = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        carId = carPrefs.getString("CarId", "");
        carname = getIntent().getStringExtra("carname");
        if (carname == null || carname.isEmpty()) {
            carname = carPrefs.getString("carnumber", "");
        }
        back = getIntent().getStringExtra("back");

        new Notification_Click().go(this, title() + "(" + carname + ")", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        root = findViewById(R.id.add_car_root);
        ((TextView) findViewById(R.id.car_name_text)).setText(carname);
        slots = slots();
        slotImages = new ImageView[slots.length];
        LinearLayout container = findViewById(R.id.image_slots);
        for (int i = 0; i < slots.length; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_car_image_slot, container, false);
            ((TextView) row.findViewById(R.id.slot_label)).setText(slots[i][2]);
            slotImages[i] = row.findViewById(R.id.slot_image);
            String url = carPrefs.getString(slots[i][1], "");
            if (url != null && !url.isEmpty()) {
                Picasso.with(this).load(url.replaceAll(" ", "%20")).placeholder(R.drawable.select_photo_icon)
                        .error(R.drawable.select_photo_icon).into(slotImages[i]);
            }
            final int slot = i;
            row.setOnClickListener(v -> showPictureDialog(slot));
            container.addView(row);
        }

        Button next = findViewById(R.id.next_button);
        next.setOnClickListener(v -> onNext());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    int layout() {
        return R.layout.activity_add_car2;
    }

    String title() {
        return "Car Photos";
    }

    String[][] slots() {
        return new String[][]{
                {"Front", "frontimg", "Front"},
                {"Back", "backimage", "Back"},
                {"Side_left", "leftimage", "Left Side"},
                {"Side_rigth", "rightimage", "Right Side"},
                {"Interior_Front", "interiourfrontimg", "Interior Front"},
                {"Interior_Back", "interiourbackimg", "Interior Back"},
                {"Meter_Reading", "meterimg", "Meter Reading"}};
    }

    String uploadUrl() {
        return "https://www.carrental.example/add_car_images_ws";
    }

    /** Text values sent with the files; none on this screen. */
    Map<String, String> texts() {
        return new LinkedHashMap<>();
    }

    /** Where Next leads once saved. */
    Class<?> nextScreen() {
        return AddCarActivity3.class;
    }

    void onNext() {
        if (picked.isEmpty() && texts().isEmpty()) {
            goNext();
        } else {
            new UploadTask().execute();
        }
    }

    void goNext() {
        Intent i;
        if ("yes".equals(carPrefs.getString("redirect_to_next_page", ""))) {
            i = new Intent(this, nextScreen());
            i.putExtra("key", "car");
            i.putExtra("carname", carname);
        } else {
            i = new Intent(this, AllCarsActivity.class);
        }
        startActivity(i);
        finish();
    }

    /** Camera or gallery, as the other picture screens offer them. */
    void showPictureDialog(int slot) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_picture);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.choose_from_gallery).setOnClickListener(v -> {
            dialog.dismiss();
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, GALLERY_SELECTION + slot);
        });
        dialog.findViewById(R.id.open_camera).setOnClickListener(v -> {
            dialog.dismiss();
            // Without EXTRA_OUTPUT the camera hands back a small bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_SELECTION + slot);
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slot = requestCode >= GALLERY_SELECTION ? requestCode - GALLERY_SELECTION : requestCode - CAMERA_SELECTION;
        if (resultCode != Activity.RESULT_OK || data == null || slot < 0 || slot >= slots.length) {
            return;
        }
        try {
            byte[] bytes;
            if (requestCode >= GALLERY_SELECTION) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    bytes = out.toByteArray();
                }
            } else {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bytes = out.toByteArray();
            }
            picked.put(slots[slot][0], bytes);
            Bitmap shown = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (shown != null) {
                slotImages[slot].setImageBitmap(shown);
            }
        } catch (Exception e) {
            Log.e("Image", e.toString());
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("1".equals(back)) {
            startActivity(new Intent(this, AllCarsActivity.class));
        }
        finish();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends car_id, the text values and the picked files as one multipart body. On status "1" the
     * returned URLs replace the stored ones in "CarImages" and the screen moves on.
     */
    class UploadTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        Map<String, String> values;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            values = texts();
            hud = KProgressHUD.create(AddCarActivity2.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            String boundary = "*****" + System.currentTimeMillis() + "*****";
            HttpURLConnection conn = null;
            DataOutputStream out = null;
            InputStream in = null;
            try {
                conn = (HttpURLConnection) new URL(uploadUrl()).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                out = new DataOutputStream(conn.getOutputStream());
                Map<String, String> form = new LinkedHashMap<>(values);
                form.put("car_id", carId);
                for (Map.Entry<String, String> e : form.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                    out.write(e.getValue().getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                for (Map.Entry<String, byte[]> e : picked.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\";filename=\""
                            + carId + "_" + e.getKey() + ".jpg\"\r\n");
                    out.writeBytes("Content-Type: image/*\r\n\r\n");
                    out.write(e.getValue());
                    out.writeBytes("\r\n");
                }
                out.writeBytes("--" + boundary + "--\r\n");
                out.flush();
                out.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    result = body.toString("UTF-8");
                }
            } catch (Exception e) {
                Log.e("Upload", e.toString());
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hud.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                String message = obj.getString("message");
                Toast.makeText(AddCarActivity2.this, message, Toast.LENGTH_SHORT).show();
                if (obj.getString("status").equals("1")) {
                    JSONObject car = obj.getJSONObject("car_details");
                    SharedPreferences.Editor editor = carPrefs.edit();
                    for (String[] slot : slots) {
                        editor.putString(slot[1], car.optString(slot[0]));
                    }
                    for (String key : values.keySet()) {
                        editor.putString(key, car.optString(key));
                    }
                    editor.apply();
                    goNext();
                }
            } catch (Exception e) {
                Toast.makeText(AddCarActivity2.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
