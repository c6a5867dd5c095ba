/*
 * Checks that an insertion adapter writes rows through Room's database and reuses one prepared
 * statement, handing out a fresh one only while the shared one is taken.
 */
package app.db.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LibraryInsertTest {

    /** Room builds it through LibraryInsertTest_Db_Impl, which makes the table. */
    abstract static class Db extends RoomDatabase {
    }

    /**
     * Inserts one text column per call; the query and binding below are all it supplies.
     */
    static class NoteAdapter extends EntityInsertionAdapter<String> {
        NoteAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            return "INSERT INTO notes (text) VALUES (?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement statement, String entity) {
            // SQLite parameters start at index 1.
            statement.bindString(1, entity);
        }
    }

    @Test
    public void insertWritesRowsThroughOneSharedStatement() {
        // An in-memory database disappears on close; allowMainThreadQueries stops Room from
        // rejecting queries made on the test's thread.
        Db db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Db.class)
                .allowMainThreadQueries().build();
        NoteAdapter adapter = new NoteAdapter(db);
        adapter.insert("first");
        adapter.insert("second");
        // Ordering by id checks that the rows came in the order inserted.
        try (Cursor c = db.query("SELECT text FROM notes ORDER BY id", null)) {
            assertEquals(2, c.getCount());
            c.moveToLast();
            assertEquals("second", c.getString(0));
        }

        SupportSQLiteStatement shared = adapter.acquire();
        // The shared statement is still held, so a second acquire must build another one.
        SupportSQLiteStatement extra = adapter.acquire();
        assertNotSame(shared, extra);
        adapter.release(extra);
        adapter.release(shared);
        // After both are released, acquire is expected to hand back the shared statement again.
        assertSame(shared, adapter.acquire());
        db.close();
    }
}
