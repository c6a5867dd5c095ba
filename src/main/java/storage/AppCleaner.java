/*
 * Owns the app's single SQLiteOpenHelper and removes orphan picture files at start. openDatabase
 * builds the helper on first use and returns a writable database. clean opens the database,
 * gathers every user's picture path, then deletes the cached picture files that no user holds.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.database.UserDao;
import model.HealthRecord;

/**
 * The app's database (the users' profiles and the notes) and its clean-up at start.
 */
public class AppCleaner {
    private static final String DATABASE_NAME = "health_calculator.db";
    private static final String PICTURE_SUFFIX = "_ProfilePic.jpeg";
    private static SQLiteOpenHelper helper;
    private static Context owner;

    public static synchronized SQLiteDatabase openDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        // The method is synchronized, so concurrent callers share one helper. A helper bound to
        // another application context is closed and replaced; with the same context, every call
        // reuses it.
        if (helper == null || owner != appContext) {
            if (helper != null) {
                helper.close();
            }
            owner = appContext;
            // Version 1. onCreate runs once, on the first getWritableDatabase when the file
            // doesn't exist yet, and creates both tables.
            helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE USER_DETAILS (USER_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " KEY_NAME TEXT, KEY_GENDER INTEGER, KEY_AGE INTEGER,"
                            + " KEY_HEIGHT REAL, KEY_HEIGHT_UNIT INTEGER, KEY_WEIGHT REAL, KEY_WEIGHT_UNIT INTEGER,"
                            + " KEY_WAIST REAL, KEY_WAIST_UNIT INTEGER, KEY_HIP REAL, KEY_HIP_UNIT INTEGER,"
                            + " KEY_PROFILE_PICTURE TEXT, KEY_ACTIVITY_LEVEL INTEGER, KEY_PRIMARY_USER INTEGER,"
                            + " KEY_LAST_MODIFIED_TIME INTEGER)");
                    db.execSQL("CREATE TABLE NOTES (NOTE_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " KEY_TITLE TEXT, KEY_CATEGORY INTEGER, KEY_PHOTO TEXT, KEY_DATE_TIME INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Opens the database and deletes the cropped profile pictures that no user holds any more
     * (left by a deleted user or a discarded edit).
     */
    public static void clean(Context context) {
        openDatabase(context);
        Set<String> inUse = new HashSet<>();
        for (HealthRecord record : UserDao.getAllUsers()) {
            // Paths are compared as whole strings against File.getPath, so a stored path must
            // match the cache file's path exactly or the file is deleted. A user without a picture
            // just adds null.
            inUse.add(record.getProfilePicture());
        }
        File[] files = context.getCacheDir().listFiles();
        // listFiles returns null when the cache directory can't be listed, which ends the
        // clean-up.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only files directly in the cache directory that end with the picture suffix are
            // candidates for deletion.
            if (file.getName().endsWith(PICTURE_SUFFIX) && !inUse.contains(file.getPath())) {
                file.delete();
            }
        }
    }
}
