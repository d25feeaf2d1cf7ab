/*
 * Serves as an abstract base for layout-based buttons, holding the title, color, text color,
 * corner radius and the enabled and invalid flags read from XML attributes. Subclasses inflate
 * their own views, override the setters to push values into them and call super first so the
 * fields stay current. The raw title and raw color keep the XML values so the countdown and the
 * invalid state can be undone. refreshView replays every field through the setters and must run
 * after a subclass's views exist.
 */
package com.norratia.app.ui.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.norratia.app.R;
import com.norratia.app.utils.Utils;

public abstract class CustomButton extends ConstraintLayout {
    protected String rawTitle = "";
    protected int rawColor = ColorUtils.getColor(R.color.blue_dark);
    protected String title = "";
    protected int color = ColorUtils.getColor(R.color.blue_dark);
    protected int textColor = ColorUtils.getColor(R.color.white);
    protected boolean enabled;
    protected boolean invalid;
    protected View.OnClickListener onClickListener;
    protected float mCornerRadius;

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices within R.styleable.CustomButton
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // TypedArray.getString returns null when the attribute is absent, so rawTitle and title
        // may be null.
        rawTitle = typedArray.getString(5);
        // Falls back to the color field, which still holds its blue_dark initializer at this
        // point.
        rawColor = typedArray.getColor(0, color);
        textColor = typedArray.getColor(4, ColorUtils.getColor(R.color.white));
        enabled = typedArray.getBoolean(2, true);
        invalid = typedArray.getBoolean(3, false);
        mCornerRadius = typedArray.getDimension(1, getResources().getDimension(R.dimen.dp_25));
        // Recycle only after the last read; the array must not be used afterwards.
        typedArray.recycle();

        title = rawTitle;
        color = rawColor;
    }

    /**
     * Checks only enabled, not invalid, and passes this view rather than the inner view that was
     * clicked.
     */
    protected void onClickAction() {
        if (enabled && onClickListener != null)
            onClickListener.onClick(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored and not registered on this layout; subclasses call it from clicks
        // on their inner views.
        this.onClickListener = l;
    }

    /**
     * Order matters because later setters overwrite the color: setEnabled derives it from the
     * current color, then setInvalid replaces it with gray or with rawColor adjusted for enabled.
     */
    protected void refreshView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
                setColor(color);
                setEnabled(enabled);
                setInvalid(invalid);
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        // Goes through the overridable setColor so subclasses repaint, using the current color,
        // which may already be adjusted.
        this.setColor(Utils.getColorInt(color, enabled));
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        // Invalid shows gray_c1; clearing it restores rawColor adjusted for enabled rather than
        // the last color set.
        if (invalid) {
            setColor(ColorUtils.getColor(R.color.gray_c1));
        } else {
            setColor(Utils.getColorInt(rawColor, enabled));
        }
        this.invalid = invalid;
    }

    public float getmCornerRadius() {
        return mCornerRadius;
    }
}
