// Stand-in for com.bin.david SmartTable (not served by a registry here): cell text wrapped to a fixed column width.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bin.david.form.utils.DensityUtils;

public class MultiLineDrawFormat<T> implements IDrawFormat<T> {
    private final int width;

    /** width is the column's text width in dp. */
    public MultiLineDrawFormat(Context context, int width) {
        this.width = DensityUtils.dp2px(context, width);
    }

    @Override
    public int measureWidth(String value, Paint paint) {
        return width;
    }

    @Override
    public int measureHeight(String value, Paint paint) {
        return layout(value, paint).getHeight();
    }

    @Override
    public void draw(Canvas c, String value, Rect rect, Paint paint) {
        StaticLayout layout = layout(value, paint);
        c.save();
        c.translate(rect.centerX() - width / 2f, rect.centerY() - layout.getHeight() / 2f);
        layout.draw(c);
        c.restore();
    }

    private StaticLayout layout(String value, Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Layout.Alignment alignment = paint.getTextAlign() == Paint.Align.LEFT ? Layout.Alignment.ALIGN_NORMAL
                : paint.getTextAlign() == Paint.Align.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE
                : Layout.Alignment.ALIGN_CENTER;
        String text = value == null ? "" : value;
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment).build();
    }
}
