// Stand-in for the ads SDK's report store (the SDK is not served): keeps each report in memory.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class tt2 {
    public final List<Object> reports = new CopyOnWriteArrayList<>();

    public void b(Object report) {
        reports.add(report);
    }
}
