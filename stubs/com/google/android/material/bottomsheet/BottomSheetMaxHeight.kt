// Stand-in for BottomSheetBehavior.maxHeight (material 1.5+; the build stays on material 1.4.0, which aapt reads): caps the sheet's height.
package com.google.android.material.bottomsheet

import android.view.View
import java.util.WeakHashMap

private val maxHeights = WeakHashMap<BottomSheetBehavior<*>, Int>()

/** The most height the sheet may take (-1: no cap); a taller sheet is laid out at this height. */
var <V : View> BottomSheetBehavior<V>.maxHeight: Int
    get() = maxHeights[this] ?: -1
    set(value) {
        maxHeights[this] = value
        val sheet = viewRef?.get() ?: return
        if (value >= 0 && sheet.height > value) {
            sheet.layoutParams = sheet.layoutParams.apply { height = value }
        }
    }
