/*
 * Maps a stored or device language code to a Locale and applies it to the context's resources.
 * setLanguage saves a code in the "set_language" preferences under LANGUAGE and then calls
 * switchLanguage. switchLanguage reads that code back through getLanguage rather than taking it as
 * an argument. getLanguage falls back to getSystemLanguage when nothing is saved, so
 * switchLanguage also works before any choice exists. getLocale reads the same preference but
 * hands the string to Gson instead of the mapping table.
 */
package com.velrorex.oversea.sdk.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velrorex.oversea.sdk.base.sharePreferences.PreferencesUtils;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * 切换语言
 */

public class NEOChangeLanguage {
    /**
     * Preference key for the chosen code, shared by setLanguage, getLanguage and getLocale.
     */
    public static final String LANGUAGE = "language";

    /**
     * Edits the Configuration of the context's Resources in place and then applies it, so every
     * later lookup through these Resources sees the new locale.
     */
    public static void switchLanguage(Context context) {
        String language = getLanguage(context);
        EMALog.i("___________________________language:"+language);
        Configuration configuration;
        Resources resources = context.getResources();
        configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Each test is an exact, case-sensitive match against a LanguageType constant; getLanguage
        // has already substituted the system language for an empty preference.
        if (language.equals(LanguageType.NEO_ENGLISH)) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals(LanguageType.NEO_FRENCH)) {
            configuration.locale = Locale.FRANCE;
        } else if (language.equals(LanguageType.NEO_CN)) {
            configuration.locale = Locale.CHINA;
        } else if (language.equals(LanguageType.NEO_CHINESE)) {
            // The traditional-Chinese code gives Locale.CHINA only for the two game ids tested
            // here; every other game gets Locale.TRADITIONAL_CHINESE.
            if(ResourceUtil.getGameId(context)==170||ResourceUtil.getGameId(context)==177){
                configuration.locale = Locale.CHINA;
            }else{
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            }
        } else if (language.equals(LanguageType.NEO_GERMAN)) {
            configuration.locale = Locale.GERMANY;
        } else if (language.equals(LanguageType.NEO_PORTUGUESE)) {
            configuration.locale = new Locale("pt", "PT");
        } else if (language.equals(LanguageType.NEO_RUSSIAN)) {
            configuration.locale = new Locale("ru", "RU");
        } else if (language.equals(LanguageType.NEO_SPANISH)) {
            configuration.locale = new Locale("es", "ES");
        } else if (language.equals(LanguageType.NEO_TURKISH)) {
            configuration.locale = new Locale("tr", "TR");
        }else if (language.equals("in")||language.equals(LanguageType.NEO_INDONESIAN)) {
            configuration.locale = new Locale("in", "IN");
        }else if (language.equals(LanguageType.NEO_THAI)) {
            configuration.locale = new Locale("th", "TH");
        }else if (language.equals(LanguageType.NEO_POLISH)) {
            configuration.locale = new Locale("pl", "PL");
        }else if (language.equals(LanguageType.NEO_ARABIC)) {
            configuration.locale = new Locale("ar", "AR");
        }else if (language.equals(LanguageType.NEO_ITALIAN)) {
            configuration.locale = Locale.ITALY;
        }else if (language.equals(LanguageType.NEO_KOREAN)) {
            configuration.locale = new Locale("ko", "KR");
        }else if (language.equals(LanguageType.NEO_CZECH)) {
            configuration.locale = new Locale("cs", "CS");
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        // setLocale exists from API 17; below that only the assigned locale field carries the
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(configuration.locale);
        }
        // Strings and layouts loaded after this call use the new locale; text already on screen
        // keeps the old one until it is loaded again.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * The save must come first, because switchLanguage reads the code back from preferences;
     * swapping the two calls would apply the previous choice.
     */
    public static void setLanguage(Context context, String type) {
        //将设置的语言保存到sp中
        PreferencesUtils.savePreferences(context, "set_language", LANGUAGE, type);
        //设置语言
        switchLanguage(context);
    }

    /**
     * Read failures are logged as warnings and treated like an empty value. For example, with
     * nothing saved on a device reporting "in", the result is "id".
     */
    public static String getLanguage(Context context) {
        String language =null;
        try{
             language = PreferencesUtils.readFromPreferences(context, "set_language", LANGUAGE);
        }catch (Exception e){
            EMALog.w("getLanguage Exception:"+e.getLocalizedMessage());
        }

        if (TextUtils.isEmpty(language)) {
            language = getSystemLanguage();
        }
        // Turns the legacy Indonesian code "in", whether saved or from the device, into "id".
        if(language.equals("in")){
            language = "id";
        }
        EMALog.d("getLanguage language:"+language);
        return language;
    }

    /**
     * Uses the same preference and fallback as getLanguage but skips the "in" to "id" step, and
     * builds the result by parsing the string with Gson.
     */
    public static Locale getLocale(Context context) {
        String language = null;
        try{
            language = PreferencesUtils.readFromPreferences(context, "set_language", LANGUAGE);
        }catch (Exception e){
            EMALog.w("getLocale language Exception:"+e.getLocalizedMessage());
        }
        if(TextUtils.isEmpty(language)){
            language = getSystemLanguage();
        }
        Gson gson = new Gson();
        Locale locale = gson.fromJson(language, Locale.class);
        return locale;
    }

    /**
     * From API 24 the first entry of the user's locale list is used; older versions use the JVM
     * default. Only zh with country CN becomes "cn"; zh with TW stays "zh", and other languages
     * keep their code, for example "fr".
     */
    public static String getSystemLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        EMALog.i("getLanguage country:"+country);
        String language = locale.getLanguage();
        if(language.equals("zh")){
            if(country.equals("CN")){
                language="cn";
            }
        }
        return language;
    }
}
