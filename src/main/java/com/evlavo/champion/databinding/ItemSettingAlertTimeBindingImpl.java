/*
 * Binds one alert row of a settings list. Values pushed in through the setters or setVariable are
 * stored, a bit per value is set in mDirtyFlags, and a rebind is requested. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose inputs changed:
 * three texts, the toggle drawable and visibility, the last-row drawables and visibilities, and
 * the horizontal shift of the edit area. Three clickable images share one listener interface and
 * are told apart by a numeric source id in _internalCallbackOnClick. That method forwards the
 * row's data, position and a click-type integer to the click handler. Views come from the bindings
 * array filled by mapBindings, so the slot indexes used here must match the layout.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

/**
 * Implements the click-callback listener, so each wrapped OnClickListener made in the constructor
 * calls back into this object with its own source id.
 */
public class ItemSettingAlertTimeBindingImpl extends ItemSettingAlertTimeBinding implements com.evlavo.champion.generated.callback.OnClickListener.Listener {

    /**
     * This row has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that carry an id but no binding expression, each mapped to its slot in the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        // imgMenuAction takes slot 12, the last of the 13 slots; it is only handed to the
        // superclass constructor and never updated here.
        sViewsWithIds.put(R.id.imgMenuAction, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The mboundView fields hold views captured by slot number. mboundView10 is the toggle image,
     * mboundView2 and mboundView3 are the images whose clicks report edit and delete, mboundView4
     * is the edit area shifted by editMode, and mboundView6 and mboundView11 are the pair swapped
     * on the last row.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView10;
    @NonNull
    private final android.widget.Space mboundView11;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries the source id checked in _internalCallbackOnClick: 1 for edit, 2 for
     * delete and 3 for the toggle.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Entry point used after inflation: it maps the root's view tree into an array, then delegates
     * to the private constructor.
     */
    public ItemSettingAlertTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, and every index cast in the private constructor, 0
        // through 12, must exist in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemSettingAlertTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange answers false.
        // The views in slots 1, 5, 12, 9, 7 and 8 are passed in the order the superclass
        // constructor takes them.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Tags are cleared once the views are mapped, so the views no longer hold the values used
        // to find them.
        this.imgBackGround.setTag(null);
        this.imgContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Space) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.txtalertBottomLine.setTag(null);
        this.txtalertName.setTag(null);
        this.txtalertTopLine.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.evlavo.champion.generated.callback.OnClickListener(this, 2);
        // Listeners are created once and reused; executeBindings attaches them only on a full
        // rebind.
        mCallback3 = new com.evlavo.champion.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.evlavo.champion.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings pass to write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is the full-rebind bit. Each check in executeBindings ORs it with one
                // value's bit (for example 0x808 for active), so this single bit makes every block
                // run. Assigning rather than ORing also drops the all-ones start value.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a setter, means the views are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A generic setter keyed by numeric variable ids that returns false for an id it does not
     * know. A null passed for an int or boolean id throws on unboxing, and a value of the wrong
     * type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Example: setVariable(1, true) reaches setActive(true), which marks bit 0x8 and returns
        // true.
        if (6 == variableId) {
            setAlertInfoTopLine((String) variable);
        }
        else if (48 == variableId) {
            setPosition((int) variable);
        }
        else if (25 == variableId) {
            setEditMode((boolean) variable);
        }
        else if (1 == variableId) {
            setActive((boolean) variable);
        }
        else if (12 == variableId) {
            setCanManuallyActivateAlert((boolean) variable);
        }
        else if (5 == variableId) {
            setAlertInfoBottomLine((String) variable);
        }
        else if (14 == variableId) {
            setClickHandler((com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed) variable);
        }
        else if (7 == variableId) {
            setAlertName((String) variable);
        }
        else if (31 == variableId) {
            setFinalItem((boolean) variable);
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

    /**
     * Every setter here but setAlertType follows one order. It stores the field, marks its bit
     * under the lock, notifies with the same id that setVariable uses, and then requests a rebind.
     * The field is written before the rebind request, so the pending pass reads the new value.
     */
    public void setAlertInfoTopLine(@Nullable String AlertInfoTopLine) {
        this.mAlertInfoTopLine = AlertInfoTopLine;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is marked, but no check in executeBindings tests it on its own. The click path reads
     * position straight from the field, so a new value takes effect on the next click.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setEditMode(boolean EditMode) {
        this.mEditMode = EditMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Example: setActive(true) marks 0x8. executeBindings then matches mask 0x808, loads
     * alert_setting_toggle_on into mboundView10, and skips every block whose mask lacks 0x8 and
     * 0x800.
     */
    public void setActive(boolean Active) {
        this.mActive = Active;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setCanManuallyActivateAlert(boolean CanManuallyActivateAlert) {
        this.mCanManuallyActivateAlert = CanManuallyActivateAlert;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setAlertInfoBottomLine(@Nullable String AlertInfoBottomLine) {
        this.mAlertInfoBottomLine = AlertInfoBottomLine;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Like position, the handler is read from the field when a click fires, not during
     * executeBindings.
     */
    public void setClickHandler(@Nullable com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setAlertName(@Nullable String AlertName) {
        this.mAlertName = AlertName;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x100 drives four updates together: both row drawables, plus the visibility swap of
     * mboundView11 and mboundView6.
     */
    public void setFinalItem(boolean FinalItem) {
        this.mFinalItem = FinalItem;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Read only by the click path, which passes it unchanged to the handler; it may be null.
     */
    public void setAlertData(@Nullable com.evlavo.champion.data.alerts.SettingsItem AlertData) {
        this.mAlertData = AlertData;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setAlertType(@Nullable String AlertType) {
        this.mAlertType = AlertType;
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are read and reset under the lock, so a setter that runs during this pass marks
        // a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals, and the rest of the pass works only with these values.
        java.lang.String alertInfoTopLine = mAlertInfoTopLine;
        int position = mPosition;
        boolean editMode = mEditMode;
        boolean active = mActive;
        boolean canManuallyActivateAlert = mCanManuallyActivateAlert;
        java.lang.String alertInfoBottomLine = mAlertInfoBottomLine;
        com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
        java.lang.String alertName = mAlertName;
        boolean finalItem = mFinalItem;
        com.evlavo.champion.data.alerts.SettingsItem alertData = mAlertData;
        // These defaults belong to blocks that do not run. Each value is applied only under the
        // same mask that computed it, so a default never reaches a view.
        float alertSettingEditAreaOnAlertSettingEditAreaOff = 0f;
        int canManuallyActivateAlertViewVISIBLEViewGONE = 0;
        int finalItemViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable activeAlertToggleOnAlertToggleOff = null;
        android.graphics.drawable.Drawable finalItemImgContentAndroidDrawableAlertSettingRegLa = null;
        int finalItemViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable finalItemImgBackGroundAndroidDrawableAlertSettingRegL = null;

        // Runs when editMode changed or on a full rebind; getDimension gives the chosen dimen
        // converted to pixels as a float.
        if ((dirtyFlags & 0x804L) != 0) {
            if((dirtyFlags & 0x804L) != 0) {
                if(editMode) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                // read editMode ? @dimen/alert_setting_edit_area_on : @dimen/alert_setting_edit_area_off
                alertSettingEditAreaOnAlertSettingEditAreaOff = (editMode) ? this.mboundView4.getResources().getDimension(R.dimen.alert_setting_edit_area_on) : this.mboundView4.getResources().getDimension(R.dimen.alert_setting_edit_area_off);
        }
        // AppCompatResources loads the drawable with the toggle view's context, so theme
        // attributes in it resolve.
        if ((dirtyFlags & 0x808L) != 0) {
            if((dirtyFlags & 0x808L) != 0) {
                if(active) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read active ? @drawable/alert_setting_toggle_on : @drawable/alert_setting_toggle_off
                activeAlertToggleOnAlertToggleOff = (active) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView10.getContext(), R.drawable.alert_setting_toggle_on) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView10.getContext(), R.drawable.alert_setting_toggle_off);
        }
        // When canManuallyActivateAlert is false the result is GONE, so the toggle image takes no
        // space and cannot be clicked.
        if ((dirtyFlags & 0x810L) != 0) {
            if((dirtyFlags & 0x810L) != 0) {
                if(canManuallyActivateAlert) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                    // read canManuallyActivateAlert ? View.VISIBLE : View.GONE
                    canManuallyActivateAlertViewVISIBLEViewGONE = (canManuallyActivateAlert) ? View.VISIBLE : View.GONE;
        }
        // When finalItem is true, the Space mboundView11 becomes VISIBLE, mboundView6 becomes
        // GONE, and both images switch to the last-item drawables; false reverses all four.
        if ((dirtyFlags & 0x900L) != 0) {
            // read finalItem ? View.VISIBLE : View.GONE
            finalItemViewVISIBLEViewGONE = (finalItem) ? View.VISIBLE : View.GONE;
            // read finalItem ? View.GONE : View.VISIBLE
            finalItemViewGONEViewVISIBLE = (finalItem) ? View.GONE : View.VISIBLE;
            if((dirtyFlags & 0x900L) != 0) {
                if(finalItem) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
                if(finalItem) {
                    finalItemImgContentAndroidDrawableAlertSettingRegLa = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imgContent.getContext(), R.drawable.alert_setting_reg_last_item);
                }
                else {
                    finalItemImgContentAndroidDrawableAlertSettingRegLa = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imgContent.getContext(), R.drawable.alert_setting_reg_item);
                }
                if(finalItem) {
                    finalItemImgBackGroundAndroidDrawableAlertSettingRegL = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imgBackGround.getContext(), R.drawable.alert_setting_reg_last_item_bkg);
                }
                else {
                    finalItemImgBackGroundAndroidDrawableAlertSettingRegL = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imgBackGround.getContext(), R.drawable.alert_setting_reg_item_bkg);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x900L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgBackGround, finalItemImgBackGroundAndroidDrawableAlertSettingRegL);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgContent, finalItemImgContentAndroidDrawableAlertSettingRegLa);
            // The two visibilities are opposite for any finalItem value, so exactly one view of
            // the pair shows.
            this.mboundView11.setVisibility(finalItemViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(finalItemViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView10, activeAlertToggleOnAlertToggleOff);
        }
        // Listeners are set only on a full rebind; they stay attached afterwards because no setter
        // marks 0x800.
        if ((dirtyFlags & 0x800L) != 0) {
            // api target 1

            this.mboundView10.setOnClickListener(mCallback3);
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
        // The toggle's visibility is written apart from its drawable, so active and
        // canManuallyActivateAlert update independently.
        if ((dirtyFlags & 0x810L) != 0) {
            // api target 1

            this.mboundView10.setVisibility(canManuallyActivateAlertViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            // setTranslationX exists from API 11; on older builds the edit area keeps its
            // position.
            if(getBuildSdkInt() >= 11) {
                    this.mboundView4.setTranslationX(alertSettingEditAreaOnAlertSettingEditAreaOff);
            }
        }
        // Each text has its own bit (0x20 bottom line, 0x80 name, 0x1 top line) and is rewritten
        // only when that bit or 0x800 is set.
        if ((dirtyFlags & 0x820L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtalertBottomLine, alertInfoBottomLine);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtalertName, alertName);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtalertTopLine, alertInfoTopLine);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Position, data and handler are read from the fields at click time, not from the last
        // bind. With no handler set, the click does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // position
                int position1 = mPosition;
                // alertData
                com.evlavo.champion.data.alerts.SettingsItem alertData1 = mAlertData;
                // clickHandler
                com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler1 = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull1 = (clickHandler1) != (null);
                if (clickHandlerJavaLangObjectNull1) {

                    // The third argument is the delete click type, read from integer resources
                    // through the delete image's resources.
                    clickHandler1.alertActionClicked(alertData1, position1, this.mboundView3.getResources().getInteger(R.integer.alert_setting_click_type_delete));
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // position
                int position2 = mPosition;
                // alertData
                com.evlavo.champion.data.alerts.SettingsItem alertData2 = mAlertData;
                // clickHandler
                com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler2 = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull2 = (clickHandler2) != (null);
                if (clickHandlerJavaLangObjectNull2) {

                    // The edit click type comes from mboundView2, the image wired to callback 1.
                    clickHandler2.alertActionClicked(alertData2, position2, this.mboundView2.getResources().getInteger(R.integer.alert_setting_click_type_edit));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // position
                int position3 = mPosition;
                // alertData
                com.evlavo.champion.data.alerts.SettingsItem alertData3 = mAlertData;
                // clickHandler
                com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler3 = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull3 = (clickHandler3) != (null);
                if (clickHandlerJavaLangObjectNull3) {

                    // The switch click type comes from the toggle image, which can only be clicked
                    // while canManuallyActivateAlert keeps it VISIBLE.
                    clickHandler3.alertActionClicked(alertData3, position3, this.mboundView10.getResources().getInteger(R.integer.alert_setting_click_type_switch));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alertInfoTopLine
        flag 1 (0x2L): position
        flag 2 (0x4L): editMode
        flag 3 (0x8L): active
        flag 4 (0x10L): canManuallyActivateAlert
        flag 5 (0x20L): alertInfoBottomLine
        flag 6 (0x40L): clickHandler
        flag 7 (0x80L): alertName
        flag 8 (0x100L): finalItem
        flag 9 (0x200L): alertData
        flag 11 (0x800L): null
        flag 12 (0x1000L): active? alert_setting_toggle_on : alert_setting_toggle_off
        flag 13 (0x2000L): active? alert_setting_toggle_on : alert_setting_toggle_off
        flag 14 (0x4000L): canManuallyActivateAlert ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): canManuallyActivateAlert ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): finalItem ? @drawable/alert_setting_reg_last_item : @drawable/alert_setting_reg_item
        flag 17 (0x20000L): finalItem ? @drawable/alert_setting_reg_last_item : @drawable/alert_setting_reg_item
        flag 18 (0x40000L): editMode ? @dimen/alert_setting_edit_area_on : @dimen/alert_setting_edit_area_off
        flag 19 (0x80000L): editMode ? @dimen/alert_setting_edit_area_on : @dimen/alert_setting_edit_area_off
        flag 20 (0x100000L): finalItem ? @drawable/alert_setting_reg_last_item_bkg : @drawable/alert_setting_reg_item_bkg
        flag 21 (0x200000L): finalItem ? @drawable/alert_setting_reg_last_item_bkg : @drawable/alert_setting_reg_item_bkg
        flag 22 (0x400000L): finalItem ? View.GONE : View.VISIBLE
        flag 23 (0x800000L): finalItem ? View.GONE : View.VISIBLE
        flag 24 (0x1000000L): finalItem ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): finalItem ? View.VISIBLE : View.GONE
    flag mapping end*/
}
