package com.norratia.app.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DensityUtils {

    /**
     * dp to pixels for the screen of context, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f).toInt()
    }
}
