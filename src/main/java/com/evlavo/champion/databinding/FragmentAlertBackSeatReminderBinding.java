/*
 * Holds typed references to the views of the back-seat reminder layout and three bindable values:
 * page text, a click listener and a show-page flag. Callers get an instance through inflate or
 * bind, then set the variables. The concrete subclass turns each setter call into view updates on
 * its next rebind. The getters only read the protected fields, so they return the last value
 * passed to a setter, not what the views currently show.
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
public abstract class FragmentAlertBackSeatReminderBinding extends ViewDataBinding {
  /**
   * Page text; the concrete binding writes it into guidePageTV whenever its dirty bit or the
   * full-invalidate bit is set.
   */
  @Bindable
  protected String mPageTxt;

  /**
   * One listener shared by four clickable views in the concrete binding, so the listener itself
   * must tell them apart, for example by view id.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * Passed to setIsGone for the add-more-days and skip cards. It stays false, the Java default,
   * until setShowPage is called.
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
   * The subclass resolves each view by its slot in the mapped bindings array and passes them in
   * here. It passes 0 for _localFieldCount because no observable fields are tracked.
   */
  protected FragmentAlertBackSeatReminderBinding(Object _bindingComponent, View _root,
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
   * Abstract so the subclass can record a dirty bit and request a rebind along with storing the
   * value.
   */
  public abstract void setPageTxt(@Nullable String pageTxt);

  @Nullable
  public String getPageTxt() {
    return mPageTxt;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  public abstract void setShowPage(boolean showPage);

  /**
   * Returns false until setShowPage has been called.
   */
  public boolean getShowPage() {
    return mShowPage;
  }

  /**
   * Convenience overload that delegates with the default binding component.
   */
  @NonNull
  public static FragmentAlertBackSeatReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertBackSeatReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the reminder layout resource; when attachToRoot is true the result is added to
    // root.
    return ViewDataBinding.<FragmentAlertBackSeatReminderBinding>inflateInternal(inflater, R.layout.fragment_alert_back_seat_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertBackSeatReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: it delegates with root null and attachToRoot false, so no parent layout
    // params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertBackSeatReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertBackSeatReminderBinding>inflateInternal(inflater, R.layout.fragment_alert_back_seat_reminder, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentAlertBackSeatReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertBackSeatReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout id, so the view must come from that layout for the cast
    // to hold.
    return (FragmentAlertBackSeatReminderBinding)bind(component, view, R.layout.fragment_alert_back_seat_reminder);
  }
}
