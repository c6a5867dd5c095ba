package ads.settings;

import com.google.android.gms.internal.ads.xe0;

import util.AdUtils;

/**
 * Shared services of the ads runtime: its utilities and its runtime state.
 */
public final class AdServices {
    private static final AdUtils adUtils = new AdUtils();
    private static final Runtime runtime = new Runtime();

    public static AdUtils adUtils() {
        return adUtils;
    }

    public static Runtime runtime() {
        return runtime;
    }

    /**
     * The runtime's settings and error reports.
     */
    public static final class Runtime {
        private final Settings settings = new Settings();

        public Settings settings() {
            return settings;
        }

        public void reportError(Throwable error, String source) {
            xe0.e("Error in " + source, error);
        }
    }

    /**
     * The app settings that the ads server last sent, as JSON.
     */
    public static final class Settings {
        volatile String appSettingsJson;

        public void setAppSettingsJson(String json) {
            this.appSettingsJson = json;
        }
    }
}
