/*
 * Holds one chosen language code; a null or empty code means the app follows the system language.
 */
package com.etools.multilan;

import android.text.TextUtils;

/**
 * 应用语言设置：未选择语言时跟随系统
 */
public class LanguageConfig {
    private final String languageCode;

    public LanguageConfig(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isFollowSystem() {
        return TextUtils.isEmpty(languageCode);
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
