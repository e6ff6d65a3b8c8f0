// Stand-in for the unserved com.chauthai.swipereveallayout library: a row whose first child is the
// main view and whose second child lies beyond its end edge. Dragging the row towards the start
// slides both, revealing the second child; on release it snaps open or closed.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    interface OnOpenChangeListener {
        void onOpenChange(boolean open);
    }

    private final int touchSlop;
    private int offset;
    private boolean open;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;
    OnOpenChangeListener onOpenChangeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The main view is the first child in this stub, unlike the library, which takes child 1 as
     * the main view and child 0 as the secondary one.
     */
    private View main() {
        return getChildAt(0);
    }

    private View secondary() {
        return getChildAt(1);
    }

    /** Opens or closes at once, as when the row is bound again. */
    void setOpen(boolean open) {
        this.open = open;
        offset = open && secondary() != null ? secondary().getMeasuredWidth() : 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        int width = main() == null ? 0 : main().getMeasuredWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (open && secondary() != null) {
            offset = secondary().getMeasuredWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // The edge that reveals the second child follows the layout direction in this stub,
        // whereas the library takes it from its dragEdge attribute.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // In right-to-left rows the end edge is the left one, so everything slides the other way.
        int shift = rtl ? offset : -offset;
        if (main() != null) {
            main().layout(shift, 0, shift + width, main().getMeasuredHeight());
        }
        if (secondary() != null) {
            int secondaryWidth = secondary().getMeasuredWidth();
            int left = rtl ? shift - secondaryWidth : shift + width;
            secondary().layout(left, 0, left + secondaryWidth, secondary().getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                int maxOffset = secondary() == null ? 0 : secondary().getWidth();
                int moved = Math.round(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? dx : -dx);
                offset = Math.max(0, Math.min(maxOffset, downOffset + moved));
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean nowOpen = secondary() != null && offset > secondary().getWidth() / 2;
                // The row jumps straight to open or closed in this stub, unlike the library, which
                // slides it there with an animation.
                setOpen(nowOpen);
                if (onOpenChangeListener != null) {
                    onOpenChangeListener.onOpenChange(nowOpen);
                }
                return true;
        }
        return false;
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downOffset = offset;
    }
}
