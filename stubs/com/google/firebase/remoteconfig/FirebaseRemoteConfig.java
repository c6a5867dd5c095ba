// Stand-in for Firebase Remote Config, which is not served here. There is no config server:
// every value is its default (0, false) and a fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public long getLong(String key) {
        return 0;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("No remote config server"));
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
