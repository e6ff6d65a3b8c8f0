/*
 * Holds the data for one display row: an icon resource id, a description, a value and a click
 * handler. The constructor sets every field once, and there are no setters, so the fields are only
 * read afterwards.
 */
package com.evlavo.champion.data;

import android.view.View;

public class MyCarItem {

    private int iconResId;
    private String itemDescription;
    private String itemValue;
    private View.OnClickListener onClickListener;

    public MyCarItem(int iconResId, String itemDescription, String itemValue, View.OnClickListener onClickListener) {
        this.iconResId = iconResId;
        this.itemDescription = itemDescription;
        this.itemValue = itemValue;
        this.onClickListener = onClickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemValue() {
        return itemValue;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
