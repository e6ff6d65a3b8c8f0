/*
 * Implements the hour range binding. The constructor locates eight views, clears their lookup tags
 * and schedules a full refresh. Each setter stores its string, ORs in its own dirty bit, notifies
 * the property id and requests a rebind. executeBindings takes and clears the dirty bits under the
 * lock, then writes startTime to fromHourTxt and endTime to toHourTxt only when that value's bit
 * or the full-refresh bit is set.
 */
package com.evlavo.champion.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public class ItemAlertTimeHourRangeBindingImpl extends ItemAlertTimeHourRangeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alertHoursTitle, 3);
        sViewsWithIds.put(R.id.imgRemoveReminder, 4);
        sViewsWithIds.put(R.id.fromHourCardView, 5);
        sViewsWithIds.put(R.id.hourMidText, 6);
        sViewsWithIds.put(R.id.toHourCardView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAlertTimeHourRangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 is the root, slots 1 and 2 are the from and to texts found by tag,
        // and slots 3 to 7 are found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemAlertTimeHourRangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Only the tag-located views have their markers cleared, before setRootTag tags the root.
        this.fromHourTxt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toHourTxt.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single full-refresh bit.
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
        if (56 == variableId) {
            setStartTime((java.lang.String) variable);
        }
        else if (27 == variableId) {
            setEndTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStartTime(@Nullable java.lang.String StartTime) {
        this.mStartTime = StartTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 56 and then requests a rebind, so the new text shows on the next
        // binding pass.
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setEndTime(@Nullable java.lang.String EndTime) {
        this.mEndTime = EndTime;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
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
            // Taking and zeroing the flags together under the lock keeps a concurrent setter's bit
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String startTime = mStartTime;
        java.lang.String endTime = mEndTime;

        // 0x5 means start or full refresh. For example, after only setEndTime the flags are 0x2:
        // 0x2 & 0x5 is 0, so fromHourTxt is left alone, while 0x2 & 0x6 is 2, so toHourTxt
        // updates.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromHourTxt, startTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toHourTxt, endTime);
        }
    }
    // dirty flags: 0x1 startTime, 0x2 endTime, 0x4 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
