// Stand-in for com.bin.david SmartTable (not served by a registry here): the colour, alignment and size of cell text.
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

public class FontStyle {
    private int textColor = Color.DKGRAY;
    private Paint.Align align = Paint.Align.CENTER;
    /** In pixels; 0 leaves the table's default size. */
    private int textSize;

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

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Sets paint up to fill text in this style, with defaultSize when no size is set. */
    public void fillPaint(Paint paint, float defaultSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(align);
        paint.setTextSize(textSize > 0 ? textSize : defaultSize);
    }
}
