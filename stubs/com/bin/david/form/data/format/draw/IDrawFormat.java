// Stand-in for com.bin.david SmartTable (not served by a registry here): how a column measures and draws its cell text.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IDrawFormat<T> {
    int measureWidth(String value, Paint paint);

    int measureHeight(String value, Paint paint);

    void draw(Canvas c, String value, Rect rect, Paint paint);
}
