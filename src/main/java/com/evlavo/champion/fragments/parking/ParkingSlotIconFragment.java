/*
 * Shows one floor label as a page inside a ViewPager and keeps its look in step with the pager's
 * current item. The container passed to onCreateView is cast to the owning ViewPager, so the
 * fragment must be added as a page of that pager. The label text and page index come from the
 * arguments that newInstance builds. A bold label on a filled circle marks the page whose index
 * equals the current item, and an outlined circle marks the others. Tapping a label moves the
 * pager to its page, and a listener added in onCreateView and removed in onDestroyView updates the
 * highlight on every page change.
 */
package com.evlavo.champion.fragments.parking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evlavo.champion.R;

public class ParkingSlotIconFragment extends Fragment {
    public static String FLOOR_STRING_BUNDLE = "floor_string_bundle";
    public static String FLOOR_POSITION_BUNDLE = "floor_position_bundle";

    private View mRootView;
    private ViewPager mViewPager;
    private int mFloorNumberPosition;
    private String mFloorStringNumber;
    private TextView mFloorNumber;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Every icon attached to the pager hears each selection, so the icon whose index
            // matches turns bold and filled while the others go back to the outline.
            setItemSelected(mFloorNumberPosition == position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewPager = (ViewPager) container;
        mRootView = inflater.inflate(R.layout.fragment_parking_slot_icon, container, false);
        mFloorNumber = mRootView.findViewById(R.id.floor_number_text_view);

        if (getArguments()!= null && !getArguments().isEmpty()) {
            mFloorStringNumber = getArguments().getString(FLOOR_STRING_BUNDLE);
            // Without arguments the index stays 0, so the label then matches the pager's first
            // page.
            mFloorNumberPosition = getArguments().getInt(FLOOR_POSITION_BUNDLE);
            mFloorNumber.setText(String.valueOf(mFloorStringNumber));
        }

        // Sets the starting highlight, because the listener only reacts to later page changes.
        if (mFloorNumberPosition == mViewPager.getCurrentItem()) {
            setItemSelected(true);
        }

        // The highlight is cleared first. It is set again from the pager's current item once the
        // pager has moved, which also covers a tap on the page that is already current.
        mFloorNumber.setOnClickListener(view -> {
            setItemSelected(false);
            mViewPager.setCurrentItem(mFloorNumberPosition);
            setItemSelected(mFloorNumberPosition == mViewPager.getCurrentItem());
        });

        // A listener is added each time the view is created, and the removal in onDestroyView
        // keeps recreated views from stacking listeners on the same pager.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        super.onDestroyView();
    }

    private void setItemSelected(boolean isSelected) {
        mFloorNumber.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mFloorNumber.setBackground(ContextCompat.getDrawable(getContext(), isSelected ? R.drawable.background_green_circle_fill : R.drawable.background_green_circle_stroke));
    }

    public static Fragment newInstance(int floorPosition, String s) {
        Fragment fragment = new ParkingSlotIconFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FLOOR_STRING_BUNDLE, s);
        bundle.putInt(FLOOR_POSITION_BUNDLE, floorPosition);
        fragment.setArguments(bundle);
        return fragment;
    }
}
