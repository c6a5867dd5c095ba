// Stand-in for the ads SDK's client utilities (the SDK is not served): y() tells whether the
// caller is on the main thread.
package com.google.android.gms.internal.ads;

import android.os.Looper;

public final class qe0 {
    public static boolean y() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
