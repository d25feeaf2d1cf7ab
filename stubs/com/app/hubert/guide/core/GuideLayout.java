// Part of the NewbieGuide stand-in (not served by a registry here): the dimmed layer of one guide page, with holes over its highlighted views.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

class GuideLayout extends FrameLayout {

    /**
     * The dim colour is fixed in this stub, whereas NewbieGuide's own layer takes it from the
     * page's background colour and falls back to a default only when the page sets none.
     */
    private static final int DIM_COLOR = 0xB0000000;

    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(DIM_COLOR);
        getLocationInWindow(location);
        int ownX = location[0];
        int ownY = location[1];
        for (HighLight highLight : page.getHighLights()) {
            View view = highLight.getView();
            if (view == null || !view.isAttachedToWindow()) {
                continue;
            }
            view.getLocationInWindow(location);
            int padding = highLight.getPadding();
            Rect rect = new Rect(location[0] - ownX - padding, location[1] - ownY - padding,
                    location[0] - ownX + view.getWidth() + padding, location[1] - ownY + view.getHeight() + padding);
            RectF bounds = new RectF(rect);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                            Math.max(bounds.width(), bounds.height()) / 2f, clear);
                    break;
                case OVAL:
                    canvas.drawOval(bounds, clear);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(bounds, highLight.getRound(), highLight.getRound(), clear);
                    break;
                default:
                    canvas.drawRect(bounds, clear);
                    break;
            }
        }
    }
}
