package app.db.query;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqliteStatement;

/**
 * Compiles the subclass's SQL once for its database and lends that statement to one caller at a
 * time; a caller that finds it lent out gets a statement of its own.
 */
public abstract class SharedStatement {
    private final RoomDatabase database;
    private final AtomicBoolean lent = new AtomicBoolean(false);
    private volatile SqliteStatement statement;

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SqliteStatement acquire() {
        if (lent.compareAndSet(false, true)) {
            if (statement == null) {
                statement = compile();
            }
            return statement;
        }
        return compile();
    }

    public void release(SqliteStatement stmt) {
        if (stmt == statement) {
            lent.set(false);
        } else {
            stmt.close();
        }
    }

    private SqliteStatement compile() {
        final SupportSQLiteStatement stmt = database.compileStatement(createQuery());
        return new SqliteStatement() {
            @Override
            public long executeInsert() {
                return stmt.executeInsert();
            }

            @Override
            public void bindNull(int index) {
                stmt.bindNull(index);
            }

            @Override
            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            @Override
            public void bindDouble(int index, double value) {
                stmt.bindDouble(index, value);
            }

            @Override
            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }

            @Override
            public void bindBlob(int index, byte[] value) {
                stmt.bindBlob(index, value);
            }

            @Override
            public void close() {
                try {
                    stmt.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
