// Stand-in for the ads SDK's version info (the SDK is not served): n is the SDK version string,
// q marks a client jar build.
package com.google.android.gms.internal.ads;

public final class cf0 {
    public final String n;
    public final boolean q;

    public cf0(String n, boolean q) {
        this.n = n;
        this.q = q;
    }
}
