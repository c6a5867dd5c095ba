package app.cache;

import files.FileStore;
import tasks.TaskRunner;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class BufferedCache {
  private final String name;
  private final PersistentStore scheduler;
  private final TaskRunner listener;

  private final Buffer shortBuffer = new Buffer(false);
  private final Buffer longBuffer = new Buffer(true);
  private final AtomicMarkableReference<String> latest =
      new AtomicMarkableReference<>(null, false);

  public BufferedCache(String name, FileStore connector, TaskRunner listener) {
    this.name = name;
    this.scheduler = new PersistentStore(connector);
    this.listener = listener;
  }

  public static BufferedCache create(String name, FileStore connector, TaskRunner listener) {
    PersistentStore scheduler = new PersistentStore(connector);
    BufferedCache cache = new BufferedCache(name, connector, listener);
    cache.shortBuffer.buffer.getReference().load(scheduler.load(name, false));
    cache.longBuffer.buffer.getReference().load(scheduler.load(name, true));
    cache.latest.set(scheduler.key(name), false);
    return cache;
  }

  public static String computeKey(String name, FileStore connector) {
    return new PersistentStore(connector).key(name);
  }

  private class Buffer {
    private final AtomicReference<Callable<Void>> pendingFlush = new AtomicReference<>(null);
    private final boolean persistent;
    final AtomicMarkableReference<BoundedStore> buffer;

    public Buffer(boolean persistent) {
      this.persistent = persistent;
      this.buffer = new AtomicMarkableReference<>(
          new BoundedStore(64, persistent ? 8192 : 1024),
          false
      );
    }

    private Void runFlush() {
      pendingFlush.set(null);
      flush();
      return null;
    }

    // Queues at most one flush task at a time.
    private void scheduleFlush() {
      Callable<Void> task = this::runFlush;
      if (pendingFlush.compareAndSet(null, task)) {
        listener.submit(task);
      }
    }

    // Saves the buffer only if it was marked as changed, then clears the mark.
    private void flush() {
      Map<String, String> snapshot;
      synchronized (this) {
        if (buffer.isMarked()) {
          snapshot = buffer.getReference().toMap();
          buffer.set(buffer.getReference(), false);
        } else {
          snapshot = null;
        }
      }

      if (snapshot != null) {
        scheduler.save(name, snapshot, persistent);
      }
    }

    public Map<String, String> snapshot() {
      return buffer.getReference().toMap();
    }

    public boolean put(String key, String value) {
      synchronized (this) {
        BoundedStore store = buffer.getReference();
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
