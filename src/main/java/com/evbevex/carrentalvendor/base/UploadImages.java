package com.evbevex.carrentalvendor.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the pricing screens let the camera or gallery put a picture, and how they keep a copy of
 * the picture they show and upload.
 */
public class UploadImages {

    /**
     * From Android Q on: a new, empty JPEG entry in the shared Pictures collection, for
     * EXTRA_OUTPUT; null when the entry cannot be made.
     */
    @Nullable
    public static Uri uploadImageOnQ(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + timeStamp() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Before Android Q: a new file name in the shared Pictures folder, under a folder named after
     * the source (e.g. "Gallery"), which is made if missing.
     */
    public static File getOutputMediaFile(String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        return new File(dir, "IMG_" + timeStamp() + ".jpg");
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its file Uri, whose path the upload
     * reads; null when it cannot be saved.
     */
    @Nullable
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + timeStamp() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }
}
