/*
 * Vertical progress bar drawn as two round-capped lines centered horizontally: a full-height
 * background line and, over it, a line from the bottom that grows with progress / max. Colors and
 * stroke width live in two Paint objects built by initPaint. The color and width setters update
 * those paints and post a redraw, while setProgress clamps the value to max before redrawing.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norratia.app.utils.DensityUtils;

public class SocProgressView extends View {
    private Paint bgPaint;
    private int bgColor = Color.parseColor("#80000000");
    private Paint progressPaint;
    private int progressColor = Color.parseColor("#00FFA3");
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here.
     */
    private float ringWidth = DensityUtils.dp2px(getContext(), 4);

    private int max = 100; // 最大进度
    private int progress = 0; // 当前进度

    public SocProgressView(Context context) {
        this(context, null);
        initPaint();
    }

    public SocProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public SocProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        // With round caps each line extends half the stroke width beyond its end points.
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(ringWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mWidth = getWidth();
        // The bar is inset 10 px at top and bottom, so the background runs from y 10 to
        // getHeight() - 10.
        int mHeight = getHeight() - 10;

        // 画背景线
        float cX = mWidth / 2;
        canvas.drawLine(cX, 10, cX, mHeight, bgPaint);
        // 当前进度
        if (progress > 0) {
            // The fraction is taken of max. With getHeight() 210, mHeight is 200; progress 25 of 100
            // gives pY 150, and the bar is drawn from 200 up to 160 (pY + 10).
            float pY =  mHeight - mHeight * ((float) progress / max);
            // At full progress pY is 0, so the bar reaches y 10, the top of the background line.
            canvas.drawLine(cX, mHeight, cX,pY + 10 , progressPaint);
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Only stores the value and does not redraw; a progress already above the new max stays as it
     * is until setProgress is called again.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values above max are clamped, so setProgress(150) with max 100 draws a full bar.
     * postInvalidate lets this be called from threads other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public Paint getBgPaint() {
        return bgPaint;
    }

    /**
     * Replaces the paint without redrawing; later color and width setters act on the new paint.
     */
    public void setBgPaint(Paint bgPaint) {
        this.bgPaint = bgPaint;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        postInvalidate();
    }

    public Paint getProgressPaint() {
        return progressPaint;
    }

    public void setProgressPaint(Paint progressPaint) {
        this.progressPaint = progressPaint;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        postInvalidate();
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        bgPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeWidth(ringWidth);
        postInvalidate();
    }
}
