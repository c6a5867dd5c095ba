// Stand-in for the ads SDK's native signals source (the SDK is not served). It reads no device
// signals: its signal string names the SDK version and counts the touches and sizes it was given.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class rf implements of {
    private final String version;
    private int touches;
    private int sizes;

    protected rf(String version) {
        this.version = version;
    }

    public static rf y(String version, Context context, boolean fromActivity, int mode) {
        return new rf(version);
    }

    @Override
    public String c(Context context) {
        return version + ";touches=" + touches + ";sizes=" + sizes;
    }

    @Override
    public String g(Context context, View view, Activity activity) {
        return c(context);
    }

    @Override
    public String e(Context context, String text, View view, Activity activity) {
        return c(context) + ";click=" + text;
    }

    @Override
    public String h(Context context, String text, View view) {
        return e(context, text, view, null);
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void f(MotionEvent event) {
        touches++;
    }

    @Override
    public void d(int width, int height, int rootWidth) {
        sizes++;
    }

    @Override
    public void b(StackTraceElement[] elements) {
    }
}
