/*
 * Builds one ACTION_SEND intent holding the message and, when a drawn view is given, an image of
 * that view, then aims it at a single messaging app and starts it. shareIntent makes the intent
 * and start pins the package and reports whether the launch went through; each public share method
 * shows a toast when start returns false. The overloads without a view pass null, so they send
 * text only. The clipboard copy stands apart from the share path.
 */
package com.evbevex.carrentalvendor.Activitys.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evbevex.carrentalvendor.base.UploadImages;

/**
 * Sends a message, and optionally a picture of a view such as the business card, to WhatsApp,
 * Facebook or Telegram, or copies the message to the clipboard. When the app is missing the user
 * is told so.
 */
public class ShareMsg {

    /**
     * These package names go to Intent.setPackage, so the chooser is skipped and only that app can
     * receive the intent.
     */
    private static final String WHATSAPP = "com.whatsapp";
    private static final String WHATSAPP_BUSINESS = "com.whatsapp.w4b";
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String TELEGRAM = "org.telegram.messenger";

    public static void copyTextToClipboard(String message, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message));
    }

    public static void shareContentToWhatsapp(Context context, String message) {
        shareContentToWhatsapp(context, message, null);
    }

    /**
     * WhatsApp first, then WhatsApp Business.
     */
    public static void shareContentToWhatsapp(Context context, String message, View view) {
        Intent intent = shareIntent(context, message, view);
        // The same intent object is used for both tries: start only resets its package, so the
        // extras and flags from the first try carry over. Because of the short-circuit, WhatsApp
        // Business is tried only when the first launch threw.
        if (!start(context, intent, WHATSAPP) && !start(context, intent, WHATSAPP_BUSINESS)) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareContentToFacebook(Context context, String message, Activity activity) {
        shareContentToFacebook(context, message, null, activity);
    }

    /**
     * Started from the activity, so the Facebook app returns to it.
     */
    public static void shareContentToFacebook(Context context, String message, View view, Activity activity) {
        // The intent is built with context but started from activity, so start sees an Activity
        // and adds no NEW_TASK flag.
        if (!start(activity, shareIntent(context, message, view), FACEBOOK)) {
            Toast.makeText(context, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareContentToTelegram(Context context, String message) {
        shareContentToTelegram(context, message, null);
    }

    public static void shareContentToTelegram(Context context, String message, View view) {
        if (!start(context, shareIntent(context, message, view), TELEGRAM)) {
            Toast.makeText(context, "Telegram is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A text share; with a view, a JPEG of the view as drawn goes along with the text.
     */
    private static Intent shareIntent(Context context, String message, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        // A view that is not laid out yet has width or height 0, and createBitmap rejects a zero
        // size, so such a view sends the text only.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            Uri image = UploadImages.getImageUri(context, bitmap);
            // With no uri back, the intent stays text/plain with no stream, so the share still
            // goes out as text.
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/jpeg");
                // Lets the receiving app read the image uri for the activity that is started.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return intent;
    }

    private static boolean start(Context context, Intent intent, String packageName) {
        intent.setPackage(packageName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or Android
        // throws, so callers may pass an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("ShareMsg", packageName + ": " + e.getMessage());
            return false;
        }
    }
}
