/*
 * Displays the user guide page in the shared web view parent, with its title and with the
 * hamburger menu turned off.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.Constant;
import com.evlavo.champion.R;
import com.evlavo.champion.fragments.parents.WebViewParentFragment;
import com.evlavo.champion.utils.UiUtil;

public class UserGuideWebView extends WebViewParentFragment {
    public static String WINDOW_NAME = "מדריך משתמש";

    @Override
    public String getUrl() {
        // The guide URL is the CMS server base plus a fixed query string.
        return Constant.getEvlavoCMSSrvrUrl() + "/cms/api.php?action=getUserGuideForPhone&brand=3";
    }

    @Override
    public String getTitle() {
        return UiUtil.getStringSafe(R.string.user_guide);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        toggleHamburgerMenu(false);
    }
}
