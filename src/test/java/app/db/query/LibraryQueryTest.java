/*
 * Checks PooledQuery in three ways: recorded bindings replay in order onto any
 * SupportSQLiteProgram, a released query is handed out again for a request of equal or fewer
 * arguments, and an oversized pool is trimmed. The static POOL is shared by all tests, so it is
 * emptied before each one and every count starts from zero.
 */
package app.db.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.sqlite.db.SupportSQLiteProgram;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class LibraryQueryTest {

    @Before
    public void emptyPool() {
        // Without this, queries released by an earlier test would be reused here and break the
        // assertSame and size checks.
        PooledQuery.POOL.clear();
    }

    @Test
    public void bindingsReplayOntoAProgram() {
        PooledQuery query = PooledQuery.acquire("SELECT ?, ?, ?, ?, ?", 5);
        query.bindNull(1);
        query.bindLong(2, 7L);
        query.bindDouble(3, 1.5);
        query.bindString(4, "x");
        query.bindBlob(5, new byte[]{9});
        List<String> seen = new ArrayList<>();
        // The proxy stands in for a real program and logs each call as the method name plus its
        // arguments; deepToString prints the blob as [9]. Adding to the list returns a boolean,
        // which the proxy discards for these void methods.
        query.bindTo((SupportSQLiteProgram) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SupportSQLiteProgram.class},
                (proxy, method, args) -> seen.add(method.getName() + Arrays.deepToString(args))));
        assertEquals("SELECT ?, ?, ?, ?, ?", query.getSql());
        assertEquals(Arrays.asList("bindNull[1]", "bindLong[2, 7]", "bindDouble[3, 1.5]", "bindString[4, x]",
                "bindBlob[5, [9]]"), seen);
    }

    @Test
    public void releasedQueryIsReusedForFewerArguments() {
        PooledQuery big = PooledQuery.acquire("a", 3);
        big.release();
        // The pooled query holds 3 arguments, so a request for 4 cannot use it and gets a new one.
        assertNotSame(big, PooledQuery.acquire("b", 4));
        // A request for 2 fits within the pooled 3-argument query, so that same object comes back
        // with its SQL replaced by "c".
        PooledQuery reused = PooledQuery.acquire("c", 2);
        assertSame(big, reused);
        assertEquals("c", reused.getSql());
        // taken out of the pool while in use
        assertNotSame(big, PooledQuery.acquire("d", 2));
    }

    @Test
    public void poolPastFifteenShrinksToTenDroppingTheLargest() {
        PooledQuery[] released = new PooledQuery[16];
        for (int n = 1; n <= 16; n++) {
            released[n - 1] = PooledQuery.acquire("q", n);
        }
        for (PooledQuery query : released) {
            query.release();
        }
        // Releasing the 16th query takes the pool past fifteen; it is cut to the ten queries for 1
        // to 10 arguments.
        assertEquals(10, PooledQuery.POOL.size());
        assertSame(released[9], PooledQuery.acquire("q", 10));
        // The 11-argument query was dropped in the trim, so a request for 11 builds a new one.
        assertNotSame(released[10], PooledQuery.acquire("q", 11));
    }
}
