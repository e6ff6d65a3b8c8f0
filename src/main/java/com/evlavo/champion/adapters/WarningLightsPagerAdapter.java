package com.evlavo.champion.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlavo.champion.data.WarningLightItem;
import com.evlavo.champion.fragments.warningLights.WarningLightDetailedPageFragment;
import com.evlavo.champion.fragments.warningLights.WarningLightsPagerDialogFragment;

import java.util.ArrayList;

/**
 * Endless pager. getCount reports Integer.MAX_VALUE and positions wrap modulo items.size(). An
 * empty list makes the modulo divide by zero.
 */
public class WarningLightsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<WarningLightItem> items;
    private WarningLightsPagerDialogFragment.ParentDialogListener mDialogDismissListener;

    public void setDialogDismissListener(WarningLightsPagerDialogFragment.ParentDialogListener listener) {
        this.mDialogDismissListener = listener;
    }


    public WarningLightsPagerAdapter(FragmentManager fm, ArrayList<WarningLightItem> items) {
        super(fm);
        this.items = items;
    }


    /**
     * Receives a slot already wrapped by instantiateItem and maps it to an item index in 0 to
     * size-1. The dismiss listener must be set before pages are created.
     */
    @Override
    public Fragment getItem(int i) {
        i = i % items.size();
        WarningLightDetailedPageFragment fragment =  new WarningLightDetailedPageFragment();
        fragment.setDialogDismissListener(mDialogDismissListener);
        Bundle b = new Bundle();
        b.putParcelable("warningItem", items.get(i));
        b.putInt("chosenWarningItemPosition", i);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 items, position 4 gives "Page 2".
        return "Page " + (position % items.size() + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Wrapped before super, so page state is kept per slot. With 3 items, position 7 uses
        // index 1.
        return super.instantiateItem(container, wrapPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Wrapped the same way as instantiateItem, so a destroy matches the page that was created.
        super.destroyItem(container, wrapPosition(position), object);
    }

    private int wrapPosition(int position) {
        int size = items.size();
        // Short lists repeat over several slots so a page and its neighbours stay distinct.
        return position % (size < 3 ? size * 3 : size);
    }


    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
