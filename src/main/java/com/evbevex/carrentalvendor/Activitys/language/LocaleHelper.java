package com.evbevex.carrentalvendor.Activitys.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evbevex.carrentalvendor.Utils.AppConstants;
import com.evbevex.carrentalvendor.Utils.DeviceUtils;

import java.util.Locale;

/**
 * Keeps the language the vendor chose (prefs DeviceUtils.LANGUAGE_SHARED_PREF, key
 * SELECTED_LANGUAGE_PREF, read back by App.getLocale) and applies it to a context.
 */
public class LocaleHelper {

    /** Wraps a context in the stored language; activities call it from attachBaseContext. */
    public static Context onAttach(Context context) {
        if (context == null) {
            return null;
        }
        String language = context.getSharedPreferences(DeviceUtils.LANGUAGE_SHARED_PREF, Context.MODE_PRIVATE)
                .getString(DeviceUtils.SELECTED_LANGUAGE_PREF, AppConstants.LNG_ENGLISH);
        return updateResources(context, language);
    }

    /** Stores the language and returns a context that shows it. */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(DeviceUtils.LANGUAGE_SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putString(DeviceUtils.SELECTED_LANGUAGE_PREF, language).commit();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
