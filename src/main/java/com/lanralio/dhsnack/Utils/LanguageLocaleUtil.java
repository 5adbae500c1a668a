/*
 * Maps the app's three language codes to Locales and applies one to the resources in use.
 * getDefaultLanguage picks a code from the device locale. localeLanguage updates both the given
 * context's and the application's resources, then saves the code to preferences and to
 * GlobalVariable.LANGUAGE.
 */
package com.lanralio.dhsnack.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanralio.dhsnack.GlobalVariable;

import java.util.Locale;

public final class LanguageLocaleUtil {
    public static final String TAG = "LanguageLocaleUtil";

    public static final String Language_EN = "en";
    public static final String Language_CN = "zh_CN";
    public static final String Language_HK = "zh_HK";

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Any non-Chinese device language falls back to English.
        if (!"zh".equals(locale.getLanguage())) {
            return Language_EN;
        }
        // Chinese in mainland China or Singapore gets simplified Chinese; any other Chinese
        // locale, such as zh-TW or zh with no country, gets zh_HK.
        if ("CN".equals(locale.getCountry()) || "SG".equals(locale.getCountry())) {
            return Language_CN;
        }
        return Language_HK;
    }

    public static void localeLanguage(Context context, String language) {
        Locale locale = getLocale(language);
        updateResources(context.getResources(), locale);
        // The application's resources are separate from an activity's, so both are updated for
        // strings loaded through either.
        updateResources(context.getApplicationContext().getResources(), locale);
        PrefUtil.setStringPreference(context, GlobalVariable.Pref.LOCALE, language);
        GlobalVariable.LANGUAGE = language;
    }

    private static Locale getLocale(String language) {
        if (Language_EN.equals(language)) {
            return Locale.ENGLISH;
        } else if (Language_CN.equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else {
            // Any other code, null included, falls through to zh-HK.
            return new Locale("zh", "HK");
        }
    }

    private static void updateResources(Resources resources, Locale locale) {
        // Works on a copy so the configuration the resources still hold isn't changed before
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
