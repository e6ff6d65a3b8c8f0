/*
 * Declares the typed handle for the day_selection_view_layout layout. It holds seven card views
 * and seven text views, numbered 0 to 6, plus one click listener variable. Every inflate and bind
 * entry point passes R.layout.day_selection_view_layout to ViewDataBinding. The concrete subclass
 * supplies the view fields and implements setListener, which stores the listener in mListener so
 * the subclass can push it onto the cards when bindings execute.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public abstract class DaySelectionViewLayoutBinding extends ViewDataBinding {
  /**
   * All fourteen view fields are final and non-null, and the constructor assigns each of them
   * exactly once from the views it is given.
   */
  @NonNull
  public final CardView day0CardView;

  @NonNull
  public final AppCompatTextView day0TextView;

  @NonNull
  public final CardView day1CardView;

  @NonNull
  public final AppCompatTextView day1TextView;

  @NonNull
  public final CardView day2CardView;

  @NonNull
  public final AppCompatTextView day2TextView;

  @NonNull
  public final CardView day3CardView;

  @NonNull
  public final AppCompatTextView day3TextView;

  @NonNull
  public final CardView day4CardView;

  @NonNull
  public final AppCompatTextView day4TextView;

  @NonNull
  public final CardView day5CardView;

  @NonNull
  public final AppCompatTextView day5TextView;

  @NonNull
  public final CardView day6CardView;

  @NonNull
  public final AppCompatTextView day6TextView;

  /**
   * The single listener shared by the cards. getListener returns it as stored, and it may be null.
   */
  @Bindable
  protected View.OnClickListener mListener;

  protected DaySelectionViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView day0CardView, AppCompatTextView day0TextView, CardView day1CardView,
      AppCompatTextView day1TextView, CardView day2CardView, AppCompatTextView day2TextView,
      CardView day3CardView, AppCompatTextView day3TextView, CardView day4CardView,
      AppCompatTextView day4TextView, CardView day5CardView, AppCompatTextView day5TextView,
      CardView day6CardView, AppCompatTextView day6TextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.day0CardView = day0CardView;
    this.day0TextView = day0TextView;
    this.day1CardView = day1CardView;
    this.day1TextView = day1TextView;
    this.day2CardView = day2CardView;
    this.day2TextView = day2TextView;
    this.day3CardView = day3CardView;
    this.day3TextView = day3TextView;
    this.day4CardView = day4CardView;
    this.day4TextView = day4TextView;
    this.day5CardView = day5CardView;
    this.day5TextView = day5TextView;
    this.day6CardView = day6CardView;
    this.day6TextView = day6TextView;
  }

  /**
   * The subclass implements this so that storing the listener also marks the binding dirty, and
   * the listener reaches the cards on the next rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Forwards to the four-argument form with DataBindingUtil's default component. With attachToRoot
   * false, a non-null root only supplies layout parameters.
   */
  @NonNull
  public static DaySelectionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaySelectionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaySelectionViewLayoutBinding>inflateInternal(inflater, R.layout.day_selection_view_layout, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the inflated layout gets no parent-derived layout parameters.
   */
  @NonNull
  public static DaySelectionViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaySelectionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DaySelectionViewLayoutBinding>inflateInternal(inflater, R.layout.day_selection_view_layout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one, using the default
   * component.
   */
  public static DaySelectionViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaySelectionViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaySelectionViewLayoutBinding)bind(component, view, R.layout.day_selection_view_layout);
  }
}
