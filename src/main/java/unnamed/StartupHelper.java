package unnamed;

import android.util.Log;

/**
 * Start-up hook of the launcher screen: remembers the server the app talks to.
 */
public class StartupHelper {

    private static final String TAG = StartupHelper.class.getSimpleName();
    private static String baseUrl;

    public static void init(String url) {
        baseUrl = url;
        if (AppConstants.DEBUG) Log.d(TAG, "server: " + baseUrl);
    }
}
