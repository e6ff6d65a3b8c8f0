/*
 * Holds typed references to the views of the alert finish configuration layout, plus nine bindable
 * values: one click listener, and a checked flag and count text for each of four alerts (back
 * seat, speed limit, vehicle location, engine on). Static inflate and bind methods create or
 * attach an instance for R.layout.fragment_alert_finish_config. The abstract setters are
 * implemented by FragmentAlertFinishConfigBindingImpl, which stores each value and schedules a
 * rebind that pushes it into the views. The getters read the protected fields directly, so they
 * return the last value set even before the views have been updated.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.evlavo.champion.R;

/**
 * All view fields are final and assigned once in the constructor, so they stay valid for the life
 * of the binding; only the bindable values change afterwards.
 */
public abstract class FragmentAlertFinishConfigBinding extends ViewDataBinding {
  @NonNull
  public final Space actionBarSpacer;

  /**
   * The back-seat row is three views (count text, image, label), all shown or hidden together from
   * mIsBackSeatChecked; only the count text also takes mBackSeatCountTxt.
   */
  @NonNull
  public final AppCompatTextView activeAlertBackSeatCountTxt;

  @NonNull
  public final AppCompatImageView activeAlertBackSeatImg;

  @NonNull
  public final AppCompatTextView activeAlertBackSeatTxt;

  /**
   * The engine-on row follows the same pattern as the back-seat row: its three views follow
   * mIsEngineOnChecked, and its count text shows mEngineOnCountTxt.
   */
  @NonNull
  public final AppCompatTextView activeAlertEngineOnCountTxt;

  @NonNull
  public final AppCompatImageView activeAlertEngineOnImg;

  @NonNull
  public final AppCompatTextView activeAlertEngineOnTxt;

  /**
   * The speed-limit row is bound from mIsSpeedLimitChecked for visibility and mSpeedLimitCountTxt
   * for the count text.
   */
  @NonNull
  public final AppCompatTextView activeAlertSpeedLimitCountTxt;

  @NonNull
  public final AppCompatImageView activeAlertSpeedLimitImg;

  @NonNull
  public final AppCompatTextView activeAlertSpeedLimitTxt;

  /**
   * The vehicle-location row is bound from mIsVehicleLocationChecked for visibility and
   * mVehicleLocationCountTxt for the count text.
   */
  @NonNull
  public final AppCompatTextView activeAlertVehicleLocationCountTxt;

  @NonNull
  public final AppCompatImageView activeAlertVehicleLocationImg;

  @NonNull
  public final AppCompatTextView activeAlertVehicleLocationTxt;

  /**
   * No bindable value drives this card or its title; callers reach them only through these
   * references.
   */
  @NonNull
  public final MaterialCardView activeAlertsCardView;

  @NonNull
  public final AppCompatTextView activeAlertsTitle;

  @NonNull
  public final AppCompatTextView alertDesc;

  /**
   * alertDesc2 is one of three views that receive mListener, together with backBtnClickZone and
   * saveCardView.
   */
  @NonNull
  public final AppCompatTextView alertDesc2;

  @NonNull
  public final AppCompatImageView alertImg;

  @NonNull
  public final AppCompatTextView alertsTitle;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * Clicks for going back are wired to this zone rather than to backBtn, which gets no listener
   * from the binding.
   */
  @NonNull
  public final View backBtnClickZone;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatTextView guidePageTV;

  @NonNull
  public final MaterialCardView saveCardView;

  @NonNull
  public final AppCompatTextView saveTxt;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView titleTV;

  /**
   * One listener serves all three clickable views, so its onClick must tell them apart by the View
   * it receives.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The checked flags default to false until set, so before the first setter call every alert row
   * is hidden.
   */
  @Bindable
  protected boolean mIsBackSeatChecked;

  /**
   * Count texts may be null; they are passed straight to the text adapter at bind time.
   */
  @Bindable
  protected String mBackSeatCountTxt;

  @Bindable
  protected boolean mIsSpeedLimitChecked;

  @Bindable
  protected String mSpeedLimitCountTxt;

  @Bindable
  protected boolean mIsVehicleLocationChecked;

  @Bindable
  protected String mVehicleLocationCountTxt;

  @Bindable
  protected boolean mIsEngineOnChecked;

  @Bindable
  protected String mEngineOnCountTxt;

  protected FragmentAlertFinishConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space actionBarSpacer, AppCompatTextView activeAlertBackSeatCountTxt,
      AppCompatImageView activeAlertBackSeatImg, AppCompatTextView activeAlertBackSeatTxt,
      AppCompatTextView activeAlertEngineOnCountTxt, AppCompatImageView activeAlertEngineOnImg,
      AppCompatTextView activeAlertEngineOnTxt, AppCompatTextView activeAlertSpeedLimitCountTxt,
      AppCompatImageView activeAlertSpeedLimitImg, AppCompatTextView activeAlertSpeedLimitTxt,
      AppCompatTextView activeAlertVehicleLocationCountTxt,
      AppCompatImageView activeAlertVehicleLocationImg,
      AppCompatTextView activeAlertVehicleLocationTxt, MaterialCardView activeAlertsCardView,
      AppCompatTextView activeAlertsTitle, AppCompatTextView alertDesc,
      AppCompatTextView alertDesc2, AppCompatImageView alertImg, AppCompatTextView alertsTitle,
      AppCompatImageView backBtn, View backBtnClickZone, View contentBackground,
      Guideline endGuideline, AppCompatTextView guidePageTV, MaterialCardView saveCardView,
      AppCompatTextView saveTxt, Guideline startGuideline, AppCompatTextView titleTV) {
    // The subclass passes 0 for _localFieldCount because no observable objects are tracked by this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarSpacer = actionBarSpacer;
    this.activeAlertBackSeatCountTxt = activeAlertBackSeatCountTxt;
    this.activeAlertBackSeatImg = activeAlertBackSeatImg;
    this.activeAlertBackSeatTxt = activeAlertBackSeatTxt;
    this.activeAlertEngineOnCountTxt = activeAlertEngineOnCountTxt;
    this.activeAlertEngineOnImg = activeAlertEngineOnImg;
    this.activeAlertEngineOnTxt = activeAlertEngineOnTxt;
    this.activeAlertSpeedLimitCountTxt = activeAlertSpeedLimitCountTxt;
    this.activeAlertSpeedLimitImg = activeAlertSpeedLimitImg;
    this.activeAlertSpeedLimitTxt = activeAlertSpeedLimitTxt;
    this.activeAlertVehicleLocationCountTxt = activeAlertVehicleLocationCountTxt;
    this.activeAlertVehicleLocationImg = activeAlertVehicleLocationImg;
    this.activeAlertVehicleLocationTxt = activeAlertVehicleLocationTxt;
    this.activeAlertsCardView = activeAlertsCardView;
    this.activeAlertsTitle = activeAlertsTitle;
    this.alertDesc = alertDesc;
    this.alertDesc2 = alertDesc2;
    this.alertImg = alertImg;
    this.alertsTitle = alertsTitle;
    this.backBtn = backBtn;
    this.backBtnClickZone = backBtnClickZone;
    this.contentBackground = contentBackground;
    this.endGuideline = endGuideline;
    this.guidePageTV = guidePageTV;
    this.saveCardView = saveCardView;
    this.saveTxt = saveTxt;
    this.startGuideline = startGuideline;
    this.titleTV = titleTV;
  }

  /**
   * Setting the listener only marks it dirty; the three views receive it on the next binding pass,
   * not during this call.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  public abstract void setIsBackSeatChecked(boolean IsBackSeatChecked);

  public boolean getIsBackSeatChecked() {
    return mIsBackSeatChecked;
  }

  public abstract void setBackSeatCountTxt(@Nullable String BackSeatCountTxt);

  @Nullable
  public String getBackSeatCountTxt() {
    return mBackSeatCountTxt;
  }

  public abstract void setIsSpeedLimitChecked(boolean IsSpeedLimitChecked);

  public boolean getIsSpeedLimitChecked() {
    return mIsSpeedLimitChecked;
  }

  public abstract void setSpeedLimitCountTxt(@Nullable String SpeedLimitCountTxt);

  @Nullable
  public String getSpeedLimitCountTxt() {
    return mSpeedLimitCountTxt;
  }

  public abstract void setIsVehicleLocationChecked(boolean IsVehicleLocationChecked);

  public boolean getIsVehicleLocationChecked() {
    return mIsVehicleLocationChecked;
  }

  public abstract void setVehicleLocationCountTxt(@Nullable String VehicleLocationCountTxt);

  @Nullable
  public String getVehicleLocationCountTxt() {
    return mVehicleLocationCountTxt;
  }

  public abstract void setIsEngineOnChecked(boolean IsEngineOnChecked);

  public boolean getIsEngineOnChecked() {
    return mIsEngineOnChecked;
  }

  public abstract void setEngineOnCountTxt(@Nullable String EngineOnCountTxt);

  @Nullable
  public String getEngineOnCountTxt() {
    return mEngineOnCountTxt;
  }

  /**
   * Uses the default binding component; root and attachToRoot have the same meaning as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentAlertFinishConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and returns the binding built for its root view; the component argument is
   * handed to the binding as its binding component.
   */
  @NonNull
  @Deprecated
  public static FragmentAlertFinishConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertFinishConfigBinding>inflateInternal(inflater, R.layout.fragment_alert_finish_config, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters that would come from a parent
   * are not applied to the root.
   */
  @NonNull
  public static FragmentAlertFinishConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertFinishConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertFinishConfigBinding>inflateInternal(inflater, R.layout.fragment_alert_finish_config, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_alert_finish_config layout, because the
   * result of bind is cast to this type.
   */
  public static FragmentAlertFinishConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertFinishConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAlertFinishConfigBinding)bind(component, view, R.layout.fragment_alert_finish_config);
  }
}
