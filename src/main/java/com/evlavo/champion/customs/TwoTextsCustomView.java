package com.evlavo.champion.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label and its value on one line, e.g. "mileage" and "12,000". The label is bold.
 */
public class TwoTextsCustomView extends LinearLayout {

    private TextView firstText;
    private TextView secondText;

    public TwoTextsCustomView(Context context) {
        super(context);
        init(context);
    }

    public TwoTextsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoTextsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        firstText = new TextView(context);
        firstText.setTypeface(firstText.getTypeface(), Typeface.BOLD);
        secondText = new TextView(context);
        secondText.setPaddingRelative((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(firstText);
        addView(secondText);
    }

    public void setFirstText(String text) {
        firstText.setText(text);
    }

    public void setSecondText(String text) {
        secondText.setText(text);
    }
}
