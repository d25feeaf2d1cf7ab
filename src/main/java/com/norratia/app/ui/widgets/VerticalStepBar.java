/*
 * Vertical step indicator drawn on a canvas: a dashed track down the center, a solid line from the
 * top to the current step, a ring dot at the current step and check dots at each earlier step.
 * Step positions come from getX, which depends on itemH and a fixed gap, so itemH must be set
 * before drawing. setCurrentStep stores the 1-based step and redraws.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.norratia.app.R;
import com.norratia.app.utils.Utils;

/**
 * 垂直步骤条
 */
public class VerticalStepBar extends View {

    private int currentIdx = 1; // 当前步骤
    /**
     * Public so the owner can set it to its row height; at 0 the steps are spaced by the gap
     * alone.
     */
    public int itemH = 0; // 每一行的高度
    private final int spaceH = SizeUtils.dp2px(30);

    private final Paint mDottedLinePaint;
    private final Path mDottedLinePath;

    private final Paint mLinePaint;
    private final Path mLinePath;

    public VerticalStepBar(Context context) {
        this(context, null);
    }

    public VerticalStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);

        mDottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDottedLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePath = new Path();

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePath = new Path();
    }

    public void setCurrentStep(Integer step) {
        currentIdx = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order sets the layering: the track is drawn first, the progress line over it, and
        // the dots on top.
        drawDottedLine(canvas); // 绘制虚线
        drawProgressLine(canvas); // 绘制进度线

        drawDot(canvas); // 绘制点
    }

    // 绘制虚线
    private void drawDottedLine(Canvas canvas) {
        int lineWidth = SizeUtils.dp2px(4);
        int dottedWidth = SizeUtils.dp2px(8);
        mDottedLinePaint.setColor(getResources().getColor(R.color.line2));
        mDottedLinePaint.setStrokeWidth(lineWidth);
        // Dashes and gaps are both 8 dp, starting at y = 8 dp; round caps lengthen each dash by
        // half the 4 dp stroke at both ends.
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{dottedWidth, dottedWidth}, 0)); // 这个设置虚线
        // 绘制虚点线
        int cx = getWidth() / 2; // x
        mDottedLinePath.reset();
        mDottedLinePath.moveTo(cx, dottedWidth);
        mDottedLinePath.lineTo(cx, getHeight());
        canvas.drawPath(mDottedLinePath, mDottedLinePaint);
    }

    // 绘制进度线
    private void drawProgressLine(Canvas canvas) {
        int lineWidth = SizeUtils.dp2px(4);
        mLinePaint.setColor(getResources().getColor(R.color.blue));
        mLinePaint.setStrokeWidth(lineWidth);
        int cx = getWidth() / 2; // x
        mLinePath.reset();
        mLinePath.moveTo(cx, 0);
        // Ends at the top edge of the current dot, because drawDot places that bitmap's top at the
        // same y.
        mLinePath.lineTo(cx, getX(currentIdx));
        canvas.drawPath(mLinePath, mLinePaint);
    }

    // 绘制点
    private void drawDot(Canvas canvas) {
        int dotSize = SizeUtils.dp2px(26);
        int dotX = (getWidth() - dotSize) / 2; // 居中摆放,（控件宽度 - 图片宽度）/ 2

        // 当前点背景
        float currentY = getX(currentIdx);
        Bitmap bitmap = getDotBitMap(R.drawable.thumb_blue_stroke, dotSize);
        canvas.drawBitmap(bitmap, dotX, currentY, null);

        // 绘制已完成步骤的点
        for (int i = 1; i < currentIdx; i++) {
            // Steps 1 through currentIdx - 1 get check dots; with currentIdx 1 the loop draws
            // none.
            float y = getX(i);
            canvas.drawBitmap(getDotBitMap(R.drawable.thumb_blue_check, dotSize), dotX, y, null);
        }
    }

    // 获取显示位图
    private Bitmap getDotBitMap(int resId, int size) {
        if (getResources() == null) {
            return null;
        }
        Bitmap dot;
        // getDrawable with a theme argument exists only from Lollipop, so older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getResources().getDrawable(resId, null);
            dot = Utils.drawableToBitmap(size, size, drawable);
        } else {
            Drawable drawable = getResources().getDrawable(resId);
            dot = Utils.drawableToBitmap(size, size, drawable);
        }
        return dot;
    }

    private int getX(int position) {
        // Half a row plus the full rows and gaps above the position. With itemH 200 and spaceH 60
        // px, step 1 is at 100 and step 2 at 360; the cast truncates fractions.
        return (int) ((position - 0.5) * itemH + (position-1) * spaceH);
    }
}
