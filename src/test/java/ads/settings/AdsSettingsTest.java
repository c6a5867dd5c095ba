/*
 * Exercises ad settings code: parcel round trips, the settings callback, how tracking URLs are
 * reported or pinged, and how touch events and timings pass from the signals collector to its
 * signal factory.
 */
package ads.settings;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;
import android.view.MotionEvent;

import com.google.android.gms.internal.ads.cf0;
import com.google.android.gms.internal.ads.ft2;
import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.tt2;
import com.google.android.gms.internal.ads.vb0;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsSettingsTest {
    /**
     * Robolectric's application serves as the context for every test here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsParcelRoundTrips() {
        // Nine values of distinct kinds and positions, so a field written or read in the wrong
        // order shows up as a mismatch.
        AdSettingsParcel settings = new AdSettingsParcel(true, false, "label", true, 0.5f, 3, false, true, false);
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was just written.
        parcel.setDataPosition(0);
        AdSettingsParcel read = AdSettingsParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Comparing as lists reports every field at once instead of stopping at the first
        // mismatch.
        assertEquals(Arrays.asList(true, false, "label", true, 0.5f, 3, false, true, false),
                Arrays.asList(read.enabled, read.verbose, read.label, read.flagQ, read.ratio, read.level, read.flagT, read.flagU, read.flagV));

        parcel = Parcel.obtain();
        // The eight-argument constructor takes no label; the level must still be read back
        // correctly.
        new AdSettingsParcel(true, false, true, 0.5f, 9, false, true, false).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(9, AdSettingsParcel.CREATOR.createFromParcel(parcel).level);
        parcel.recycle();
    }

    @Test
    public void settingsCallbackStoresJsonOnSuccessOnly() throws Exception {
        tt2 store = new tt2();
        SettingsLoadCallback callback = new SettingsLoadCallback(store, new ft2());
        // The JSON is parsed leniently, so unquoted keys and single-quoted strings are accepted;
        // the test expects a finished future and the settings JSON stored.
        assertTrue(callback.a(new JSONObject("{isSuccessful:true,appSettingsJson:'{\"a\":1}'}")).isDone());
        assertEquals("{\"a\":1}", AdServices.runtime().settings().appSettingsJson);
        callback.a(new JSONObject("{isSuccessful:false,appSettingsJson:'{}'}"));
        // An unsuccessful result must leave the previously stored JSON in place, while the store
        // still records both outcomes in order.
        assertEquals("{\"a\":1}", AdServices.runtime().settings().appSettingsJson);
        assertEquals(Arrays.asList(true, false), store.reports);
    }

    @Test
    public void trackingUrlsGoToReporterOrArePinged() throws Exception {
        vb0 reporter = new vb0();
        // With this flag set on the reporter, sendUrls is expected to hand the URL to the reporter
        // instead of pinging it.
        reporter.a().s = true;
        TrackingUrlHandler handler = new TrackingUrlHandler(context, reporter, null);
        handler.sendUrls("https://example.test/a");
        assertEquals(Arrays.asList("https://example.test/a"), reporter.reportedUrls);
        assertFalse(handler.canSkip());
        handler.markReported();
        assertTrue(handler.canSkip());
        // With no reporter at all, canSkip is expected to be true from the start.
        assertTrue(new TrackingUrlHandler(context, null, null).canSkip());

        BlockingQueue<String> pings = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            pings.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends 204 with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // The template's {NAVIGATION_URL} placeholder is expected to be replaced by the
            // URL-encoded navigation URL; an empty template precedes it in the list.
            String template = "http://127.0.0.1:" + server.getAddress().getPort() + "/t?u={NAVIGATION_URL}";
            new TrackingUrlHandler(context, null, new l80(true, Arrays.asList("", template))).sendUrls("https://x.test/?q=1");
            // poll gives null after 5 s if no request arrives, which fails the comparison.
            assertEquals("u=https%3A%2F%2Fx.test%2F%3Fq%3D1", pings.poll(5, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void collectorReplaysEventsToSignalsSource() {
        AdSignalsCollector collector = new AdSignalsCollector(context, new cf0("v1", false));
        collector.f(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        collector.d(10, 20, 30);
        // After one touch and one size call the collector's signal text is expected to count one
        // of each, prefixed by the version given to cf0.
        assertEquals("v1;touches=1;sizes=1", collector.c(context));
        assertEquals("v1;touches=1;sizes=1;click=tap", collector.h(context, "tap", null));

        SignalForwarder forwarder = new SignalForwarder(collector);
        // The time passed is 1000 ms in the past, so the recorded event's second field is expected
        // to be at least 1000.
        forwarder.a(5, System.currentTimeMillis() - 1000, "slow");
        forwarder.b(6, System.currentTimeMillis());
        String[] first = AdSignalsCollector.getSignalFactory(collector).events.get(0).split(" ");
        assertEquals("5", first[0]);
        assertTrue(Long.parseLong(first[1]) >= 1000);
        assertEquals("slow", first[2]);
        // Events are expected in the order they were forwarded.
        assertTrue(AdSignalsCollector.getSignalFactory(collector).events.get(1).startsWith("6 "));
        assertTrue(AdComponents.createDefault().secondService instanceof com.google.android.gms.internal.ads.bh0);
    }
}
