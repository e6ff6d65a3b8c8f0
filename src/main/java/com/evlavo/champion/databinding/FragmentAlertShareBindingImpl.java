/*
 * Binds one click listener and three strings into the alert share layout. Each setter stores its
 * value, sets its own dirty bit (date 0x1, address 0x2, click 0x4, time 0x8), notifies observers
 * and asks for a rebind. executeBindings then takes and clears the bits under the lock and updates
 * only the views whose input changed, or all of them when bit 0x10 from invalidateAll is set.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class FragmentAlertShareBindingImpl extends FragmentAlertShareBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the map view lacks a binding tag, so it is found by id at slot 8; slots 0 to 7 are
        // found through their tags.
        sViewsWithIds.put(R.id.map_view, 8);
    }

    public FragmentAlertShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, one more than the highest index used, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlertShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, passed to the superclass as touchOutside.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.google.android.gms.maps.MapView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Removes the binding-tag markers from each mapped view now that the references are held.
        this.imgClose.setTag(null);
        this.imgFragmentContent.setTag(null);
        this.imgShare.setTag(null);
        this.touchOutside.setTag(null);
        this.txtAddress.setTag(null);
        this.txtDate.setTag(null);
        this.txtShare.setTag(null);
        this.txtTime.setTag(null);
        // Tags the root with this binding after its own marker was cleared just above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside all four masks in executeBindings (0x14, 0x12, 0x11, 0x18), so
                // the next pass updates every view.
                mDirtyFlags = 0x10L;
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
        // Ids: 16 date, 2 address, 13 click, 58 time; null is accepted, and a value of the wrong
        // type throws ClassCastException.
        if (16 == variableId) {
            setDate((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setAddress((java.lang.String) variable);
        }
        else if (13 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else if (58 == variableId) {
            setTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setAddress(@Nullable String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setTime(@Nullable String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(58);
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
            // Clearing inside the lock means a setter that runs during this pass sets its bit
            // again and causes another pass.
            mDirtyFlags = 0;
        }
        java.lang.String date = mDate;
        java.lang.String address = mAddress;
        android.view.View.OnClickListener click = mClick;
        java.lang.String time = mTime;

        // Example: after only setClick, the bits are 0x4, so this block runs and the three text
        // blocks are skipped because 0x12, 0x11 and 0x18 each AND with 0x4 to 0.
        if ((dirtyFlags & 0x14L) != 0) {

            this.imgClose.setOnClickListener(click);
            this.imgFragmentContent.setOnClickListener(click);
            this.imgShare.setOnClickListener(click);
            this.touchOutside.setOnClickListener(click);
            this.txtShare.setOnClickListener(click);
        }
        // 0x12 is the address bit 0x2 or a full refresh.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAddress, address);
        }
        // 0x11 is the date bit 0x1 or a full refresh.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, date);
        }
        // 0x18 is the time bit 0x8 or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTime, time);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): date
        flag 1 (0x2L): address
        flag 2 (0x4L): click
        flag 3 (0x8L): time
        flag 4 (0x10L): null
    flag mapping end*/
}
