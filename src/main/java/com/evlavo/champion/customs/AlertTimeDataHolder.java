/*
 * Edits one alert's schedule: a name field, a seven-day selector and a list of from/to hour rows,
 * all copied into a TimeFilterData. setTimeData fills the rows from existing data, or adds one
 * blank row, and wires the add button. Each time pick, day tap and row removal calls
 * updateTimeFilter, which rebuilds the name, marked days and time lists from the views. Each row
 * view carries two Boolean tags recording whether its from and to times are set. canAddHours,
 * derived from those tags, gates adding another row.
 */
package com.evlavo.champion.customs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.TimeFilterData;
import com.evlavo.champion.databinding.ItemAlertTimeHolderBinding;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class AlertTimeDataHolder extends LinearLayout {

    /**
     * Stays null in layout-editor preview, where the layout is inflated without binding.
     */
    ItemAlertTimeHolderBinding dataBinding;
    TimeFilterData reminderTimeData;
    /**
     * True once the most recent row has both times set; imgAddReminder ignores clicks while it is
     * false.
     */
    boolean canAddHours = false;
    private DaySelectionView.OnSelectedDayListener onSelectedDayListener;

    public AlertTimeDataHolder(Context context) {
        super(context);
        initData(context);
    }

    public AlertTimeDataHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {

        // Preview rendering only inflates the layout; no binding or listeners are set up.
        if(isInEditMode()){
            inflate(getContext(), R.layout.item_alert_time_holder,this);
        }
        else {
            dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_alert_time_holder, this, true);
            dataBinding.alertNameField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A new TimeFilterData is created here when none has been set yet.
                    if(reminderTimeData == null)
                        reminderTimeData = new TimeFilterData();
                    // The name is copied into the data after every edit, independent of the other
                    // fields.
                    reminderTimeData.setName(s.toString());
                }
            });
            // After each day tap, the time section is shown only while at least one day is
            // selected, and then the filter is rebuilt.
            dataBinding.daySelectionView.setSelectedDayListener((selectedDay) -> {
                        dataBinding.setShowTimePicker(checkIfDaySelected());
                        updateTimeFilter();
                    }
            );
        }
    }

    private boolean checkIfDaySelected(){
        for(int i=0; i<7; i++){
            if( dataBinding.daySelectionView.isDaySelected(i))
                return true;
        }
        return false;
    }

    /**
     * Opens a 24-hour picker seeded from the row's current text, or from the current time when the
     * text is empty. On pick it writes zero-padded text, so 9 and 5 become "09:05", then rebuilds
     * the filter.
     */
    private void showPickerForTime(String stTime, TextView txt, int tagId, View v)
    {
        int hour;
        int minute;
        if(stTime != null && stTime.length() > 0)
        {
            // Expects "H:M" with two numeric parts, which is the format this class writes and
            // setTimeData loads.
            String []tmpTime = stTime.split(":");
            hour = Integer.parseInt(tmpTime[0]);
            minute = Integer.parseInt(tmpTime[1]);
        }
        else
        {
            Calendar mcurrentTime = Calendar.getInstance();
            hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            minute = mcurrentTime.get(Calendar.MINUTE);

        }

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) ->
        {
            txt.setText(String.format(Locale.ENGLISH, "%02d:%02d",selectedHour, selectedMinute));

            // Only the first pick on each side flips that side's tag and recomputes canAddHours
            // from this row's two tags. Later picks on an already-set side leave canAddHours
            // unchanged.
            if((boolean)v.getTag(tagId) == false)
            {
                v.setTag(tagId,true);
                canAddHours = (boolean) v.getTag(R.id.TAG_FROM_TIME_SET) && (boolean) v.getTag(R.id.TAG_TO_TIME_SET);
            }
            updateTimeFilter();
        }, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * The updateTimeFilter call after showPickerForTime runs as soon as the dialog opens, before
     * any choice. The picker callback calls it again once a time is chosen.
     */
    private void readyTimeViews(TextView fromTimeTextView,TextView toTimeTextView,View itemView){
        fromTimeTextView.setOnClickListener((v) -> {
            showPickerForTime(fromTimeTextView.getText().toString(), fromTimeTextView, R.id.TAG_FROM_TIME_SET, itemView);
            updateTimeFilter();
        });
        toTimeTextView.setOnClickListener((v) -> {
            showPickerForTime(toTimeTextView.getText().toString(), toTimeTextView, R.id.TAG_TO_TIME_SET, itemView);
            updateTimeFilter();
        });
    }

    /**
     * Marks the saved days, then builds one row per start/end pair. With null data it only falls
     * through to the blank-row and add-button setup below.
     */
    public void setTimeData(TimeFilterData reminderTimeData) {
        this.reminderTimeData = reminderTimeData;
        if(reminderTimeData != null)
        {
            boolean[] markedDays = reminderTimeData.getMarkedDays();
            for(int i=0; i< markedDays.length; i++)
            {
                dataBinding.daySelectionView.selectDay(i,markedDays[i]);
            }

            // Stops at the shorter list, so 3 start times and 2 end times produce 2 rows.
            for (int i = 0; i < reminderTimeData.getStartTime().size() && i < reminderTimeData.getEndTime().size(); i++) {
                String stTime = reminderTimeData.getStartTime().get(i), edTime = reminderTimeData.getEndTime().get(i);

                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_alert_time_hour_range, dataBinding.rangeHolder, false);
                TextView fromTimeTextView = itemView.findViewById(R.id.fromHourTxt);
                TextView toTimeTextView = itemView.findViewById(R.id.toHourTxt);

                // Each tag is true when its loaded time is non-empty, the same flags the picker
                // sets.
                itemView.setTag(R.id.TAG_FROM_TIME_SET, (stTime.length() > 0));
                itemView.setTag(R.id.TAG_TO_TIME_SET, (edTime.length() > 0));

                // Only rows after the first get a remove button. The first row therefore stays,
                // and the removal handler always finds a last row to read.
                if(i > 0)
                {
                    TextView tvTitle = itemView.findViewById(R.id.alertHoursTitle);
                    tvTitle.setText(R.string.alert_hour_selection_title_extra_info);
                    (itemView.findViewById(R.id.imgRemoveReminder)).setVisibility(VISIBLE);
                    (itemView.findViewById(R.id.imgRemoveReminder)).setOnClickListener((V1)-> {
                        dataBinding.rangeHolder.removeView(itemView);
                        // After a removal, canAddHours follows whichever row is now last.
                        View lastRow = dataBinding.rangeHolder.getChildAt(dataBinding.rangeHolder.getChildCount() - 1);
                        canAddHours = (boolean) lastRow.getTag(R.id.TAG_FROM_TIME_SET) && (boolean) lastRow.getTag(R.id.TAG_TO_TIME_SET);
                        updateTimeFilter();
                    });
                }

                fromTimeTextView.setText(stTime);
                toTimeTextView.setText(edTime);

                // Overwritten on every pass, so after the loop it reflects the last loaded row.
                canAddHours = (stTime.length() > 0 && edTime.length() > 0);

                readyTimeViews(fromTimeTextView, toTimeTextView, itemView);
                dataBinding.rangeHolder.addView(itemView);
            }

            // Setting the text fires the watcher, which writes the same name back into the data.
            dataBinding.alertNameField.setText(reminderTimeData.getName());
        }

        // With no loaded pairs, one blank row is added with both tags false.
        if(dataBinding.rangeHolder.getChildCount() == 0)
        {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_alert_time_hour_range, dataBinding.rangeHolder, false);
            TextView fromTimeTextView = itemView.findViewById(R.id.fromHourTxt);
            TextView toTimeTextView = itemView.findViewById(R.id.toHourTxt);

            itemView.setTag(R.id.TAG_FROM_TIME_SET, Boolean.valueOf(false));
            itemView.setTag(R.id.TAG_TO_TIME_SET, Boolean.valueOf(false));
            readyTimeViews(fromTimeTextView, toTimeTextView, itemView);
            dataBinding.rangeHolder.addView(itemView);
        }

        // A new blank row is appended only when the last row is complete. The new row resets
        // canAddHours to false, so only one incomplete row exists at a time.
        dataBinding.imgAddReminder.setOnClickListener((v)->{

            if(canAddHours == false)
                return;

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_alert_time_hour_range, dataBinding.rangeHolder, false);
            TextView tvTitle = itemView.findViewById(R.id.alertHoursTitle);
            tvTitle.setText(R.string.alert_hour_selection_title_extra_info);

            (itemView.findViewById(R.id.imgRemoveReminder)).setVisibility(VISIBLE);
            (itemView.findViewById(R.id.imgRemoveReminder)).setOnClickListener((V1)-> {
                dataBinding.rangeHolder.removeView(itemView);
                View lastRow = dataBinding.rangeHolder.getChildAt(dataBinding.rangeHolder.getChildCount() - 1);
                canAddHours = (boolean) lastRow.getTag(R.id.TAG_FROM_TIME_SET) && (boolean) lastRow.getTag(R.id.TAG_TO_TIME_SET);
                updateTimeFilter();
            });

            TextView fromTimeTextView = itemView.findViewById(R.id.fromHourTxt);
            TextView toTimeTextView = itemView.findViewById(R.id.toHourTxt);
            itemView.setTag(R.id.TAG_FROM_TIME_SET, Boolean.valueOf(false));
            itemView.setTag(R.id.TAG_TO_TIME_SET, Boolean.valueOf(false));
            canAddHours = false;
            readyTimeViews(fromTimeTextView, toTimeTextView, itemView);
            dataBinding.rangeHolder.addView(itemView);
        });

        // The time section starts visible only if a loaded day is selected.
        dataBinding.setShowTimePicker(checkIfDaySelected());
    }

    /**
     * Rebuilds reminderTimeData from the views and returns whether it holds a usable filter. An
     * empty name returns false before anything else is written. Days are stored as strings "1" to
     * "7" for indexes 0 to 6. For example, name "Work", day 0 selected, and rows 08:00–12:00 and
     * 13:00–(empty) give start ["08:00"], end ["12:00"] and a result of true.
     */
    public boolean updateTimeFilter()
    {
        if(reminderTimeData == null)
            reminderTimeData = new TimeFilterData();

        if(dataBinding.alertNameField.getText() == null || dataBinding.alertNameField.getText().toString().length() == 0)
            return false;

        reminderTimeData.setName(Objects.requireNonNull(dataBinding.alertNameField.getText()).toString());
        boolean daySelected = false;
        for(int i=0; i<7; i++){
            if(dataBinding.daySelectionView.isDaySelected(i)) {
                reminderTimeData.markDay(String.valueOf((i + 1)));
                daySelected = true;
            }
            else{
                reminderTimeData.unMarkDay(String.valueOf(i + 1));
            }
        }
        // Both lists are cleared even when no day is selected, so zero selected days leaves them
        // empty.
        reminderTimeData.getStartTime().clear();
        reminderTimeData.getEndTime().clear();
        // The daySelected condition stops the loop entirely when no day is selected or after a row
        // lacks its time views.
        for(int i=0; i< dataBinding.rangeHolder.getChildCount() && daySelected; i++)
        {
            View itemView = dataBinding.rangeHolder.getChildAt(i);
            TextView fromTimeTextView = itemView.findViewById(R.id.fromHourTxt);
            TextView toTimeTextView = itemView.findViewById(R.id.toHourTxt);
            if(fromTimeTextView != null && toTimeTextView != null) {
                String from = fromTimeTextView.getText().toString();
                String to = toTimeTextView.getText().toString();
                // Rows with either side still empty are skipped rather than stored half-filled.
                if (from.length() > 0 && to.length() > 0) {
                    reminderTimeData.addStartTime(from);
                    reminderTimeData.addEndTime(to);
                }
            }
            else
                daySelected = false;
        }

        return daySelected;
    }

    public DaySelectionView.OnSelectedDayListener getOnSelectedDayListener() {
        return onSelectedDayListener;
    }

    public void setOnSelectedDayListener(DaySelectionView.OnSelectedDayListener onSelectedDayListener) {
        this.onSelectedDayListener = onSelectedDayListener;
    }
}
