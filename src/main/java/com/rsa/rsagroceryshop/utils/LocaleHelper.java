/*
 * Reads a language code saved under SELECTED_LANGUAGE in PrefUtils' preferences file, falling back
 * to the device language, and builds a context configured for that language.
 */
package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources follow the app's language.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        String language = context.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        // The configuration is copied so the given context keeps its own. With "es" stored, the
        // new context loads its strings from the values-es resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
