/*
 * Wires one click listener onto two views of the alert guiding intro layout. The constructor maps
 * the inflated view tree into a ten-slot array, passes the typed views to the superclass, clears
 * their tags and calls invalidateAll so the first pass applies the listener. setListener stores
 * the listener, sets dirty bit 0x1, notifies observers and asks for a rebind. executeBindings then
 * takes and clears the dirty bits under the lock and attaches the listener whenever bit 0x1 or 0x2
 * is set.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class FragmentAlertGuidingIntroBindingImpl extends FragmentAlertGuidingIntroBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views listed here have no binding tag, so they are found by id and put in slots 3 to 9;
        // slots 0 to 2 are found through their tags.
        sViewsWithIds.put(R.id.alertsTitle, 3);
        sViewsWithIds.put(R.id.alertImg, 4);
        sViewsWithIds.put(R.id.titleTV, 5);
        sViewsWithIds.put(R.id.alertDesc, 6);
        sViewsWithIds.put(R.id.alertJoinDesc, 7);
        sViewsWithIds.put(R.id.saveTxt, 8);
        sViewsWithIds.put(R.id.footerTv, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAlertGuidingIntroBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the array size and must be one more than the highest slot used, which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAlertGuidingIntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Removes the binding-tag markers once the views are mapped, so their tags are free for
        // other use.
        this.exitIntroBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.startIntroCardView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets the listener, even when it
        // is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses nothing, because 0x2 falls inside the 0x3
                // mask that executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from object creation until the first pass, since the field starts as all
            // ones and invalidateAll then sets 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 44 is the variable id for Listener; any other id returns false, so a caller can tell the
        // variable is not in this layout.
        if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged lets observers of this binding hear about the change, and
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(44);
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
            // Reading and zeroing in one locked block means a setter running during the pass sets
            // its bit again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        // 0x3 means the listener bit 0x1 or the full-refresh bit 0x2; a null listener removes
        // click handling from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.exitIntroBtn.setOnClickListener(listener);
            this.startIntroCardView.setOnClickListener(listener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Listener
        flag 1 (0x2L): null
    flag mapping end*/
}
