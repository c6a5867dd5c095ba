package app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * A time stamp that starts a new file's name, so that files made at different times differ.
     */
    public static String newFileNamePrefix() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
