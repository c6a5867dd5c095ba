/*
 * Provides the concrete Room database behind LibraryInsertTest.Db. Room calls createOpenHelper,
 * which builds a SQLite helper from the given configuration; on first open, its version-1 callback
 * creates the notes table.
 */
package app.db.query;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** The class Room's annotation processor would write for LibraryInsertTest.Db. */
public class LibraryInsertTest_Db_Impl extends LibraryInsertTest.Db {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The file name and helper factory come from the configuration Room passes in, so the
        // test's database builder decides where the data lives.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // AUTOINCREMENT lets SQLite assign each inserted row its id, so inserts
                        // may leave id unset.
                        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
                    }

                    // With version fixed at 1, no migration is needed, and an upgrade leaves the
                    // schema as it is.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this);
    }

    /**
     * Rows are not removed here; they stay until the database itself is discarded.
     */
    @Override
    public void clearAllTables() {
    }
}
