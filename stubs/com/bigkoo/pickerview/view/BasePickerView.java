// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): the picker window with its wheels, submit and cancel.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * A dialog at the bottom of the screen (also for isDialog(false)): a bar with cancel and submit
 * over a row of wheels, or the builder's own layout, whose views are found by id name. Submit
 * hands the choice to the listener (returnData) and closes the picker.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final WheelView[] wheels;
    private final View contentView;
    private View submitView;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options, String... wheelIdNames) {
        this.options = options;
        Context context = options.context;
        wheels = new WheelView[wheelIdNames.length];
        if (options.layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(options.layoutRes, null);
            for (int i = 0; i < wheelIdNames.length; i++) {
                wheels[i] = (WheelView) findByName(wheelIdNames[i]);
            }
            // Binds these two ids itself, unlike Android-PickerView, where the CustomListener must
            // wire up the buttons of a custom layout, usually by calling returnData() and
            // dismiss().
            bindButtons(findByName("btnSubmit"), findByName("btnCancel"));
        } else {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(options.bgColorWheel);
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(options.bgColorTitle);
            TextView cancel = barButton(context, options.textContentCancel, options.textColorCancel);
            TextView submit = barButton(context, options.textContentConfirm, options.textColorConfirm);
            bar.addView(cancel);
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            bar.addView(submit);
            content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < wheels.length; i++) {
                wheels[i] = new WheelView(context);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView = content;
            bindButtons(submit, cancel);
        }
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setTextColorCenter(options.textColorCenter);
                wheel.setTextColorOut(options.textColorOut);
                wheel.setDividerColor(options.dividerColor);
            }
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    private View findByName(String idName) {
        Context context = options.context;
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : contentView.findViewById(id);
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    private void bindButtons(View submit, View cancel) {
        submitView = submit != null ? submit : contentView;
        if (submit != null) {
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismiss());
        }
    }

    /** The view handed to the listener as the one that submitted. */
    protected View getSubmitView() {
        return submitView;
    }

    /** Hands the current choice to the builder's listener. */
    public abstract void returnData();

    public void show() {
        if (dialog == null) {
            // Always uses a Dialog, unlike Android-PickerView, which for isDialog(false) adds the
            // picker to the activity's decor view instead.
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
