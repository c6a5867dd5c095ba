// Stand-in for the ads SDK's debug logging switch (the SDK is not served): j(b) turns it on or off.
package com.google.android.gms.internal.ads;

public final class we0 {
    public static volatile boolean debugLogging;

    public static void j(boolean enabled) {
        debugLogging = enabled;
    }
}
