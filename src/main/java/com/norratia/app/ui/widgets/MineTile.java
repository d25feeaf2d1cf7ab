/*
 * Custom tile that inflates a layout holding a title text view and styles it from XML attributes.
 * The constructor reads title, color, text size and bold flag, inflates the layout, then applies
 * them through setTitle and setColor. setTitle reapplies size and weight from the fields on every
 * call, so those fields must be set before it runs.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norratia.app.R;
import com.norratia.app.databinding.TileMineBinding;

public class MineTile extends ConstraintLayout {

    protected String title = "";
    protected float size = 0;

    protected boolean isBold = false;
    private final TileMineBinding binding;

    public MineTile(Context context) {
        this(context,null);
    }

    public MineTile(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MineTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the MineTile styleable array, so what each index
        // returns depends on the attribute order in that array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineTile);
        String title = typedArray.getString(3);
        int color = typedArray.getColor(1, Color.parseColor("#191919"));
        size = typedArray.getFloat(2,14);
        isBold = typedArray.getBoolean(0,false);
        typedArray.recycle();

        // 加载布局文件
        binding=TileMineBinding.inflate(LayoutInflater.from(getContext()),this,true);

        // set property
        setTitle(title);
        setColor(color);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // TextView.setTextSize takes this float as sp; with no attribute it is 14.
        binding.tmTitle.setTextSize(size);
        if(isBold) {
            binding.tmTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            binding.tmTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        binding.tmTitle.setText(title);
    }

    public void setColor(int color) {
        binding.tmTitle.setTextColor(color);
    }
}
