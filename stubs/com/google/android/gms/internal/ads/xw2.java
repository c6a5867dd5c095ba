// Stand-in for the ads SDK's signal event logger (the SDK is not served): keeps each event as
// "code duration detail" in memory; nothing is sent.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class xw2 {
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static xw2 a(Context context, Executor executor, boolean preferSecure) {
        return new xw2();
    }

    public void c(int code, long duration, Exception error) {
        events.add(code + " " + duration + " " + error);
    }

    public void d(int code, long duration) {
        events.add(code + " " + duration);
    }

    public void e(int code, long duration, String message) {
        events.add(code + " " + duration + " " + message);
    }
}
