package utils;

import java.util.Date;

import app.base.MainApplication;

public class DateFormatter {

    /**
     * The time in the app's date and time format (pref date_format).
     */
    public static String format(long timeMillis) {
        return MainApplication.getInstance().getDateTimeFormat().format(new Date(timeMillis));
    }
}
