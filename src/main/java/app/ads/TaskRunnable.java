/*
 * Runnable that stores the current thread on its BackgroundTask and then runs the task's execute
 * on that thread.
 */
package app.ads;

final class TaskRunnable implements Runnable
{
    final BackgroundTask owner;

    @Override
    public final void run()
    {
        BackgroundTask.assignThread(this.owner, Thread.currentThread());
        this.owner.execute();
    }

    TaskRunnable(BackgroundTask owner)
    {
        this.owner = owner;
    }
}
