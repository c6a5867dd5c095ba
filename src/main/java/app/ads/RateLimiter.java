/*
 * Lets an action through at most once per interval, measured with the registry clock's
 * elapsedRealtime. Every read and write of the interval and the last success time happens under
 * one lock object, so setInterval affects the next tryAcquire check.
 */
package app.ads;

import ads.settings.ServiceRegistry;

public final class RateLimiter
{
    private long lastTime;
    private long intervalMillis;
    private final Object lock;

    public final void setInterval(long interval)
    {
        synchronized (this.lock)
        {
            this.intervalMillis = interval;
        }
    }

    // Succeeds at most once per interval and records the time of success.
    public final boolean tryAcquire()
    {
        synchronized (this.lock)
        {
            long currentTime = ServiceRegistry.getClock().elapsedRealtime();
            // With an interval of 1000 and a last success at 5000, a call at 5999 fails because
            // 6000 > 5999, and a call at 6000 succeeds.
            if (this.lastTime + this.intervalMillis > currentTime)
                return false;
            this.lastTime = currentTime;
            return true;
        }
    }

    public RateLimiter(long interval)
    {
        // Starting at Long.MIN_VALUE keeps lastTime plus a non-negative interval below any clock
        // reading, so the first call succeeds.
        this.lastTime = Long.MIN_VALUE;
        this.lock = new Object();
        this.intervalMillis = interval;
    }
}
