/*
 * Shadow layout that can cover its children with a translucent white view and ignore clicks while
 * covered. setMaskEnable adds or removes one lazily created mask view. setOnClickListener wraps
 * the given listener in a check of the same maskEnable flag.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lihang.ShadowLayout;

public class ShadowMaskLayout extends ShadowLayout {
    private Boolean maskEnable = false;
    private View maskView;

    public ShadowMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShadowMaskLayout(Context context) {
        this(context, null);
    }

    public ShadowMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are swallowed while the mask is shown; a null listener makes clicks do nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(maskEnable || listener == null) {
                    return;
                }
                listener.onClick(v);
            }
        });
    }

    public void setMaskEnable(Boolean enable) {
        maskEnable = enable;
        // Removing first keeps the mask from being added twice when it is enabled repeatedly;
        // removing a view that is not a child does nothing.
        removeView(getMaskView());
        if(enable) {
            // Match-parent size makes the mask cover the whole layout.
            getMaskView().setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(getMaskView());
            getMaskView().bringToFront();
        }
    }

    private View getMaskView() {
        if(maskView == null) {
            maskView = new View(getContext());
            // Alpha 153 of 255 gives white at 60 percent opacity.
            maskView.setBackgroundColor(Color.argb(153, 255, 255, 255));
        }
        return maskView;
    }

    public Boolean getMaskEnable() {
        return maskEnable;
    }
}
