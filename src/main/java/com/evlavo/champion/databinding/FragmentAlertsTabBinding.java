package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

/**
 * Binding for fragment_alerts_tab, the custom view of one tab: an icon and a title, both set by
 * the caller.
 */
public abstract class FragmentAlertsTabBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView tabImg;
    @NonNull
    public final AppCompatTextView tabTitle;

    protected FragmentAlertsTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView tabImg
        , AppCompatTextView tabTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabImg = tabImg;
        this.tabTitle = tabTitle;
    }
    /**
     * Inflates without a parent, so the root gets its layout params from whoever adds it.
     */
    @NonNull
    public static FragmentAlertsTabBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentAlertsTabBinding>inflateInternal(inflater, R.layout.fragment_alerts_tab, null, false, DataBindingUtil.getDefaultComponent());
    }
}
