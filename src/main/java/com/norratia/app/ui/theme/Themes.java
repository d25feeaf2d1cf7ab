/*
 * Lists the app's display themes, mapping each one to a localized label and parsing a stored name
 * back to a constant.
 */
package com.norratia.app.ui.theme;

import com.blankj.utilcode.util.StringUtils;
import com.norratia.app.R;

public enum Themes {
    day,
    night,
    system;

    public String getContent() {
        String value = "";
        switch (this) {
            case day:
                value = StringUtils.getString(R.string.theme_day);
                break;
            case night:
                value = StringUtils.getString(R.string.theme_night);
                break;
            case system:
                value = StringUtils.getString(R.string.theme_sys);
                break;
        }
        return value;
    }

    /**
     * Matches the constant name exactly and case-sensitively, so a null, unknown or differently
     * cased key such as "Night" falls back to day.
     */
    public static Themes getTheme(String key) {
        for (Themes value : Themes.values()) {
            if (value.name().equals(key)) {
                return value;
            }
        }
        return day;
    }
}
