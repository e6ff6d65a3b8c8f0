/*
 * Lists the user's discounts, or shows a "none" message when there are none. afterViewsFound
 * starts the discounts fetch and holds the screen with a loading view. mObserver is attached in
 * onStart and removed in onStop; on each update it releases the loading view and then either
 * installs a new DiscountsAdapter or shows the no_discounts text.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.DiscountsAdapter;
import com.evlavo.champion.data.Discount;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class MyDiscountsFragment extends ParentFragment {

    public static String WINDOW_NAME = "ההטבות שלי";

    private TextView       textViewNone;
    private DiscountsAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private Observer<ArrayList<Discount>> mObserver = new Observer<ArrayList<Discount>>() {
        @Override
        public void onChanged(ArrayList<Discount> gifts) {
            LogUtil.d("onchanged");
            // The loading view is released on every update, including null or empty ones, so the
            // first delivery always ends the wait.
            AlertHelper.getInstance().releaseView();
            // Both null and empty lists show the message and clear the adapter, so no stale rows
            // stay visible.
            if (gifts == null || gifts.size() <= 0) {
                // show message of no gifts
                textViewNone.setText(UiUtil.getStringSafe(R.string.no_discounts));
                textViewNone.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(null);
            } else {
                // we have valid gifts to diplay
                textViewNone.setVisibility(View.GONE);
                // A new adapter is built for each non-empty update instead of updating the
                // existing one.
                mAdapter = new DiscountsAdapter(gifts, getContext());
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    public int loadLayout() {
        return R.layout.fragment_my_discounts;
    }

    @Override
    public void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        textViewNone  = (TextView)     view.findViewById(R.id.discountFragTextViewNone);
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        toggleHamburgerMenu(false);
        IntentHelper.startFetcherGetDiscounts();
        if (AlertHelper.getInstance() != null) {
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
        }

        setActionBarTitle(UiUtil.getStringSafe(R.string.my_benefits));
        setMainBackGround(R.color.black);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop limits updates to when the screen is
        // started. On re-attach, LiveData delivers its latest value if one is set, so the loading
        // view can be released at once when data already exists.
        ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().observe(this, mObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().removeObserver(mObserver);
    }
}
