/*
 * Switch whose touch handling is replaced. Every touch event is consumed, and only a finger lift
 * calls the stored click listener, so the switch never toggles itself from touch.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

public class MySwitch extends Switch {
    View.OnClickListener onClickListener;

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 屏蔽touch，抬起时只回调点击监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept here instead of passed to super, so only onTouchEvent invokes it.
        onClickListener = l;
    }
}
