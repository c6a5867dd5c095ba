// Stand-in for the ads SDK's request outcome tracker (the SDK is not served): G0 records whether
// the request succeeded, l() reports that outcome.
package com.google.android.gms.internal.ads;

public class ft2 {
    private boolean successful;

    public void G0(boolean successful) {
        this.successful = successful;
    }

    public Object l() {
        return successful;
    }
}
