package com.evlavo.champion.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that never scrolls its own text. A link movement method would otherwise scroll the
 * lines inside a view limited by maxLines; the surrounding scroll view does the scrolling.
 */
public class PreventScrollTextView extends AppCompatTextView {

    public PreventScrollTextView(Context context) {
        super(context);
    }

    public PreventScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreventScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
    }
}
