package tasks;

import java.util.concurrent.Callable;

/**
 * Runs submitted tasks, now or later, on a thread of its choice.
 */
public interface TaskRunner {
    void submit(Callable<Void> task);
}
