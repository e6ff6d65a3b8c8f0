/*
 * Binds one engine-alert list row. It captures the inflated row's views, keeps the row's bound
 * values, and on each rebind pushes only the values whose dirty bits are set onto the views. Each
 * setter stores its value, sets one bit in mDirtyFlags, notifies observers and requests a rebind.
 * executeBindings later snapshots and clears the bits under the object lock and updates views
 * according to bit masks. Five click callbacks route back through _internalCallbackOnClick, which
 * calls the click handler with the row position and a click-type resource integer.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class ItemEngineAlertListBindingImpl extends ItemEngineAlertListBinding implements com.evlavo.champion.generated.callback.OnClickListener.Listener {

    /**
     * Null because the row has no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, keyed by resource id to their slot in the
     * bindings array; slots 15 to 18 sit above the bound views' slots 0 to 14.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBackGround, 15);
        sViewsWithIds.put(R.id.imgContent, 16);
        sViewsWithIds.put(R.id.imgAlertLine, 17);
        sViewsWithIds.put(R.id.imgMenuAction, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Clicking this layout fires callback source id 5, which is reported as the location click
     * type.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    /**
     * Clicking this text view fires source id 2, which reports the same share click type as the
     * share image.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    /**
     * Each callback wraps this binding with a fixed source id, and that id selects the branch in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    /**
     * mapBindings walks the root into a 19-slot array (indexes 0 to 18), using sViewsWithIds for
     * the id-only views; the private constructor then casts the slots.
     */
    public ItemEngineAlertListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemEngineAlertListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false. The slot order must match the superclass constructor's view
        // parameters.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the tags of the bound views once they are captured, so later getTag calls on them
        // return null.
        this.deleteLabel.setTag(null);
        this.imgAlertDelete.setTag(null);
        this.imgAlertLocation.setTag(null);
        this.imgAlertShare.setTag(null);
        this.imgAlertType.setTag(null);
        this.imgWhiteBackground.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.txtAlertAction.setTag(null);
        this.txtAlertAddress.setTag(null);
        this.txtAlertName.setTag(null);
        this.txtAlertPrompt.setTag(null);
        this.txtAlertRegion.setTag(null);
        this.txtAlertTime.setTag(null);
        // Associates this binding with the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.evlavo.champion.generated.callback.OnClickListener(this, 5);
        // Source ids 1 to 5 do not follow the field suffixes; the id passed here, not the field
        // name, decides which view's click type is reported.
        mCallback28 = new com.evlavo.champion.generated.callback.OnClickListener(this, 1);
        mCallback30 = new com.evlavo.champion.generated.callback.OnClickListener(this, 3);
        mCallback27 = new com.evlavo.champion.generated.callback.OnClickListener(this, 2);
        mCallback31 = new com.evlavo.champion.generated.callback.OnClickListener(this, 4);
        // Marks everything dirty (0x400) so the first executeBindings attaches the listeners and
        // fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing into them; the invalidate-all bit on its own
        // satisfies every mask tested in executeBindings, because each mask includes 0x400.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including bits such as position (0x20) that no view
        // update reads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the variable id with a cast; an unlisted id returns false and changes nothing.
     * A value of the wrong type throws ClassCastException, and a null for the boolean or int ids
     * throws NullPointerException on unboxing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setEditMode((boolean) variable);
        }
        else if (2 == variableId) {
            setAddress((java.lang.String) variable);
        }
        else if (26 == variableId) {
            setEditModeIndex((int) variable);
        }
        else if (30 == variableId) {
            setExtraInfo((java.lang.String) variable);
        }
        else if (8 == variableId) {
            setAlertTime((java.lang.String) variable);
        }
        else if (48 == variableId) {
            setPosition((int) variable);
        }
        else if (15 == variableId) {
            setCurrentDay((boolean) variable);
        }
        else if (14 == variableId) {
            setClickHandler((com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed) variable);
        }
        else if (49 == variableId) {
            setRegion((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setAlertType((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setters share one pattern: store the value, set that variable's bit under the lock, notify
     * observers with the variable id, then request a rebind so executeBindings runs later rather
     * than immediately.
     */
    public void setEditMode(boolean EditMode) {
        this.mEditMode = EditMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setAddress(@Nullable java.lang.String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setEditModeIndex(int EditModeIndex) {
        this.mEditModeIndex = EditModeIndex;
    }
    public void setExtraInfo(@Nullable java.lang.String ExtraInfo) {
        this.mExtraInfo = ExtraInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setAlertTime(@Nullable java.lang.String AlertTime) {
        this.mAlertTime = AlertTime;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in no view mask; the position matters only at click time, when the callbacks
     * read mPosition directly.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setCurrentDay(boolean CurrentDay) {
        this.mCurrentDay = CurrentDay;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Like position, the handler's bit 0x80 triggers no view update; the listeners already
     * attached pick up the new handler on their next click.
     */
    public void setClickHandler(@Nullable com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setRegion(@Nullable java.lang.String Region) {
        this.mRegion = Region;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Alert type falls under the 0x600 and 0x608 masks, so it updates the type image, the action
     * and name labels, and the prompt label.
     */
    public void setAlertType(@Nullable java.lang.String AlertType) {
        this.mAlertType = AlertType;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields are registered (local field count 0).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during binding sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean editMode = mEditMode;
        java.lang.String address = mAddress;
        java.lang.String extraInfo = mExtraInfo;
        java.lang.String alertTime = mAlertTime;
        int position = mPosition;
        boolean currentDay = mCurrentDay;
        com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
        java.lang.String region = mRegion;
        java.lang.String alertType = mAlertType;
        // These defaults apply when a mask is clear; each matching view call below is guarded by
        // the same mask, so a default never reaches a view.
        float editModeAlertAreaTranslation = 0.0f;
        int txtAddressVisibility = 0;
        int imgAddressVisibility = 0;
        int txtRegionVisibility = 0;

        // Example: setEditMode(true) sets 0x1, so 0x401 matches and the translation is the on
        // dimension read from imgWhiteBackground's resources; false gives the off dimension.
        if ((dirtyFlags & 0x401L) != 0) {
            // read editMode ? @dimen/alert_setting_edit_area_on : @dimen/alert_setting_edit_area_off
            editModeAlertAreaTranslation = ((dirtyFlags & 0x401L) != 0) ? (editMode ? imgWhiteBackground.getResources().getDimension(R.dimen.alert_setting_edit_area_on) : imgWhiteBackground.getResources().getDimension(R.dimen.alert_setting_edit_area_off)) : 0;
        }
        // A null and an empty address both give length 0. Example: an empty address hides the
        // address text (8, GONE) and makes the location image invisible (4, INVISIBLE), which
        // keeps its space; "abc" makes both visible (0).
        if ((dirtyFlags & 0x402L) != 0) {


            // read (address) != null ? (address).length() : 0
            int addressLength = ((address) != null ? (address).length() : 0);
            // read (address.length()) > 0
            boolean addressNotEmpty = (addressLength) > 0;
            // Records which branch the length test took in the local flags, using the bits listed
            // in the flag mapping.
            if((dirtyFlags & 0x402L) != 0) {
                int addressFlag = addressNotEmpty ? 1 : 0;
                if (addressFlag != 0)
                {
                    dirtyFlags |= 0x4000L;
                }
                else
                {
                    dirtyFlags |= 0x2000L;
                }
            }
            // address.length() > 0 ? View.VISIBLE : View.GONE
            txtAddressVisibility = addressNotEmpty ? 0 : 8;
            // address.length() > 0 ? View.VISIBLE : View.INVISIBLE
            imgAddressVisibility = addressNotEmpty ? 0 : 4;
        }
        // Same length test as for the address, but a null or empty region only hides the region
        // text (GONE).
        if ((dirtyFlags & 0x500L) != 0) {


            // read (region) != null ? (region).length() : 0
            int regionLength = ((region) != null ? (region).length() : 0);
            // read (region.length()) > 0
            boolean regionNotEmpty = (regionLength) > 0;
            if((dirtyFlags & 0x500L) != 0) {
                int regionFlag = regionNotEmpty ? 1 : 0;
                if (regionFlag != 0)
                {
                dirtyFlags |= 0x1000L;
                }
                else
                {
                    dirtyFlags |= 0x800L;
                }
            }
            // region.length() > 0 ? View.VISIBLE : View.GONE
            txtRegionVisibility = regionNotEmpty ? 0 : 8;
        }
        // Listeners are attached only on a full invalidation; because the callbacks read mPosition
        // and mClickHandler when clicked, later setter calls need no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {

            this.deleteLabel.setOnClickListener(mCallback31);
            this.imgAlertDelete.setOnClickListener(mCallback30);
            this.imgAlertShare.setOnClickListener(mCallback28);
            this.mboundView14.setOnClickListener(mCallback32);
            this.mboundView2.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.imgAlertLocation.setVisibility(imgAddressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAlertAddress, address);
            this.txtAlertAddress.setVisibility(txtAddressVisibility);
        }
        // currentDay and alertType each call a setAlertInCurrentDay overload on imgAlertType; when
        // both are dirty, the currentDay call runs first and the alertType call second.
        if ((dirtyFlags & 0x440L) != 0) {

            com.evlavo.champion.utils.DataBindingAdapter.setAlertInCurrentDay(this.imgAlertType, currentDay);
            com.evlavo.champion.utils.DataBindingAdapter.setAlertInCurrentDay(this.txtAlertTime, currentDay);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            com.evlavo.champion.utils.DataBindingAdapter.setAlertInCurrentDay(this.imgAlertType, alertType);
            // The resource integer tells setAlertLabel which kind of label to render from the same
            // alertType; the last argument is null here, whereas the prompt label receives
            // extraInfo.
            com.evlavo.champion.utils.DataBindingAdapter.setAlertLabel(this.txtAlertAction, alertType, txtAlertAction.getResources().getInteger(R.integer.engine_label_type_action), null);
            com.evlavo.champion.utils.DataBindingAdapter.setAlertLabel(this.txtAlertName, alertType, txtAlertName.getResources().getInteger(R.integer.engine_label_type_name), null);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                this.imgWhiteBackground.setTranslationX(editModeAlertAreaTranslation);
            }
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Redrawn when alertType, extraInfo or everything is dirty, since the prompt depends
            // on both values.
            com.evlavo.champion.utils.DataBindingAdapter.setAlertLabel(this.txtAlertPrompt, alertType, txtAlertPrompt.getResources().getInteger(R.integer.engine_label_type_prompt), extraInfo);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAlertRegion, region);
            this.txtAlertRegion.setVisibility(txtRegionVisibility);
        }
        // Sets only the time text; the current-day styling of txtAlertTime is applied separately
        // under 0x440.
        if ((dirtyFlags & 0x410L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAlertTime, alertTime);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match those given to the callbacks in the constructor. Each case reads the
        // position and handler at click time and does nothing while the handler is null. Share is
        // reported by ids 1 and 2, delete by 3 and 4, and location by 5.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                int position = mPosition;
                com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                if ((clickHandler) != null) {

                    clickHandler.alertActionClicked(position, this.imgAlertShare.getResources().getInteger(R.integer.alert_setting_click_type_share));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                int position = mPosition;
                com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                if ((clickHandler) != null) {

                    clickHandler.alertActionClicked(position, this.mboundView2.getResources().getInteger(R.integer.alert_setting_click_type_share));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                int position = mPosition;
                com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                if ((clickHandler) != null) {

                    clickHandler.alertActionClicked(position, this.imgAlertDelete.getResources().getInteger(R.integer.alert_setting_click_type_delete));
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                int position = mPosition;
                com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                if ((clickHandler) != null) {

                    clickHandler.alertActionClicked(position, this.deleteLabel.getResources().getInteger(R.integer.alert_setting_click_type_delete));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                int position = mPosition;
                com.evlavo.champion.adapters.EngineAlertsAdapter.AlertActionPressed clickHandler = mClickHandler;
                if ((clickHandler) != null) {

                    clickHandler.alertActionClicked(position, this.mboundView14.getResources().getInteger(R.integer.alert_setting_click_type_location));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editMode
        flag 1 (0x2L): address
        flag 2 (0x4L): editModeIndex
        flag 3 (0x8L): extraInfo
        flag 4 (0x10L): alertTime
        flag 5 (0x20L): position
        flag 6 (0x40L): currentDay
        flag 7 (0x80L): clickHandler
        flag 8 (0x100L): region
        flag 9 (0x200L): alertType
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): region.length() > 0 is false
        flag 12 (0x1000L): region.length() > 0 is true
        flag 13 (0x2000L): address.length() > 0 is false
        flag 14 (0x4000L): address.length() > 0 is true
    flag mapping end*/
}
