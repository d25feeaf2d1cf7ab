package com.norratia.app.ui.widgets.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norratia.app.databinding.FormInputSimpleBinding;

/**
 * A form field: an EditText with an error line below it and an error outline around it. The error
 * line and the outline show and hide together through setErrorShow.
 */
public class SimpleFormInput extends ConstraintLayout {
    private final FormInputSimpleBinding binding;

    public SimpleFormInput(Context context) {
        this(context, null);
    }

    public SimpleFormInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFormInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the binding's views children of this view.
        binding = FormInputSimpleBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The layout's android:hint says what the field asks for.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        binding.editText.setHint(typedArray.getText(0));
        typedArray.recycle();
        setErrorShow(false);
    }

    public EditText getEditText() {
        return binding.editText;
    }

    public String getText() {
        return binding.editText.getText().toString();
    }

    public void setText(String text) {
        binding.editText.setText(text);
    }

    public void setErrorShow(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        binding.errorTextView.setVisibility(visibility);
        binding.errorOutline.setVisibility(visibility);
    }

    public void setErrorMsg(String msg) {
        binding.errorTextView.setText(msg);
    }

    public void setErrorMsgColor(int color) {
        binding.errorTextView.setTextColor(color);
    }

    public void setOutlineColor(int color) {
        binding.errorOutline.setStrokeColor(color);
    }
}
