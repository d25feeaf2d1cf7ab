/*
 * Provides a button drawn as an outline: its color sets the stroke and its enabled state sets the
 * title's text color. Clicks on the target view go through onClickAction.
 */
package com.norratia.app.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norratia.app.databinding.ButtonOutlinedBinding;
import com.norratia.app.utils.Utils;

public class OutlinedButton extends CustomButton {
    private final ButtonOutlinedBinding binding = ButtonOutlinedBinding.inflate(LayoutInflater.from(getContext()), this, true);

    public OutlinedButton(Context context) {
        this(context, null);
    }

    public OutlinedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlinedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding.target.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction();
            }
        });
        refreshView();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        binding.tvTitle.setText(title);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        binding.target.setStrokeColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The title color comes from the color adjusted for enabled, so the textColor attribute
        // has no effect here.
        binding.tvTitle.setTextColor(Utils.getColorInt(color, enabled));
    }
}
