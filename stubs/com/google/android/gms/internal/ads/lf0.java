// Stand-in for the ads SDK's shared background executor (the SDK is not served): a cached pool of
// daemon threads. R(task) runs the task there and returns its future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class lf0 implements Executor {
    public static final lf0 a = new lf0();
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ads-background");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        threads.execute(task);
    }

    public pa3 R(Runnable task) {
        pa3 future = new pa3(Executors.callable(task));
        threads.execute(future);
        return future;
    }
}
