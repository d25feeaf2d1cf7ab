/*
 * Records where each gesture starts. On every move, it compares the total horizontal and vertical
 * travel since then to decide whether the scroll view may take the gesture.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A drag that is more horizontal than vertical is left to the chart inside; only vertical drags
 * scroll the page.
 */
public class ChartNestedScrollView extends NestedScrollView {
    private float downX;
    private float downY;

    public ChartNestedScrollView(Context context) {
        super(context);
    }

    public ChartNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at (100, 200) and a move to (130, 210) gives 30 against 10, so the chart
                // keeps the move. A move to (105, 240) gives 5 against 40 and goes to
                // NestedScrollView's own check.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
