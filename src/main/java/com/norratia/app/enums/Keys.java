/*
 * Pairs each setting with a fixed string name, returned by getValue, for use wherever a stable
 * text key is needed.
 */
package com.norratia.app.enums;

public enum Keys {
    Token("token"),
    UserInfo("user_info"),
    Step_num("step_num"),
    Language("language"),
    Theme("theme"),
    VersionShowNum("version_show_num"),
    WiFiInfo("wifi_info"),
    AppEnv("app_env"),
    FirstTimeOpen("app_first_time_open"),
    ;

    private String value;

    Keys(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
