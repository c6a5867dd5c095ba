/*
 * Reusable SQL query whose typed arguments live in parallel arrays, drawn from a static pool.
 * acquire takes the smallest pooled instance that fits or builds a new one; the bind methods
 * record values and type tags; bindTo replays them onto another program; release returns the
 * instance, and prunePool trims the pool while the POOL lock is held.
 */
package app.db.query;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Keyed by capacity, so ceilingEntry can find the smallest fit; put replaces any instance
     * already stored under the same capacity.
     */
    static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();
    final int capacity;
    final String[] stringArgs;
    int argCount;
    private volatile String sql;
    final double[] doubleArgs;
    final byte[][] blobArgs;
    final long[] longArgs;
    private final int[] bindingTypes;

    private PooledQuery(int capacity) {
        this.capacity = capacity;
        // One extra slot because bind indices start at 1; bindTo never reads slot 0.
        int length = capacity + 1;
        this.bindingTypes = new int[length];
        this.longArgs = new long[length];
        this.doubleArgs = new double[length];
        this.stringArgs = new String[length];
        this.blobArgs = new byte[length][];
    }

    public static PooledQuery acquire(String query, int argumentCount) {
        synchronized (POOL) {
            // Example: the pool holds capacities 2 and 5 and the request is for 3, so the 5 entry
            // is taken and removed; argCount becomes 3, so only indices 1 to 3 are replayed.
            Map.Entry<Integer, PooledQuery> currentEntry = POOL.ceilingEntry(argumentCount);
            if (currentEntry != null) {
                POOL.remove(currentEntry.getKey());
                PooledQuery sqliteQuery = currentEntry.getValue();
                sqliteQuery.init(query, argumentCount);
                return sqliteQuery;
            }
        }
        PooledQuery newQuery = new PooledQuery(argumentCount);
        newQuery.init(query, argumentCount);
        return newQuery;
    }

    // Shrinks the pool down to 10 entries once it grows past 15, dropping the largest first.
    private static void prunePool() {
        if (POOL.size() <= 15) {
            return;
        }
        // Example: 16 entries gives toRemove 6, leaving 10; called only from release, inside the
        // POOL lock.
        int toRemove = POOL.size() - 10;
        Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
        while (toRemove > 0) {
            iterator.next();
            iterator.remove();
            toRemove--;
        }
    }

    @Override
    public void bindNull(int index) {
        // Type tags: 1 null, 2 long, 3 double, 4 string, 5 blob; bindTo dispatches on them.
        this.bindingTypes[index] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Slots still tagged 0, as in a fresh instance, match no branch and bind nothing; a reused
        // instance keeps its earlier tags until they are rebound or cleared.
        for (int index = 1; index <= this.argCount; index++) {
            int type = this.bindingTypes[index];
            if (type == 1) {
                program.bindNull(index);
            } else if (type == 2) {
                program.bindLong(index, this.longArgs[index]);
            } else if (type == 3) {
                program.bindDouble(index, this.doubleArgs[index]);
            } else if (type == 4) {
                program.bindString(index, this.stringArgs[index]);
            } else if (type == 5) {
                program.bindBlob(index, this.blobArgs[index]);
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void clearBindings() {
        // Long and double arrays are left as they are because the null tag stops bindTo from
        // reading them.
        Arrays.fill(this.bindingTypes, 1);
        Arrays.fill(this.stringArgs, null);
        Arrays.fill(this.blobArgs, null);
    }

    @Override
    public void bindString(int index, String value) {
        this.bindingTypes[index] = 4;
        this.stringArgs[index] = value;
    }

    @Override
    public String getSql() {
        return this.sql;
    }

    @Override
    public int getArgCount() {
        return this.argCount;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.bindingTypes[index] = 3;
        this.doubleArgs[index] = value;
    }

    void init(String query, int argCount) {
        this.sql = query;
        this.argCount = argCount;
    }

    @Override
    public void bindLong(int index, long value) {
        this.bindingTypes[index] = 2;
        this.longArgs[index] = value;
    }

    public void release() {
        synchronized (POOL) {
            POOL.put(this.capacity, this);
            prunePool();
        }
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.bindingTypes[index] = 5;
        this.blobArgs[index] = value;
    }
}
