/*
 * Shows alert settings as a list of three row kinds, picked from each item's type. Dest, Speed and
 * Time items share a time row, Label and Title items each get their own row, and any other type
 * falls back to the title row. getItemViewType passes the type's ordinal, onCreateViewHolder turns
 * it back into a type to inflate the matching data-binding layout, and onBindViewHolder fills that
 * binding from the item. Whether an alert is active or already set is read from the AlertHolder
 * singleton on each bind. The callback given at construction is handed to time and title bindings
 * as their click handler.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.SettingsItem;
import com.evlavo.champion.databinding.ItemSettingAlertLabelBinding;
import com.evlavo.champion.databinding.ItemSettingAlertTimeBinding;
import com.evlavo.champion.databinding.ItemSettingAlertTitleBinding;

import java.util.ArrayList;

public class SettingsAlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. It may be null, in which case getItemCount reports zero rows, and
     * updateEngineAlerts replaces it whole.
     */
    ArrayList<SettingsItem> settingsAlertsItems;
    final AlertActionPressed callBack;
    /**
     * Width forced on every new row before its first frame; -1 leaves the width given by the row
     * layout.
     */
    int cellWidth;

    public SettingsAlertsAdapter(ArrayList<SettingsItem> settingsAlertsItems, AlertActionPressed callBack, int width) {
        this.settingsAlertsItems = settingsAlertsItems;
        this.callBack = callBack;
        this.cellWidth = width;
    }

    /**
     * Swaps in the new list and rebinds all rows, so a list of another size is shown whole.
     */
    public void updateEngineAlerts(ArrayList<SettingsItem> settingsAlertsItems) {
        this.settingsAlertsItems = settingsAlertsItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder view;
        // viewType is the ordinal returned by getItemViewType, so it maps back to the item's own
        // type.
        SettingsItem.Type type = SettingsItem.Type.values()[viewType];

        switch (type) {
            case Dest:
            case Speed:
            case Time:
                ItemSettingAlertTimeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_setting_alert_time, parent, false);
                view = new ItemTimeViewHolder(binding);
                break;
            case Label:
                ItemSettingAlertLabelBinding binding2 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_setting_alert_label, parent, false);
                view = new ItemLabelViewHolder(binding2);
                break;
            case Title:
                ItemSettingAlertTitleBinding binding3 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_setting_alert_title, parent, false);
                view = new ItemTitleViewHolder(binding3);
                break;
            default:
                ItemSettingAlertTitleBinding binding4 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_setting_alert_title, parent, false);
                view = new ItemTitleViewHolder(binding4);
        }
        // The listener removes itself on its first call, so the width is set once per created row,
        // not on each rebind.
        view.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (cellWidth != -1) {
                    ViewGroup.LayoutParams params = view.itemView.getLayoutParams();
                    params.width = cellWidth;
                    view.itemView.setLayoutParams(params);
                }
                // Returning false cancels this frame, so the row is first drawn at the new width. A
                // row already detached again can no longer remove this listener from the window,
                // so it lets the frames through.
                return !view.itemView.isAttachedToWindow();
            }
        });

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so RecyclerView reuses a row only for items of the same
        // type; Dest, Speed and Time get distinct view types even though they share a layout.
        return settingsAlertsItems.get(position).getSettingType().ordinal();
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemSettingAlertTitleBinding dataBinding;

        public ItemTitleViewHolder(ItemSettingAlertTitleBinding itemView) {
            super(itemView.getRoot());
            this.dataBinding = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    class ItemTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemSettingAlertTimeBinding dataBinding;


        public ItemTimeViewHolder(ItemSettingAlertTimeBinding itemView) {
            super(itemView.getRoot());
            this.dataBinding = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    class ItemLabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemSettingAlertLabelBinding dataBinding;

        public ItemLabelViewHolder(ItemSettingAlertLabelBinding itemView) {
            super(itemView.getRoot());
            this.dataBinding = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingsItem item = settingsAlertsItems.get(position);

        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound to.
        if (item == null) {
            return;
        }
        SettingsItem.Type type = SettingsItem.Type.values()[getItemViewType(position)];
        boolean enableDelete;
        switch (type) {
            case Dest:
            case Speed:
            case Time:
                ItemTimeViewHolder viewHolder = (ItemTimeViewHolder) holder;
                viewHolder.dataBinding.setAlertType(item.getAlertType());
                // For alert type "39_1" the top line goes through a format string resource; all
                // other types show the raw value.
                if (item.getAlertType().equals("39_1")) {
                    Context context = viewHolder.dataBinding.getRoot().getContext();
                    String topLine = context.getString(R.string.speed_alert_value_format, item.getTopLineValue());
                    viewHolder.dataBinding.setAlertInfoTopLine(topLine);
                } else {
                    viewHolder.dataBinding.setAlertInfoTopLine(item.getTopLineValue());
                }
                viewHolder.dataBinding.setAlertInfoBottomLine(item.getBottomLineValue());
                viewHolder.dataBinding.setAlertName(item.getValue());
                viewHolder.dataBinding.setFinalItem(item.isFinalItem());
                // Only these three time-row types get the manual activation control, and only for
                // them is the active state read from AlertHolder by rule ID.
                enableDelete = item.getAlertType().equals("39_1")
                        || item.getAlertType().equals("0_6")
                        || item.getAlertType().equals("0_12");

                if (enableDelete) {
                    boolean isActive = AlertHolder.getInstance().isAlertActive(item.getAlertType(), item.getRuleID());
                    viewHolder.dataBinding.setActive(isActive);
                }
                viewHolder.dataBinding.setCanManuallyActivateAlert(enableDelete);
                viewHolder.dataBinding.setClickHandler(callBack);
                viewHolder.dataBinding.setAlertData(item);
                viewHolder.dataBinding.setPosition(position);
                // Tapping the content image flips edit mode on the binding; the listener is set
                // again on each bind, replacing the one from the row's previous item.
                viewHolder.dataBinding.imgContent.setOnClickListener(view -> viewHolder.dataBinding.setEditMode(!viewHolder.dataBinding.getEditMode()));
                break;
            case Label:
                ((ItemLabelViewHolder) holder).dataBinding.setLabelContent(item.getValue());
                break;
            case Title:
                ItemTitleViewHolder viewHolder2 = (ItemTitleViewHolder) holder;
                viewHolder2.dataBinding.setAlertType(item.getAlertType());
                viewHolder2.dataBinding.setFinalItem(item.isFinalItem());
                // Title rows offer manual activation only for these two types. The next step keeps
                // it only when AlertHolder reports the type as set already, so an "41_1" title not
                // yet set ends with false.
                enableDelete = item.getAlertType().equals("41_1")
                        || item.getAlertType().equals("30_1");
                enableDelete = enableDelete && !AlertHolder.getInstance().isAlertSetAlready(item.getAlertType()) ? false : enableDelete;
                viewHolder2.dataBinding.setCanManuallyActivateAlert(enableDelete);
                // Adding is blocked only for a "39_1" title whose item is already defined; every
                // other title can add.
                viewHolder2.dataBinding.setCanAddAlert(!(item.getAlertType().equals("39_1") && item.isDefined()));
                viewHolder2.dataBinding.setClickHandler(callBack);
                viewHolder2.dataBinding.setAlertTime(item.getValue());
                viewHolder2.dataBinding.setAlertData(item);
                viewHolder2.dataBinding.setPosition(position);
                viewHolder2.dataBinding.setActive(AlertHolder.getInstance().isAlertActive(item.getAlertType(), item.getRuleID()));
                // For types other than "39_1", the text from the first "(" to the end is greyed,
                // so "Oil (3 days)" shows "(3 days)" in grey. Names without a bracket, and all
                // "39_1" names, are set as plain text.
                if (!item.getAlertType().equals("39_1")) {
                    if (item.getValue().contains("(")) {
                        // grey out the part of the name starting at the bracket
                        String tmp = item.getValue();
                        int bracketIndex = tmp.indexOf("(");
                        Spannable spannable = new SpannableString(tmp);
                        spannable.setSpan(new ForegroundColorSpan(0xFF979797), bracketIndex, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder2.dataBinding.txtalertName.setText(spannable);
                    } else {
                        viewHolder2.dataBinding.txtalertName.setText(item.getValue());
                    }
                } else {
                    viewHolder2.dataBinding.txtalertName.setText(item.getValue());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can lay out before data arrives.
        return this.settingsAlertsItems != null ? settingsAlertsItems.size() : 0;
    }

    /**
     * Receives the item, its list position and an action code; the bindings get this as their
     * click handler.
     */
    public interface AlertActionPressed {
        void alertActionClicked(SettingsItem item, int pos, int actionType);
    }
}
