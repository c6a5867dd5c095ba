// Stand-in for Firebase Crashlytics, which is not served here: recorded exceptions stay on this
// machine, kept in memory only.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }

    public List<Throwable> getRecordedExceptions() {
        return recorded;
    }
}
