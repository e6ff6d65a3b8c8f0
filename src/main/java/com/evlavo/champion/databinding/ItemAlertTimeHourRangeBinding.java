/*
 * Describes the binding for one hour range row. It exposes the layout's seven named views, such as
 * the from and to hour texts and the remove image, and holds the start and end time strings the
 * layout binds to. The setters are abstract, so the subclass decides how a new value reaches the
 * views, while the getters return the stored strings. Static inflate and bind overloads create or
 * attach an instance for the item_alert_time_hour_range layout, and the short forms use the
 * default binding component.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.evlavo.champion.R;

public abstract class ItemAlertTimeHourRangeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView alertHoursTitle;

  @NonNull
  public final MaterialCardView fromHourCardView;

  @NonNull
  public final AppCompatTextView fromHourTxt;

  @NonNull
  public final AppCompatTextView hourMidText;

  @NonNull
  public final AppCompatImageView imgRemoveReminder;

  @NonNull
  public final MaterialCardView toHourCardView;

  @NonNull
  public final AppCompatTextView toHourTxt;

  /**
   * Null until set; the subclass writes these in its setters and reads them when it applies the
   * texts.
   */
  @Bindable
  protected String mStartTime;

  @Bindable
  protected String mEndTime;

  /**
   * Stores the views passed in by the subclass, which picks them from its own slot order; the
   * local field count goes to the base class unchanged.
   */
  protected ItemAlertTimeHourRangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView alertHoursTitle, MaterialCardView fromHourCardView,
      AppCompatTextView fromHourTxt, AppCompatTextView hourMidText,
      AppCompatImageView imgRemoveReminder, MaterialCardView toHourCardView,
      AppCompatTextView toHourTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertHoursTitle = alertHoursTitle;
    this.fromHourCardView = fromHourCardView;
    this.fromHourTxt = fromHourTxt;
    this.hourMidText = hourMidText;
    this.imgRemoveReminder = imgRemoveReminder;
    this.toHourCardView = toHourCardView;
    this.toHourTxt = toHourTxt;
  }

  public abstract void setStartTime(@Nullable String startTime);

  @Nullable
  public String getStartTime() {
    return mStartTime;
  }

  public abstract void setEndTime(@Nullable String endTime);

  @Nullable
  public String getEndTime() {
    return mEndTime;
  }

  @NonNull
  public static ItemAlertTimeHourRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the deprecated overload below is only needed to pass a custom
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHourRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAlertTimeHourRangeBinding>inflateInternal(inflater, R.layout.item_alert_time_hour_range, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlertTimeHourRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHourRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<ItemAlertTimeHourRangeBinding>inflateInternal(inflater, R.layout.item_alert_time_hour_range, null, false, component);
  }

  @NonNull
  public static ItemAlertTimeHourRangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHourRangeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view from this layout and casts the base result to this class.
    return (ItemAlertTimeHourRangeBinding)bind(component, view, R.layout.item_alert_time_hour_range);
  }
}
