// Stand-in for the ads SDK's click tracking config (the SDK is not served): n turns tracking on,
// o lists the tracking URL templates.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class l80 {
    public final boolean n;
    public final List o;

    public l80(boolean n, List o) {
        this.n = n;
        this.o = o;
    }
}
