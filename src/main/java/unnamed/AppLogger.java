package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Notes each time the app comes to the foreground on the login screen.
 */
public class AppLogger {

    private static final String TAG = AppLogger.class.getSimpleName();
    private static int activations;

    public static void init(Context context) {
        activations++;
        if (AppConstants.DEBUG) Log.d(TAG, context.getPackageName() + " activated " + activations + " time(s)");
    }
}
