// Stand-in for com.bin.david SmartTable (not served by a registry here): the colour and alignment of cell text.
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

public class FontStyle {
    private int textColor = Color.DKGRAY;
    private Paint.Align align = Paint.Align.CENTER;

    public FontStyle() {
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    /** Sets paint up to fill text in this style at the table's text size. */
    public void fillPaint(Paint paint, float textSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
    }
}
