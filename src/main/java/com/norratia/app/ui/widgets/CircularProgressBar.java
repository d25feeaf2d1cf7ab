/*
 * setProgress stores the value and asks for a redraw. onDraw fits the ring to the view's current
 * size, draws the full background ring, and then draws the progress arc over it when progress is
 * above 0.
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
 * A ring with an arc for progress out of 100, starting at the top and running clockwise.
 */
public class CircularProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Six density-independent pixels (for example, 18 px at density 3), used for both strokes and
     * for the inset in onDraw.
     */
    private final float ringWidth = getResources().getDisplayMetrics().density * 6;

    private int progress = 0;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(ringWidth);
        bgPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#00FFA3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so half its width is kept inside the view's edges.
        float half = ringWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        if (progress > 0) {
            // The sweep is 360 * progress / 100 degrees, starting from -90, the top. A progress of
            // 25 gives 90 degrees, ending at the right.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets the value be set from any thread. The redraw happens on the UI
        // thread.
        postInvalidate();
    }
}
