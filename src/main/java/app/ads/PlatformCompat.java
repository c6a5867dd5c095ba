/*
 * Groups API-level-dependent platform helpers: forApiLevel picks a subclass from the highest
 * threshold the level reaches and falls back to this base class below 21. Most base methods return
 * fixed defaults or do nothing, and the subclasses can replace them. getNetworkType reads
 * TelephonyManager, and getCookieManager is the only method that consults ServiceRegistry. Callers
 * get one instance and call its methods directly; no state is kept between calls.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.internal.ads.fm;
import com.google.android.gms.internal.ads.jk0;
import com.google.android.gms.internal.ads.ll0;
import com.google.android.gms.internal.ads.rk0;
import com.google.android.gms.internal.ads.xe0;

import ads.settings.ServiceRegistry;

import java.io.InputStream;
import java.util.Map;

public class PlatformCompat
{
    public int getLevel()
    {
        return 1;
    }

    public int getNetworkType(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkType();
    }

    public int getFailureCode(Context context, TelephonyManager telephonyManager)
    {
        return 1001;
    }

    public boolean isPackageAllowed(Context context, String name)
    {
        return false;
    }

    public boolean isConfigurationHandled(Activity activity, Configuration configuration)
    {
        return false;
    }

    public int getRingerMode(AudioManager audioManager)
    {
        return 0;
    }

    public CookieManager getCookieManager(Context context)
    {
        // Returns null without touching CookieManager when the session manager reports it
        // unavailable, so callers must handle null here as well as after a failure below.
        if (ServiceRegistry.getAdSessionManager().isCookieManagerUnavailable())
            return null;

        try
        {
            // CookieSyncManager.createInstance is called with the given context before
            // CookieManager.getInstance is requested.
            CookieSyncManager.createInstance(context);
            return CookieManager.getInstance();
        } catch (Throwable e)
        {
            // Any Throwable, errors included, is passed to xe0.e and reported under the tag
            // ApiLevelUtil.getCookieManager, and then null is returned instead of being rethrown.
            xe0.e("Failed to obtain CookieManager.", e);
            ServiceRegistry.getErrorReporter().reportError(e, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }

    public void setupActivity(Activity activity)
    {
    }

    public void notifyEvent(Context context, String category, String event)
    {

    }

    public rk0 createWebViewClient(jk0 webView, fm helper, boolean flag)
    {
        return new ll0(webView, helper, flag);
    }

    // This base version ignores the status code, reason phrase and headers.
    public WebResourceResponse createResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map responseHeaders, InputStream data)
    {
        return new WebResourceResponse(mimeType, encoding, data);
    }

    /**
     * Private no-argument constructor, used only by forApiLevel's fallback branch.
     */
    private PlatformCompat()
    {
    }

    /**
     * Package-private constructor that accepts a ConfigBuilder but ignores it.
     */
    PlatformCompat(ConfigBuilder configBuilder)
    {
    }

    public static PlatformCompat forApiLevel(int level)
    {
        // Thresholds are checked from the highest down, so level 29 fails the 30 check, matches 28
        // and gets Api28Compat, while level 20 falls through to the base class.
        if (level >= 30)
            return new Api30Compat();
        else if (level >= 28)
            return new Api28Compat();
        else if (level >= 26)
            return new Api26Compat();
        else if (level >= 24)
            return new Api24Compat();
        else if (level >= 21)
            return new Api21Compat();
        else
            return new PlatformCompat();
    }
}
