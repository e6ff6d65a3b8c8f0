/*
 * Implements the battery binding. It collects nineteen views, then on each rebind turns hasData
 * and isCharging into alpha values and a status string. Setters record changes as bits in
 * mDirtyFlags: 0x1 for hasData and 0x4 for isCharging. invalidateAll sets 0x8. executeBindings
 * snapshots and clears the bits under a lock, then updates only the views whose mask matches. Bit
 * 0x8 belongs to both the hasData mask 0x9 and the isCharging mask 0xc, so a full invalidation
 * refreshes every bound view and also calls the setUnderline adapter on electricStationLink.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public class ElectricBatteryViewBindingImpl extends ElectricBatteryViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
  null;
  /**
   * The ids listed here fill slots 7 to 18 of the bindings array. Slots 0 to 6 hold the root and
   * the six views whose tags are cleared in the constructor.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.timestampTxt, 7);
    sViewsWithIds.put(R.id.progressIndicator, 8);
    sViewsWithIds.put(R.id.batteryIndicatorFrame, 9);
    sViewsWithIds.put(R.id.batteryIndicator, 10);
    sViewsWithIds.put(R.id.batteryFrame, 11);
    sViewsWithIds.put(R.id.imgBatteryMoreInfo, 12);
    sViewsWithIds.put(R.id.batterChargeIndicatorImg, 13);
    sViewsWithIds.put(R.id.batteryValueTxt, 14);
    sViewsWithIds.put(R.id.batteryPercentSign, 15);
    sViewsWithIds.put(R.id.estimateRangePrefix, 16);
    sViewsWithIds.put(R.id.estimateRange, 17);
    sViewsWithIds.put(R.id.estimateRangeSuffix, 18);
  }

  public ElectricBatteryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the length of the bindings array, covering slots 0 to 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ElectricBatteryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order. For example, the Lottie view comes from slot 5 and
    // rootMotionLayout from slot 0, so these indexes must stay in step with sViewsWithIds.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (android.view.View) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (android.view.View) bindings[8]
        , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
    // These seven views reached the array without an id entry. Their tags are cleared once the
    // views are held in fields.
    this.batterChargeIndicatorAnim.setTag(null);
    this.electricStationLink.setTag(null);
    this.noDataImg.setTag(null);
    this.noDataMsg.setTag(null);
    this.noDataTxt.setTag(null);
    this.rootMotionLayout.setTag(null);
    this.statusTxt.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all bits with 0x8, which matches the 0x9, 0xc and 0x8 masks in executeBindings,
        // so the next rebind reapplies every view.
        mDirtyFlags = 0x8L;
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
    // Ids 32, 40 and 34 select hasData, isPluggedIn and isCharging. The value is unboxed to
    // boolean, so a null or non-Boolean value fails. Any other id returns false.
    boolean variableSet = true;
    // 32: hasData, 40: isPluggedIn, 34: isCharging
    if (32 == variableId) {
      setHasData((boolean) variable);
    }
    else if (40 == variableId) {
      setIsPluggedIn((boolean) variable);
    }
    else if (34 == variableId) {
      setIsCharging((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHasData(boolean HasData) {
    this.mHasData = HasData;
    synchronized(this) {
      // Bit 0x1 matches only the 0x9 mask, so a hasData change leaves the charging animation and
      // the status text untouched.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }
  @Override
  public void setIsPluggedIn(boolean IsPluggedIn) {
    this.mIsPluggedIn = IsPluggedIn;
  }
  @Override
  public void setIsCharging(boolean IsCharging) {
    this.mIsCharging = IsCharging;
    synchronized(this) {
      // Bit 0x4 matches only the 0xc mask, so only the animation alpha and the status text are
      // redone.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and zeroes the flags in one locked step, so a setter called during the view updates
    // sets a fresh bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean hasDataGetHasData3 = false;
    boolean hasData3 = false;
    // Read outside the lock, so the value used is whatever mIsCharging holds at this moment.
    boolean isChargingGetIsCharging2 = mIsCharging;
    java.lang.String isChargingGetIsChargingStatusTxtAndroidStringBatteryIsChargingStatusTxtAndroidStringBatteryStatus11 = null;
    boolean isCharging5 = false;
    float isChargingAlpha = 0.0f;

    // Example: with flags 0x1 and hasData false, hasData3 is false and hasDataGetHasData3 is true.
    // Later, the three no-data views get alpha 1.0 and statusTxt gets alpha 0.0.
    if ((dirtyFlags & 0x9L) != 0) {

        if ((dirtyFlags & 0x9L) != 0) {
            // read hasData
            hasData3 = mHasData;
            if((dirtyFlags & 0x9L) != 0) {
                if(hasData3) {
                        dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x40L;
                }
            }
        }
        // read !hasData
        hasDataGetHasData3 = !hasData3;
    }
    // Example: after setIsCharging(true) the flags are 0x4, and 0x4 & 0xc is 4. The alpha becomes
    // 1.0 and the text comes from R.string.battery_is_charging. false gives 0.0 and
    // R.string.battery_status.
    if (((dirtyFlags & 0xcL) != 0)) {


        // read isCharging
        isCharging5 = isChargingGetIsCharging2;
        if((dirtyFlags & 0xcL) != 0) {
            if(isCharging5) {
                        dirtyFlags |= 0x200L;
                                    dirtyFlags |= 0x800L;
            }
            else {
                        dirtyFlags |= 0x100L;
                                    dirtyFlags |= 0x400L;
            }
        }

        // read isCharging ? 1.0f : 0.0f
        isChargingAlpha = ((isChargingGetIsCharging2) ? (1.0f) : (0.0f));
        // read isCharging ? @string/battery_is_charging : @string/battery_status
        isChargingGetIsChargingStatusTxtAndroidStringBatteryIsChargingStatusTxtAndroidStringBatteryStatus11 = ((isCharging5) ? (statusTxt.getResources().getString(R.string.battery_is_charging)) : (statusTxt.getResources().getString(R.string.battery_status)));
    }
    // batch finished

    if ((dirtyFlags & 0xcL) != 0) {
        // api target 1
        if (getBuildSdkInt() >= 11) {

            // View.setAlpha exists from API 11 onward, which is why this call sits inside the
            // version check while the text update below does not.
            this.batterChargeIndicatorAnim.setAlpha(isChargingAlpha);
        }
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTxt, isChargingGetIsChargingStatusTxtAndroidStringBatteryIsChargingStatusTxtAndroidStringBatteryStatus11);
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // Runs only when bit 0x8 is set, which happens after invalidateAll, including the call in
        // the constructor. No setter sets 0x8, so ordinary input changes do not repeat this call.
        com.evlavo.champion.utils.DataBindingAdapter.setUnderline(this.electricStationLink, true);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        // api target 1
        if (getBuildSdkInt() >= 11) {

            // The no-data views and statusTxt take opposite alphas. hasData true hides the three
            // no-data views and shows statusTxt, and false does the reverse.
            this.noDataImg.setAlpha(hasDataGetHasData3 ? 1.0f : 0.0f);
            this.noDataMsg.setAlpha(hasDataGetHasData3 ? 1.0f : 0.0f);
            this.noDataTxt.setAlpha(hasDataGetHasData3 ? 1.0f : 0.0f);
            this.statusTxt.setAlpha(hasData3 ? 1.0f : 0.0f);
        }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): hasData
        flag 2 (0x4L): isCharging
        flag 3 (0x8L): null
        flags 4-7 (0x10L-0x80L): hasData branches
        flags 8-11 (0x100L-0x800L): isCharging branches
    flag mapping end*/
}
