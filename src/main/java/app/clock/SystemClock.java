/*
 * Supplies a single lazily created Clock that reports the operating system's wall-clock time in
 * milliseconds.
 */
package app.clock;

public class SystemClock implements Clock {
    static private SystemClock instance;
    private SystemClock() {}

    static public SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    @Override
    public long currentTimeMillis() {
        // Milliseconds since the Unix epoch; values can jump if the system clock is adjusted.
        return System.currentTimeMillis();
    }
}
