package com.bellavia.shaadicardmaker.config;

/**
 * Base URL of the app's REST server; kept in step with the "base_url" preference.
 */
public class ApiConstants {
    public static String BASE_URL = "http://127.0.0.1/";

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
