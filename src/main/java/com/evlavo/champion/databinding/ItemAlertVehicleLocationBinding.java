/*
 * Holds the typed view references and bindable variables for the vehicle-location alert item
 * layout, along with the static entry points that inflate that layout or attach to a view already
 * inflated from it. The view fields are fixed once by the constructor. The five protected fields
 * store the variables that the concrete ItemAlertVehicleLocationBindingImpl writes through its
 * setters and reads during its binding pass. Callers get an instance from inflate or bind, then
 * call the setters; each getter returns the last value stored, without triggering any binding
 * work.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.DestAlert;

/**
 * The setters are abstract and the getters are concrete. The subclass decides how a change reaches
 * the views, while this class only keeps the views and the stored values.
 */
public abstract class ItemAlertVehicleLocationBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor from the slot array that the subclass resolves,
   * so it is never reassigned afterwards.
   */
  @NonNull
  public final CardView alertNameCardView;

  @NonNull
  public final AppCompatEditText alertNameField;

  @NonNull
  public final AppCompatTextView alertNameFieldTitle;

  @NonNull
  public final AppCompatTextView alertNameFieldTitle2;

  @NonNull
  public final CardView cityAddressCardView;

  @NonNull
  public final AppCompatTextView cityAddressTitle;

  @NonNull
  public final MaterialAutoCompleteTextView cityInput;

  @NonNull
  public final AppCompatTextView distanceRangeFromTxt;

  /**
   * Its value comes from the alert's region radius, which the subclass passes to
   * DataBindingAdapter.setDestRadius as a string that may be null.
   */
  @NonNull
  public final Slider distanceRangeSlider;

  @NonNull
  public final AppCompatTextView distanceRangeTitle;

  @NonNull
  public final AppCompatTextView distanceRangeTitle2;

  @NonNull
  public final AppCompatTextView distanceRangeTitle3;

  @NonNull
  public final AppCompatTextView distanceRangeTitle4;

  @NonNull
  public final AppCompatTextView distanceRangeToTxt;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final CardView houseAddressCardView;

  @NonNull
  public final AppCompatEditText houseAddressInput;

  @NonNull
  public final AppCompatTextView houseAddressTitle;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final CardView streetAddressCardView;

  @NonNull
  public final MaterialAutoCompleteTextView streetAddressInput;

  @NonNull
  public final AppCompatTextView streetAddressTitle;

  /**
   * This view and switchOnTxt share the same click listener, and they receive opposite values of
   * mIsEnterDest for their theme.
   */
  @NonNull
  public final AppCompatTextView switchOffTxt;

  @NonNull
  public final AppCompatTextView switchOnTxt;

  @NonNull
  public final CardView updateTimeCardView;

  @NonNull
  public final AppCompatTextView updateTimeFieldTitle;

  /**
   * Supplies the alert name text and the region radius. A null alert, or an alert without region
   * info, binds null to both views.
   */
  @Bindable
  protected DestAlert mAlert;

  @Bindable
  protected boolean mDestConvertionCompleted;

  /**
   * When true, switchOnTxt gets the theme value true and switchOffTxt gets false; when false, the
   * two are reversed.
   */
  @Bindable
  protected boolean mIsEnterDest;

  /**
   * When false, the root view gets the item_marked_bg drawable as its background; when true, a
   * null background is bound instead.
   */
  @Bindable
  protected boolean mIsNew;

  /**
   * Set as the click listener on both switch text views. Null clears their listeners.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The views arrive by position in this exact order. Two arguments of the same type can be
   * swapped without a compile error, yet each would then wire the wrong view. The subclass passes
   * 0 for _localFieldCount because it tracks no observable fields.
   */
  protected ItemAlertVehicleLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView alertNameCardView, AppCompatEditText alertNameField, AppCompatTextView alertNameFieldTitle,
      AppCompatTextView alertNameFieldTitle2, CardView cityAddressCardView, AppCompatTextView cityAddressTitle,
      MaterialAutoCompleteTextView cityInput, AppCompatTextView distanceRangeFromTxt, Slider distanceRangeSlider,
      AppCompatTextView distanceRangeTitle, AppCompatTextView distanceRangeTitle2,
      AppCompatTextView distanceRangeTitle3, AppCompatTextView distanceRangeTitle4,
      AppCompatTextView distanceRangeToTxt, Guideline endGuideline, CardView houseAddressCardView,
      AppCompatEditText houseAddressInput, AppCompatTextView houseAddressTitle, Guideline startGuideline,
      CardView streetAddressCardView, MaterialAutoCompleteTextView streetAddressInput,
      AppCompatTextView streetAddressTitle, AppCompatTextView switchOffTxt, AppCompatTextView switchOnTxt,
      CardView updateTimeCardView, AppCompatTextView updateTimeFieldTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertNameCardView = alertNameCardView;
    this.alertNameField = alertNameField;
    this.alertNameFieldTitle = alertNameFieldTitle;
    this.alertNameFieldTitle2 = alertNameFieldTitle2;
    this.cityAddressCardView = cityAddressCardView;
    this.cityAddressTitle = cityAddressTitle;
    this.cityInput = cityInput;
    this.distanceRangeFromTxt = distanceRangeFromTxt;
    this.distanceRangeSlider = distanceRangeSlider;
    this.distanceRangeTitle = distanceRangeTitle;
    this.distanceRangeTitle2 = distanceRangeTitle2;
    this.distanceRangeTitle3 = distanceRangeTitle3;
    this.distanceRangeTitle4 = distanceRangeTitle4;
    this.distanceRangeToTxt = distanceRangeToTxt;
    this.endGuideline = endGuideline;
    this.houseAddressCardView = houseAddressCardView;
    this.houseAddressInput = houseAddressInput;
    this.houseAddressTitle = houseAddressTitle;
    this.startGuideline = startGuideline;
    this.streetAddressCardView = streetAddressCardView;
    this.streetAddressInput = streetAddressInput;
    this.streetAddressTitle = streetAddressTitle;
    this.switchOffTxt = switchOffTxt;
    this.switchOnTxt = switchOnTxt;
    this.updateTimeCardView = updateTimeCardView;
    this.updateTimeFieldTitle = updateTimeFieldTitle;
  }

  /**
   * In the subclass, this stores the alert, marks the alert dirty bit and requests a rebind, so
   * the views change on the next binding pass rather than immediately.
   */
  public abstract void setAlert(@Nullable DestAlert alert);

  /**
   * Returns null until setAlert has been called. The boolean getters below likewise return false
   * before their setters are called.
   */
  @Nullable
  public DestAlert getAlert() {
    return mAlert;
  }

  public abstract void setDestConvertionCompleted(boolean destConvertionCompleted);

  public boolean getDestConvertionCompleted() {
    return mDestConvertionCompleted;
  }

  public abstract void setIsEnterDest(boolean isEnterDest);

  public boolean getIsEnterDest() {
    return mIsEnterDest;
  }

  public abstract void setIsNew(boolean isNew);

  public boolean getIsNew() {
    return mIsNew;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component from DataBindingUtil and forwards to the four-argument
   * overload.
   */
  @NonNull
  public static ItemAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_alert_vehicle_location and returns the binding attached to its root. With
    // attachToRoot false, root is used only for layout parameters.
    return ViewDataBinding.<ItemAlertVehicleLocationBinding>inflateInternal(inflater,
        R.layout.item_alert_vehicle_location, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout's root has no parent-supplied layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static ItemAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertVehicleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAlertVehicleLocationBinding>inflateInternal(inflater,
        R.layout.item_alert_vehicle_location, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from item_alert_vehicle_location, using the default
   * component.
   */
  public static ItemAlertVehicleLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertVehicleLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base lookup is cast to this type. A view from a different layout would not
    // produce an instance of this class.
    return (ItemAlertVehicleLocationBinding) bind(component, view, R.layout.item_alert_vehicle_location);
  }
}
