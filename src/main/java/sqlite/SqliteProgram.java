package sqlite;

/**
 * A compiled SQL program whose 1-based arguments are bound before it runs.
 */
public interface SqliteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void close();
}
