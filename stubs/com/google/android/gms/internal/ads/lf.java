// Stand-in for the ads SDK's Java signals source (the SDK is not served): the same plain signals
// as rf; p() starts it (nothing to start here), r() tells that it is usable.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class lf extends rf {
    private lf(String version) {
        super(version);
    }

    public static lf i(String version, Context context, boolean fromActivity, boolean preferSecure) {
        return new lf(version);
    }

    public void p() {
    }

    public boolean r() {
        return true;
    }
}
