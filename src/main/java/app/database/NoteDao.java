/*
 * Reads and writes rows of the NOTES table through the handle that AppCleaner.openDatabase returns
 * for the application instance, turning rows into Note objects and Note objects into
 * ContentValues. getAllNotes maps each row with fromCursor, newest first. insertNote, updateNote
 * and deleteNote return SQLite's new row id or affected-row count. Every member is static, and the
 * class holds no state of its own.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.base.MainApplication;
import model.Note;
import storage.AppCleaner;

import java.util.ArrayList;

public class NoteDao {

    /**
     * Projection for getAllNotes; fromCursor reads only four of these five columns.
     */
    private static final String[] NOTE_COLUMNS = {
            "NOTE_ID",
            "KEY_TITLE",
            "KEY_CATEGORY",
            "KEY_PHOTO",
            "KEY_DATE_TIME",
    };

    /**
     * A handle is fetched on each call rather than kept in a field.
     */
    private static SQLiteDatabase getDatabase() {
        return AppCleaner.openDatabase(MainApplication.getInstance());
    }

    /**
     * Reads the row the cursor is already positioned on, looking each column up by name, and does
     * not move the cursor.
     */
    private static Note fromCursor(Cursor cursor) {
        Note note = new Note();
        note.setId(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "NOTE_ID")));
        note.setTitle(
                cursor.getString(
                        cursor.getColumnIndex(
                                "KEY_TITLE")));
        note.setDateTime(
                cursor.getLong(
                        cursor.getColumnIndex(
                                "KEY_DATE_TIME")));
        note.setCategory(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_CATEGORY")));
        return note;
    }

    public static ArrayList<Note> getAllNotes() {
        ArrayList<Note> notes = new ArrayList<>();

        // There is no selection, so every note is returned, ordered newest first: stored times
        // 300, 100, 200 come back as 300, 200, 100.
        Cursor cursor = getDatabase().query(
                "NOTES",
                NOTE_COLUMNS,
                null,
                null,
                null,
                null,
                "KEY_DATE_TIME DESC");

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Note note = fromCursor(cursor);
                notes.add(note);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return notes;
    }

    /**
     * NOTE_ID is not put, so SQLite assigns it; the result is the new row id, or -1 when the
     * insert fails.
     */
    public static long insertNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("KEY_TITLE", note.getTitle());
        values.put("KEY_DATE_TIME", note.getDateTime());
        values.put("KEY_CATEGORY", note.getCategory());
        return getDatabase().insert(
                "NOTES",
                null,
                values);
    }

    /**
     * Only the title is written; date and category keep their stored values. Returns the number of
     * rows changed, 0 when no row has that id.
     */
    public static int updateNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("KEY_TITLE", note.getTitle());
        return getDatabase().update(
                "NOTES",
                values,
                "NOTE_ID='" + note.getId() + "'",
                null);
    }

    /**
     * Returns the number of rows removed, 0 when the id matches nothing.
     */
    public static int deleteNote(int noteId) {
        return getDatabase().delete(
                "NOTES",
                "NOTE_ID='" + noteId + "'",
                null);
    }
}
