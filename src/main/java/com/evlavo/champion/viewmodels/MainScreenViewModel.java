/*
 * Decides whether the main screen should show the alert banner and keeps the answer in LiveData.
 * The first call reads alert state from AlertHolder and flags from SharedPrefsUtil, then posts
 * true or false. Later calls that find a value already set return the same holder without reading
 * anything again.
 */
package com.evlavo.champion.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.App;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.utils.SharedPrefsUtil;

public class MainScreenViewModel extends AndroidViewModel {

    MutableLiveData<Boolean> shouldShowAlertBanner = new MutableLiveData<>();

    public MainScreenViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> shouldShowAlertBanner() {

        // The value is set with postValue, so it stays null until the main thread applies it; a
        // call made before then runs the check again.
        if (shouldShowAlertBanner.getValue() == null) {

            final String plateIsReady = SharedPrefsUtil.getSavedString("licensePlate");

            boolean shouldPost = false;

            final boolean isAlertSetAlready = AlertHolder.getInstance().isAlertSetAlready();


            // If an alert is already set, the counter is not touched and the answer is false.
            if (!isAlertSetAlready) {
                final String userAlreadyAlertSett = "UserHasPickedAlertSettings__" + plateIsReady;
                final boolean userHasAlreadyPickedAlertSett = SharedPrefsUtil.getSavedBoolean(userAlreadyAlertSett);

                // The ask counter is stored under the bare prefix, with no plate, so every plate
                // shares it. Values 0, 1 and 2 pass and are raised by one even when the banner is
                // not shown. A stored 3 makes the answer false.
                final int askNumber = SharedPrefsUtil.getSavedInt("UserHasPickedAlertSettings__",0);
                if (askNumber < 3) {
                    SharedPrefsUtil.saveInt("UserHasPickedAlertSettings__",askNumber+1);
                    final String hasAlertTokenKey = "HasAlertsToken_" + plateIsReady;

                    // A missing token flag counts as true. The banner shows when a token exists
                    // and either this plate has no saved pick or App.IS_DEBUG is set.
                    final boolean hasAlertsToken = SharedPrefsUtil.getSavedBoolean(hasAlertTokenKey,true);
                    if (hasAlertsToken && (!userHasAlreadyPickedAlertSett || App.IS_DEBUG)) {
                        shouldPost = true;
                    }
                }
            }

            shouldShowAlertBanner.postValue(shouldPost);
        }

        return shouldShowAlertBanner;
    }
}
