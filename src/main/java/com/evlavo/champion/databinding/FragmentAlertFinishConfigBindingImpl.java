/*
 * Implements the alert finish binding by tracking which bindable values changed in a bit mask and
 * applying only those changes to the views. Each setter stores its value, sets its own dirty bit
 * under the instance lock, notifies property observers and schedules a rebind. executeBindings
 * then takes and clears the mask, and for each view group it updates only the parts whose masks
 * overlap the taken bits. Bit 0x200 belongs to no variable; invalidateAll sets it, and every mask
 * includes it, so a full invalidation refreshes every bound view. The constructor first maps the
 * inflated views into 29 slots, clears their tags and then invalidates, so the first binding pass
 * sets all views from the current values.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

/**
 * Dirty bits: 0x1 speed-limit checked, 0x2 engine-on text, 0x4 listener, 0x8 vehicle-location
 * text, 0x10 back-seat text, 0x20 engine-on checked, 0x40 speed-limit text, 0x80 vehicle-location
 * checked, 0x100 back-seat checked, 0x200 invalidate all.
 */
public class FragmentAlertFinishConfigBindingImpl extends FragmentAlertFinishConfigBinding {

    /**
     * The layout includes no other layouts, so there are no included bindings to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression are found by id and put in slots 16 to 28;
     * the bound views in slots 0 to 15 are found through their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startGuideline, 16);
        sViewsWithIds.put(R.id.endGuideline, 17);
        sViewsWithIds.put(R.id.actionBarSpacer, 18);
        sViewsWithIds.put(R.id.alertsTitle, 19);
        sViewsWithIds.put(R.id.backBtn, 20);
        sViewsWithIds.put(R.id.contentBackground, 21);
        sViewsWithIds.put(R.id.guidePageTV, 22);
        sViewsWithIds.put(R.id.alertImg, 23);
        sViewsWithIds.put(R.id.titleTV, 24);
        sViewsWithIds.put(R.id.alertDesc, 25);
        sViewsWithIds.put(R.id.activeAlertsCardView, 26);
        sViewsWithIds.put(R.id.activeAlertsTitle, 27);
        sViewsWithIds.put(R.id.saveTxt, 28);
    }
    /**
     * The root ConstraintLayout, held in slot 0; it has no public field because only the subclass
     * needs it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The initial value -1 marks every bit dirty before the constructor replaces it with 0x200
     * through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentAlertFinishConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the size of the slot array, one slot per view index 0 to 28 used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private FragmentAlertFinishConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view is cast from its slot and passed to the parent constructor in parameter order;
        // a wrong slot index would give a ClassCastException or the wrong view.
        super(bindingComponent, root, 0
                , (android.widget.Space) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.appcompat.widget.AppCompatImageView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatImageView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatImageView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (com.google.android.material.card.MaterialCardView) bindings[26], (androidx.appcompat.widget.AppCompatTextView) bindings[27], (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatImageView) bindings[23], (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20], (android.view.View) bindings[1], (android.view.View) bindings[21]
                , (androidx.constraintlayout.widget.Guideline) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[22], (com.google.android.material.card.MaterialCardView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28], (androidx.constraintlayout.widget.Guideline) bindings[16], (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        );
        // Clears the tags used to find the bound views while mapping, so the views carry no tags
        // once they are bound.
        this.activeAlertBackSeatCountTxt.setTag(null);
        this.activeAlertBackSeatImg.setTag(null);
        this.activeAlertBackSeatTxt.setTag(null);
        this.activeAlertEngineOnCountTxt.setTag(null);
        this.activeAlertEngineOnImg.setTag(null);
        this.activeAlertEngineOnTxt.setTag(null);
        this.activeAlertSpeedLimitCountTxt.setTag(null);
        this.activeAlertSpeedLimitImg.setTag(null);
        this.activeAlertSpeedLimitTxt.setTag(null);
        this.activeAlertVehicleLocationCountTxt.setTag(null);
        this.activeAlertVehicleLocationImg.setTag(null);
        this.activeAlertVehicleLocationTxt.setTag(null);
        this.alertDesc2.setTag(null);
        this.backBtnClickZone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveCardView.setTag(null);
        setRootTag(root);
        // Must come last, after every view field is assigned, because the binding pass it
        // schedules touches those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, and 0x200 alone is enough because every mask in
            // executeBindings includes it.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a setter or an invalidation has run since the last executeBindings
            // cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Matches each variable id to its setter; an unknown id leaves everything unchanged and
        // returns false so the caller knows the variable does not belong to this layout.
        boolean variableSet = true;
        if (41 == variableId) {
            // A null passed for one of the boolean variables throws NullPointerException when it
            // is unboxed.
            setIsSpeedLimitChecked((boolean) variable);
        } else if (29 == variableId) {
            setEngineOnCountTxt((java.lang.String) variable);
        } else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        } else if (61 == variableId) {
            setVehicleLocationCountTxt((java.lang.String) variable);
        } else if (10 == variableId) {
            setBackSeatCountTxt((java.lang.String) variable);
        } else if (36 == variableId) {
            setIsEngineOnChecked((boolean) variable);
        } else if (55 == variableId) {
            setSpeedLimitCountTxt((java.lang.String) variable);
        } else if (42 == variableId) {
            setIsVehicleLocationChecked((boolean) variable);
        } else if (33 == variableId) {
            setIsBackSeatChecked((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsSpeedLimitChecked(boolean IsSpeedLimitChecked) {
        // The field is written before the dirty bit is set, so a binding pass that sees the bit
        // also reads the new value.
        this.mIsSpeedLimitChecked = IsSpeedLimitChecked;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id as the matching case in setVariable, so observers registered on that id
        // see this change.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setEngineOnCountTxt(@Nullable String EngineOnCountTxt) {
        this.mEngineOnCountTxt = EngineOnCountTxt;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setVehicleLocationCountTxt(@Nullable String VehicleLocationCountTxt) {
        this.mVehicleLocationCountTxt = VehicleLocationCountTxt;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setBackSeatCountTxt(@Nullable String BackSeatCountTxt) {
        this.mBackSeatCountTxt = BackSeatCountTxt;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setIsEngineOnChecked(boolean IsEngineOnChecked) {
        this.mIsEngineOnChecked = IsEngineOnChecked;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setSpeedLimitCountTxt(@Nullable String SpeedLimitCountTxt) {
        this.mSpeedLimitCountTxt = SpeedLimitCountTxt;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setIsVehicleLocationChecked(boolean IsVehicleLocationChecked) {
        this.mIsVehicleLocationChecked = IsVehicleLocationChecked;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setIsBackSeatChecked(boolean IsBackSeatChecked) {
        this.mIsBackSeatChecked = IsBackSeatChecked;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field-change callback never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and zeroed in one locked step; a setter that runs during this pass sets
        // its bit again and gets another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are copied into locals once, so all updates below use one consistent snapshot
        // even if a setter runs meanwhile.
        boolean isSpeedLimitChecked = mIsSpeedLimitChecked;
        java.lang.String engineOnCountTxt = mEngineOnCountTxt;
        android.view.View.OnClickListener listener = mListener;
        java.lang.String vehicleLocationCountTxt = mVehicleLocationCountTxt;
        java.lang.String backSeatCountTxt = mBackSeatCountTxt;
        boolean isEngineOnChecked = mIsEngineOnChecked;
        java.lang.String speedLimitCountTxt = mSpeedLimitCountTxt;
        boolean isVehicleLocationChecked = mIsVehicleLocationChecked;
        boolean isBackSeatChecked = mIsBackSeatChecked;
        // These stay false when their mask does not match, but a false value is then only used by
        // blocks guarded by the same mask, so a stale false is never applied.
        boolean isSpeedLimitCheckedField = false;
        boolean isEngineOnCheckedField = false;
        boolean isVehicleLocationCheckedField = false;
        boolean isBackSeatCheckedField = false;

        // Each alert row is hidden when its alert is not checked
        if ((dirtyFlags & 0x201L) != 0) {
                isSpeedLimitCheckedField = !isSpeedLimitChecked;
        }
        if ((dirtyFlags & 0x220L) != 0) {
                isEngineOnCheckedField = !isEngineOnChecked;
        }
        if ((dirtyFlags & 0x280L) != 0) {
                isVehicleLocationCheckedField = !isVehicleLocationChecked;
        }
        if ((dirtyFlags & 0x300L) != 0) {
                isBackSeatCheckedField = !isBackSeatChecked;
        }
        // Example: after only setIsBackSeatChecked(true), dirtyFlags is 0x100; 0x100 & 0x300 is
        // non-zero, so the three back-seat views get false, while 0x100 & 0x210 is zero, so the
        // count text is left as it was.
        if ((dirtyFlags & 0x300L) != 0) {
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertBackSeatCountTxt, isBackSeatCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertBackSeatImg, isBackSeatCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertBackSeatTxt, isBackSeatCheckedField);
        }
        // Text is updated only for the string's own bit or a full invalidation, independent of the
        // visibility update above.
        if ((dirtyFlags & 0x210L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeAlertBackSeatCountTxt, backSeatCountTxt);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertEngineOnCountTxt, isEngineOnCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertEngineOnImg, isEngineOnCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertEngineOnTxt, isEngineOnCheckedField);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeAlertEngineOnCountTxt, engineOnCountTxt);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeAlertSpeedLimitCountTxt, speedLimitCountTxt);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertSpeedLimitCountTxt, isSpeedLimitCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertSpeedLimitImg, isSpeedLimitCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertSpeedLimitTxt, isSpeedLimitCheckedField);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertVehicleLocationCountTxt, isVehicleLocationCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertVehicleLocationImg, isVehicleLocationCheckedField);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.activeAlertVehicleLocationTxt, isVehicleLocationCheckedField);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeAlertVehicleLocationCountTxt, vehicleLocationCountTxt);
        }
        // Only a new listener or a full invalidation reattaches it, and all three views always get
        // the same instance, which may be null.
        if ((dirtyFlags & 0x204L) != 0) {
            this.alertDesc2.setOnClickListener(listener);
            this.backBtnClickZone.setOnClickListener(listener);
            this.saveCardView.setOnClickListener(listener);
        }
    }
}
