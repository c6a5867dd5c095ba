package utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class LaunchInfo {

    /**
     * When the app was installed, in milliseconds: the reference time that keeps the exit
     * prompt, the rate dialog and the share dialog back for the user's first hours.
     */
    public static long getFirstLaunchTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
