/*
 * Base for activities: every base context is wrapped by LocaleUtil.setForceLocale in
 * attachBaseContext so resources load in the forced locale, and below API 24 the locale is applied
 * again on each configuration change. onCreate creates a LocationHelper bound to the activity,
 * which subclasses reach through getLocationHelper; it stays null until onCreate has run.
 */
package com.evlavo.champion.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.utils.LocaleUtil;

public abstract class ParentActivity extends AppCompatActivity {
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.setForceLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LocaleUtil.setForceLocale(this);
        }
    }

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }
}
