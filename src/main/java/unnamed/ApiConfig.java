package unnamed;

/**
 * The server address the app's requests go to; the launcher screen sets it at start-up.
 */
public class ApiConfig {

    public static String baseUrl = AppConstants.BASE_URL;
}
