/*
 * Shows a fixed web page in the shared web-view fragment under a fixed title, with the hamburger
 * menu turned off.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.fragments.parents.WebViewParentFragment;

public class SpecsFragment extends WebViewParentFragment {

    public static String  WINDOW_NAME = "מפרטים";

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        // Runs after the parent's setup, so the menu stays hidden on this screen.
        toggleHamburgerMenu(false);
    }

    @Override
    public String getTitle() {
        return "דגמים ומפרטים";
    }

    @Override
    public String getUrl() {
        return "https://www.seat.co.il/models";
    }
}
