/*
 * Resolves an email for the current driver. An email stored under "email_preference" takes
 * priority, then the driver record's email. An empty string is returned when there is neither, or
 * when no driver is loaded.
 */
package com.evlavo.champion.helpers;

import android.text.TextUtils;

import com.evlavo.champion.data.Driver;
import com.evlavo.champion.managers.ViewModelManager;

public class TextInputHelper {
    public static String getUserEmail(){
        String mail = "";
        Driver currentDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (currentDriver != null) {
            String mobile = currentDriver.getPhone();

            // The preferences file is named after the driver's phone number, so each phone number
            // keeps its own stored email.
            String preferenceUsername = PreferenceHelper.getSharedPreferences(mobile)
                    .getString("email_preference", "");


            if (!TextUtils.isEmpty(preferenceUsername)) {
                mail = preferenceUsername;
            } else {
                if (!TextUtils.isEmpty(currentDriver.getEmail())) {
                    mail = currentDriver.getEmail();
                }
            }
        }
        return  mail;
    }
}
