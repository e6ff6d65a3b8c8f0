/*
 * Holds typed references to the views of the engine-on alert layout, plus two bindable values: a
 * click listener and a show-page flag. Callers get an instance through inflate or bind and then
 * set those variables. The concrete subclass applies each change on its next rebind. guidePageTV
 * is exposed as a view field, but it has no bound text variable here, so callers must set its text
 * themselves.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evlavo.champion.R;

@SuppressWarnings("unused")
public abstract class FragmentAlertEngineOnBinding extends ViewDataBinding {
  /**
   * Shared by the back button zone and the three cards in the concrete binding; one listener
   * serves all four.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * Handed to setIsGone for the add-more-days and skip cards. It stays false until setShowPage is
   * called.
   */
  @Bindable
  protected boolean mShowPage;

  @NonNull
  public final Space actionBarSpacer;

  @NonNull
  public final CardView addMoreDaysCardView;

  @NonNull
  public final AppCompatTextView addMoreDaysTxt;

  @NonNull
  public final AppCompatTextView alertDesc;

  @NonNull
  public final AppCompatImageView alertImg;

  @NonNull
  public final AppCompatTextView alertsTitle;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final View backBtnClickZone;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatTextView guidePageTV;

  @NonNull
  public final RecyclerView lstMoreTimeFilters;

  @NonNull
  public final MaterialCardView saveCardView;

  @NonNull
  public final AppCompatTextView saveTxt;

  @NonNull
  public final MaterialCardView skipCardView;

  @NonNull
  public final AppCompatTextView skipTxt;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView titleTV;

  /**
   * The subclass supplies views resolved from their binding slots and passes 0 for
   * _localFieldCount since it observes no fields.
   */
  protected FragmentAlertEngineOnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space actionBarSpacer, CardView addMoreDaysCardView,
      AppCompatTextView addMoreDaysTxt, AppCompatTextView alertDesc, AppCompatImageView alertImg,
      AppCompatTextView alertsTitle, AppCompatImageView backBtn, View backBtnClickZone,
      View contentBackground, Guideline endGuideline, AppCompatTextView guidePageTV,
      RecyclerView lstMoreTimeFilters, MaterialCardView saveCardView, AppCompatTextView saveTxt,
      MaterialCardView skipCardView, AppCompatTextView skipTxt, Guideline startGuideline,
      AppCompatTextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarSpacer = actionBarSpacer;
    this.addMoreDaysCardView = addMoreDaysCardView;
    this.addMoreDaysTxt = addMoreDaysTxt;
    this.alertDesc = alertDesc;
    this.alertImg = alertImg;
    this.alertsTitle = alertsTitle;
    this.backBtn = backBtn;
    this.backBtnClickZone = backBtnClickZone;
    this.contentBackground = contentBackground;
    this.endGuideline = endGuideline;
    this.guidePageTV = guidePageTV;
    this.lstMoreTimeFilters = lstMoreTimeFilters;
    this.saveCardView = saveCardView;
    this.saveTxt = saveTxt;
    this.skipCardView = skipCardView;
    this.skipTxt = skipTxt;
    this.startGuideline = startGuideline;
    this.titleTV = titleTV;
  }

  /**
   * Abstract so the subclass can mark the value dirty and schedule a rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  public abstract void setShowPage(boolean showPage);

  /**
   * Returns the stored flag, which is false before any setter call.
   */
  public boolean getShowPage() {
    return mShowPage;
  }

  /**
   * Overload that delegates with the default binding component.
   */
  @NonNull
  public static FragmentAlertEngineOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertEngineOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the engine-on layout resource; attachToRoot decides whether the result is added to
    // root.
    return ViewDataBinding.<FragmentAlertEngineOnBinding>inflateInternal(inflater, R.layout.fragment_alert_engine_on, root, attachToRoot, component);
  }

  /**
   * Parentless variant that delegates with root null and attachToRoot false.
   */
  @NonNull
  public static FragmentAlertEngineOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertEngineOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertEngineOnBinding>inflateInternal(inflater, R.layout.fragment_alert_engine_on, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout rather than inflating a new one.
   */
  public static FragmentAlertEngineOnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertEngineOnBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is keyed by the engine-on layout id, so the view must come from that layout for the
    // cast to hold.
    return (FragmentAlertEngineOnBinding)bind(component, view, R.layout.fragment_alert_engine_on);
  }
}
