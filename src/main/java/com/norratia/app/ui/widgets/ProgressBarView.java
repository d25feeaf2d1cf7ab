/*
 * onDraw draws a rounded bar across the whole view, then draws the same shape cut to the progress
 * fraction of the width in the fill colour. setProgress stores the value and asks for a redraw.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar filled from the left to progress out of 100, with round ends.
 */
public class ProgressBarView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int progress = 0;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setColor(Color.parseColor("#00FFA3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives both ends a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (progress > 0) {
            // Width 300 with progress 40 ends the fill at 120. Only the right edge moves, so the
            // left end stays round.
            rect.right = getWidth() * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
