// Stand-in for the Mobile Ads SDK's full-screen (interstitial) ad, which is not served here.
// There is no ad service: every load fails with "no fill", so no ad is ever shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(AdView.ERROR_CODE_NO_FILL, "No ad service"));
    }

    public abstract void show(Activity activity);
}
