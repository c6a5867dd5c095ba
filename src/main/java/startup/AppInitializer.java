package startup;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obdeto.healthcalculator.R;

import app.base.BaseActivity;
import app.base.MainApplication;
import prefs.Preferences;

/**
 * Full-screen (interstitial) ads between the screens, through the Mobile Ads stand-in (stubs/).
 * One is shown at most once per MainApplication.getAdIntervalTime() after the last one (pref
 * common_value_2, which the start also sets), and none with the no-ads (common_value_1) or pro
 * (app_value_1) flag.
 */
public class AppInitializer {
    private static InterstitialAd interstitialAd;

    /**
     * At the app's start: requests the first ad, so that it is ready when one is due.
     */
    public static void initialize() {
        if (isAdsEnabled()) {
            load(MainApplication.getInstance());
        }
    }

    /**
     * On a screen: shows the ready ad when one is due (and show is set), else requests one.
     */
    public static void initialize(BaseActivity activity, boolean show) {
        if (!isAdsEnabled()) {
            return;
        }
        if (interstitialAd == null) {
            load(activity);
        } else if (show && isAdDue()) {
            Preferences.putLong("common_value_2", System.currentTimeMillis());
            interstitialAd.show(activity);
            interstitialAd = null;
        }
    }

    public static void refresh(BaseActivity activity, boolean show) {
        initialize(activity, show);
    }

    public static boolean isAdDue() {
        return isAdsEnabled() && System.currentTimeMillis() - Preferences.getLong("common_value_2", 0)
                >= MainApplication.getInstance().getAdIntervalTime();
    }

    private static boolean isAdsEnabled() {
        return !Preferences.getBoolean("common_value_1", false) && !Preferences.getBoolean("app_value_1", false);
    }

    private static void load(Context context) {
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
