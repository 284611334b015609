package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * What the driver add/photo screens share: the form and multipart posts to the driver calls, the
 * gallery/camera choice for a photo and reading the picked photo back, and a Driverbean from a
 * driver row of a reply.
 */
final class DriverHttp {
    static final String BASE = "https://www.carrental.example/";

    private DriverHttp() {
    }

    /** POSTs the pairs as a form and returns the reply body, "" on any failure. */
    static String post(String path, JSONObject params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                if (body.length() > 0) {
                    body.append("&");
                }
                body.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(BASE + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            return read(conn);
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** POSTs the fields and the photos (part name to JPEG bytes; null ones left out) as multipart. */
    static String upload(String path, Map<String, String> fields, Map<String, byte[]> photos) {
        String boundary = "*****" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BASE + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> f : fields.entrySet()) {
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n");
                out.write(f.getValue().getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            for (Map.Entry<String, byte[]> p : photos.entrySet()) {
                if (p.getValue() == null) {
                    continue;
                }
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                        + "\"; filename=\"" + p.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
                out.write(p.getValue());
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.close();
            return read(conn);
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(HttpURLConnection conn) throws Exception {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            InputStream err = conn.getErrorStream();
            if (err != null) {
                err.close();
            }
            return "";
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }

    /** Offers gallery or camera; the photo comes back to the activity's onActivityResult. */
    static void choosePhoto(Activity activity, int requestCode) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_choose_picture);
        dialog.findViewById(R.id.choose_from_gallery).setOnClickListener((View v) -> {
            dialog.dismiss();
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            activity.startActivityForResult(gallery, requestCode);
        });
        dialog.findViewById(R.id.open_camera).setOnClickListener((View v) -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        });
        dialog.show();
    }

    /** The picked photo as JPEG bytes: the gallery's content Uri or the camera's "data" bitmap. */
    static byte[] photo(Activity activity, Intent data) {
        try {
            Bitmap bitmap;
            Uri uri = data.getData();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = android.graphics.BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** A Driverbean from one driver row of a reply (the keys of driver_list). */
    static Driverbean bean(JSONObject js) throws Exception {
        return new Driverbean(js.getString("driver_id"), js.getString("is_status"), js.getString("vendor_id"),
                js.getString("Name"), js.getString("Address"), js.getString("DOB"), js.getString("driver_mobile_no"),
                js.getString("Photo"), js.getString("Languages_Known"), js.getString("qualification"),
                js.getString("Driving_license"), js.getString("license_valid_till"), js.getString("Policy_Verification"),
                js.getString("Policy_Verification_vali_till"), js.getString("ref_Name_1"), js.getString("ref_Address_1"),
                js.getString("ref_Mobile_Number_1"), js.getString("ref_Name_2"), js.getString("ref_Address_2"),
                js.getString("ref_Mobile_Number_2"));
    }
}
