/*
 * Provides a button that, once clicked, shows a 60-second countdown in its title and blocks
 * further clicks until it ends. The click is passed to the listener and then start() runs a
 * CountDownTimer. Each tick sets the remaining seconds as the title and marks the button invalid,
 * which grays it out. When the timer finishes, the title goes back to rawTitle and the invalid
 * flag is cleared. The bound views exist only after the superclass constructor returns, so
 * refreshView is called last here.
 */
package com.norratia.app.ui.widgets.buttons;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norratia.app.databinding.ButtonCountDownBinding;
import com.norratia.app.utils.Utils;

public class CountDownButton extends CustomButton {
    private final ButtonCountDownBinding binding = ButtonCountDownBinding.inflate(LayoutInflater.from(getContext()), this, true);
    private CountDownTimer countDownTimer;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding.slBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onClickAction, this also rejects clicks while invalid, which blocks
                // clicks during a countdown; the timer starts only when a listener is set.
                if (enabled && !invalid) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                        start();
                    }
                }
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
        binding.slBackground.setLayoutBackground(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.slBackground.setLayoutBackground(Utils.getColorInt(color, enabled));
    }

    public void setSpaceEnabled(boolean spaceEnabled) {
        binding.space.setVisibility(spaceEnabled ? VISIBLE : GONE);
    }

    private void start() {
        // Cancels any earlier timer first, so two timers never write the title at once.
        end();
        // Runs 60000 ms with 200 ms ticks; for example, 59800 ms left gives 59 and the title
        // "59s", while 800 ms left gives 0 and ends early through onFinish.
        countDownTimer = new CountDownTimer(60000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                final long second = millisUntilFinished / 1000;
                if (second > 0) {
                    setTitle(second + "s");
                    setInvalid(true);
                } else {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                setTitle(rawTitle);
                setInvalid(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels and drops the timer but leaves the current title and invalid flag unchanged.
     */
    public void end() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
