/*
 * Implements the alert time row binding. The constructor locates nine views, clears their lookup
 * tags and schedules a full refresh. Only the showTimePicker setter marks a dirty bit and requests
 * a rebind; every other setter just stores its value in the field from the base class.
 * executeBindings copies and clears the dirty bits under the object lock. When the show-picker bit
 * or the full-refresh bit is set, it passes the negated showTimePicker value to
 * DataBindingAdapter.setIsGone for the add-reminder image, the text view in slot 3 and the range
 * holder.
 */
package com.evlavo.champion.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public class ItemAlertTimeHolderBindingImpl extends ItemAlertTimeHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 8 of the bindings array; slots 0 to 3 (the root, range
        // holder, add image and text) are found by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alertNameFieldTitle, 4);
        sViewsWithIds.put(R.id.alertNameCardView, 5);
        sViewsWithIds.put(R.id.alertNameField, 6);
        sViewsWithIds.put(R.id.daySelectionTitle, 7);
        sViewsWithIds.put(R.id.daySelectionView, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public ItemAlertTimeHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for nine slots, one for each view this binding knows, then chains to
        // the private constructor that casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemAlertTimeHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.evlavo.champion.customs.DaySelectionView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            );
        // Clearing the tags on the tag-located views drops the markers used for the lookup;
        // setRootTag then tags the root so the binding can be found from it later.
        this.imgAddReminder.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rangeHolder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8000 replaces the all-ones start value and is the bit
                // that executeBindings treats as refresh everything.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit counts as pending, including a lone 0x8000 before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (46 == variableId) {
            setPickEndTime((boolean) variable);
        }
        else if (47 == variableId) {
            setPickStartTime((boolean) variable);
        }
        else if (19 == variableId) {
            setDay3Selected((boolean) variable);
        }
        else if (54 == variableId) {
            setShowTimePicker((boolean) variable);
        }
        else if (21 == variableId) {
            setDay5Selected((boolean) variable);
        }
        else if (59 == variableId) {
            setTimeRangeAdapter((com.evlavo.champion.adapters.SettingAlertTimeRangeAdapter) variable);
        }
        else if (27 == variableId) {
            setEndTime((java.lang.String) variable);
        }
        else if (20 == variableId) {
            setDay4Selected((boolean) variable);
        }
        else if (17 == variableId) {
            setDay1Selected((boolean) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (23 == variableId) {
            setDay7Selected((boolean) variable);
        }
        else if (18 == variableId) {
            setDay2Selected((boolean) variable);
        }
        else if (7 == variableId) {
            setAlertName((java.lang.String) variable);
        }
        else if (56 == variableId) {
            setStartTime((java.lang.String) variable);
        }
        else if (22 == variableId) {
            setDay6Selected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPickEndTime(boolean PickEndTime) {
        // Stores the value only, with no dirty bit and no rebind request; the other setters except
        // setShowTimePicker behave the same way.
        this.mPickEndTime = PickEndTime;
    }
    @Override
    public void setPickStartTime(boolean PickStartTime) {
        this.mPickStartTime = PickStartTime;
    }
    @Override
    public void setDay3Selected(boolean Day3Selected) {
        this.mDay3Selected = Day3Selected;
    }
    @Override
    public void setShowTimePicker(boolean ShowTimePicker) {
        // Sets bit 0x8, notifies listeners of property 54 and asks for a rebind, so this change
        // reaches the views on the next binding pass.
        this.mShowTimePicker = ShowTimePicker;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setDay5Selected(boolean Day5Selected) {
        this.mDay5Selected = Day5Selected;
    }
    @Override
    public void setTimeRangeAdapter(@Nullable com.evlavo.champion.adapters.SettingAlertTimeRangeAdapter TimeRangeAdapter) {
        this.mTimeRangeAdapter = TimeRangeAdapter;
    }
    @Override
    public void setEndTime(@Nullable java.lang.String EndTime) {
        this.mEndTime = EndTime;
    }
    @Override
    public void setDay4Selected(boolean Day4Selected) {
        this.mDay4Selected = Day4Selected;
    }
    @Override
    public void setDay1Selected(boolean Day1Selected) {
        this.mDay1Selected = Day1Selected;
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
    }
    @Override
    public void setDay7Selected(boolean Day7Selected) {
        this.mDay7Selected = Day7Selected;
    }
    @Override
    public void setDay2Selected(boolean Day2Selected) {
        this.mDay2Selected = Day2Selected;
    }
    @Override
    public void setAlertName(@Nullable java.lang.String AlertName) {
        this.mAlertName = AlertName;
    }
    @Override
    public void setStartTime(@Nullable java.lang.String StartTime) {
        this.mStartTime = StartTime;
    }
    @Override
    public void setDay6Selected(boolean Day6Selected) {
        this.mDay6Selected = Day6Selected;
    }

    /**
     * Returns false because this binding registers no observable fields, so no field change can
     * mark views dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter that runs during the
            // pass adds its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showTimePicker = false;
        boolean showTimePicker1 = false;
        showTimePicker = mShowTimePicker;

        // The mask 0x8008 matches either the show-picker bit or the full-refresh bit. For example,
        // after the constructor the flags are 0x8000, and 0x8000 & 0x8008 is nonzero, so
        // showTimePicker1 becomes true while mShowTimePicker is still false.
        if ((dirtyFlags & 0x8008L) != 0) {

                if (showTimePicker) {
                        showTimePicker1 = false;
                }
                else {
                        showTimePicker1 = true;
                }
        }
        // The same mask guards the view updates, so showTimePicker1 is always freshly computed
        // wherever it is used.
        if ((dirtyFlags & 0x8008L) != 0) {
            // hide the time range controls while no time picker is shown
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.imgAddReminder, showTimePicker1);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.mboundView3, showTimePicker1);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.rangeHolder, showTimePicker1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
