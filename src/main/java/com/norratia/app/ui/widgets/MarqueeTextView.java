/*
 * Text view that always reports itself as focused, so a marquee scroll set on it keeps running
 * without real focus; the one- and two-argument constructors chain to the three-argument one.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context,null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //重新设置获取焦点,以使文本在没焦点的时候也可以流动显示
    @Override
    public boolean isFocused() {
        return true;
    }
}
