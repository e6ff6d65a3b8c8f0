/*
 * Keeps the vehicle-location alert item's views in step with its variables using a bitmask of
 * dirty flags. Each setter stores its value, sets one bit under the object's lock and asks for a
 * rebind. executeBindings later copies and clears the mask, then updates only the view groups
 * whose bit, or the invalidate-all bit 0x20, is set. Views are found once in the constructor
 * through mapBindings, which fills a 27-slot array from the id table built in the static block and
 * from the views that carry binding expressions.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

public class ItemAlertVehicleLocationBindingImpl extends ItemAlertVehicleLocationBinding {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, covering slots 5 to 26. Slots 0 to
        // 4 hold the root and the four views with expressions, which mapBindings finds by their
        // tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startGuideline, 5);
        sViewsWithIds.put(R.id.endGuideline, 6);
        sViewsWithIds.put(R.id.alertNameFieldTitle, 7);
        sViewsWithIds.put(R.id.alertNameFieldTitle2, 8);
        sViewsWithIds.put(R.id.alertNameCardView, 9);
        sViewsWithIds.put(R.id.cityAddressTitle, 10);
        sViewsWithIds.put(R.id.cityAddressCardView, 11);
        sViewsWithIds.put(R.id.cityInput, 12);
        sViewsWithIds.put(R.id.streetAddressTitle, 13);
        sViewsWithIds.put(R.id.streetAddressCardView, 14);
        sViewsWithIds.put(R.id.streetAddressInput, 15);
        sViewsWithIds.put(R.id.houseAddressTitle, 16);
        sViewsWithIds.put(R.id.houseAddressCardView, 17);
        sViewsWithIds.put(R.id.houseAddressInput, 18);
        sViewsWithIds.put(R.id.updateTimeFieldTitle, 19);
        sViewsWithIds.put(R.id.updateTimeCardView, 20);
        sViewsWithIds.put(R.id.distanceRangeTitle, 21);
        sViewsWithIds.put(R.id.distanceRangeTitle2, 22);
        sViewsWithIds.put(R.id.distanceRangeTitle3, 23);
        sViewsWithIds.put(R.id.distanceRangeTitle4, 24);
        sViewsWithIds.put(R.id.distanceRangeFromTxt, 25);
        sViewsWithIds.put(R.id.distanceRangeToTxt, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAlertVehicleLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the number of slots: the root, four expression views and twenty-two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemAlertVehicleLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from a fixed slot, and the slot numbers match the static table.
        // For example, switchOffTxt takes slot 3 and switchOnTxt takes slot 2, so the parameter
        // order must match the superclass constructor exactly.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (com.google.android.material.slider.Slider) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            );
        // Clears the tags that mapBindings used to locate the views with expressions, once those
        // views are held in fields.
        this.alertNameField.setTag(null);
        this.distanceRangeSlider.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchOffTxt.setTag(null);
        this.switchOnTxt.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets only the invalidate-all bit, which replaces the all-ones starting value of
        // mDirtyFlags, so the first pass pushes every variable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x20 appears in every mask that executeBindings
                // tests, the next pass rebinds every group.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a binding pass has not yet run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The numeric ids identify the layout variables. An id not listed here returns false and
        // leaves all state unchanged.
        if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setAlert((com.evlavo.champion.data.alerts.DestAlert) variable);
        }
        else if (37 == variableId) {
            // The Boolean is unboxed for the primitive setter, so passing null throws a
            // NullPointerException, and a non-Boolean value fails the cast.
            setIsEnterDest((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setIsNew((java.lang.Boolean) variable);
        }
        else if (24 == variableId) {
            setDestConvertionCompleted((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        // The lock guards mDirtyFlags against the copy-and-clear in executeBindings, so a bit set
        // during that pass is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property-change callbacks for variable id 44, then schedules a
        // binding pass.
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setAlert(@Nullable com.evlavo.champion.data.alerts.DestAlert Alert) {
        this.mAlert = Alert;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsEnterDest(boolean IsEnterDest) {
        this.mIsEnterDest = IsEnterDest;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setIsNew(boolean IsNew) {
        this.mIsNew = IsNew;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setDestConvertionCompleted(boolean DestConvertionCompleted) {
        this.mDestConvertionCompleted = DestConvertionCompleted;
    }

    /**
     * Always returns false because no observable fields are registered (the local field count
     * passed up is 0).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the mask and resets it in one locked step. A setter that runs after this point
        // marks a fresh bit that will trigger a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        boolean isEnterDestNot = false;
        java.lang.String alertAlertName = null;
        com.evlavo.champion.data.alerts.DestAlert alert = mAlert;
        java.lang.String alertRegionInfoRadius = null;
        AppRegionInfo alertRegionInfo = null;
        boolean isEnterDest = mIsEnterDest;
        boolean isNew = mIsNew;
        android.graphics.drawable.Drawable isNewBackgroundItemMarkedBg = null;

        // 0x22 matches either the alert bit 0x2 or the invalidate-all bit 0x20. For example, after
        // setAlert alone the mask is 0x2, so this group and its view updates run, while the 0x28
        // background group is skipped.
        if ((dirtyFlags & 0x22L) != 0) {

                if (alert != null) {
                    // read alert.alertName
                    alertAlertName = alert.getAlertName();
                    // read alert.regionInfo
                    alertRegionInfo = alert.getRegionInfo();
                }

                // Kept outside the alert check so that a null alert, or an alert with null region
                // info, leaves the radius as null instead of throwing.
                if (alertRegionInfo != null) {
                    // read alert.regionInfo.radius
                    alertRegionInfoRadius = alertRegionInfo.getRadius();
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // read !isEnterDest
            isEnterDestNot = !isEnterDest;
        }
        // Runs when isNew changed or on invalidate-all. The background drawable is resolved only
        // in that case.
        if ((dirtyFlags & 0x28L) != 0) {
            // read !isNew
            boolean isNewNot = !isNew;
            if(isNewNot) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }

            // only existing alerts get the marked background
            if (isNewNot) {
                // Loaded with the root view's context. When isNew is true the drawable stays null,
                // so the binding below sets a null background.
                isNewBackgroundItemMarkedBg = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), com.evlavo.champion.R.drawable.item_marked_bg);
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Both updates use the values read above: the alert name goes to the text field and
            // the radius string to the slider adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alertNameField, alertAlertName);
            com.evlavo.champion.utils.DataBindingAdapter.setDestRadius(this.distanceRangeSlider, alertRegionInfoRadius);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, isNewBackgroundItemMarkedBg);
        }
        // The two texts receive opposite values. For example, isEnterDest true gives switchOnTxt
        // true and switchOffTxt false.
        if ((dirtyFlags & 0x24L) != 0) {
            com.evlavo.champion.utils.DataBindingAdapter.updateTheme(this.switchOffTxt, isEnterDestNot);
            com.evlavo.champion.utils.DataBindingAdapter.updateTheme(this.switchOnTxt, isEnterDest);
        }
        // Both switch texts get the same listener object, so the listener has to tell them apart
        // by the clicked view.
        if ((dirtyFlags & 0x21L) != 0) {
            this.switchOffTxt.setOnClickListener(listener);
            this.switchOnTxt.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: listener
        0x2L: alert
        0x4L: isEnterDest
        0x8L: isNew
        0x20L: invalidate all
    */
}
