/*
 * Provides a button filled with its color, with rounded corners from the corner-radius attribute.
 * Clicks on the background go through onClickAction, and title and color changes are pushed into
 * the bound views.
 */
package com.norratia.app.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norratia.app.databinding.ButtonFilledBinding;
import com.norratia.app.utils.Utils;

public class FilledButton extends CustomButton {
    /**
     * Initialized only after CustomButton's constructor returns, which is safe because that
     * constructor calls none of the overridden setters.
     */
    private final ButtonFilledBinding binding = ButtonFilledBinding.inflate(LayoutInflater.from(getContext()), this, true);

    public FilledButton(Context context) {
        this(context, null);
    }

    public FilledButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding.slBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction();
            }
        });
        // The dimension, 25dp by default, is truncated to an int.
        binding.slBackground.setCornerRadius((int)mCornerRadius);
        refreshView();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        binding.tvTitle.setText(title);
        // Reapplies the XML text color on every title change.
        binding.tvTitle.setTextColor(textColor);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        binding.slBackground.setLayoutBackground(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.slBackground.setLayoutBackground(Utils.getColorInt(color, enabled));
    }
}
