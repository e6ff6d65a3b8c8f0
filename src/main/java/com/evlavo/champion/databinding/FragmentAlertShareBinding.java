/*
 * Gives typed access to the alert share layout: four bindable values (a click listener and three
 * strings) and nine views fixed at construction, including a MapView and the outer
 * ConstraintLayout. Setters are abstract and write protected fields, and the getters return those
 * fields. Each inflate and bind helper passes R.layout.fragment_alert_share to ViewDataBinding,
 * which uses that id to return the concrete binding. The two-argument forms use the default
 * binding component.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.evlavo.champion.R;

public abstract class FragmentAlertShareBinding extends ViewDataBinding {

  /**
   * The subclass attaches this one listener to five views, so a handler has to tell clicks apart
   * by the view it receives.
   */
  @Bindable
  protected View.OnClickListener mClick;

  /**
   * Time, date and address are plain strings shown as given; no formatting or parsing happens in
   * the binding.
   */
  @Bindable
  protected String mTime;

  @Bindable
  protected String mDate;

  @Bindable
  protected String mAddress;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgFragmentContent;

  @NonNull
  public final AppCompatImageView imgShare;

  /**
   * No bindable value drives the map; the binding only keeps the reference for code that sets it
   * up.
   */
  @NonNull
  public final MapView mapView;

  /**
   * The subclass maps this view from slot 0, the layout's root, and gives it the click listener.
   */
  @NonNull
  public final ConstraintLayout touchOutside;

  @NonNull
  public final AppCompatTextView txtAddress;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtShare;

  @NonNull
  public final AppCompatTextView txtTime;

  /**
   * Each view argument is stored once in a final field; _localFieldCount goes to the superclass
   * unchanged.
   */
  protected FragmentAlertShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgClose, AppCompatImageView imgFragmentContent,
      AppCompatImageView imgShare, MapView mapView, ConstraintLayout touchOutside,
      AppCompatTextView txtAddress, AppCompatTextView txtDate, AppCompatTextView txtShare,
      AppCompatTextView txtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgFragmentContent = imgFragmentContent;
    this.imgShare = imgShare;
    this.mapView = mapView;
    this.touchOutside = touchOutside;
    this.txtAddress = txtAddress;
    this.txtDate = txtDate;
    this.txtShare = txtShare;
    this.txtTime = txtTime;
  }

  /**
   * Implementations store the listener and schedule a rebind that attaches it to several views.
   */
  public abstract void setClick(@Nullable View.OnClickListener Click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  public abstract void setTime(@Nullable String Time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  public abstract void setDate(@Nullable String Date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setAddress(@Nullable String Address);

  @Nullable
  public String getAddress() {
    return mAddress;
  }

  /**
   * When attachToRoot is false, LayoutInflater uses root only for layout parameters and does not
   * add the view.
   */
  @NonNull
  public static FragmentAlertShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertShareBinding>inflateInternal(inflater, R.layout.fragment_alert_share, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters.
   */
  @NonNull
  public static FragmentAlertShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertShareBinding>inflateInternal(inflater, R.layout.fragment_alert_share, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_alert_share instead of inflating a new one.
   */
  public static FragmentAlertShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id makes ViewDataBinding create a binding of this type.
    return (FragmentAlertShareBinding)bind(component, view, R.layout.fragment_alert_share);
  }
}
