/*
 * Carries isFavorite and listener into installer_station_item_layout. Each setter stores its
 * value, ORs its bit into mDirtyFlags, notifies observers with its property id and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then updates only the views
 * whose bits are set. Bit 0x4, set by invalidateAll, makes both expressions run again.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class InstallerStationItemLayoutBindingImpl extends InstallerStationItemLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The three texts the adapter fills itself are found by id in slots 5 to 7. Slots 1 to 4
        // carry expressions.
        sViewsWithIds.put(R.id.singleServiceCenterNameTextView, 5);
        sViewsWithIds.put(R.id.singleServiceCenterStrtAddressTextView, 6);
        sViewsWithIds.put(R.id.singleServiceCenterDistanceTextView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InstallerStationItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots hold the root, the four expression views and the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InstallerStationItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the slot order: favorite image 1,
        // distance 7, name 5, phone 2, address 6, navigation image 3, navigation text 4.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Only the root and the four expression views carry layout tags to clear.
        this.favoriteImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.singleServiceCenterPhoneTextView.setTag(null);
        this.singleServiceCenterWazeImageView.setTag(null);
        this.singleServiceCenterWazeTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because executeBindings tests 0x5 and 0x6 and both include
                // this bit.
                mDirtyFlags = 0x4L;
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
        // 38 is isFavorite and 44 is listener, the ids the setters notify with.
        if (38 == variableId) {
            // The cast unboxes a Boolean, so passing null for this id throws NullPointerException.
            setIsFavorite((boolean) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            // An unknown id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsFavorite(boolean IsFavorite) {
        this.mIsFavorite = IsFavorite;
        synchronized(this) {
            // OR keeps any bit already pending, so a listener change made earlier in the same
            // frame is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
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
            // Taking and clearing the flags under the lock means a setter that runs during the
            // pass sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isFavorite = mIsFavorite;
        android.view.View.OnClickListener listener = mListener;
        // For example, with flags 0x1 and isFavorite true the star is VISIBLE, and with false it
        // is GONE and takes no space. After only setListener (flags 0x2), the 0x5 test fails and
        // visibility is left as it was.
        int isFavoriteViewVISIBLEViewGONE = 0;

        // 0x5 is isFavorite plus the full-rebind bit.
        if ((dirtyFlags & 0x5L) != 0) {

                // read isFavorite ? View.VISIBLE : View.GONE
                isFavoriteViewVISIBLEViewGONE = isFavorite ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.favoriteImg.setVisibility(isFavoriteViewVISIBLEViewGONE);
        }
        // 0x6 is listener plus the full-rebind bit. The phone dials, both navigation views open
        // the navigation app.
        if ((dirtyFlags & 0x6L) != 0) {

            // The three views share one listener, refreshed together whenever the listener or the
            // full-rebind bit is set.
            this.singleServiceCenterPhoneTextView.setOnClickListener(listener);
            this.singleServiceCenterWazeImageView.setOnClickListener(listener);
            this.singleServiceCenterWazeTextView.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isFavorite
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
