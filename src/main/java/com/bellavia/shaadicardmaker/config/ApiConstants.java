package com.bellavia.shaadicardmaker.config;

import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

/**
 * The app's REST base URL. BASE_URL follows the "base_url" setting (see BaseUrlActivity).
 */
public class ApiConstants {
    /** Used when no base URL has been chosen. */
    public static final String DEFAULT_BASE_URL = "https://api.backend.example/";

    public static String BASE_URL = DEFAULT_BASE_URL;

    /** Reads the "base_url" setting into BASE_URL and returns it. */
    public static String getBaseUrl() {
        BASE_URL = new PreferenceStore(BaseApplication.getInstance()).getBaseUrl();
        return BASE_URL;
    }
}
