/*
 * Reports a navigation URL either to a vb0 listener or, when there is none, by pinging each
 * configured URL with the navigation URL substituted in. canSkip and markReported let callers send
 * only once.
 */
package ads.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.vb0;

import java.util.Collections;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class TrackingUrlHandler {
    private final Context context;
    private final l80 config;
    private final vb0 listener;
    private boolean reported;

    public TrackingUrlHandler(final Context context, final vb0 listener, final l80 config) {
        this.context = context;
        this.listener = listener;
        // A null config becomes a disabled one with no URLs, so config is never null below.
        this.config = config != null ? config : new l80(
                false,
                Collections.emptyList());
    }

    private final boolean isEnabled() {
        return (listener != null && listener.a().s) || config.n;
    }

    public final void sendUrls(String url) {
        if (!isEnabled()) {
            return;
        }
        // A listener takes precedence: when one is present, the configured URLs are not pinged
        // even if config.n is set.
        final String nonNullUrl = url == null ? "" : url;
        if (listener != null) {
            listener.b(nonNullUrl, null, 3);
            return;
        }

        if (config.n && config.o != null) {
            for (final String baseUrl : (List<String>) config.o) {
                if (TextUtils.isEmpty(baseUrl)) {
                    continue;
                }

                // Example: base "a?u={NAVIGATION_URL}" with url "b c" yields "a?u=b%20c"; every
                // occurrence of the placeholder is replaced.
                final String trackingUrl = baseUrl.replace("{NAVIGATION_URL}", Uri.encode(nonNullUrl));
                AdServices.adUtils().pingUrl(this.context, "", trackingUrl);
            }
        }

    }

    public final boolean canSkip() {
        // reported is never reset, so after markReported this stays true for the handler's
        // lifetime.
        return !isEnabled() || this.reported;
    }

    public final void markReported() {
        this.reported = true;
    }
}
