/*
 * Shows seven toggleable day labels and keeps a parallel list of selection flags. initDays gives
 * each label its text and index and toggles it on click, then reports the index to the listener.
 * selectDay and clearSelection update both the flag and the label style but do not notify the
 * listener. A label's background doubles as its visible state, which a click reads to decide
 * whether to select or deselect.
 */
package com.evlavo.champion.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.evlavo.champion.R;
import com.evlavo.champion.databinding.DaySelectionViewLayoutBinding;

import java.util.ArrayList;
import java.util.Collections;

public class DaySelectionView extends ConstraintLayout {

    private DaySelectionViewLayoutBinding dataBinding;
    /**
     * Insertion order fixes the day index, from day0TextView at 0 through day6TextView at 6.
     */
    private final ArrayList<TextView> daysTextViews = new ArrayList<>();
    /**
     * Holds one flag per weeks_days entry and stays empty in preview mode.
     */
    private ArrayList<Boolean> selectedDay = new ArrayList<>();
    private OnSelectedDayListener selectedDayListener;

    public DaySelectionView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public DaySelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DaySelectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs){

        if(isInEditMode()){
            inflate(context, R.layout.day_selection_view_layout,this);

        }
        else{
            dataBinding = DaySelectionViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
            initDays();
        }
    }

    private void initDays(){
        daysTextViews.add(dataBinding.day0TextView);
        daysTextViews.add(dataBinding.day1TextView);
        daysTextViews.add(dataBinding.day2TextView);
        daysTextViews.add(dataBinding.day3TextView);
        daysTextViews.add(dataBinding.day4TextView);
        daysTextViews.add(dataBinding.day5TextView);
        daysTextViews.add(dataBinding.day6TextView);

        String[] days = getResources().getStringArray(R.array.weeks_days);
        for(int i=0; i<days.length; i++){
            // Captures the index per label, so each click handler reports its own day.
            int day = i;
            selectedDay.add(false);
            TextView textView = daysTextViews.get(i);
            textView.setText(days[i]);
            textView.setOnClickListener((v)->{
                // A null background means unselected, because updateSelectedTextView clears it, so
                // a tap selects. Any background makes the tap deselect.
                selectDay(day, textView.getBackground() == null);
                if(selectedDayListener!= null)
                   selectedDayListener.onDaySelected(day);
            });
        }
    }

    public boolean isDaySelected(int dayNum){
        return selectedDay.get(dayNum);
    }

    /**
     * Changes the flag and style without calling the listener; only taps notify.
     */
    public void selectDay(int dayNum, boolean select){
        selectedDay.set(dayNum, select);
        updateSelectedTextView(daysTextViews.get(dayNum), select);
    }

    public void clearSelection(){
        // Resets every flag, then restyles all labels to match, without notifying the listener.
        Collections.fill(selectedDay, false);
        notifySelectionChanged();
    }

    private void notifySelectionChanged(){
        for(int i=0; i<selectedDay.size(); i++){
            updateSelectedTextView(daysTextViews.get(i), selectedDay.get(i));
        }
    }

    /**
     * Selection is shown by background, text color and font together, and clearing the background
     * is what marks a label unselected for the click check.
     */
    private void updateSelectedTextView(TextView selectedTV, boolean isSelected){
        if(isSelected) {
            selectedTV.setBackgroundResource(R.drawable.alert_switch_bg);
            selectedTV.setTextColor(getResources().getColor(R.color.alerts_bg));
            selectedTV.setTypeface(ResourcesCompat.getFont( getContext() , R.font.vwhebrew_bold) );
        }
        else{
            selectedTV.setBackground(null);
            selectedTV.setTextColor(getResources().getColor(R.color.gray_medium));
            selectedTV.setTypeface(ResourcesCompat.getFont( getContext() , R.font.vwhebrew_regular) );
        }
    }

    public void setSelectedDayListener(OnSelectedDayListener onSelectedDayListener) {
        this.selectedDayListener = onSelectedDayListener;
    }

    public interface OnSelectedDayListener {
        void onDaySelected(int selectedDay);
    }
}
