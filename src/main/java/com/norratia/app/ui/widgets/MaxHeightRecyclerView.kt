/*
 * A RecyclerView that limits its own height to the android:maxHeight attribute. The init block
 * reads that value once, and onMeasure rewrites the height MeasureSpec before calling the normal
 * RecyclerView measuring, so the list can wrap its content but never grows past the limit.
 */
package com.norratia.app.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MaxHeightRecyclerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * -1 means no limit; onMeasure then passes the parent's spec through unchanged.
     */
    private var maxHeight: Int = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(
                attrs,
                intArrayOf(android.R.attr.maxHeight)
            )
            // The attribute array holds only maxHeight, so its index is 0; when the attribute is
            // missing, the -1 default turns the limit off.
            maxHeight = a.getDimensionPixelSize(0, -1)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)

        if (maxHeight >= 0) {
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                // For example, a parent offering up to 800px with maxHeight 500 becomes AT_MOST
                // 500.
                MeasureSpec.AT_MOST -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    heightSize.coerceAtMost(maxHeight),
                    MeasureSpec.AT_MOST
                )

                // With no bound from the parent, the list wraps its content but stops at
                // maxHeight.
                MeasureSpec.UNSPECIFIED -> newHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)

                // Even an exact size from the parent is cut down to maxHeight.
                MeasureSpec.EXACTLY -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    heightSize.coerceAtMost(maxHeight),
                    MeasureSpec.EXACTLY
                )

                else -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
                )
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
