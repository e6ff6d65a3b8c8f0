/*
 * Binds TimeRangeHolder entries to rows created through data binding. onCreateViewHolder inflates
 * the item layout into a generated binding that the holder keeps. onBindViewHolder copies the
 * start and end time of the entry at the given position into that binding's variables.
 */
package com.evlavo.champion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.TimeRangeHolder;
import com.evlavo.champion.databinding.ItemAlertTimeHourRangeBinding;

import java.util.ArrayList;

public class SettingAlertTimeRangeAdapter extends RecyclerView.Adapter<SettingAlertTimeRangeAdapter.ItemTimeRangeViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list are seen at the next bind.
     */
    ArrayList<TimeRangeHolder> rangeList;

    boolean updateTimeStart = false;

    public SettingAlertTimeRangeAdapter(ArrayList<TimeRangeHolder> _rangeList){
        rangeList = _rangeList;
    }


    @Override
    public SettingAlertTimeRangeAdapter.ItemTimeRangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // DataBindingUtil.inflate returns the generated binding, and its root view becomes the
        // holder's itemView through the holder constructor.
        ItemAlertTimeHourRangeBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_alert_time_hour_range, parent, false);
        ItemTimeRangeViewHolder viewHolder = new ItemTimeRangeViewHolder(dataBinding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SettingAlertTimeRangeAdapter.ItemTimeRangeViewHolder holder, int position) {
        TimeRangeHolder item = rangeList.get(position);

        holder.dataBinding.setStartTime(item.getStartTime());
        holder.dataBinding.setEndTime(item.getEndTime());
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ItemTimeRangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemAlertTimeHourRangeBinding dataBinding;

        public ItemTimeRangeViewHolder(ItemAlertTimeHourRangeBinding _dataBinding) {
            super(_dataBinding.getRoot());
            dataBinding = _dataBinding;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
