// Stand-in for the ads SDK's safe-browsing reporter (the SDK is not served): a().s turns it on,
// b(url, headers, type) keeps each reported URL in memory; nothing is sent.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class vb0 {
    private final Settings settings = new Settings();
    public final List<String> reportedUrls = new CopyOnWriteArrayList<>();

    public Settings a() {
        return settings;
    }

    public void b(String url, Map<String, String> headers, int type) {
        reportedUrls.add(url);
    }

    public static final class Settings {
        public boolean s;
    }
}
