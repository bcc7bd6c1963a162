package unnamed;

import android.util.Log;

/**
 * Crash reporting of the app: messages and exceptions go to the crash service's stand-in
 * (FirebaseCrash in stubs/) and to the log.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void log(String message) {
        Log.d(TAG, message);
        com.google.firebase.crash.FirebaseCrash.log(message);
    }

    public static void log(Throwable throwable) {
        report(throwable);
    }

    public static void report(Throwable throwable) {
        Log.w(TAG, throwable);
        com.google.firebase.crash.FirebaseCrash.report(throwable);
    }

    public static void logException(Throwable throwable) {
        report(throwable);
    }

    public static void record(Throwable throwable) {
        report(throwable);
    }

    public static void report(String message) {
        log(message);
    }

    public static void record(String message) {
        log(message);
    }

    public static void logException(String message) {
        log(message);
    }
}
