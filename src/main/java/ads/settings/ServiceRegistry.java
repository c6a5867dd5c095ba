package ads.settings;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import app.ads.AdSessionManager;

/**
 * The ads runtime's services that app.ads uses: clock, session state and error reports.
 */
public final class ServiceRegistry {
    private static final AdSessionManager adSessionManager = new AdSessionManager();

    public static Clock getClock() {
        return DefaultClock.getInstance();
    }

    public static AdSessionManager getAdSessionManager() {
        return adSessionManager;
    }

    public static AdServices.Runtime getErrorReporter() {
        return AdServices.runtime();
    }
}
