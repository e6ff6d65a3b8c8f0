/*
 * Describes the binding for one alert time row layout. It exposes the layout's named views as
 * final fields and holds the values the layout binds to: the alert name, the start and end times,
 * seven day flags, two pick flags, a time range adapter and a show-picker flag. Setters are
 * abstract, so a subclass decides which values trigger a view refresh, while each getter just
 * returns the last stored field. Static inflate and bind overloads create or attach an instance
 * for the item_alert_time_holder layout, and the forms without a component use the default binding
 * component.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.SettingAlertTimeRangeAdapter;
import com.evlavo.champion.customs.DaySelectionView;

public abstract class ItemAlertTimeHolderBinding extends ViewDataBinding {
  @NonNull
  public final CardView alertNameCardView;

  @NonNull
  public final AppCompatEditText alertNameField;

  @NonNull
  public final AppCompatTextView alertNameFieldTitle;

  @NonNull
  public final AppCompatTextView daySelectionTitle;

  @NonNull
  public final DaySelectionView daySelectionView;

  @NonNull
  public final AppCompatImageView imgAddReminder;

  @NonNull
  public final LinearLayoutCompat rangeHolder;

  /**
   * Variable values live in these protected fields so the concrete subclass can write them in its
   * setters and read them when it applies bindings; they stay null or false until a setter runs.
   */
  @Bindable
  protected String mAlertName;

  @Bindable
  protected View.OnClickListener mListener;

  @Bindable
  protected String mStartTime;

  @Bindable
  protected String mEndTime;

  @Bindable
  protected boolean mDay1Selected;

  @Bindable
  protected boolean mDay2Selected;

  @Bindable
  protected boolean mDay3Selected;

  @Bindable
  protected boolean mDay4Selected;

  @Bindable
  protected boolean mDay5Selected;

  @Bindable
  protected boolean mDay6Selected;

  @Bindable
  protected boolean mDay7Selected;

  @Bindable
  protected boolean mPickStartTime;

  @Bindable
  protected boolean mPickEndTime;

  @Bindable
  protected SettingAlertTimeRangeAdapter mTimeRangeAdapter;

  @Bindable
  protected boolean mShowTimePicker;

  /**
   * Receives views the subclass has already located and stores them; _localFieldCount tells the
   * base class how many observable fields to track, and the subclass passes 0.
   */
  protected ItemAlertTimeHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView alertNameCardView, AppCompatEditText alertNameField,
      AppCompatTextView alertNameFieldTitle, AppCompatTextView daySelectionTitle,
      DaySelectionView daySelectionView, AppCompatImageView imgAddReminder,
      LinearLayoutCompat rangeHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertNameCardView = alertNameCardView;
    this.alertNameField = alertNameField;
    this.alertNameFieldTitle = alertNameFieldTitle;
    this.daySelectionTitle = daySelectionTitle;
    this.daySelectionView = daySelectionView;
    this.imgAddReminder = imgAddReminder;
    this.rangeHolder = rangeHolder;
  }

  public abstract void setAlertName(@Nullable String alertName);

  /**
   * Returns the stored value with no side effect, so it reflects the last setter call even if the
   * views have not been refreshed yet.
   */
  @Nullable
  public String getAlertName() {
    return mAlertName;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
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

  /**
   * Seven independent day flags that each default to false; nothing in this class links one to
   * another.
   */
  public abstract void setDay1Selected(boolean day1Selected);

  public boolean getDay1Selected() {
    return mDay1Selected;
  }

  public abstract void setDay2Selected(boolean day2Selected);

  public boolean getDay2Selected() {
    return mDay2Selected;
  }

  public abstract void setDay3Selected(boolean day3Selected);

  public boolean getDay3Selected() {
    return mDay3Selected;
  }

  public abstract void setDay4Selected(boolean day4Selected);

  public boolean getDay4Selected() {
    return mDay4Selected;
  }

  public abstract void setDay5Selected(boolean day5Selected);

  public boolean getDay5Selected() {
    return mDay5Selected;
  }

  public abstract void setDay6Selected(boolean day6Selected);

  public boolean getDay6Selected() {
    return mDay6Selected;
  }

  public abstract void setDay7Selected(boolean day7Selected);

  public boolean getDay7Selected() {
    return mDay7Selected;
  }

  public abstract void setPickStartTime(boolean pickStartTime);

  public boolean getPickStartTime() {
    return mPickStartTime;
  }

  public abstract void setPickEndTime(boolean pickEndTime);

  public boolean getPickEndTime() {
    return mPickEndTime;
  }

  public abstract void setTimeRangeAdapter(@Nullable SettingAlertTimeRangeAdapter timeRangeAdapter);

  @Nullable
  public SettingAlertTimeRangeAdapter getTimeRangeAdapter() {
    return mTimeRangeAdapter;
  }

  public abstract void setShowTimePicker(boolean showTimePicker);

  public boolean getShowTimePicker() {
    return mShowTimePicker;
  }

  /**
   * Inflates a new view tree for this layout under the optional parent and wraps it; when
   * attachToRoot is false, the parent only supplies layout parameters.
   */
  @NonNull
  public static ItemAlertTimeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the fixed layout resource so the base class inflates the view and builds the matching
    // binding, which is typed through the type argument.
    return ViewDataBinding.<ItemAlertTimeHolderBinding>inflateInternal(inflater, R.layout.item_alert_time_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlertTimeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the new root is not attached anywhere, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAlertTimeHolderBinding>inflateInternal(inflater, R.layout.item_alert_time_holder, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static ItemAlertTimeHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlertTimeHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates with the layout resource id and casts the untyped result to this binding class.
    return (ItemAlertTimeHolderBinding)bind(component, view, R.layout.item_alert_time_holder);
  }
}
