package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Children never receive touches; this layout takes them all, so its own click listener answers
 * a tap anywhere on it (for example over a chart that would otherwise consume it).
 */
public class BanTouchRelativeLayout extends RelativeLayout {

    public BanTouchRelativeLayout(Context context) {
        super(context);
    }

    public BanTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BanTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
