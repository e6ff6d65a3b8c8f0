/*
 * Shows one warning light's details as a page of the pager dialog and scales the page card by its
 * distance from the screen centre, so side pages look smaller. The base fragment's hooks run in
 * order: hasArguments reads the item and its list position, findViews binds the views, and
 * afterViewsFound fills them and posts the measuring step. The card's size and window position are
 * captured after layout, and only then is the scroll listener attached to the parent pager;
 * onDestroyView removes it. The service and call buttons report the item position through the
 * listener given to setDialogDismissListener.
 */
package com.evlavo.champion.fragments.warningLights;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.WarningLightItem;
import com.evlavo.champion.fragments.ServiceCentersFragment;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.HtmlHelper;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.IntentUtil;

public class WarningLightDetailedPageFragment extends ParentFragment implements View.OnClickListener {
    private WarningLightItem item;
    private int itemPosition;
    private View mMainLayout;
    private TextView mDescription, mShortDescription, mTextDontDrive, mTextOpenService;
    private ImageView mIcon, mIconDontDrive, mIconOpenService;
    private ButtonWithProgress btnCall;
    private ViewPager mParentViewPager;

    private WarningLightsPagerDialogFragment.ParentDialogListener mParentDialogListener;

    private int mOriginalShapeWidth = -1, mOriginalShapeHeight = -1;
    private int[] mOriginalShapePositionXY = new int[2];

    public void setDialogDismissListener(WarningLightsPagerDialogFragment.ParentDialogListener mDialogDismissListener) {
        this.mParentDialogListener = mDialogDismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is taken to be the parent ViewPager, and its scrolling drives the card
        // scaling.
        mParentViewPager = (ViewPager) container;
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_warning_light_detailed_page;
    }

    @Override
    public void hasArguments(Bundle arguments) {
        arguments = getArguments();
        item = arguments.getParcelable("warningItem");
        itemPosition = arguments.getInt("chosenWarningItemPosition");
    }

    @Override
    public void findViews(View rootView) {
        mMainLayout = rootView.findViewById(R.id.main_layout);
        mDescription = rootView.findViewById(R.id.description_text);
        mShortDescription = rootView.findViewById(R.id.short_description_text);
        mIcon = rootView.findViewById(R.id.warning_icon);

        mIconDontDrive = rootView.findViewById(R.id.imageView13);
        mTextDontDrive = rootView.findViewById(R.id.fragmentAccidentInjuryTextView);
        mTextOpenService = rootView.findViewById(R.id.frgamentAccidentInjuryPoliceBtn);
        mIconOpenService = rootView.findViewById(R.id.imageView15);
        btnCall = rootView.findViewById(R.id.dial_service_button);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        if (item != null) {
            mDescription.setText(HtmlHelper.fromHtml(item.description));
            mShortDescription.setText(HtmlHelper.fromHtml(item.shortDescription));
            Glide.with(getContext()).load(item.getImageResourceId(getContext())).into(mIcon);
            Drawable background = mMainLayout.getBackground();
            // Color.parseColor turns the item's colour string into a colour, and the SRC filter
            // paints the whole background shape solid in it.
            background.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC);
            mMainLayout.setBackground(background);
            if (item.dontDrive) {
                mTextDontDrive.setVisibility(View.VISIBLE);
                mIconDontDrive.setVisibility(View.VISIBLE);
            } else {
                mTextDontDrive.setVisibility(View.GONE);
                mIconDontDrive.setVisibility(View.GONE);
            }

            mTextOpenService.setOnClickListener(this);
            mIconOpenService.setOnClickListener(this);
            btnCall.setOnClickListener(this);
        }


        // Posted so it runs after the layout pass, when the measured size and window position are
        // real; the listener is attached only here because onPageScrolled needs the original
        // width, which is -1 until this point.
        mMainLayout.post(() -> {
            mOriginalShapeWidth = mMainLayout.getMeasuredWidth();
            mOriginalShapeHeight = mMainLayout.getMeasuredHeight();
            mMainLayout.getLocationInWindow(mOriginalShapePositionXY);
            mParentViewPager.addOnPageChangeListener(mOnPageChangeListener);
            mMainLayout.setPivotY(mOriginalShapePositionXY[1] + mOriginalShapeHeight - Config.dp2px(32));
            // Applies the starting scale before any scroll; the listener ignores its arguments and
            // reads the card's own window position instead.
            mOnPageChangeListener.onPageScrolled(0,0,0);
        });




    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        private int[] mShapeXYOnScreen = new int[2];
        private float centerOfLayout, mPositionPercent;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mMainLayout.getLocationInWindow(mShapeXYOnScreen);
            // Centre of the scaled card in window x; the range check below skips cards whose
            // centre lies more than half a card width past either screen edge.
            centerOfLayout = ((mMainLayout.getScaleX() * mOriginalShapeWidth) / 2) + mShapeXYOnScreen[0];
            if (centerOfLayout >= -(mOriginalShapeWidth / 2f) && centerOfLayout <= Config.getScreenWidthInPixels() + (mOriginalShapeWidth / 2f)) {
                if (centerOfLayout >= Config.getScreenWidthInPixels() / 2f) {
                    // Mirrors the right half onto the left, so the value becomes the centre's
                    // distance from the nearer edge.
                    centerOfLayout = Config.getScreenWidthInPixels() - centerOfLayout;
                }
                // Maps that distance to a scale: a card centred on a 1080 px screen gives
                // ((540/1080)+0.5)/5+0.8 = 1.0, one centred on an edge gives 0.5/5+0.8 = 0.9, and
                // centres past the edge drop lower.
                mPositionPercent = ((centerOfLayout / Config.getScreenWidthInPixels()) + 0.5f) / 5 + 0.8f;
                mMainLayout.setScaleX(mPositionPercent);
                // Height shrinks 0.1 more than width, so the centred card is 1.0 wide and 0.9
                // high.
                mMainLayout.setScaleY(mPositionPercent - (1/10f));
                ((FrameLayout.LayoutParams)mMainLayout.getLayoutParams()).gravity = Gravity.CENTER;
                mMainLayout.requestLayout();
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDestroyView() {
        mParentViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) return;
        switch (v.getId()) {
            case R.id.frgamentAccidentInjuryPoliceBtn:
            case R.id.imageView15:
                // Opens the service centres screen on the back stack, then reports this item's
                // position through the dialog listener.
                mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().addToBackStack());
                mParentDialogListener.onDismiss(itemPosition);
                break;
            case R.id.dial_service_button:
                // Reports the position first, then calls IntentUtil.callMoked with the current
                // context.
                mParentDialogListener.onDismiss(itemPosition);
                IntentUtil.callMoked(getContext());
                break;
        }
    }
}
