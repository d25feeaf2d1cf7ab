/*
 * Defines the heat-pump operating modes offered in the UI. Each carries a localized name, a normal
 * icon and a selected-state icon, plus mutable selected and enabled flags. The flags live on the
 * shared enum constants, so they persist across screens until reset clears them.
 */
package com.norratia.app.ui.v3.pump;

import com.blankj.utilcode.util.StringUtils;
import com.norratia.app.R;

public enum PumpMode {
    /**
     * Mode names are fetched once during enum initialization and do not follow a later language
     * change.
     */
    cool(StringUtils.getString(R.string.mode_cool), R.mipmap.ic_mode_cool, R.mipmap.ic_mode_cool_selected),
    heat(StringUtils.getString(R.string.mode_heat), R.mipmap.ic_mode_heat, R.mipmap.ic_mode_heat_selected),
    hot_water(StringUtils.getString(R.string.mode_hot_water), R.mipmap.ic_mode_hot_water, R.mipmap.ic_mode_hot_water_selected),
    auto(StringUtils.getString(R.string.mode_auto), R.mipmap.ic_mode_auto, R.mipmap.ic_mode_auto_selected),
    cool_hot(StringUtils.getString(R.string.mode_cool_hot), R.mipmap.ic_mode_cool_hot, R.mipmap.ic_mode_cool_hot_selected),
    heat_hot(StringUtils.getString(R.string.mode_heat_hot), R.mipmap.ic_mode_heat_hot, R.mipmap.ic_mode_heat_hot_selected);

    PumpMode(String modeName, int iconId, int selectIconId) {
        this.modeName = modeName;
        this.iconResId = iconId;
        this.selectIconResId = selectIconId;
    }

    private final String modeName;
    private final int iconResId;
    private final int selectIconResId;
    private boolean isSelected = false;
    private boolean isEnable = true;

    public String getModeName() {
        return modeName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectIconResId() {
        return selectIconResId;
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
     * Returns the constant to the unselected, enabled default and hands back this, so a loop over
     * values() can reset and read each mode in one expression.
     */
    public PumpMode reset() {
        this.isSelected = false;
        this.isEnable = true;
        return this;
    }
}
