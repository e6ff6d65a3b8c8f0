/*
 * Declares the view handles and four bindable variables for the fragment_alert_vehicle_location
 * layout, and leaves the setters abstract for a subclass to implement. Every inflate and bind
 * overload resolves to ViewDataBinding.inflateInternal or the base bind, keyed by
 * R.layout.fragment_alert_vehicle_location. The constructor copies the views it receives into the
 * final fields, and the getters return whatever a setter last stored.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evlavo.champion.R;

public abstract class FragmentAlertVehicleLocationBinding extends ViewDataBinding {
  @NonNull
  public final Space actionBarSpacer;

  /**
   * A CardView, unlike the MaterialCardView used for save and skip. It receives the shared click
   * listener.
   */
  @NonNull
  public final CardView addMoreAddressCardView;

  @NonNull
  public final AppCompatTextView addMoreAddressTxt;

  @NonNull
  public final AppCompatTextView alertDesc;

  @NonNull
  public final AppCompatImageView alertImg;

  @NonNull
  public final AppCompatTextView alertsTitle;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * A plain View used as the touch area for going back. The subclass gives it the shared listener,
   * while backBtn gets none.
   */
  @NonNull
  public final View backBtnClickZone;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Shows mPageTxt as its text.
   */
  @NonNull
  public final AppCompatTextView guidePageTV;

  /**
   * No bound variable reaches this list; the binding only exposes the handle.
   */
  @NonNull
  public final RecyclerView locationAlertsList;

  @NonNull
  public final MaterialCardView saveCardView;

  @NonNull
  public final AppCompatTextView saveTxt;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Both clickable and tied to mShowPage, which the subclass passes to
   * DataBindingAdapter.setIsGone for this card.
   */
  @NonNull
  public final MaterialCardView skipCardView;

  @NonNull
  public final AppCompatTextView skipTxt;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView titleTV;

  /**
   * Held only for callers of getUpdateWhenLeaving. No view reads it, and the subclass setter marks
   * nothing dirty.
   */
  @Bindable
  protected boolean mUpdateWhenLeaving;

  /**
   * Text for guidePageTV. Null is passed on to the text adapter unchanged.
   */
  @Bindable
  protected String mPageTxt;

  /**
   * Shared by the four clickable views, so the handler has to distinguish them by the View
   * argument.
   */
  @Bindable
  protected OnClickListener mListener;

  @Bindable
  protected boolean mShowPage;

  /**
   * The parameter order must match what the subclass passes from its binding array. Several
   * parameters share a type, so a swap would compile but wire the wrong handle.
   */
  protected FragmentAlertVehicleLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space actionBarSpacer, CardView addMoreAddressCardView,
      AppCompatTextView addMoreAddressTxt, AppCompatTextView alertDesc, AppCompatImageView alertImg,
      AppCompatTextView alertsTitle, AppCompatImageView backBtn, View backBtnClickZone,
      Guideline endGuideline, AppCompatTextView guidePageTV, RecyclerView locationAlertsList,
      MaterialCardView saveCardView, AppCompatTextView saveTxt, NestedScrollView scrollView,
      MaterialCardView skipCardView, AppCompatTextView skipTxt, Guideline startGuideline,
      AppCompatTextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarSpacer = actionBarSpacer;
    this.addMoreAddressCardView = addMoreAddressCardView;
    this.addMoreAddressTxt = addMoreAddressTxt;
    this.alertDesc = alertDesc;
    this.alertImg = alertImg;
    this.alertsTitle = alertsTitle;
    this.backBtn = backBtn;
    this.backBtnClickZone = backBtnClickZone;
    this.endGuideline = endGuideline;
    this.guidePageTV = guidePageTV;
    this.locationAlertsList = locationAlertsList;
    this.saveCardView = saveCardView;
    this.saveTxt = saveTxt;
    this.scrollView = scrollView;
    this.skipCardView = skipCardView;
    this.skipTxt = skipTxt;
    this.startGuideline = startGuideline;
    this.titleTV = titleTV;
  }

  public abstract void setUpdateWhenLeaving(boolean UpdateWhenLeaving);

  public boolean getUpdateWhenLeaving() {
    return mUpdateWhenLeaving;
  }

  public abstract void setPageTxt(String PageTxt);

  public String getPageTxt() {
    return mPageTxt;
  }

  public abstract void setListener(OnClickListener Listener);

  public OnClickListener getListener() {
    return mListener;
  }

  public abstract void setShowPage(boolean ShowPage);

  public boolean getShowPage() {
    return mShowPage;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the root only supplies layout
   * params.
   */
  @NonNull
  public static FragmentAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertVehicleLocationBinding>inflateInternal(inflater, R.layout.fragment_alert_vehicle_location, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no container layout params until it is attached.
   */
  @NonNull
  public static FragmentAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertVehicleLocationBinding>inflateInternal(inflater, R.layout.fragment_alert_vehicle_location, null, false, component);
  }

  /**
   * The view must come from fragment_alert_vehicle_location, because the base bind is keyed by
   * that layout id before the result is cast.
   */
  public static FragmentAlertVehicleLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertVehicleLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAlertVehicleLocationBinding)bind(component, view, R.layout.fragment_alert_vehicle_location);
  }
}
