/*
 * Shows a label over a ProgressBar that acts as the button's fill, so the fill grows as progress
 * is added. init inflates the layout and applies styleable attributes: the starting progress, a
 * progress drawable, and a fill color that replaces that drawable with a left-clipped rounded
 * rectangle. It also applies the label text and a start icon. The public methods forward to the
 * bar and label, and isProgressFinish compares progress with the bar's max.
 */
package com.evlavo.champion.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evlavo.champion.R;

public class ButtonWithProgress extends FrameLayout {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Kept so setButtonDrawable can load drawables after construction.
     */
    private Context mContext;

    public ButtonWithProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context, attrs);
    }
    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        View v = inflate(context, R.layout.button_with_progress,this);
        mContext = context;

        mProgressBar = (ProgressBar) v.findViewById(R.id.fragLoginButtonBgProgressBar);
        mTextView = (TextView) v.findViewById(R.id.fragLoginButtonText);
        // The numeric indexes below are positions in the ButtonWithProgress styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithProgress);
        try {
            int progress = ta.getInteger(1, 0);
            mProgressBar.setProgress(progress);

            Drawable drawable = ta.getDrawable(3);
            if(drawable != null) {
                mProgressBar.setProgressDrawable(drawable);
            }

            // A fill color, when given, replaces the progress drawable with a rounded shape
            int fillColor = ta.getInteger(2,0);
            // A value of 0, which is fully transparent, counts as no fill color, and the drawable
            // set above stays in place.
            if(fillColor != 0) {
                int radius = getResources().getDimensionPixelSize(R.dimen.app_button_radius);
                ShapeDrawable shapeDrawable = new ShapeDrawable(
                        new RoundRectShape(new float[] { radius,radius,radius,radius,radius,radius,radius,radius}, null, null));

                shapeDrawable.getPaint().setColor(fillColor);

                // The ProgressBar sets the clip level from progress/max, and the clip reveals the
                // shape from the left. For example, 50 of 100 shows the left half.
                ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                mProgressBar.setProgressDrawable(clipDrawable);
            }

            String text = ta.getString(4);
            if(text != null)
                mTextView.setText(text);

            int leftDrawableId = ta.getResourceId(0,0);
            if(leftDrawableId!= 0)
                mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawableId,0,0,0);


        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
        finally {
            if(ta != null)
                ta.recycle();
        }
    }

    public ButtonWithProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void addProgress(int progress)
    {
        // ProgressBar clamps the value to its range. With max 100, progress 90 plus 20 becomes
        // 100, and isProgressFinish then returns true.
        mProgressBar.setProgress(mProgressBar.getProgress() + progress);
    }

    public int getProgress()
    {
        return mProgressBar.getProgress();
    }

    public boolean isProgressFinish()
    {
        return mProgressBar.getProgress() == mProgressBar.getMax();
    }

    public void setText(String text)
    {
        mTextView.setText(text);
    }
    public void setButtonDrawable(int resourceId)
    {
        mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext,resourceId),null,null,null);
    }

    public void setMax(int max)
    {
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress)
    {
        mProgressBar.setProgress(progress);
    }

}
