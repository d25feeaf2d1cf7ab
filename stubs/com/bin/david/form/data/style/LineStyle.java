// Stand-in for com.bin.david SmartTable (not served by a registry here): the colour of grid lines.
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

public class LineStyle {
    private int color = Color.LTGRAY;

    public LineStyle() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Sets paint up to stroke one-pixel lines in this colour. */
    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(color);
    }
}
