/*
 * Defines heat-pump functions for the UI, each with a localized name, an icon, and mutable
 * selected and enabled flags. Each constant is one shared instance, so flags set in one place stay
 * visible everywhere until reset is called.
 */
package com.norratia.app.ui.v3.pump;

import com.blankj.utilcode.util.StringUtils;
import com.norratia.app.R;

public enum PumpFunction {
    /**
     * Names are resolved once, when the enum class is first initialized, so they keep the language
     * in effect at that moment.
     */
    sleep(StringUtils.getString(R.string.function_sleep), R.mipmap.ic_pump_sleep),
    power(StringUtils.getString(R.string.mode_heat), R.mipmap.ic_pump_sleep),
    vacation(StringUtils.getString(R.string.function_vacation), R.mipmap.ic_function_vacation),
    quiet(StringUtils.getString(R.string.function_quiet), R.mipmap.ic_function_quiet),
    antiLegion(StringUtils.getString(R.string.function_anti_legionella), R.mipmap.ic_pump_disinfect),
    fastHot(StringUtils.getString(R.string.function_fast_hot), R.mipmap.ic_function_fast_hot);

    PumpFunction(String functionName, int iconId) {
        this.functionName = functionName;
        this.iconResId = iconId;
    }

    private final String functionName;
    private final int iconResId;
    private boolean isSelected = false;
    private boolean isEnable = true;

    public String getFunctionName() {
        return functionName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
    /**
     * Restores the defaults, not selected and enabled, and returns this for inline use such as
     * mapping over values().
     */
    public PumpFunction reset(){
        this.isSelected = false;
        this.isEnable = true;
        return this;
    }
}
