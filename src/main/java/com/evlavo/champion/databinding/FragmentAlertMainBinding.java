/*
 * Gives typed access to the alert main layout: five bindable variables kept in protected fields
 * and five view references fixed at construction. Setters are abstract, so a subclass decides how
 * each change reaches the views, while the getters just return the stored field. Each static
 * inflate and bind helper passes R.layout.fragment_alert_main to ViewDataBinding, which uses that
 * layout id to return the concrete binding. The two-argument forms use the default binding
 * component.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.EngineAlertsAdapter;
import com.evlavo.champion.adapters.SettingsAlertsAdapter;

public abstract class FragmentAlertMainBinding extends ViewDataBinding {

  @Bindable
  protected EngineAlertsAdapter mEngineAlertAdapter;

  @Bindable
  protected SettingsAlertsAdapter mSettingsAlertAdapter;

  @Bindable
  protected boolean mShowEngineAlerts;

  @Bindable
  protected boolean mIsEngineAlertsEmpty;

  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The view fields are final and set once in the constructor from the views the subclass maps out
   * of the inflated tree.
   */
  public final View actionBarFrame;

  public final TabLayout alertTabLayout;

  public final AppCompatImageView backBtn;

  public final RecyclerView engineAlertList;

  public final RecyclerView settingsAlertList;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; it is passed to the
   * superclass unchanged.
   */
  protected FragmentAlertMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBarFrame, TabLayout alertTabLayout, AppCompatImageView backBtn,
      RecyclerView engineAlertList, RecyclerView settingsAlertList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarFrame = actionBarFrame;
    this.alertTabLayout = alertTabLayout;
    this.backBtn = backBtn;
    this.engineAlertList = engineAlertList;
    this.settingsAlertList = settingsAlertList;
  }

  /**
   * Implementations store the adapter and schedule a rebind; the getter below only returns the
   * last stored value.
   */
  public abstract void setEngineAlertAdapter(@Nullable EngineAlertsAdapter engineAlertAdapter);

  @Nullable
  public EngineAlertsAdapter getEngineAlertAdapter() {
    return mEngineAlertAdapter;
  }

  public abstract void setSettingsAlertAdapter(
      @Nullable SettingsAlertsAdapter settingsAlertAdapter);

  @Nullable
  public SettingsAlertsAdapter getSettingsAlertAdapter() {
    return mSettingsAlertAdapter;
  }

  public abstract void setShowEngineAlerts(boolean showEngineAlerts);

  public boolean getShowEngineAlerts() {
    return mShowEngineAlerts;
  }

  public abstract void setIsEngineAlertsEmpty(boolean isEngineAlertsEmpty);

  public boolean getIsEngineAlertsEmpty() {
    return mIsEngineAlertsEmpty;
  }

  /**
   * Implementations may store the listener without scheduling any view update, so check the
   * subclass before relying on this.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * When attachToRoot is false, LayoutInflater uses root only for layout parameters and does not
   * add the view to it.
   */
  @NonNull
  public static FragmentAlertMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertMainBinding>inflateInternal(inflater, R.layout.fragment_alert_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentAlertMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertMainBinding>inflateInternal(inflater, R.layout.fragment_alert_main, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_alert_main instead of inflating a new one.
   */
  public static FragmentAlertMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id, which makes ViewDataBinding create a binding of this type.
    return (FragmentAlertMainBinding)bind(component, view, R.layout.fragment_alert_main);
  }
}
