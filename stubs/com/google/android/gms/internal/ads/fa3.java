// Stand-in for the ads SDK's future helpers (the SDK is not served): h(v) is an already
// completed future holding v.
package com.google.android.gms.internal.ads;

public final class fa3 {
    public static pa3 h(Object value) {
        pa3 future = new pa3(() -> value);
        future.run();
        return future;
    }
}
