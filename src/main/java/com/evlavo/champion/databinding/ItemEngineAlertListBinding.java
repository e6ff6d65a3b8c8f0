/*
 * Holds the typed view references and ten bindable variables for the engine alert list item
 * layout, together with static methods that inflate that layout or attach to an already inflated
 * view. The constructor fixes every view field once from the arguments it receives. The setters
 * are abstract and each getter returns its protected field as last stored. Callers obtain an
 * instance through inflate or bind and then supply the variables through the setters.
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

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.EngineAlertsAdapter;

/**
 * Each setter is left to a subclass, so storing a value and updating the views are both that
 * subclass's responsibility.
 */
public abstract class ItemEngineAlertListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView deleteLabel;

  @NonNull
  public final AppCompatImageView imgAlertDelete;

  @NonNull
  public final AppCompatImageView imgAlertLine;

  @NonNull
  public final AppCompatImageView imgAlertLocation;

  @NonNull
  public final AppCompatImageView imgAlertShare;

  @NonNull
  public final AppCompatImageView imgAlertType;

  @NonNull
  public final AppCompatImageView imgBackGround;

  @NonNull
  public final AppCompatImageView imgContent;

  @NonNull
  public final AppCompatImageView imgMenuAction;

  /**
   * Typed as a ConstraintLayout container, not an image view, despite its name.
   */
  @NonNull
  public final ConstraintLayout imgWhiteBackground;

  @NonNull
  public final AppCompatTextView txtAlertAction;

  @NonNull
  public final AppCompatTextView txtAlertAddress;

  @NonNull
  public final AppCompatTextView txtAlertName;

  @NonNull
  public final AppCompatTextView txtAlertPrompt;

  @NonNull
  public final AppCompatTextView txtAlertRegion;

  @NonNull
  public final AppCompatTextView txtAlertTime;

  /**
   * Holds a handler of the adapter's nested AlertActionPressed type, or null before one is set.
   */
  @Bindable
  protected EngineAlertsAdapter.AlertActionPressed mClickHandler;

  /**
   * The boolean variables default to false until their setters run.
   */
  @Bindable
  protected boolean mCurrentDay;

  @Bindable
  protected String mAlertType;

  @Bindable
  protected String mAlertTime;

  @Bindable
  protected String mExtraInfo;

  @Bindable
  protected boolean mEditMode;

  /**
   * The int variables, this one and mPosition, default to 0 until set, so 0 cannot be told apart
   * from an unset value.
   */
  @Bindable
  protected int mEditModeIndex;

  @Bindable
  protected int mPosition;

  /**
   * The String variables default to null until set.
   */
  @Bindable
  protected String mAddress;

  @Bindable
  protected String mRegion;

  /**
   * The views arrive by position in this fixed order. Swapping two arguments of the same type
   * would compile but attach the wrong view to a field.
   */
  protected ItemEngineAlertListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView deleteLabel, AppCompatImageView imgAlertDelete, AppCompatImageView imgAlertLine,
      AppCompatImageView imgAlertLocation, AppCompatImageView imgAlertShare, AppCompatImageView imgAlertType,
      AppCompatImageView imgBackGround, AppCompatImageView imgContent, AppCompatImageView imgMenuAction,
      ConstraintLayout imgWhiteBackground, AppCompatTextView txtAlertAction, AppCompatTextView txtAlertAddress,
      AppCompatTextView txtAlertName, AppCompatTextView txtAlertPrompt, AppCompatTextView txtAlertRegion,
      AppCompatTextView txtAlertTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteLabel = deleteLabel;
    this.imgAlertDelete = imgAlertDelete;
    this.imgAlertLine = imgAlertLine;
    this.imgAlertLocation = imgAlertLocation;
    this.imgAlertShare = imgAlertShare;
    this.imgAlertType = imgAlertType;
    this.imgBackGround = imgBackGround;
    this.imgContent = imgContent;
    this.imgMenuAction = imgMenuAction;
    this.imgWhiteBackground = imgWhiteBackground;
    this.txtAlertAction = txtAlertAction;
    this.txtAlertAddress = txtAlertAddress;
    this.txtAlertName = txtAlertName;
    this.txtAlertPrompt = txtAlertPrompt;
    this.txtAlertRegion = txtAlertRegion;
    this.txtAlertTime = txtAlertTime;
  }

  /**
   * Abstract; the getter below returns whatever value an implementation stored in mClickHandler.
   */
  public abstract void setClickHandler(@Nullable EngineAlertsAdapter.AlertActionPressed clickHandler);

  @Nullable
  public EngineAlertsAdapter.AlertActionPressed getClickHandler() {
    return mClickHandler;
  }

  public abstract void setCurrentDay(boolean currentDay);

  public boolean getCurrentDay() {
    return mCurrentDay;
  }

  public abstract void setAlertType(@Nullable String alertType);

  @Nullable
  public String getAlertType() {
    return mAlertType;
  }

  public abstract void setAlertTime(@Nullable String alertTime);

  @Nullable
  public String getAlertTime() {
    return mAlertTime;
  }

  public abstract void setExtraInfo(@Nullable String extraInfo);

  @Nullable
  public String getExtraInfo() {
    return mExtraInfo;
  }

  public abstract void setEditMode(boolean editMode);

  public boolean getEditMode() {
    return mEditMode;
  }

  public abstract void setEditModeIndex(int editModeIndex);

  public int getEditModeIndex() {
    return mEditModeIndex;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setAddress(@Nullable String address);

  @Nullable
  public String getAddress() {
    return mAddress;
  }

  public abstract void setRegion(@Nullable String region);

  @Nullable
  public String getRegion() {
    return mRegion;
  }

  @NonNull
  public static ItemEngineAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEngineAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_engine_alert_list and returns the binding for its root. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<ItemEngineAlertListBinding>inflateInternal(inflater,
        R.layout.item_engine_alert_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEngineAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEngineAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<ItemEngineAlertListBinding>inflateInternal(inflater,
        R.layout.item_engine_alert_list, null, false, component);
  }

  public static ItemEngineAlertListBinding bind(@NonNull View view) {
    // Binds to a view already inflated from item_engine_alert_list, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEngineAlertListBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base lookup is cast to this type for the item_engine_alert_list layout id.
    return (ItemEngineAlertListBinding) bind(component, view, R.layout.item_engine_alert_list);
  }
}
