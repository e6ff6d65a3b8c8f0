/*
 * Declares the typed view handles and bindable variables for the fragment_alert_speed_limit
 * layout, and leaves the setters abstract so a subclass decides how a new value reaches the views.
 * Every static inflate and bind method ends in ViewDataBinding.inflateInternal or the base bind,
 * keyed by R.layout.fragment_alert_speed_limit. The constructor then fills each handle from a view
 * the layout already contains. Callers push the listener and the page-text flag through the
 * abstract setters, and the getters only return the last stored value.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.evlavo.champion.R;

public abstract class FragmentAlertSpeedLimitBinding extends ViewDataBinding {
  @NonNull
  public final Space actionBarSpacer;

  @NonNull
  public final AppCompatTextView alertDesc;

  @NonNull
  public final AppCompatImageView alertImg;

  @NonNull
  public final AppCompatTextView alertsTitle;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * A plain View used as a touch area. In the subclass it receives the shared click listener,
   * while backBtn itself gets none.
   */
  @NonNull
  public final View backBtnClickZone;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final AppCompatTextView currentSpeedDesc;

  @NonNull
  public final AppCompatTextView currentSpeedTextView;

  @NonNull
  public final AppCompatImageView decreaseSpeedBtn;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Its visibility follows mShowPageTxt: VISIBLE when true, INVISIBLE when false, so it keeps its
   * space in the layout either way.
   */
  @NonNull
  public final AppCompatTextView guidePageTV;

  @NonNull
  public final AppCompatImageView increaseSpeedBtn;

  @NonNull
  public final AppCompatTextView maxSpeedTextView;

  @NonNull
  public final AppCompatTextView minSpeedTextView;

  @NonNull
  public final MaterialCardView saveCardView;

  @NonNull
  public final AppCompatTextView saveTxt;

  /**
   * This card is clickable and also hidden by mShowPageTxt. When hidden it is GONE, so it stops
   * taking layout space, unlike guidePageTV.
   */
  @NonNull
  public final MaterialCardView skipCardView;

  @NonNull
  public final AppCompatTextView skipTxt;

  @NonNull
  public final LottieAnimationView speedAnimView;

  @NonNull
  public final AppCompatImageView speedBackgroundImg;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView titleTV;

  /**
   * Read only when bindings run. Changing it through setShowPageTxt is what marks it dirty and
   * schedules the visibility update; a direct write to the field from a subclass does neither.
   */
  @Bindable
  protected boolean mShowPageTxt;

  /**
   * One listener shared by the five views the subclass wires it to, so the handler has to tell
   * them apart by the View argument.
   */
  @Bindable
  protected OnClickListener mListener;

  /**
   * Views arrive in a fixed order that matches the field list. Several parameters share a type, so
   * a swapped argument would still compile but would wire the wrong handle.
   */
  protected FragmentAlertSpeedLimitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space actionBarSpacer, AppCompatTextView alertDesc, AppCompatImageView alertImg,
      AppCompatTextView alertsTitle, AppCompatImageView backBtn, View backBtnClickZone,
      View contentBackground, AppCompatTextView currentSpeedDesc,
      AppCompatTextView currentSpeedTextView, AppCompatImageView decreaseSpeedBtn,
      Guideline endGuideline, AppCompatTextView guidePageTV, AppCompatImageView increaseSpeedBtn,
      AppCompatTextView maxSpeedTextView, AppCompatTextView minSpeedTextView,
      MaterialCardView saveCardView, AppCompatTextView saveTxt, MaterialCardView skipCardView,
      AppCompatTextView skipTxt, LottieAnimationView speedAnimView,
      AppCompatImageView speedBackgroundImg, Guideline startGuideline, AppCompatTextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarSpacer = actionBarSpacer;
    this.alertDesc = alertDesc;
    this.alertImg = alertImg;
    this.alertsTitle = alertsTitle;
    this.backBtn = backBtn;
    this.backBtnClickZone = backBtnClickZone;
    this.contentBackground = contentBackground;
    this.currentSpeedDesc = currentSpeedDesc;
    this.currentSpeedTextView = currentSpeedTextView;
    this.decreaseSpeedBtn = decreaseSpeedBtn;
    this.endGuideline = endGuideline;
    this.guidePageTV = guidePageTV;
    this.increaseSpeedBtn = increaseSpeedBtn;
    this.maxSpeedTextView = maxSpeedTextView;
    this.minSpeedTextView = minSpeedTextView;
    this.saveCardView = saveCardView;
    this.saveTxt = saveTxt;
    this.skipCardView = skipCardView;
    this.skipTxt = skipTxt;
    this.speedAnimView = speedAnimView;
    this.speedBackgroundImg = speedBackgroundImg;
    this.startGuideline = startGuideline;
    this.titleTV = titleTV;
  }

  /**
   * Implementations store the flag, mark it dirty and request a rebind; getShowPageTxt only reads
   * the stored value.
   */
  public abstract void setShowPageTxt(boolean ShowPageTxt);

  public boolean getShowPageTxt() {
    return mShowPageTxt;
  }

  public abstract void setListener(OnClickListener Listener);

  public OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the root only supplies layout
   * params and the view is not added to it.
   */
  @NonNull
  public static FragmentAlertSpeedLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertSpeedLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertSpeedLimitBinding>inflateInternal(inflater, R.layout.fragment_alert_speed_limit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root carries no container layout params until it is
   * added somewhere.
   */
  @NonNull
  public static FragmentAlertSpeedLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertSpeedLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertSpeedLimitBinding>inflateInternal(inflater, R.layout.fragment_alert_speed_limit, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must come from fragment_alert_speed_limit,
   * because the base bind is keyed by that layout id and the result is cast to this type.
   */
  public static FragmentAlertSpeedLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertSpeedLimitBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlertSpeedLimitBinding)bind(component, view, R.layout.fragment_alert_speed_limit);
  }
}
