/*
 * Turns five variables into view state on the alert main screen: which of two RecyclerViews is
 * visible, each list's adapter, and whether an empty-list text view shows. Each setter except
 * setListener stores its value, sets its own dirty bit, notifies observers and requests a rebind.
 * executeBindings then copies and clears the bits, works out visibility values only for inputs
 * that changed, and applies only the view updates whose inputs changed. Bit 0x20, set by
 * invalidateAll, falls inside every mask, so the first pass applies every value. setListener only
 * stores its field.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class FragmentAlertMainBindingImpl extends FragmentAlertMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 4 to 6 are found by id; slots 0 to 3 (the root, the two lists and the text view)
        // are found by their binding tags.
        sViewsWithIds.put(R.id.actionBarFrame, 4);
        sViewsWithIds.put(R.id.backBtn, 5);
        sViewsWithIds.put(R.id.alertTabLayout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public FragmentAlertMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, one more than the highest index used, which is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAlertMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.engineAlertList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The empty-list text view has no public field; only executeBindings reaches it, to set
        // its visibility.
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.settingsAlertList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is inside every mask used in executeBindings (0x31, 0x30, 0x24, 0x22), so
                // this forces a full refresh.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids: 35 empty flag, 50 settings adapter, 28 engine adapter, 44 listener, 51 show flag.
        // The boolean casts unbox, so null or a non-Boolean value for 35 or 51 throws.
        if (35 == variableId) {
            setIsEngineAlertsEmpty((boolean) variable);
        }
        else if (50 == variableId) {
            setSettingsAlertAdapter((com.evlavo.champion.adapters.SettingsAlertsAdapter) variable);
        }
        else if (28 == variableId) {
            setEngineAlertAdapter((com.evlavo.champion.adapters.EngineAlertsAdapter) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (51 == variableId) {
            setShowEngineAlerts((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEngineAlertsEmpty(boolean IsEngineAlertsEmpty) {
        this.mIsEngineAlertsEmpty = IsEngineAlertsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    public void setSettingsAlertAdapter(@Nullable com.evlavo.champion.adapters.SettingsAlertsAdapter SettingsAlertAdapter) {
        this.mSettingsAlertAdapter = SettingsAlertAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public void setEngineAlertAdapter(@Nullable com.evlavo.champion.adapters.EngineAlertsAdapter EngineAlertAdapter) {
        this.mEngineAlertAdapter = EngineAlertAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Unlike the other setters, this sets no dirty bit, sends no notification and requests no
     * rebind.
     */
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
    }
    public void setShowEngineAlerts(boolean ShowEngineAlerts) {
        this.mShowEngineAlerts = ShowEngineAlerts;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults matter only on a pass where their mask is not hit, and then the matching
        // view update is skipped too.
        int showEngineAlertsViewVISIBLEViewGONE = 0;
        int showEngineAlertsViewGONEViewVISIBLE = 0;
        boolean isEngineAlertsEmptyShowEngineAlertsBooleanFalse = false;
        int emptyAlertsTextVisibility = 0;
        boolean isEngineAlertsEmpty = mIsEngineAlertsEmpty;
        com.evlavo.champion.adapters.SettingsAlertsAdapter settingsAlertAdapter = mSettingsAlertAdapter;
        com.evlavo.champion.adapters.EngineAlertsAdapter engineAlertAdapter = mEngineAlertAdapter;
        boolean showEngineAlerts = mShowEngineAlerts;

        // 0x31 covers the empty flag (0x1), the show flag (0x10) and a full refresh (0x20),
        // because the empty-text visibility depends on both flags.
        if ((dirtyFlags & 0x31L) != 0) {

                    // Bits 0x40 and 0x80 record which branch was taken; they go only into the
                    // local copy, so they never carry over to mDirtyFlags.
                    if (isEngineAlertsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
        }
        // 0x30 covers the show flag (0x10) and a full refresh (0x20); both list visibilities come
        // from the show flag alone.
        if ((dirtyFlags & 0x30L) != 0) {

                    if((dirtyFlags & 0x30L) != 0) {
                        // Bits 0x100 to 0x800 record the chosen branch in the local copy only; the
                        // visibility values come from the ternaries below.
                        if(showEngineAlerts) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                    }

                        // read showEngineAlerts ? View.VISIBLE : View.GONE
                        showEngineAlertsViewVISIBLEViewGONE = showEngineAlerts ? android.view.View.VISIBLE : android.view.View.GONE;
                        // read showEngineAlerts ? View.GONE : View.VISIBLE
                        showEngineAlertsViewGONEViewVISIBLE = showEngineAlerts ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // When the empty branch was taken, this repeats the branch marking above under the same
        // 0x30 guard and changes only local bits.
        if ((dirtyFlags & 0x80L) != 0) {

                if((dirtyFlags & 0x30L) != 0) {
                    if(showEngineAlerts) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
        }
        // Worked cases: empty and show both true gives VISIBLE; empty true with show false gives
        // GONE; empty false gives GONE whatever show is. So the text appears only while engine
        // alerts are shown and the list is empty.
        if ((dirtyFlags & 0x31L) != 0) {

                // read isEngineAlertsEmpty ? showEngineAlerts : false
                isEngineAlertsEmptyShowEngineAlertsBooleanFalse = isEngineAlertsEmpty ? showEngineAlerts : false;
                    if (isEngineAlertsEmptyShowEngineAlertsBooleanFalse) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }

                // read (isEngineAlertsEmpty ? showEngineAlerts : false) ? View.VISIBLE : View.GONE
                emptyAlertsTextVisibility = isEngineAlertsEmptyShowEngineAlertsBooleanFalse ? android.view.View.VISIBLE : android.view.View.GONE;
        }


        // The lists are always opposite: show true makes the engine list VISIBLE and the settings
        // list GONE, and show false does the reverse.
        if ((dirtyFlags & 0x30L) != 0) {

            this.engineAlertList.setVisibility(showEngineAlertsViewVISIBLEViewGONE);
            this.settingsAlertList.setVisibility(showEngineAlertsViewGONEViewVISIBLE);
        }
        // 0x24 is the engine adapter bit 0x4 or a full refresh; if the adapter was never set, the
        // first pass passes null.
        if ((dirtyFlags & 0x24L) != 0) {

            this.engineAlertList.setAdapter(engineAlertAdapter);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs on the same 0x31 mask used to compute emptyAlertsTextVisibility, so the value
            // is always fresh when applied.
            this.mboundView3.setVisibility(emptyAlertsTextVisibility);
        }
        // 0x22 is the settings adapter bit 0x2 or a full refresh.
        if ((dirtyFlags & 0x22L) != 0) {

            this.settingsAlertList.setAdapter(settingsAlertAdapter);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): IsEngineAlertsEmpty
        flag 1 (0x2L): SettingsAlertAdapter
        flag 2 (0x4L): EngineAlertAdapter
        flag 3 (0x8L): Listener
        flag 4 (0x10L): ShowEngineAlerts
        flag 5 (0x20L): null
        flag 6 (0x40L): IsEngineAlertsEmpty ? ShowEngineAlerts : false
        flag 7 (0x80L): IsEngineAlertsEmpty ? ShowEngineAlerts : false
        flag 8 (0x100L): ShowEngineAlerts ? View.VISIBLE : View.GONE
        flag 9 (0x200L): ShowEngineAlerts ? View.VISIBLE : View.GONE
        flag 10 (0x400L): ShowEngineAlerts ? View.GONE : View.VISIBLE
        flag 11 (0x800L): ShowEngineAlerts ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): (IsEngineAlertsEmpty ? ShowEngineAlerts : false) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): (IsEngineAlertsEmpty ? ShowEngineAlerts : false) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
