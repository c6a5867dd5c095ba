// Stand-in for the ads SDK's logger (the SDK is not served): e = error, g = debug, h = warning,
// written to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class xe0 {
    private static final String TAG = "Ads";

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void g(String message) {
        Log.d(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
