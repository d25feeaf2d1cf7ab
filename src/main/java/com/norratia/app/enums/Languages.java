/*
 * Lists the supported UI languages, each with a language code used for the Locale and a native
 * display name. getLanguages maps any language string to a constant and falls back to en.
 */
package com.norratia.app.enums;

import java.util.Locale;

public enum Languages {
    en("en", "English"),
    zh("zh", "简体中文"),
    de("de", "Deutsch"),
    it("it", "Italiano"),
    es("es", "Español"),
    fr("fr", "Français"),
    nl("nl", "Nederlands"),
    vi("vi", "Tiếng Việt");

    private final String language;
    private final String name;

    Languages(String language, String name) {
        this.language = language;
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public Locale getLocale() {
        return new Locale(language);
    }

    public String getName() {
        return name;
    }

    public static Languages getLanguages(String language) {
        for (Languages languages : values()) {
            // This is an exact match or a substring match, tried in declaration order. For
            // example, "zh_CN" misses en and then contains "zh", so it gives zh. A string that
            // matches nothing, such as "pt", gives en.
            if (languages.getLanguage().equals(language) || language.contains(languages.getLanguage())) {
                return languages;
            }
        }

        return en;
    }
}
