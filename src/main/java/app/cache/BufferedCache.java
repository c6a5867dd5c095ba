/*
 * Holds two bounded key-value buffers in memory, one saved with persistent=false and one with
 * persistent=true, and writes a buffer back to the PersistentStore in the background after it
 * changes. A put marks its buffer as changed under that buffer's lock and then asks the TaskRunner
 * for a flush. The flush copies the contents and clears the mark under the same lock, then saves
 * outside it. create fills both buffers from the files before the cache is returned.
 */
package app.cache;

import files.FileStore;
import tasks.TaskRunner;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class BufferedCache {
  private final String name;
  private final PersistentStore persistentStore;
  private final TaskRunner taskRunner;

  private final Buffer shortBuffer = new Buffer(false);
  private final Buffer longBuffer = new Buffer(true);
  private final AtomicMarkableReference<String> latest =
      new AtomicMarkableReference<>(null, false);

  public BufferedCache(String name, FileStore files, TaskRunner taskRunner) {
    this.name = name;
    this.persistentStore = new PersistentStore(files);
    this.taskRunner = taskRunner;
  }

  /**
   * Each buffer is loaded with the same persistent flag it later saves with, and the store's key
   * for the name is recorded with no mark.
   */
  public static BufferedCache create(String name, FileStore files, TaskRunner taskRunner) {
    PersistentStore persistentStore = new PersistentStore(files);
    BufferedCache cache = new BufferedCache(name, files, taskRunner);
    cache.shortBuffer.buffer.getReference().load(persistentStore.load(name, false));
    cache.longBuffer.buffer.getReference().load(persistentStore.load(name, true));
    cache.latest.set(persistentStore.key(name), false);
    return cache;
  }

  public static String computeKey(String name, FileStore files) {
    return new PersistentStore(files).key(name);
  }

  private class Buffer {
    private final AtomicReference<Callable<Void>> pendingFlush = new AtomicReference<>(null);
    private final boolean persistent;
    /**
     * The mark means the store holds changes not yet saved; put and flush only flip the mark and
     * keep the same store object.
     */
    final AtomicMarkableReference<BoundedStore> buffer;

    public Buffer(boolean persistent) {
      this.persistent = persistent;
      this.buffer = new AtomicMarkableReference<>(
          new BoundedStore(64, persistent ? 8192 : 1024),
          false
      );
    }

    private Void runFlush() {
      // The pending slot is cleared before flushing, so a put that lands while the save runs can
      // queue a fresh task; clearing it afterwards could leave that put's change unsaved.
      pendingFlush.set(null);
      flush();
      return null;
    }

    // Queues at most one flush task at a time.
    private void scheduleFlush() {
      Callable<Void> task = this::runFlush;
      if (pendingFlush.compareAndSet(null, task)) {
        taskRunner.submit(task);
      }
    }

    // Saves the buffer only if it was marked as changed, then clears the mark.
    private void flush() {
      Map<String, String> snapshot;
      // Copying and clearing the mark together, under the lock that put also takes, stops a put
      // from slipping in between and losing its mark.
      synchronized (this) {
        if (buffer.isMarked()) {
          snapshot = buffer.getReference().toMap();
          buffer.set(buffer.getReference(), false);
        } else {
          snapshot = null;
        }
      }

      // Saving outside the lock keeps puts from waiting on file writes.
      if (snapshot != null) {
        persistentStore.save(name, snapshot, persistent);
      }
    }

    public Map<String, String> snapshot() {
      return buffer.getReference().toMap();
    }

    public boolean put(String key, String value) {
      synchronized (this) {
        BoundedStore store = buffer.getReference();
        // A rejected put leaves the mark unchanged, schedules no flush and reports false.
        if (!store.tryPut(key, value)) {
          return false;
        }

        buffer.set(store, true);
      }

      scheduleFlush();
      return true;
    }
  }

  public Map<String, String> shortSnapshot() {
    return shortBuffer.snapshot();
  }

  public Map<String, String> longSnapshot() {
    return longBuffer.snapshot();
  }

  public boolean putLong(String key, String value) {
    return longBuffer.put(key, value);
  }
}
