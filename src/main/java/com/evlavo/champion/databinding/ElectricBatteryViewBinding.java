/*
 * Declares the typed handle for the electric_battery_view layout. It has nineteen view fields,
 * including a Lottie animation view, a MotionLayout root and several text and image views, plus
 * three boolean inputs: hasData, isCharging and isPluggedIn. Each boolean has a getter here that
 * returns its stored field and an abstract setter that the subclass implements. The inflate and
 * bind entry points all pass R.layout.electric_battery_view to ViewDataBinding. The overloads
 * without a component forward to the deprecated ones with DataBindingUtil's default component.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evlavo.champion.R;

public abstract class ElectricBatteryViewBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor. Callers may read the views but
   * cannot replace them.
   */
  @NonNull
  public final LottieAnimationView batterChargeIndicatorAnim;

  @NonNull
  public final AppCompatImageView batterChargeIndicatorImg;

  @NonNull
  public final AppCompatImageView batteryFrame;

  @NonNull
  public final AppCompatImageView batteryIndicator;

  @NonNull
  public final View batteryIndicatorFrame;

  @NonNull
  public final AppCompatTextView batteryPercentSign;

  @NonNull
  public final AppCompatTextView batteryValueTxt;

  @NonNull
  public final AppCompatTextView electricStationLink;

  @NonNull
  public final AppCompatTextView estimateRange;

  @NonNull
  public final AppCompatTextView estimateRangePrefix;

  @NonNull
  public final AppCompatTextView estimateRangeSuffix;

  @NonNull
  public final AppCompatImageView imgBatteryMoreInfo;

  @NonNull
  public final AppCompatTextView noDataImg;

  @NonNull
  public final AppCompatTextView noDataMsg;

  @NonNull
  public final AppCompatTextView noDataTxt;

  @NonNull
  public final View progressIndicator;

  @NonNull
  public final MotionLayout rootMotionLayout;

  @NonNull
  public final AppCompatTextView statusTxt;

  @NonNull
  public final AppCompatTextView timestampTxt;

  /**
   * Backing value for the hasData input, read by getHasData and written by setHasData in the
   * subclass.
   */
  @Bindable
  protected boolean mHasData;

  /**
   * Backing value for the isCharging input, read by getIsCharging. The subclass reads it directly
   * when it binds the charging views.
   */
  @Bindable
  protected boolean mIsCharging;

  /**
   * Backing value for the isPluggedIn input, returned by getIsPluggedIn.
   */
  @Bindable
  protected boolean mIsPluggedIn;

  /**
   * Takes the views in the same order as the fields. The subclass passes 0 as _localFieldCount.
   */
  protected ElectricBatteryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView batterChargeIndicatorAnim, AppCompatImageView batterChargeIndicatorImg,
      AppCompatImageView batteryFrame, AppCompatImageView batteryIndicator,
      View batteryIndicatorFrame, AppCompatTextView batteryPercentSign,
      AppCompatTextView batteryValueTxt, AppCompatTextView electricStationLink,
      AppCompatTextView estimateRange, AppCompatTextView estimateRangePrefix,
      AppCompatTextView estimateRangeSuffix, AppCompatImageView imgBatteryMoreInfo,
      AppCompatTextView noDataImg, AppCompatTextView noDataMsg, AppCompatTextView noDataTxt,
      View progressIndicator, MotionLayout rootMotionLayout, AppCompatTextView statusTxt,
      AppCompatTextView timestampTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batterChargeIndicatorAnim = batterChargeIndicatorAnim;
    this.batterChargeIndicatorImg = batterChargeIndicatorImg;
    this.batteryFrame = batteryFrame;
    this.batteryIndicator = batteryIndicator;
    this.batteryIndicatorFrame = batteryIndicatorFrame;
    this.batteryPercentSign = batteryPercentSign;
    this.batteryValueTxt = batteryValueTxt;
    this.electricStationLink = electricStationLink;
    this.estimateRange = estimateRange;
    this.estimateRangePrefix = estimateRangePrefix;
    this.estimateRangeSuffix = estimateRangeSuffix;
    this.imgBatteryMoreInfo = imgBatteryMoreInfo;
    this.noDataImg = noDataImg;
    this.noDataMsg = noDataMsg;
    this.noDataTxt = noDataTxt;
    this.progressIndicator = progressIndicator;
    this.rootMotionLayout = rootMotionLayout;
    this.statusTxt = statusTxt;
    this.timestampTxt = timestampTxt;
  }

  /**
   * The setters are abstract so the concrete binding can record which input changed before the
   * views are refreshed.
   */
  public abstract void setHasData(boolean HasData);

  public abstract void setIsCharging(boolean IsCharging);

  public abstract void setIsPluggedIn(boolean IsPluggedIn);

  public boolean getIsCharging() {
    return mIsCharging;
  }

  public boolean getIsPluggedIn() {
    return mIsPluggedIn;
  }

  public boolean getHasData() {
    return mHasData;
  }

  /**
   * Forwards with the default component. With attachToRoot false, a non-null root only supplies
   * layout parameters.
   */
  @NonNull
  public static ElectricBatteryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElectricBatteryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElectricBatteryViewBinding>inflateInternal(inflater, R.layout.electric_battery_view, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the layout's root view gets no parent-derived layout
   * parameters.
   */
  @NonNull
  public static ElectricBatteryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElectricBatteryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ElectricBatteryViewBinding>inflateInternal(inflater, R.layout.electric_battery_view, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static ElectricBatteryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElectricBatteryViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElectricBatteryViewBinding)bind(component, view, R.layout.electric_battery_view);
  }
}
