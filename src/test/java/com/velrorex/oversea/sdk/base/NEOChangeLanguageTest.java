/*
 * Tests NEOChangeLanguage, which stores a language code, applies a matching Locale to the
 * context's resources, and derives a code from the default Locale when nothing is stored. Because
 * one test changes the JVM-wide default Locale, the @After method puts back the value captured
 * when the test instance was built.
 */
package com.velrorex.oversea.sdk.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NEOChangeLanguageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is built, before any test changes the default.
     */
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreSystemLocale() {
        Locale.setDefault(systemLocale);
    }

    private Locale appliedLocale() {
        return context.getResources().getConfiguration().locale;
    }

    @Test
    public void setLanguageStoresTheCodeAndAppliesItsLocale() {
        NEOChangeLanguage.setLanguage(context, LanguageType.NEO_FRENCH);

        assertEquals("fr", NEOChangeLanguage.getLanguage(context));
        assertEquals(Locale.FRANCE, appliedLocale());
        // getLocale returns a language-only Locale, while the applied configuration also carries
        // the country.
        assertEquals(new Locale("fr"), NEOChangeLanguage.getLocale(context));
    }

    @Test
    public void withoutAStoredCodeTheSystemLanguageIsUsed() {
        // The derived codes differ from Locale's own: in_ID gives id, zh_CN gives cn and zh_TW
        // gives zh.
        Locale.setDefault(new Locale("in", "ID"));
        assertEquals("id", NEOChangeLanguage.getLanguage(context));

        Locale.setDefault(Locale.CHINA);
        assertEquals("cn", NEOChangeLanguage.getLanguage(context));

        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh", NEOChangeLanguage.getLanguage(context));
    }

    @Test
    public void chineseIsSimplifiedForGame170() {
        // With the default resources the Chinese code applies simplified Chinese.
        NEOChangeLanguage.setLanguage(context, LanguageType.NEO_CHINESE);

        assertEquals(Locale.CHINA, appliedLocale());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void chineseIsTraditionalForOtherGames() {
        // Under the mcc001 resource set the same code applies traditional Chinese.
        NEOChangeLanguage.setLanguage(context, LanguageType.NEO_CHINESE);

        assertEquals(Locale.TRADITIONAL_CHINESE, appliedLocale());
    }

    @Test
    public void anUnknownCodeFallsBackToEnglish() {
        // A code with no known mapping applies English.
        NEOChangeLanguage.setLanguage(context, "xx");

        assertEquals(Locale.ENGLISH, appliedLocale());
    }
}
