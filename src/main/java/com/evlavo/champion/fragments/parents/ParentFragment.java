/*
 * Common base for the app's fragments. In onCreate it copies the action bar views, API, fragments
 * manager, UUID and permissions helper from the hosting MainActivity. It inflates the layout from
 * loadLayout after setting action-bar and bottom-bar visibility, and stores the root in mRootView
 * for subclasses. Setup hooks then run in a fixed order: hasArguments, both findViews variants,
 * then afterViewsFound. The remaining methods pass UI toggles through to MainActivity.
 */
package com.evlavo.champion.fragments.parents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.activities.ParentActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.fragments.MainFragment;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.helpers.PermissionsHelper;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.PollingManager;

public abstract class ParentFragment extends Fragment {

    public PermissionsHelper mPermissionsHelper;
    public ActionBar mActionBar;
    public TextView tvTitle;
    public Button tvButton;
    public Api mApi;
    public FragmentsManager mFragmentsManager;
    public String mUUID;
    /**
     * Package-private root of the inflated layout. MapParentFragment reads it to find its MapView.
     */
    View mRootView;
    public PollingManager mPollingManager;
    private boolean isViewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, because the cast and the field reads run
        // unconditionally.
        MainActivity mainActivity = (MainActivity) getActivity();
        mActionBar = mainActivity.mActionBar;
        tvTitle = mainActivity.tvActionBarTitle;
        tvButton = mainActivity.tvActionBarButton;
        mApi = mainActivity.getApi();
        mFragmentsManager = mainActivity.mFragmentsManager;
        mUUID = mainActivity.getmUUID();
        mPermissionsHelper = mainActivity.mPermissionsHelper;
        mPollingManager = new PollingManager(mainActivity);
        // The shared action button is reset to hidden, with empty text and no callback, whenever a
        // fragment is created, so a button left by the previous screen does not stay visible.
        setActionButton("", false, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Routes the framework call to the two-argument form, which subclasses such as
        // AlertsParentFragment can seal.
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Bar visibility is applied before inflation, using the subclass's showActionBar and
        // showBottomBar answers.
        if (mActionBar != null) {
            if (showActionBar()) {
                mActionBar.show();
            } else {
                mActionBar.hide();
            }
        }
        toggleBottomNavigationBar(showBottomBar());
        mRootView = inflater.inflate(loadLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasArguments runs only when arguments exist, so it can assume a non-null bundle. It
        // always runs before findViews.
        if (getArguments() != null) {
            hasArguments(getArguments());
        }
        findViews(view);
        findViews(view, savedInstanceState);
        ((MainActivity) requireActivity()).toggleAlertsIcon(toggleAlertsIcon());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViewsFound(savedInstanceState);
        // The hamburger menu is locked on every screen except MainFragment.
        lockHamburgerMenu(!this.getClass().equals(MainFragment.class));
    }

    public abstract void hasArguments(Bundle arguments);

    public abstract void findViews(View rootView);

    /**
     * Optional hook called right after findViews(View) with the saved state. Subclasses that need
     * the state while finding views override this one.
     */
    public void findViews(View rootView, Bundle savedInstanceState) {

    }

    public abstract void afterViewsFound(Bundle savedInstanceState);

    protected boolean showActionBar() {
        return true;
    }

    protected boolean showBottomBar() {
        return true;
    }

    public abstract int loadLayout();

    public void toggleBackButton(boolean showBackButton) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleBackButton(showBackButton);
    }

    public void toggleSkodaLogo(boolean showSkodaLogo) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleSkodaLogo(showSkodaLogo);
    }

    public void toggleHamburgerMenu(boolean showHamburgerMenu) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleHamburgerMenu(showHamburgerMenu);
    }

    public void toggleMessagesIcon(boolean show, int number) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleMessagesIcon(show, number);
    }

    public void toggleLocationNavigation(boolean show) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleLocationNavigation(show);
    }

    public void lockHamburgerMenu(boolean lockHeabmurgerMenu) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.lockHamburgerMenu(lockHeabmurgerMenu);
    }

    public void setMainBackGround(int colorRes) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setMainBackGround(colorRes);
    }

    public void toggleBottomNavigationBar(boolean show) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleBottomNavigationBar(show);
    }

    public boolean isBottomNavigationBarVisible() {
        MainActivity mainActivity = (MainActivity) requireActivity();
       // Unlike the other toggles, this uses requireActivity, so it throws when detached instead
       // of failing on a null activity.
       return mainActivity.navBar.getVisibility()==View.VISIBLE;
    }

    public void setActionBarTitle(String title) {
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }

    /**
     * A null tvButton makes this a no-op. The click listener checks callback itself, so passing
     * null leaves a button that does nothing.
     */
    public void setActionButton(String text, boolean visible, Runnable callback) {
        if (tvButton == null)
            return;
        tvButton.setText(text);
        tvButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvButton.setOnClickListener(v -> {
            if (callback != null) callback.run();
        });
    }

    public final LocationHelper getLocationHelper() {
        return ((ParentActivity) requireActivity()).getLocationHelper();
    }

    /**
     * Returns true by default. Subclasses return false when they handle back themselves, as
     * WebViewParentFragment does after going back in page history.
     */
    public boolean onBackPressed() {
        return true;
    }

    public boolean toggleAlertsIcon(){
        return false;
    }

}
