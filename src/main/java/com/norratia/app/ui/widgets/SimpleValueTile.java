/*
 * Row tile showing a title and a value, with an optional arrow and divider line. The constructor
 * reads the four attributes, inflates the layout, then fills the views in initViews. Afterwards
 * only the value can change, through setValue, which updates the field and the text view together.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norratia.app.R;
import com.norratia.app.databinding.TileSimpleValueBinding;

public class SimpleValueTile extends ConstraintLayout {
    private final TileSimpleValueBinding binding;
    private final Boolean arrowEnable;
    private final Boolean lineEnable;
    private final String title;
    private String value;

    public SimpleValueTile(Context context) {
        this(context,null);
    }

    public SimpleValueTile(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleValueTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleValueTile);
        // Read by index into the SimpleValueTile styleable array. Absent booleans default to arrow
        // hidden and line shown, and absent strings default to null.
        title = typedArray.getString(2);
        value = typedArray.getString(3);
        arrowEnable = typedArray.getBoolean(0,false);
        lineEnable = typedArray.getBoolean(1,true);
        typedArray.recycle();

        binding=TileSimpleValueBinding.inflate(LayoutInflater.from(getContext()),this,true);

        initViews();
    }

    private void initViews() {
        // set view
        binding.title.setText(title);
        binding.value.setText(value);
        // GONE also removes the view's space from the layout, unlike INVISIBLE.
        binding.arrow.setVisibility(arrowEnable ? View.VISIBLE : View.GONE);
        binding.line.setVisibility(lineEnable ? View.VISIBLE : View.GONE);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        binding.value.setText(value);
    }
}
