// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "OK";
    public int textColorCancel = Color.BLUE;
    public int textColorConfirm = Color.BLUE;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.GRAY;
    public int dividerColor = Color.LTGRAY;
    public boolean cancelable = true;
    /** Which of year, month, day, hour, minute, second the time picker shows. */
    public boolean[] type = {true, true, true, true, true, true};
    public Calendar startDate;
    public Calendar endDate;
    public boolean isDialog;
    public boolean isCenterLabel;
}
