/*
 * Filters touch input before the table sees it: down, up and cancel always pass through, while a
 * move reaches the table only when its step since the previous event is clearly horizontal or
 * clearly vertical.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.bin.david.form.core.SmartTable;

public class CustomSmartTable extends SmartTable {


    int deltaX;//两次移动事件间的x偏移
    int deltaY;//两次移动事件间的y偏移

    float panelLastX, panelStartX;
    float panelLastY, panelStartY;

    public CustomSmartTable(Context context) {
        super(context);
    }

    public CustomSmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panelLastX = event.getRawX();
                panelLastY = event.getRawY();
                panelStartX = event.getX();
                panelStartY = event.getRawY();
                // Clearing the deltas means that any later event in this gesture that is not down,
                // up, cancel or move is judged on zero deltas, not on the previous gesture's last
                // step.
                deltaX = 0;
                deltaY = 0;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Deltas are raw screen offsets since the previous event, truncated to int; for
                // example, raw x moving from 100.0 to 115.7 gives deltaX 15.
                deltaX = (int) (event.getRawX() - panelLastX);
                deltaY = (int) (event.getRawY() - panelLastY);
                Log.d("luckylucky", "deltaX : " + (deltaX));
                Log.d("luckylucky", "deltaY : " + (deltaY));

                panelLastX = event.getRawX();
                panelLastY = event.getRawY();

                break;
            default:
                break;
        }
        // 只把明显的水平或垂直滑动交给表格处理
        if (Math.abs(deltaX) > 10 && Math.abs(deltaY) < 10) {
            return super.onTouchEvent(event);
        }
        if (Math.abs(deltaY) > 10 && Math.abs(deltaX) < 10) {
            return super.onTouchEvent(event);
        }
        // Diagonal or small steps are consumed here and never reach the table; dx 15 and dy 3
        // passes, but dx 12 and dy 12, or dx 10 and dy 0, do not, because both bounds are strict.
        return true;
    }

}
