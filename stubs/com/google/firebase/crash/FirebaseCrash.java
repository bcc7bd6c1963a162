// Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash), which is not served:
// only the members the app calls. Messages and reports are kept in memory and written to the log.
package com.google.firebase.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> reports = new ArrayList<>();

    public static synchronized void log(String message) {
        logs.add(message);
        Log.i(TAG, String.valueOf(message));
    }

    public static synchronized void report(Throwable throwable) {
        reports.add(throwable);
        Log.e(TAG, "report", throwable);
    }
}
