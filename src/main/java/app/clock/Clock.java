/*
 * Anything that reports the current time in milliseconds.
 */
package app.clock;

public interface Clock {
    long currentTimeMillis();
}
