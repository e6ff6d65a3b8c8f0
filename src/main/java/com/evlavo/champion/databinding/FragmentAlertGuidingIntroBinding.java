/*
 * Holds typed references to the nine views of the alert guiding intro layout and one bindable
 * click listener. Static inflate and bind methods create or attach an instance for
 * R.layout.fragment_alert_guiding_intro. A concrete subclass must supply setListener, and
 * getListener returns the stored listener directly.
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

public abstract class FragmentAlertGuidingIntroBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView alertDesc;

  @NonNull
  public final AppCompatImageView alertImg;

  @NonNull
  public final AppCompatTextView alertJoinDesc;

  @NonNull
  public final AppCompatTextView alertsTitle;

  /**
   * exitIntroBtn and startIntroCardView are the controls a user can act on in the intro; the
   * binding holds only references to them.
   */
  @NonNull
  public final AppCompatTextView exitIntroBtn;

  @NonNull
  public final AppCompatTextView footerTv;

  @NonNull
  public final AppCompatTextView saveTxt;

  @NonNull
  public final MaterialCardView startIntroCardView;

  @NonNull
  public final AppCompatTextView titleTV;

  /**
   * The only bindable value in this layout; it is null until setListener is called.
   */
  @Bindable
  protected View.OnClickListener mListener;

  protected FragmentAlertGuidingIntroBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView alertDesc, AppCompatImageView alertImg,
      AppCompatTextView alertJoinDesc, AppCompatTextView alertsTitle,
      AppCompatTextView exitIntroBtn, AppCompatTextView footerTv, AppCompatTextView saveTxt,
      MaterialCardView startIntroCardView, AppCompatTextView titleTV) {
    // View references are assigned once here and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertDesc = alertDesc;
    this.alertImg = alertImg;
    this.alertJoinDesc = alertJoinDesc;
    this.alertsTitle = alertsTitle;
    this.exitIntroBtn = exitIntroBtn;
    this.footerTv = footerTv;
    this.saveTxt = saveTxt;
    this.startIntroCardView = startIntroCardView;
    this.titleTV = titleTV;
  }

  /**
   * Implementations store the listener; the listener reaches the views on the next binding pass.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Delegates with the default binding component; root and attachToRoot behave as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentAlertGuidingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertGuidingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to the binding as its binding component.
    return ViewDataBinding.<FragmentAlertGuidingIntroBinding>inflateInternal(inflater, R.layout.fragment_alert_guiding_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertGuidingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertGuidingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout parameters that would come from a parent are not applied
    // to the root.
    return ViewDataBinding.<FragmentAlertGuidingIntroBinding>inflateInternal(inflater, R.layout.fragment_alert_guiding_intro, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_alert_guiding_intro layout, because the
   * result is cast to this type.
   */
  public static FragmentAlertGuidingIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertGuidingIntroBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAlertGuidingIntroBinding)bind(component, view, R.layout.fragment_alert_guiding_intro);
  }
}
