package sqlite;

/**
 * A query's SQL with its arguments, replayed onto a program that runs it.
 */
public interface SqliteQuery {
    String getSql();

    void bindTo(SqliteProgram program);
}
