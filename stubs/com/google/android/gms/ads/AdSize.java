// Stand-in for the Mobile Ads SDK's AdSize, which is not served here. a(context, width) is the
// anchored adaptive banner size under the name its caller uses.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize a(Context context, int width) {
        return new AdSize(width);
    }
}
