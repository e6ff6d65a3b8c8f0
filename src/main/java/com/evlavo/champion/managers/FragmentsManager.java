/*
 * Wraps an AndroidX FragmentManager and one container view to show fragments described by
 * Replacement objects. onCreate must run first, since it stores the manager and registers the
 * back-stack listener that the other methods depend on. applyReplacement builds the fragment by
 * reflection and adds or replaces it in one transaction; between onPause and onResume the request
 * is held and replayed on resume without animation. On each back-stack change a runnable is
 * installed that asks the top ParentFragment to handle back and stores its answer in
 * shouldDoSuperBackPress, and executeCustomBackButtonBehaviourIfSet runs it. The lookup and pop
 * helpers match fragments by tag, which is also the back-stack entry name.
 */
package com.evlavo.champion.managers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.utils.LogUtil;

public class FragmentsManager {

    private int mContainerViewId;
    private FragmentManager mFragmentManager;
    private boolean isRootPaused;
    /**
     * Holds only one request; a second replacement while paused overwrites the first.
     */
    private Replacement mPendingReplacement;
    private Runnable mDisposableBackButtonBehaviour; // Used to override the next back button click
    /**
     * Written by the installed back runnable with the top fragment's onBackPressed result; left
     * unchanged when the back stack is empty.
     */
    public boolean shouldDoSuperBackPress;

    /**
     * Must be called before any other method, because every other method except haveBackStack and
     * isOnTop uses mFragmentManager without a null check.
     */
    public void onCreate(FragmentManager fragmentManager, int containerViewId) {
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        setOnBackStackChangedListener();
    }

    public void applyReplacement(Replacement replacement, String sourceTkey, String nextTkey) {
        // The window-open event is logged before the replacement, so it is recorded even when the
        // replacement is then skipped as a duplicate or deferred while paused.
        CountlyAnalyticsManager.logWindowOpen(sourceTkey, nextTkey);
        applyReplacement(replacement);
    }

    public void applyReplacement(Replacement replacement) {
        Fragment newFragment;

        int backStackSize = mFragmentManager.getBackStackEntryCount();

        // Only the top entry is compared: if its name equals the new tag, the method returns
        // before any fragment is created.
        if (backStackSize > 0) {
            FragmentManager.BackStackEntry backStackEntryAt
                    = mFragmentManager.getBackStackEntryAt(backStackSize - 1);
            // Prevent displaying the same fragment twice in row
            if (replacement.getTag().equals(backStackEntryAt.getName())) {
                return;
            }
        }

        try {
            // On a reflection failure the trace is printed and the replacement is dropped
            // entirely, without being kept for later.
            newFragment = (Fragment) replacement.getTargetFragment().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The instance just built is discarded here; onResume passes the stored Replacement back
        // through this method, which creates a fresh fragment.
        if (isRootPaused) {
            mPendingReplacement = replacement;
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Need to be done before adding the fragment to transaction
        if (replacement.isAnimation()) {
            // Order is enter, exit, pop-enter, pop-exit, as AndroidX's four-argument
            // setCustomAnimations expects.
            transaction.setCustomAnimations(
                    replacement.getEnterFromStartAnimation(), replacement.getExitToEndAnimation(),
                    replacement.getEnterFromEndAnimation(), replacement.getExitToStartAnimation());
        }
        if (replacement.hasArguments()) {
            newFragment.setArguments(replacement.getArguments());
        }
        if (replacement.isAddToBacksSack()) {
            // The entry is named by the tag, which is what the duplicate check, isInBackStack,
            // isOnTop and popBackStackUpTo compare against.
            transaction.addToBackStack(replacement.getTag());
        }
        if (replacement.isOnTop()) {
            // add leaves existing fragments in the container beneath the new one; replace removes
            // them first.
            transaction.add(mContainerViewId, newFragment, replacement.getTag());
        } else {
            transaction.replace(mContainerViewId, newFragment, replacement.getTag());
        }
        try {
            // commit throws IllegalStateException once the host activity has saved its state, and
            // in that case the transition is simply not shown.
            transaction.commit();
        } catch (Exception e) {
            // A failed commit is ignored
        }
    }

    public boolean haveBackStack() {
        return mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0;
    }

    public boolean isInBackStack(Class<?> cls) {
        // Matches the fully qualified class name, so this only finds entries whose tag was set to
        // cls.getName().
        String tag = cls.getName();
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(mFragmentManager.getBackStackEntryAt(i).getName()))
                return true;
        }
        return false;
    }

    public boolean popBackStackUpTo(final Class<?> fragmentClass, boolean shouldPopClassToo) {
        final String fragmentSimpleName = fragmentClass.getName();
        LogUtil.i("popBackStackUpTo " + fragmentSimpleName);
        // Returns false without popping if no fragment carries that tag; otherwise it pops
        // synchronously down to the entry named by the tag, and the inclusive flag removes that
        // entry too.
        if (mFragmentManager.findFragmentByTag(fragmentSimpleName) == null) return false;
        mFragmentManager.popBackStackImmediate(fragmentSimpleName, shouldPopClassToo ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        return true;
    }

    public void overrideNextBackButtonClick(Runnable customBehaviour) {
        // Replaces any previously set runnable.
        mDisposableBackButtonBehaviour = customBehaviour;
    }

    // Runs the custom back button behaviour, if one was set
    public void executeCustomBackButtonBehaviourIfSet() {
        if (mDisposableBackButtonBehaviour != null) {
            mDisposableBackButtonBehaviour.run();
        }
    }

    public void onPause() {
        isRootPaused = true;
    }

    public void onResume() {
        isRootPaused = false;
        if (mPendingReplacement != null) {
            // Animation is removed so the replayed transition appears at once; isRootPaused is
            // already false, so the call below commits instead of deferring again, and the request
            // is cleared afterward.
            mPendingReplacement.removeAnimation();
            applyReplacement(mPendingReplacement);
            mPendingReplacement = null;
        }
    }

    public void setOnBackStackChangedListener() {

        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The listener does nothing at change time; it installs a runnable that reads the
                // stack only when the back behaviour is executed.
                overrideNextBackButtonClick(new Runnable() {
                    @Override
                    public void run() {
                        int backStackCount = mFragmentManager.getBackStackEntryCount();

                        if (backStackCount > 0) {

                            String backStackSimpleName = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
                            // Every fragment on the back stack must be a ParentFragment found by
                            // its entry name, because the result is cast and called directly.
                            ParentFragment topFragment = (ParentFragment) mFragmentManager.findFragmentByTag(backStackSimpleName);

                            shouldDoSuperBackPress = topFragment.onBackPressed();
                        }
                    }
                });

            }
        });
    }

    /***
     * The method gets the name of the current visible fragment and compare to the fragment we want to be on top
     * @param fragmentName name of the fragment
     */
    public boolean isOnTop(String fragmentName) {
        if (mFragmentManager == null) return false;
        if (mFragmentManager.getBackStackEntryCount() == 0) return false;
        FragmentManager.BackStackEntry lastBackstack = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1);
        if (lastBackstack == null) {
            return false;
        } else {
            // True only when the given name equals the topmost back-stack entry's name.
            String name = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
            LogUtil.i("name " + name);
            return fragmentName.equals(name);
        }
    }

    /**
     * Pops the top back stack entry, if there is one
     */
    public boolean popBackStack() {
        try {
            if (haveBackStack()) {
                // popBackStack only enqueues the pop, so true means a pop was requested, not that
                // it has already happened.
                mFragmentManager.popBackStack();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearBackStack() {
        LogUtil.w("clearBackStack");
        // Because popBackStack only enqueues, the count stays fixed during the loop, so one pop is
        // queued per entry present at the start.
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            mFragmentManager.popBackStack();
        }
    }


}
