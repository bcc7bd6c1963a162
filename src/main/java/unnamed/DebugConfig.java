package unnamed;

import android.support.v7.app.AppCompatDelegate;

/**
 * Turns on vector drawables from resources on old platforms.
 */
public class DebugConfig {

    public static void setEnabled(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public static void init(boolean enabled) {
        setEnabled(enabled);
    }
}
