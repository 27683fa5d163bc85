/*
 * Holds two-letter language codes as plain constants. There are no methods, and nothing here
 * checks that a stored code is one of these values.
 */
package com.velrorex.oversea.sdk.base;

/**
 * Language codes that NEOChangeLanguage stores and returns.
 */
public class LanguageType {
    public static final String NEO_ENGLISH = "en";
    public static final String NEO_FRENCH = "fr";
    /**
     * NEO_CN ("cn") and NEO_CHINESE ("zh") are different strings, so a comparison against one
     * never matches the other.
     */
    public static final String NEO_CN = "cn";
    public static final String NEO_CHINESE = "zh";
    public static final String NEO_GERMAN = "de";
    public static final String NEO_PORTUGUESE = "pt";
    public static final String NEO_RUSSIAN = "ru";
    public static final String NEO_SPANISH = "es";
    public static final String NEO_TURKISH = "tr";
    public static final String NEO_INDONESIAN = "id";
    public static final String NEO_THAI = "th";
    public static final String NEO_POLISH = "pl";
    public static final String NEO_ARABIC = "ar";
    public static final String NEO_ITALIAN = "it";
    public static final String NEO_KOREAN = "ko";
    public static final String NEO_CZECH = "cs";
}
