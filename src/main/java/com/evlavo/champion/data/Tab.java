package com.evlavo.champion.data;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed screen: the title shown on the tab and the fragment it opens.
 */
public class Tab {

    private String title;
    private Fragment fragment;

    public Tab(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
