package sqlite;

/**
 * A program that runs an INSERT and returns the new row id (-1 when no row was inserted).
 */
public interface SqliteStatement extends SqliteProgram {
    long executeInsert();
}
