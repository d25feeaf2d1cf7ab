// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): the options chosen on submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each wheel (0 for a wheel not shown) and the view that submitted. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
