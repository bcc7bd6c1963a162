// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served:
// only the members the app calls. The vendor's activation gate reads this service, and the
// stand-in always refuses: every fetch completes unsuccessfully, nothing is ever activated, and
// getString answers only the defaults the app gave it.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /** The configuration service cannot be reached: the fetch always fails. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new Exception("Remote Config fetch failed: the service is not available"));
    }

    /** Nothing was ever fetched, so there is nothing to activate. */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : String.valueOf(value);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                synchronized (FirebaseRemoteConfig.this) {
                    return settings;
                }
            }
        };
    }
}
