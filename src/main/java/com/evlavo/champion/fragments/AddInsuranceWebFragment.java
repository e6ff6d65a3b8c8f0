/*
 * Shows the insurance purchase page in the parent web view, loading its URL from a string
 * resource, with the action bar hidden and WINDOW_NAME as the title.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.R;
import com.evlavo.champion.fragments.parents.WebViewParentFragment;

public class AddInsuranceWebFragment extends WebViewParentFragment {

    public static String WINDOW_NAME = "רכישת ביטוח";

    private boolean isActionBarVisible;

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    public String getUrl() {
        return getString(R.string.add_insurance_url);
    }

    @Override
    public String getTitle() {
        return WINDOW_NAME;
    }
}
