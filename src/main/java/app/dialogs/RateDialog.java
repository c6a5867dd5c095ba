/*
 * Asks the user to rate the app, unless rating is already marked done or the app was first
 * launched less than a day ago; in either skip case it returns null and finishes the activity if
 * asked. Choices persist through Preferences, so later calls see the RATING_DONE flag.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.android.obdeto.commonutilities.widgets.basic.FlatButton;
import com.android.obdeto.commonutilities.widgets.selection.CheckBox;

import app.base.BaseActivity;
import app.base.MainApplication;
import app.ids.Layouts;
import app.ids.ViewIds;
import prefs.Preferences;
import utils.LaunchInfo;

public class RateDialog {

    @SuppressLint("InflateParams")
    public static AlertDialog showRateDialog(final BaseActivity activity, final boolean finishActivity) {
        boolean isDone = Preferences.getBoolean("RATING_DONE", false);
        if (isDone) {
            if (finishActivity) {
                activity.finish();
            }
            return null;
        }
        // Example: a first launch 10 hours ago gives an elapsed time below DAY_IN_MILLIS, so
        // nothing is shown.
        long timeSinceFirstLaunch = System.currentTimeMillis() - LaunchInfo.getFirstLaunchTime(activity);
        if (timeSinceFirstLaunch < DateUtils.DAY_IN_MILLIS) {
            if (finishActivity) {
                activity.finish();
            }
            return null;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Layouts.dialog_rate_application, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FlatButton rateNow = layout.findViewById(ViewIds.bt_rateNow);
        FlatButton remindLater = layout.findViewById(ViewIds.bt_remindLater);
        final CheckBox neverAskAgain = layout.findViewById(ViewIds.cb_neverAskAgain);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri =
                        Uri.parse("market://details?id=" + activity.getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                dialog.dismiss();
                // Logged on every tap, whether or not the store opens.
                MainApplication.logEvent("Rate_Application", "Application", "Dialog");
                // Checks for a handler of the market URI first; RATING_DONE is set and the
                // activity finished only when one exists, otherwise a snackbar appears and the
                // activity stays open.
                if (activity.getPackageManager()
                        .queryIntentActivities(rateAppIntent, 0)
                        .size() > 0) {
                    Preferences.putBoolean("RATING_DONE", true);
                    activity.startActivity(rateAppIntent);
                    if (finishActivity) {
                        activity.finish();
                    }
                } else {
                    activity.showSnackbar("Unable to open Play Store!");
                }
            }
        });
        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read only here; if it is unchecked, remind later leaves the flag
                // unset and the dialog can appear on a later call.
                if (neverAskAgain.isChecked()) {
                    Preferences.putBoolean("RATING_DONE", true);
                }
                dialog.dismiss();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });

        // Saved only when the dialog is actually built, never on the early-return paths.
        Preferences.putLong("rate_dialog_last_shown", System.currentTimeMillis());
        dialog.show();
        return dialog;
    }
}
