// Stand-in for com.bin.david SmartTable (not served by a registry here): dp to pixel conversion.
package com.bin.david.form.utils;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
