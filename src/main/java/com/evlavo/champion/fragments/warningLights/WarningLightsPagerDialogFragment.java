/*
 * Hosts the warning-light pages in a transparent dialog. Its ViewPager starts deep inside a large
 * index range, so the user can swipe in both directions. The list and the chosen index come from
 * the arguments that the list screen sets. The listener from setParentDialogListener must be set
 * before the view is created, because onCreateView hands it to the pager adapter. On dismissal the
 * dialog reports the last selected page, folded back into list range, or -1 when the close button
 * ended it.
 */
package com.evlavo.champion.fragments.warningLights;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.WarningLightsPagerAdapter;
import com.evlavo.champion.data.WarningLightItem;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;

import java.util.ArrayList;

public class WarningLightsPagerDialogFragment extends DialogFragment implements View.OnClickListener {

    private WarningLightsPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private ArrayList<WarningLightItem> items;
    private ImageView mCloseImage;
    private int currentPosition = 0;

    public interface ParentDialogListener {
        void onDismiss(int currentPosition);
    }

    private ParentDialogListener mParentDialogListener;


    public void setParentDialogListener(ParentDialogListener mParentDialogListener) {
        this.mParentDialogListener = mParentDialogListener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_warning_lights_pager, (ViewGroup) getView(), true);
        mCloseImage = view.findViewById(R.id.close_image);
        mViewPager = view.findViewById(R.id.view_pager);
        // Keeps three pages on each side alive; with clipToPadding off, side padding of 10% of
        // screen width (108 px on a 1080 px screen) lets the neighbouring cards show at the edges.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setClipToPadding(false);
        int paddingSize = (int) (Config.getScreenWidthInPixels() * 0.10F);
        mViewPager.setPadding(paddingSize, 0, paddingSize, 0);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the large pager index back into the list: with 4 items, index 1073741822
                // becomes 2.
                currentPosition = position % items.size();
                LogUtil.e("onPageSelected: " + currentPosition);
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            items = args.getParcelableArrayList("warningList");
            if (items != null) {
                mPagerAdapter = new WarningLightsPagerAdapter(getChildFragmentManager(), items);
                mPagerAdapter.setDialogDismissListener(mParentDialogListener);
                mViewPager.setAdapter(mPagerAdapter);
                // Start near the middle of a large virtual range so the pager can scroll endlessly both ways
                int chosenWarningItemPosition = args.getInt("chosenWarningItemPosition") + (1073741823 - (1073741823 % items.size()));
                mViewPager.setCurrentItem(chosenWarningItemPosition, false);
            }
        }

        mCloseImage.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // -1 tells the listener the dialog was closed on purpose, so the list screen won't reopen
        // it.
        currentPosition = -1;
        getDialog().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.e("Dialog onDismiss");
        if (mParentDialogListener != null) {
            mParentDialogListener.onDismiss(currentPosition);
        }
        super.onDismiss(dialog);
    }
}
