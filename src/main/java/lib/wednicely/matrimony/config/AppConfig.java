/*
 * Holds the API base URL in a public static field that any code can reassign.
 */
package lib.wednicely.matrimony.config;

public final class AppConfig {

    public static String baseUrl = "https://api.app-backend.example/api/";
}
