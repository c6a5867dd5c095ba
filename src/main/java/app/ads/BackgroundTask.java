/*
 * Base for work run through a TaskRunnable: schedule hands that runnable to lf0.a.R, and the
 * runnable stores its thread before calling execute.
 */
package app.ads;

import com.google.android.gms.internal.ads.lf0;
import com.google.android.gms.internal.ads.pa3;

public abstract class BackgroundTask
{
    private volatile Thread thread;
    private final Runnable task = new TaskRunnable(this);

    public pa3 schedule()
    {
        return lf0.a.R(this.task);
    }

    static void assignThread(BackgroundTask task, Thread thread)
    {
        task.thread = thread;
    }

    public abstract void execute();
}
