// Stand-in for the Mobile Ads SDK's AdListener, which is not served here. o() = onAdLoaded(),
// the name its caller uses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void o() {
    }
}
