package com.elsazo.mykicare.Items;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps an activity's base context so its resources use the chosen language, e.g. "ro" or "de".
 */
public class LocaleHelper {

    public static Context wrap(Context base, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return new ContextWrapper(base.createConfigurationContext(config));
    }
}
