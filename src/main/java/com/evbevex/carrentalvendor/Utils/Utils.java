/*
 * Static helpers shared across the app: payment constants and a callback URL builder, date parsing
 * and formatting, map marker bitmaps, intents that hand text or links to other apps, analytics
 * reporting to Google Analytics and Firebase, and small UI helpers such as toasts, a loader, a
 * blinking animation and the soft keyboard. Each method works only on its arguments, the Android
 * context and the platform; the date formatter fields are the only state that calls share. The
 * helpers do not depend on one another, except that setCalendarDateToEnglish changes the default
 * locale that later locale-dependent formatting uses.
 */
package com.evbevex.carrentalvendor.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.evbevex.carrentalvendor.Model.CarBandResponse;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {

    /**
     * Paytm merchant settings, grouped here so payment code reads them from one place.
     */
    public static final String PayTm_MID = "YOUR_PAYTM_MID";
    public static final String PayTm_WEBSITE = "DEFAULT";
    public static final String PayTm_CHANNEL_ID = "WAP";
    public static final String PayTm_INDUSTRY_TYPE_ID = "Retail";
    public static final String CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String PAYTM_SUCCESS_RESPONSE = "S";
    public static final String EMAIL_PATTERN =  "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    /**
     * Shared formatters with a fixed English locale, so month names stay English whatever the
     * device locale is.
     */
    private static final SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat newsDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Production and stage order-status endpoints; callers append the JSON query data.
     */
    public static final String PAYTM_TRANSACTION_STATUS = "https://securegw.paytm.in/order/status?JsonData=";
    public static final String PAYTM_TRANSACTION_STATUS_STAGE = "https://securegw-stage.paytm.in/order/status?JsonData=";

    public static final String CALLBACK_URL_STAGE = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=100";

      /*************************QR Codes*******************************/

    public static final String QR_CODE_SOURCE = "qr_code";
    /**
     * Keys used when the app is reached from a QR code.
     */
    public static final String QR_ADD_FAVORITE = "add_favorite";


    /**
     * Returns true only when getPackageInfo succeeds; NameNotFoundException means the package is
     * absent, and any other exception reaches the caller. GET_ACTIVITIES also asks for the
     * activity list, but the result is discarded.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Takes the part before the first comma, trimmed: "Delhi, India" gives "Delhi", and ",x" gives
     * "". Text with no comma is returned trimmed and whole; null throws.
     */
    public static String firstCommaSeparateText(String text) {
        return text.split(",")[0].trim();
    }

    /**
     * Draws a vector drawable into an ARGB bitmap at its intrinsic size so it can be used as a map
     * marker. setBounds must come before draw, because default bounds are empty and nothing would
     * be painted.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int id) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, id);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Appends the order id to the production callback base, so "ORD1" gives the base URL ending in
     * "ORDER_ID=ORD1".
     */
    public static String getCallbackUrl(String orderId) {
        return CALLBACK_URL + orderId;
    }

    /**
     * Opens any URL with ACTION_VIEW. If parsing fails or no app can handle it, the exception is
     * caught and a long toast is shown.
     */
    public static void youTubeVideoLinks(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Link is not working", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ts is in seconds and is scaled to milliseconds. With a UTC default time zone, 86400 gives
     * "02/01/1970".
     */
    public static String convertTimestampToDate(long ts) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(ts * 1000);
        String date = DateFormat.format("dd/MM/yyyy", cal).toString();
        return date;
    }


    /**
     * Builds an HTML font tag with the color left unquoted; "#FF0000" and "Hi" give <font
     * color=#FF0000>Hi</font>. The text is inserted as it is.
     */
    public static String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * Four-digit year of the current moment in the default time zone, produced by the shared yyyy
     * formatter.
     */
    public static String getCurrentYear() {
        return yearDateFormat.format(new Date());
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects the "dd MMM, yyyy" pattern with English month abbreviations. On ParseException it
     * prints the trace and returns 0, which callers can't tell apart from the epoch.
     */
    public static long convertStringToTimestamp(String dateString) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        long timeStamp = 0;
        try {
            timeStamp = dateFormat.parse(dateString).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Builds a new list on each call, so callers may change it freely. It has six bands in a fixed
     * order, and all of them share the same image URL.
     */
    public static List<CarBandResponse> getBandList() {
        List<CarBandResponse> bandResponseList = new ArrayList<>();
        bandResponseList.add(new CarBandResponse("4 Seater", "Standard Hatchback", "Dzire, WagonR, Xcent, Bolt, Ritz i10 \u00a0or similar",
                "1", "https://www.carrental.example/new_img/car_default.png", "1", "4", "Ac,Carrier", "Toll,Permit", "1"));
        bandResponseList.add(new CarBandResponse("Assured Sedan", "Standard Sedan", "Xcent, Dzire, Etios, Indigo, Zest or similar",
                "3", "https://www.carrental.example/new_img/car_default.png", "2", "4", "", "", "1"));
        bandResponseList.add(new CarBandResponse("6 Seater", "Economy SUV", "Ertiga, Innova, Enjoy, TUV300 or Similar",
                "6", "https://www.carrental.example/new_img/car_default.png", "3", "6", "", "", "1"));
        bandResponseList.add(new CarBandResponse("Assured Innova", "Innova", "Innova or Crysta or Hexa",
                "7", "https://www.carrental.example/new_img/car_default.png", "3", "6", "", "", "1"));
        bandResponseList.add(new CarBandResponse("", "Crysta Hexa", "",
                "8", "https://www.carrental.example/new_img/car_default.png", "3", "6", "", "", "1"));
        bandResponseList.add(new CarBandResponse("", "Luxury", "",
                "11", "https://www.carrental.example/new_img/car_default.png", "0", "0", "", "", "1"));

        return bandResponseList;
    }

    /**
     * The vendor id comes from the "VenderID" preferences under "vid", or is empty when it was
     * never saved. One hit goes to the tracker with the screen name as both category and action,
     * and the same id is set as "&uid". Firebase then gets a fixed "business_card_event" carrying
     * the screen and vendor names.
     */
    public static void sendAnalyticsReport(Context mContext, String screenName, String Vname) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("vid", "");

        Tracker mTracker = App.getTracker(uid);

        mTracker.send(new HitBuilders.EventBuilder().setCategory(screenName).set("&uid", uid).setAction(screenName).build());

        Bundle bundle = new Bundle();
        bundle.putString("business_card_screen_name", screenName);
        bundle.putString("vendor_name", Vname);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.logEvent("business_card_event", bundle);
    }

    /**
     * Same tracker hit as the three-argument overload, but the Firebase event name comes from
     * eventType and the screen is sent under "screen_name".
     */
    public static void sendAnalyticsReport(Context mContext, String screenName, String Vname, String eventType) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("vid", "");

        Tracker mTracker = App.getTracker(uid);

        mTracker.send(new HitBuilders.EventBuilder().setCategory(screenName).set("&uid", uid).setAction(screenName).build());

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("vendor_name", Vname);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.logEvent(eventType, bundle);
    }

    /**
     * toggleSoftInputFromWindow flips the keyboard state, so if the keyboard is already showing,
     * this call can hide it.
     */
    public static void showSoftInput(View view, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Makes the view visible, then fades it from 0 to 1 over 1000 ms, reversing and repeating
     * forever, which gives a blink. It runs until the caller clears the view's animation.
     */
    public static void animateNewBookings(View view) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Tries the consumer WhatsApp package first. If startActivity throws, usually because that app
     * is missing, it retries with the business package and a new-task flag. If both fail, only a
     * stack trace is printed and the user sees nothing.
     */
    public static void shareContentToWhatsapp(Context context, String message) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp.w4b");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(sendIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Click-to-chat URL: the message is URI-encoded but the number is inserted as given. Nothing
     * is caught, so a device with no handler throws to the caller.
     */
    public static void sendMsgToWhatsApp(String message, String mobile, Context context) {
        String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + Uri.encode(message);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * buildDynamicLink assembles a long link on this thread with no network call. The listener is
     * therefore called synchronously, before this method returns.
     */
    public static void createDynamicLinkForFriends(String link, String baseUrl, ShortLinkListener listener) {
        String mainLink = "https://www.links.carrental.example/"+baseUrl+"/" + link;

        String dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDomainUriPrefix("https://links.carrental.example/")
                .setLink(Uri.parse(mainLink))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink().getUri().toString();

        listener.onGenerateShortLinK(dynamicLink);
    }

    /**
     * The referrer value is pre-encoded (%3D is "=", %26 is "&"). uid "42" and campaign "c" decode
     * to utm_source=invite&utm_medium=42&utm_campaign=c.
     */
    public static String createReferralInviteLink(String uid, String campaign) {
        return "https://play.google.com/store/apps/details?id=com.evbevex.carrentalvendor&referrer=utm_source%3Dinvite%26utm_medium%3D" + uid + "%26utm_campaign%3D"+campaign;
    }

    /**
     * Same encoding as createReferralInviteLink but for the user app's store page, with all four
     * utm fields supplied by the caller in the order source, medium, content, campaign.
     */
    public static String createQrCodeLink(String utmCampaign, String utmMedium, String utmSource, String utmContent) {
        return "https://play.google.com/store/apps/details?id=gaadibooking.com.user&referrer=utm_source%3D" + utmSource + "%26utm_medium%3D" + utmMedium
                + "%26utm_content%3D" + utmContent + "%26utm_campaign%3D" + utmCampaign;
    }

    /**
     * Same behaviour as sendMsgToWhatsApp, with the number given before the message.
     */
    public static void shareMsgToWhatsappContact(String mobile, String message, Context context) {
        String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + Uri.encode(message);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Flags 0 only checks for existence; a missing package gives false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a configured loader but does not show it, so the caller must call show() and later
     * dismiss(). It is not cancellable, so the back key can't close it, and it dims the screen by
     * half.
     */
    public static KProgressHUD createNewLoader(Context context){
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
    }



    /**
     * Changes both the JVM default locale and the resources configuration to English, so later
     * formatting that uses the default locale prints English names. The new Configuration carries
     * only the locale.
     */
    public static void setCalendarDateToEnglish(Context context) {
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, null);
    }

    /**
     * Gives a new single-thread executor on each call; tasks run in submission order, and the
     * caller owns it and must shut it down.
     */
    public static ExecutorService createNewExecutorService(){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        return executorService;
    }

}
