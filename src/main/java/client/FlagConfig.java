package client;

import com.google.android.gms.internal.ads.yq;

/**
 * The ads flags in force. No flag server is reached here, so each flag reads its default.
 */
public final class FlagConfig {
    private static final FlagConfig instance = new FlagConfig();

    public static FlagConfig instance() {
        return instance;
    }

    public Object get(yq flag) {
        return flag.defaultValue;
    }
}
