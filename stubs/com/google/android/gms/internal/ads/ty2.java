// Stand-in for the ads SDK's signal program loader (the SDK is not served). There is no signal
// program here, so d() loads none and answers false.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ty2 {
    public ty2(Context context, int mode, ay2 listener, boolean enabled) {
    }

    public boolean d(byte type) {
        return false;
    }
}
