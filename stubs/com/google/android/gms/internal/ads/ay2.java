// Stand-in for the ads SDK's signal-program listener (the SDK is not served): told of each
// program event by code and start time. Names are the ones its callers use.
package com.google.android.gms.internal.ads;

public interface ay2 {
    void a(int code, long startTime, String message);

    void b(int code, long startTime);
}
