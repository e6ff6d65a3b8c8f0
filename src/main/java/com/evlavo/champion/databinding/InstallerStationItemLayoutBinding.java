/*
 * Gives typed access to installer_station_item_layout: seven views as public final fields and two
 * bindable values, isFavorite and listener. Their setters are left abstract so the implementation
 * can record a dirty bit and rebind. The getters return the last value stored. inflate builds the
 * layout through the default binding component and returns it as this type.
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

import com.evlavo.champion.R;

/**
 * Binding for installer_station_item_layout, one accessory installer row. isFavorite shows the
 * star; listener gets the clicks on the phone and on both navigation views.
 */
public abstract class InstallerStationItemLayoutBinding extends ViewDataBinding {
    /**
     * Its visibility is rewritten from isFavorite on every rebind of that value, so setting it
     * directly lasts only until then.
     */
    @NonNull
    public final AppCompatImageView favoriteImg;
    @NonNull
    public final AppCompatTextView singleServiceCenterDistanceTextView;
    @NonNull
    public final AppCompatTextView singleServiceCenterNameTextView;
    @NonNull
    public final AppCompatTextView singleServiceCenterPhoneTextView;
    @NonNull
    public final AppCompatTextView singleServiceCenterStrtAddressTextView;
    /**
     * This image, its text and the phone text all receive the same listener, so the listener must
     * tell them apart by the View it is passed.
     */
    @NonNull
    public final AppCompatImageView singleServiceCenterWazeImageView;
    @NonNull
    public final AppCompatTextView singleServiceCenterWazeTextView;
    /**
     * Defaults to false, so the star stays hidden until setIsFavorite is called.
     */
    @Bindable
    protected boolean mIsFavorite;
    /**
     * The single handler for the three clickable views; setting null removes the handler from all
     * three on the next rebind.
     */
    @Bindable
    protected View.OnClickListener mListener;

    protected InstallerStationItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView favoriteImg
        , AppCompatTextView singleServiceCenterDistanceTextView
        , AppCompatTextView singleServiceCenterNameTextView
        , AppCompatTextView singleServiceCenterPhoneTextView
        , AppCompatTextView singleServiceCenterStrtAddressTextView
        , AppCompatImageView singleServiceCenterWazeImageView
        , AppCompatTextView singleServiceCenterWazeTextView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteImg = favoriteImg;
        this.singleServiceCenterDistanceTextView = singleServiceCenterDistanceTextView;
        this.singleServiceCenterNameTextView = singleServiceCenterNameTextView;
        this.singleServiceCenterPhoneTextView = singleServiceCenterPhoneTextView;
        this.singleServiceCenterStrtAddressTextView = singleServiceCenterStrtAddressTextView;
        this.singleServiceCenterWazeImageView = singleServiceCenterWazeImageView;
        this.singleServiceCenterWazeTextView = singleServiceCenterWazeTextView;
    }
    /**
     * The implementation stores the value, marks it dirty and requests a rebind, so the view
     * changes on the next pass and not at once.
     */
    public abstract void setIsFavorite(boolean IsFavorite);
    public boolean getIsFavorite() {
        return mIsFavorite;
    }
    public abstract void setListener(@Nullable View.OnClickListener Listener);
    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }
    /**
     * With a parent and attachToRoot false, the row takes layout params from the parent but is not
     * added to it.
     */
    @NonNull
    public static InstallerStationItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<InstallerStationItemLayoutBinding>inflateInternal(inflater, R.layout.installer_station_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
