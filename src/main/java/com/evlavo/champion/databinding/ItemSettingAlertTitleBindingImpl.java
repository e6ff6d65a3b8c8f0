/*
 * Binds one alert-settings title row. Each variable comes in through setVariable or its typed
 * setter, which records a bit in mDirtyFlags and asks for a rebind. executeBindings later reads
 * those bits and updates only the views that depend on them. The add and toggle images get click
 * listeners that route into _internalCallbackOnClick, which forwards the current alert data,
 * position and a click-type integer to the click handler. The flag word is shared by the setters
 * and executeBindings, and both read or write it only inside synchronized(this).
 */
package com.evlavo.champion.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.evlavo.champion.R;

public class ItemSettingAlertTitleBindingImpl extends ItemSettingAlertTitleBinding implements com.evlavo.champion.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title text view is looked up by id and lands in slot 6 of the bindings array, after
        // the views in slots 0 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtalertName, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This spacer is shown only when finalItem is true.
     */
    @NonNull
    private final android.widget.Space mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ItemSettingAlertTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSettingAlertTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that this binding observes no fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // The tags only served to locate the views during mapping, so they are cleared once each
        // view is held in a field.
        this.imgAddSetting.setTag(null);
        this.imgAlertType.setTag(null);
        this.imgContent.setTag(null);
        this.imgToggleAlert.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Space) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.evlavo.champion.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.evlavo.champion.generated.callback.OnClickListener(this, 2);
        // Runs a first full bind so every view reflects the default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones start value. 0x200 is
                // the full-refresh bit, and every mask tested in executeBindings includes it, so
                // this one bit refreshes every view and installs the click listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind pass still owes view updates.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each id matches the one its setter passes to notifyPropertyChanged. An unrecognised id
        // changes nothing and returns false. The primitive casts unbox, so a null value for ids
        // 48, 1, 12, 31 or 11 throws NullPointerException, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (8 == variableId) {
            setAlertTime((String) variable);
        }
        else if (48 == variableId) {
            setPosition((int) variable);
        }
        else if (1 == variableId) {
            setActive((boolean) variable);
        }
        else if (12 == variableId) {
            setCanManuallyActivateAlert((boolean) variable);
        }
        else if (14 == variableId) {
            setClickHandler((com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed) variable);
        }
        else if (31 == variableId) {
            setFinalItem((boolean) variable);
        }
        else if (11 == variableId) {
            setCanAddAlert((boolean) variable);
        }
        else if (4 == variableId) {
            setAlertData((com.evlavo.champion.data.alerts.SettingsItem) variable);
        }
        else if (9 == variableId) {
            setAlertType((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAlertTime(@Nullable String AlertTime) {
        this.mAlertTime = AlertTime;
    }
    /**
     * Bit 0x2 is in no mask tested by executeBindings. The position matters at click time, when
     * _internalCallbackOnClick reads mPosition.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    /**
     * Bit 0x4 selects the toggle image drawable through mask 0x204.
     */
    public void setActive(boolean Active) {
        this.mActive = Active;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x8 sets the toggle image visibility through mask 0x208.
     */
    public void setCanManuallyActivateAlert(boolean CanManuallyActivateAlert) {
        this.mCanManuallyActivateAlert = CanManuallyActivateAlert;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives no view. The handler is read only when a click arrives, and while it is null
     * clicks do nothing.
     */
    public void setClickHandler(@Nullable com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Bit 0x20 picks the content background and the spacer visibility through mask 0x220.
     */
    public void setFinalItem(boolean FinalItem) {
        this.mFinalItem = FinalItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Bit 0x40 sets the add image visibility through mask 0x240.
     */
    public void setCanAddAlert(boolean CanAddAlert) {
        this.mCanAddAlert = CanAddAlert;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in no view mask. The data is passed to the click handler when a click arrives.
     */
    public void setAlertData(@Nullable com.evlavo.champion.data.alerts.SettingsItem AlertData) {
        this.mAlertData = AlertData;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x100 reaches imgAlertType through mask 0x300.
     */
    public void setAlertType(@Nullable String AlertType) {
        this.mAlertType = AlertType;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter running during this pass
        // marks bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int position = mPosition;
        boolean active = mActive;
        boolean canManuallyActivateAlert = mCanManuallyActivateAlert;
        com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
        boolean finalItem = mFinalItem;
        boolean canAddAlert = mCanAddAlert;
        com.evlavo.champion.data.alerts.SettingsItem alertData = mAlertData;
        java.lang.String alertType = mAlertType;
        Drawable drawableContentDrawable = null;
        Drawable drawableContentDrawable1 = null;
        int canManuallyActivateAlertVisibility = 0;
        int finalItemVisibility = 0;
        int canAddAlertVisibility = 0;
        // Worked example: after setActive(true) only 0x4 is set. 0x4 & 0x204 is nonzero, so the
        // toggle-on drawable is chosen here and applied below. 0x4 & 0x208 is zero, so the
        // toggle's visibility is left as it was.
        if ((dirtyFlags & 0x204L) != 0) {

            if ((dirtyFlags & 0x204L) != 0) {
                if(active) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            drawableContentDrawable = null;
            if (active) {
                drawableContentDrawable = AppCompatResources.getDrawable(this.imgToggleAlert.getContext(), R.drawable.alert_setting_toggle_on);
            } else {
                drawableContentDrawable = AppCompatResources.getDrawable(this.imgToggleAlert.getContext(), R.drawable.alert_setting_toggle_off);
            }
        }
        if ((dirtyFlags & 0x208L) != 0) {

            if ((dirtyFlags & 0x208L) != 0) {
                if(canManuallyActivateAlert) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // GONE rather than INVISIBLE, so a hidden toggle takes no layout space.
            canManuallyActivateAlertVisibility = canManuallyActivateAlert ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x220L) != 0) {

            if ((dirtyFlags & 0x220L) != 0) {
                if(finalItem) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // The same flag chooses the single-item background and shows the spacer.
            if (finalItem) {
                drawableContentDrawable1 = AppCompatResources.getDrawable(this.imgContent.getContext(), R.drawable.alert_setting_title_single_item);
            } else {
                drawableContentDrawable1 = AppCompatResources.getDrawable(this.imgContent.getContext(), R.drawable.alert_setting_title_item);
            }
            finalItemVisibility = finalItem ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x240L) != 0) {

            if ((dirtyFlags & 0x240L) != 0) {
                if(canAddAlert) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            canAddAlertVisibility = canAddAlert ? View.VISIBLE : View.GONE;
        }
        // Each apply block tests the same mask as the block that computed its value, so the
        // default 0 or null is never written when the computing block was skipped.
        if ((dirtyFlags & 0x240L) != 0) {

            this.imgAddSetting.setVisibility(canAddAlertVisibility);
        }
        // Runs only on a full refresh, so the listeners are installed once and
        // setAlertInCurrentDay receives true.
        if ((dirtyFlags & 0x200L) != 0) {

            this.imgAddSetting.setOnClickListener(mCallback4);
            com.evlavo.champion.utils.DataBindingAdapter.setAlertInCurrentDay(this.imgAlertType, true);
            this.imgToggleAlert.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // Runs on a full refresh or on an alertType change. alertType is still null if it was
            // never set.
            com.evlavo.champion.utils.DataBindingAdapter.setAlertInCurrentDay(this.imgAlertType, alertType);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.imgContent, drawableContentDrawable1);
            this.mboundView2.setVisibility(finalItemVisibility);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.imgToggleAlert, drawableContentDrawable);
        }
        if ((dirtyFlags & 0x208L) != 0) {

            this.imgToggleAlert.setVisibility(canManuallyActivateAlertVisibility);
        }
    }
    /**
     * The fields are read when the click arrives, so the handler gets the latest alert data and
     * position. Each click type comes from an integer resource. A source id other than 1 or 2 does
     * nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.evlavo.champion.data.alerts.SettingsItem alertData = mAlertData;
                com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                int position = mPosition;



                // With no handler set, the click is ignored.
                if ((clickHandler != null)) {
                    clickHandler.alertActionClicked(alertData, position, imgAddSetting.getResources().getInteger(R.integer.alert_setting_click_type_add));
                }
                break;
            }
            case 2: {
                com.evlavo.champion.data.alerts.SettingsItem alertData = mAlertData;
                com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                int position = mPosition;



                if ((clickHandler != null)) {
                    clickHandler.alertActionClicked(alertData, position, imgToggleAlert.getResources().getInteger(R.integer.alert_setting_click_type_switch));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
