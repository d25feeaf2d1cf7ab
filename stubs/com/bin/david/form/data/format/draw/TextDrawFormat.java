// Stand-in for com.bin.david SmartTable (not served by a registry here): cell text drawn line by line, one line per '\n'.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextDrawFormat<T> implements IDrawFormat<T> {
    public TextDrawFormat() {
    }

    @Override
    public int measureWidth(String value, Paint paint) {
        float width = 0;
        for (String line : lines(value)) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) Math.ceil(width);
    }

    @Override
    public int measureHeight(String value, Paint paint) {
        return (int) Math.ceil(lines(value).length * lineHeight(paint));
    }

    @Override
    public void draw(Canvas c, String value, Rect rect, Paint paint) {
        drawText(c, value, rect, paint);
    }

    /** Draws value inside rect with paint (its colour and alignment), centred vertically. */
    public void drawText(Canvas c, String value, Rect rect, Paint paint) {
        String[] lines = lines(value);
        float lineHeight = lineHeight(paint);
        float top = rect.centerY() - lines.length * lineHeight / 2f;
        float x = paint.getTextAlign() == Paint.Align.LEFT ? rect.left
                : paint.getTextAlign() == Paint.Align.RIGHT ? rect.right : rect.centerX();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x, top + i * lineHeight - metrics.ascent, paint);
        }
    }

    private static String[] lines(String value) {
        return (value == null ? "" : value).split("\n", -1);
    }

    private static float lineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
