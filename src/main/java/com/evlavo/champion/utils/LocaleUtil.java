package com.evlavo.champion.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The app is in Hebrew whatever the device language, so its screens are laid out right to left.
 */
public class LocaleUtil {

    /**
     * From Android N on, returns a context that carries the Hebrew locale. Before that, changes the
     * given context's resources in place and returns the context itself.
     */
    public static Context setForceLocale(Context context) {
        Locale locale = new Locale("iw");
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(config);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }
}
