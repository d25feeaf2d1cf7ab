/*
 * Step card built on ShadowMaskLayout that shows an image on a colored background, a title and a
 * description, all from XML attributes. Its own setOnClickListener only stores the listener. A
 * click listener on the binding root forwards clicks to that listener unless the mask is enabled.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norratia.app.R;
import com.norratia.app.databinding.ItemStepBinding;

public class StepItemView extends ShadowMaskLayout {
    private final ItemStepBinding binding;
    private final int image;
    private final String title;
    private final String desc;
    private final int color;
    private View.OnClickListener onClickListener;

    public StepItemView(Context context) {
        this(context,null);
    }

    public StepItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepItemView);
        // -1 marks a missing image; initViews sets an image only when the id is above 0, otherwise
        // the layout's default stays.
        image = typedArray.getResourceId(2, -1);
        title = typedArray.getString(3);
        desc = typedArray.getString(1);
        color = typedArray.getColor(0, Color.parseColor("#BFD7FF"));
        typedArray.recycle();

        binding=ItemStepBinding.inflate(LayoutInflater.from(getContext()),this,true);

        initViews();

        // set onclick
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getMaskEnable()) {
                    return;
                }

                if(onClickListener != null) {
                    // The listener receives the binding root, not this view.
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Not passed to super, so ShadowMaskLayout's wrapping listener is not installed through
        // this call; the root listener does the mask check instead.
        this.onClickListener = listener;
    }

    private void initViews() {
        // set view
        binding.imageBackgroud.setBackgroundColor(color);

        if(image > 0) {
            binding.image.setImageResource(image);
        }
        binding.title.setText(title);
        binding.desc.setText(desc);

        setMaskEnable(false);
    }
}
