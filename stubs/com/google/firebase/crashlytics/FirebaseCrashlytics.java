// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served:
// only the members the app calls. Everything goes to the Firebase Crash stand-in.
package com.google.firebase.crashlytics;

import com.google.firebase.crash.FirebaseCrash;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        FirebaseCrash.log(message);
    }

    public void recordException(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }
}
