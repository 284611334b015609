/*
 * Application subclass that sets up process-wide services once in onCreate. These are a foreground
 * flag driven by activity lifecycle callbacks, a default font, the SalesIQ chat SDK with its
 * launcher hidden, a click listener for in-app messages, and the saved UI language. It also keeps
 * two lazily created singletons in static fields: a Volley request queue and an analytics tracker.
 * The language is applied again on every configuration change, so a system-driven change does not
 * leave the app in a different locale. getTracker reads appContext, which only onCreate sets, so
 * it must not run before the application has been created.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.language.LocaleHelper;
import com.evbevex.carrentalvendor.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    /** True while one of the app's activities is resumed (pushes then broadcast instead of notifying). */
    public static boolean AppInForeground;
    /**
     * Holds the Application object itself, so keeping it in a static field holds no activity
     * alive.
     */
    private static Context appContext;
    private static Tracker sTracker;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Pause clears the flag and resume sets it. When one activity hands over to another, the
        // flag is false between the first one's pause and the second one's resume.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { AppInForeground = true; }
            @Override public void onActivityPaused(Activity activity) { AppInForeground = false; }
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });

        // Text views that do not set the fontPath attribute fall back to this bundled font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()

        );

        // The keys come from DeviceUtils. showLauncher(false) hides the SDK's floating chat
        // button.
        ZohoSalesIQ.init(this, DeviceUtils.ZOHO_APP_KEY, DeviceUtils.ZOHO_ACCESS_KEY);
        ZohoSalesIQ.showLauncher(false);
        // Taps on in-app messages go to the app's listener.
        FirebaseInAppMessaging.getInstance().addClickListener(new com.evbevex.carrentalvendor.GCM.FirebaseInAppMessaging());
        setLocale(); //Set when app launch
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale(); //Set again when the configuration changes
    }

    private void setLocale() {
        Configuration config = getResources().getConfiguration();
        Locale locale = getLocale();
        // Switches only when the saved language differs from the current one, so a routine
        // configuration change does not update resources again.
        if (!config.locale.equals(locale)) {
            LocaleHelper.setLocale(this, locale.getLanguage());
        }
    }

    /**
     * Reads the saved language code and defaults to English when none is stored. "en" and "hi" map
     * to the AppConstants codes, and any other stored value goes to Locale unchanged.
     */
    public Locale getLocale() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(DeviceUtils.LANGUAGE_SHARED_PREF, Context.MODE_PRIVATE);
        String language = prefs.getString(DeviceUtils.SELECTED_LANGUAGE_PREF, AppConstants.LNG_ENGLISH);
        if (language.equals("en")) {
            language = AppConstants.LNG_ENGLISH;
        } else if (language.equals("hi")) {
            language = AppConstants.LNG_HINDI;
        }
        return new Locale(language);
    }

    /** The app's one Volley request queue, on the application context, started on first use. */
    public static synchronized RequestQueue requestQueue(Context context) {
        // Because the method is synchronized, two threads making the first call end up sharing one
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /** The app's analytics tracker; callers add the vendor's id (&uid) to each hit. */
    public static Tracker getTracker(String uid) {
        // Built from the global_tracker XML config on the first call and returned again after
        // that.
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }
}
