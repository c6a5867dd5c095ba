package util;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.lf0;
import com.google.android.gms.internal.ads.xe0;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdUtils {
    /**
     * Logs a view (2) or click (4) signal taken from the view.
     */
    public void trackView(View view, int signalType, MotionEvent event) {
        Log.d("Ads", "Signal " + signalType + " from " + view);
    }

    /**
     * Sends a GET to the URL on a background thread; the answer is not read.
     */
    public void pingUrl(Context context, String userAgent, String url) {
        lf0.a.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (!userAgent.isEmpty()) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                xe0.h("Error while pinging URL: " + url, e);
            }
        });
    }
}
