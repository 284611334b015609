/*
 * Checks that App starts in English, that LocaleHelper.setLocale with the Hindi constant switches
 * both App's locale and the returned context's configuration, and that a later onAttach on the app
 * also gives Hindi.
 */
package com.evbevex.carrentalvendor.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evbevex.carrentalvendor.Activitys.language.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language chosen is stored and is the app's locale from then on. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void storedLanguageIsTheAppLocale() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Before any choice is made, the locale is English.
        assertEquals("en", app.getLocale().getLanguage());

        Context shown = LocaleHelper.setLocale(app, AppConstants.LNG_HINDI);
        assertEquals("hi", app.getLocale().getLanguage());
        assertEquals("hi", shown.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A fresh onAttach on the app gives Hindi, so the choice outlives the context setLocale
        // returned.
        assertEquals("hi", LocaleHelper.onAttach(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
