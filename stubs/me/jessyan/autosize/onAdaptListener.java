// Stand-in for me.jessyan.autosize.onAdaptListener (AndroidAutoSize, not served by a registry here): told before and after an activity's screen density is adapted.
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
