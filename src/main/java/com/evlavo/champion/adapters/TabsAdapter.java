package com.evlavo.champion.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evlavo.champion.data.Tab;

/**
 * One page per Tab, in array order. The tab's title is the page title that TabLayout shows.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private Tab[] tabs;

    public TabsAdapter(FragmentManager fm, Tab[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs[position].getFragment();
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].getTitle();
    }
}
