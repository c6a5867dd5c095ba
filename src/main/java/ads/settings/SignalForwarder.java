/*
 * Relays timing reports from the signal source to the collector's signalFactory, turning each
 * start timestamp into elapsed milliseconds.
 */
package ads.settings;

import com.google.android.gms.internal.ads.ay2;
import com.google.android.gms.internal.ads.xw2;

final class SignalForwarder implements ay2 {
    final AdSignalsCollector collector;

    SignalForwarder(final AdSignalsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void a(final int code, final long startTime, final String message) {
        xw2 signalFactory = AdSignalsCollector.getSignalFactory(this.collector);
        // Example: a startTime of 1000 and a current time of 1250 give a duration of 250.
        final long duration = System.currentTimeMillis() - startTime;
        signalFactory.e(code, duration, message);
    }

    @Override
    public final void b(final int code, final long startTime) {
        xw2 signalFactory = AdSignalsCollector.getSignalFactory(this.collector);
        final long duration = System.currentTimeMillis() - startTime;
        signalFactory.d(code, duration);
    }
}
