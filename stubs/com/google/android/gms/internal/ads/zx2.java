// Stand-in for the ads SDK's signal program mode lookup (the SDK is not served): there is one
// plain mode, 1.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zx2 {
    public static int b(Context context, xw2 logger) {
        return 1;
    }
}
