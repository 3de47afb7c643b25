package com.bellavia.shaadicardmaker.span;

/**
 * Small static helpers for views, messages and app settings.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The language name used until the user picks one. */
    public static String getDefaultLanguageName() {
        return "English";
    }
}
