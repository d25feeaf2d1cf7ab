// Stand-in for the outside CustomPopWindow helper kept in the app's package (not served by a registry here): a builder over Android's PopupWindow.
package com.norratia.app.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A popup that closes on an outside touch and, when asked, dims the activity behind it while open. */
public class CustomPopWindow {
    private static final float DARK_ALPHA = 0.7f;

    private final PopupWindow popupWindow;
    private final Window dimmedWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        popupWindow = new PopupWindow(builder.view,
                builder.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.width,
                builder.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Activity activity = builder.backgroundDark ? activityOf(builder.context) : null;
        dimmedWindow = activity == null ? null : activity.getWindow();
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        // Measured now, so callers can place the popup by the view's measured size.
        builder.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    /** Shows the popup below anchor, moved by xOff and yOff pixels. */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        setWindowAlpha(DARK_ALPHA);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (dimmedWindow != null) {
            WindowManager.LayoutParams params = dimmedWindow.getAttributes();
            params.alpha = alpha;
            dimmedWindow.setAttributes(params);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width;
        private int height;
        private boolean backgroundDark;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width and height in pixels; 0 wraps the content. */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
