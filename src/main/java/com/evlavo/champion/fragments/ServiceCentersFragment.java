/*
 * Hosts two tabs, service centers and showroom, in a non-swipeable pager, and starts a fetch of
 * service and sales centers. hasArguments reads whether the showroom tab opens first and whether a
 * current message id was passed. afterViewsFound then selects navigation entry 4, starts the
 * fetch, builds the tabs adapter, links the TabLayout and draws dividers between the tabs. Both
 * flags take effect only if hasArguments runs before afterViewsFound.
 */
package com.evlavo.champion.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.adapters.TabsAdapter;
import com.evlavo.champion.customs.NonSwipeableViewPager;
import com.evlavo.champion.data.Tab;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.utils.UiUtil;

public class ServiceCentersFragment extends ParentFragment {

    private TabLayout mTabLayout;
    private NonSwipeableViewPager mViewPager;

    private TabsAdapter mTabsAdapter;

    /**
     * Starts true, so the loading view is held unless a positive message id turns it off.
     */
    private boolean toggleLoadingProgressDialog = true;
    private boolean salesFirst;

    @Override
    public int loadLayout() {
        return R.layout.fragment_service_centers;
    }

    @Override
    public void findViews(View view) {
        setActionBarTitle("מרכזי שירות ומכירה");
        toggleHamburgerMenu(false);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragmentServiceCentersTabLayout);
        mViewPager = (NonSwipeableViewPager) view.findViewById(R.id.fragmentServiceCentersViewPager);
    }

    @Override
    public void hasArguments(Bundle bundle) {
        if (bundle != null) {
            salesFirst = bundle.getBoolean("sales_first");
            // A missing key gives -98 and an id of 0 is also skipped, so only ids above 0 suppress
            // the loading view and release any view already held.
            long currentMessageId = bundle.getLong("current_message_id", -98);
            if (currentMessageId > 0) {
                toggleLoadingProgressDialog = false;
                AlertHelper.getInstance().releaseView();
            }
        }
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        // Marks entry 4 of the main navigation bar as the current screen.
        MainActivity.navBarHelper.setSelection(4);

        fetchServiceCenters();

        //init TabsAdapter
        Tab t1 = new Tab(getString(R.string.service_centers), new ServiceCentersFragmentTab());
        Tab t2 = new Tab(getString(R.string.exhibitation_hall), new ShowroomFragmentTab());
        mTabsAdapter = new TabsAdapter(getChildFragmentManager(), new Tab[]{t1, t2});

        mViewPager.setAdapter(mTabsAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        if (salesFirst) {
            // Index 1 is the showroom tab, the second entry in the Tab array above.
            mViewPager.setCurrentItem(1);
        }

        // The TabLayout's first child is its tab strip; the instanceof check applies dividers only
        // when that strip is a LinearLayout.
        View root = mTabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable gDrawable = new GradientDrawable();
            gDrawable.setColor(getResources().getColor(R.color.grey_dark));
            // The divider drawable is 2 wide and 1 high, grey, with 50 of padding at each end of
            // the strip.
            gDrawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(50);
            ((LinearLayout) root).setDividerDrawable(gDrawable);
        }
    }

    private void fetchServiceCenters() {
        // A failure while holding the loading view is printed and swallowed, so the fetch below
        // still starts.
        try {
            if (toggleLoadingProgressDialog) {
                // Passes 15 * 1000 = 15000 along with the activity as the hold duration argument.
                AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait),
                        15 * 1000, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fetch is only started here; this fragment neither waits for nor reads its result.
        IntentHelper.startFetcherGetSerAndSalesCenters();
    }
}
