package com.zendesk.util;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtil {

    /**
     * Gives the language tag of a locale, such as "en-US", or the language alone when there is no
     * country.
     */
    public static String toLanguageTag(Locale locale) {
        if (locale == null) {
            return null;
        }
        // Variant and script are dropped. Locale("pt", "BR") gives pt-BR; Locale("pt") gives pt.
        return StringUtils.hasLength(locale.getCountry())
                ? locale.getLanguage() + "-" + locale.getCountry()
                : locale.getLanguage();
    }
}
