/*
 * Checks that BufferedCache keeps puts in memory and writes them to the FileStore through one
 * queued flush, reloads what was flushed, and refuses values or entries past its limits.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import files.FileStore;

public class LibraryCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Flush tasks are collected here instead of run, so the test decides when a write reaches
     * disk.
     */
    private final List<Callable<Void>> queued = new ArrayList<>();

    @Test
    public void putsFlushOnceAndReloadFromTheFileStore() throws Exception {
        FileStore files = new FileStore(dir.getRoot());
        BufferedCache cache = BufferedCache.create("user 1", files, queued::add);
        assertTrue(cache.putLong("a", "1"));
        assertTrue(cache.putLong("b", "2"));
        // Two puts before any flush runs are expected to share one queued flush.
        assertEquals(1, queued.size());
        // Nothing is on disk yet, so a fresh cache for the same name starts empty.
        assertTrue(BufferedCache.create("user 1", files, queued::add).longSnapshot().isEmpty());

        // Running the flush writes both entries; a reload then sees "a" and "b" and no short
        // entries.
        queued.remove(0).call();
        BufferedCache reloaded = BufferedCache.create("user 1", files, queued::add);
        assertEquals("2", reloaded.longSnapshot().get("b"));
        assertEquals(2, reloaded.longSnapshot().size());
        assertTrue(reloaded.shortSnapshot().isEmpty());

        // the next put queues a new flush
        assertTrue(cache.putLong("c", "3"));
        assertEquals(1, queued.size());
        // The name's space is expected to become an underscore in the storage key.
        assertEquals("user_1", BufferedCache.computeKey("user 1", files));
    }

    @Test
    public void putPastTheBoundsIsRefusedAndNotFlushed() {
        BufferedCache cache = BufferedCache.create("c", new FileStore(dir.getRoot()), queued::add);
        // A value of 8193 characters is refused and queues no flush.
        assertFalse(cache.putLong("k", new String(new char[8193])));
        assertTrue(queued.isEmpty());
        for (int i = 0; i < 64; i++) {
            assertTrue(cache.putLong("k" + i, "v"));
        }
        // Once 64 keys are held a new key is refused, while replacing an existing key still
        // succeeds and keeps the count at 64.
        assertFalse(cache.putLong("k64", "v"));
        assertTrue(cache.putLong("k0", "changed"));
        assertEquals(64, cache.longSnapshot().size());
    }
}
