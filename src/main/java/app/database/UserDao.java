/*
 * Stores user profiles as HealthRecord rows in USER_DETAILS, using the handle that
 * AppCleaner.openDatabase returns for the application instance. fromCursor maps one row to a
 * record. getCurrentUser picks rows by the "selected_user_id" preference, or reads the whole table
 * when none is set, and getAllUsers lists every row. insertUser and updateUser stamp
 * KEY_LAST_MODIFIED_TIME with the current time. setPrimaryUser keeps one primary row by clearing
 * the flag everywhere before setting it on the chosen id. All members are static.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.base.MainApplication;
import prefs.Preferences;
import storage.AppCleaner;

import java.util.ArrayList;

import model.HealthRecord;

public class UserDao {

    /**
     * fromCursor reads each of these sixteen columns, so a column added here has no effect until a
     * matching setter call is added there.
     */
    private static final String[] USER_COLUMNS = {
            "USER_ID",
            "KEY_NAME",
            "KEY_GENDER",
            "KEY_AGE",
            "KEY_HEIGHT",
            "KEY_HEIGHT_UNIT",
            "KEY_WEIGHT",
            "KEY_WEIGHT_UNIT",
            "KEY_WAIST",
            "KEY_WAIST_UNIT",
            "KEY_HIP",
            "KEY_HIP_UNIT",
            "KEY_PROFILE_PICTURE",
            "KEY_ACTIVITY_LEVEL",
            "KEY_PRIMARY_USER",
            "KEY_LAST_MODIFIED_TIME",
    };

    private static SQLiteDatabase getDatabase() {
        return AppCleaner.openDatabase(MainApplication.getInstance());
    }

    /**
     * Reads the row under the cursor without moving it; the caller drives iteration.
     */
    private static HealthRecord fromCursor(Cursor cursor) {
        HealthRecord healthRecord = new HealthRecord();
        healthRecord.setId(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "USER_ID")));
        healthRecord.setName(
                cursor.getString(
                        cursor.getColumnIndex(
                                "KEY_NAME")));
        healthRecord.setProfilePicture(
                cursor.getString(
                        cursor.getColumnIndex(
                                "KEY_PROFILE_PICTURE")));
        healthRecord.setGender(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_GENDER")));
        healthRecord.setAge(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_AGE")));
        healthRecord.setWeight(
                cursor.getFloat(
                        cursor.getColumnIndex(
                                "KEY_WEIGHT")));
        healthRecord.setWeightUnit(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_WEIGHT_UNIT")));
        healthRecord.setHeight(
                cursor.getFloat(
                        cursor.getColumnIndex(
                                "KEY_HEIGHT")));
        healthRecord.setHeightUnit(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_HEIGHT_UNIT")));
        healthRecord.setWaist(
                cursor.getFloat(
                        cursor.getColumnIndex(
                                "KEY_WAIST")));
        healthRecord.setWaistUnit(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_WAIST_UNIT")));
        healthRecord.setHip(
                cursor.getFloat(
                        cursor.getColumnIndex(
                                "KEY_HIP")));
        healthRecord.setHipUnit(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_HIP_UNIT")));
        // The flag is stored as an integer; only exactly 1 reads as true, so 0 or any other value
        // gives false.
        healthRecord.setPrimaryUser(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_PRIMARY_USER")) == 1);
        healthRecord.setActivityLevel(
                cursor.getInt(
                        cursor.getColumnIndex(
                                "KEY_ACTIVITY_LEVEL")));
        healthRecord.setLastModifiedTime(
                cursor.getLong(
                        cursor.getColumnIndex(
                                "KEY_LAST_MODIFIED_TIME")));
        return healthRecord;
    }

    public static HealthRecord getCurrentUser() {
        Cursor cursor;
        // -1 is the fallback when the preference is unset; any value of 0 or below takes the
        // unfiltered branch.
        int selectedUser = Preferences.getInt(
                "selected_user_id", -1);
        // A positive id limits the query to rows with that USER_ID; if that row was deleted,
        // nothing matches and the method returns null.
        if (selectedUser > 0) {
            cursor = getDatabase().query(
                    "USER_DETAILS",
                    USER_COLUMNS,
                    "USER_ID= '" + selectedUser + "'",
                    null,
                    null,
                    null,
                    null);
        } else {
            cursor = getDatabase().query(
                    "USER_DETAILS",
                    USER_COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    null);
        }
        try {
            cursor.moveToFirst();
            // The last row read is returned
            HealthRecord healthRecord = null;
            // With the unfiltered query, the final row in the table's returned order wins; three
            // users give the third, and an empty table gives null.
            while (!cursor.isAfterLast()) {
                healthRecord = fromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return healthRecord;
        } catch (Exception e) {
            // Any exception while reading is recorded, and the method falls through to return
            // null.
            MainApplication.recordException(e);
        }
        return null;
    }

    /**
     * Sorting by KEY_PRIMARY_USER ascending puts rows flagged 0 first and the row flagged 1 last.
     */
    public static ArrayList<HealthRecord> getAllUsers() {
        ArrayList<HealthRecord> healthRecords = new ArrayList<>();

        Cursor cursor = getDatabase().query(
                "USER_DETAILS",
                USER_COLUMNS,
                null,
                null,
                null,
                null,
                "KEY_PRIMARY_USER");

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HealthRecord healthRecord = fromCursor(cursor);
                healthRecords.add(healthRecord);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return healthRecords;
    }

    /**
     * Every profile column except USER_ID is written, so SQLite assigns the id; returns the new
     * row id, or -1 on failure.
     */
    public static long insertUser(HealthRecord healthRecord) {
        ContentValues values = new ContentValues();
        values.put("KEY_NAME",
                healthRecord.getName());
        values.put("KEY_GENDER",
                healthRecord.getGender());
        values.put("KEY_AGE",
                healthRecord.getAge());
        values.put("KEY_PROFILE_PICTURE",
                healthRecord.getProfilePicture());
        values.put("KEY_WEIGHT",
                healthRecord.getWeight());
        values.put("KEY_WEIGHT_UNIT",
                healthRecord.getWeightUnit());
        values.put("KEY_HEIGHT",
                healthRecord.getHeight());
        values.put("KEY_HEIGHT_UNIT",
                healthRecord.getHeightUnit());
        values.put("KEY_WAIST",
                healthRecord.getWaist());
        values.put("KEY_WAIST_UNIT",
                healthRecord.getWaistUnit());
        values.put("KEY_HIP",
                healthRecord.getHip());
        values.put("KEY_HIP_UNIT",
                healthRecord.getHipUnit());
        values.put("KEY_ACTIVITY_LEVEL",
                healthRecord.getActivityLevel());
        // The boolean is stored as 1 or 0 to match the == 1 check in fromCursor.
        values.put("KEY_PRIMARY_USER",
                healthRecord.isPrimaryUser() ? 1 : 0);
        // The modification time comes from the clock at insert, not from the record.
        values.put("KEY_LAST_MODIFIED_TIME",
                System.currentTimeMillis());
        return getDatabase().insert(
                "USER_DETAILS",
                null,
                values);
    }

    /**
     * Two separate updates run in order: the first clears the flag and refreshes the time on every
     * row, the second sets it on the given id. Reversing them would clear the new primary as well.
     * Only the second update's count is returned: 1 for an existing id, 0 otherwise, in which case
     * no row is left primary.
     */
    public static int setPrimaryUser(HealthRecord healthRecord) {
        ContentValues values = new ContentValues();
        values.put("KEY_PRIMARY_USER", 0);
        values.put("KEY_LAST_MODIFIED_TIME",
                System.currentTimeMillis());
        getDatabase().update(
                "USER_DETAILS",
                values,
                null,
                null);
        // A fresh ContentValues ensures only the flag and time are sent in the second update.
        values = new ContentValues();
        values.put("KEY_PRIMARY_USER", 1);
        values.put("KEY_LAST_MODIFIED_TIME",
                System.currentTimeMillis());
        return getDatabase().update(
                "USER_DETAILS",
                values,
                "USER_ID= '" + healthRecord.getId() + "'",
                null);
    }

    /**
     * Writes every profile field except the name and the primary flag, so neither can be changed
     * here; returns the number of rows changed.
     */
    public static int updateUser(HealthRecord healthRecord) {
        ContentValues values = new ContentValues();
        values.put("KEY_AGE",
                healthRecord.getAge());
        values.put("KEY_GENDER",
                healthRecord.getGender());
        values.put("KEY_HEIGHT",
                healthRecord.getHeight());
        values.put("KEY_HEIGHT_UNIT",
                healthRecord.getHeightUnit());
        values.put("KEY_PROFILE_PICTURE",
                healthRecord.getProfilePicture());
        values.put("KEY_WEIGHT",
                healthRecord.getWeight());
        values.put("KEY_WEIGHT_UNIT",
                healthRecord.getWeightUnit());
        values.put("KEY_WAIST",
                healthRecord.getWaist());
        values.put("KEY_WAIST_UNIT",
                healthRecord.getWaistUnit());
        values.put("KEY_HIP",
                healthRecord.getHip());
        values.put("KEY_HIP_UNIT",
                healthRecord.getHipUnit());
        values.put("KEY_ACTIVITY_LEVEL",
                healthRecord.getActivityLevel());
        values.put("KEY_LAST_MODIFIED_TIME",
                System.currentTimeMillis());
        return getDatabase().update(
                "USER_DETAILS",
                values,
                "USER_ID='" + healthRecord.getId() + "'",
                null);
    }

    /**
     * Returns the number of rows removed, 0 for an unknown id.
     */
    public static int deleteUser(int userId) {
        return getDatabase().delete(
                "USER_DETAILS",
                "USER_ID='" + userId + "'",
                null);
    }

    /**
     * No where clause, so every user row is removed; the int result of delete is widened to long.
     */
    public static long deleteAllUsers() {
        return getDatabase().delete(
                "USER_DETAILS",
                null,
                null);
    }
}
