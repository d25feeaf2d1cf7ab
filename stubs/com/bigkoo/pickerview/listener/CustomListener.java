// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): set-up of a picker's own layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** v is the inflated custom layout, before the picker is shown. */
    void customLayout(View v);
}
