package client;

import com.google.android.gms.internal.ads.qe0;

/**
 * Shared services of the ads client.
 */
public final class ClientServices {
    private static final qe0 clientUtils = new qe0();

    public static qe0 clientUtils() {
        return clientUtils;
    }
}
