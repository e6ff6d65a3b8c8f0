/*
 * Shows the reports page in a web view, taking its URL from FlavorConsts and a localized title. It
 * logs a window close to Countly analytics with WINDOW_NAME on every stop and hides the hamburger
 * menu after the views are found.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.FlavorConsts;
import com.evlavo.champion.R;
import com.evlavo.champion.fragments.parents.WebViewParentFragment;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.UiUtil;

public class ReportsFragment extends WebViewParentFragment {

    public static String WINDOW_NAME = "כתבות";

    @Override
    public String getUrl() {
        return FlavorConsts.CHAMPION_REPORTS_URL;
    }

    @Override
    public String getTitle() {
        return UiUtil.getStringSafe(R.string.reports);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logged after super.onStop, once per stop, even when the fragment later returns.
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        toggleHamburgerMenu(false);
    }
}
