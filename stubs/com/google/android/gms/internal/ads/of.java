// Stand-in for the ads SDK's signals interface (the SDK is not served): click and view signal
// strings, and the touches and view sizes that feed them.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface of {
    String c(Context context);

    String g(Context context, View view, Activity activity);

    String e(Context context, String text, View view, Activity activity);

    String h(Context context, String text, View view);

    void a(View view);

    void f(MotionEvent event);

    void d(int width, int height, int rootWidth);

    void b(StackTraceElement[] elements);
}
