// Stand-in for com.lihang.ShadowLayout (not served by a registry here): a FrameLayout drawn on a rounded background with an optional stroke.
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
        invalidate();
    }

    /** Draws a one-dp stroke of the colour around the layout. */
    public void setStrokeColor(int color) {
        background.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        invalidate();
    }

    /** The radius is in pixels. */
    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
        invalidate();
    }
}
