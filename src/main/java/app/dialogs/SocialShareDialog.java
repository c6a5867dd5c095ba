/*
 * Offers a one-time WhatsApp share or Facebook like prompt, plus helpers that detect WhatsApp and
 * build a page-view intent. showShareDialog first checks a Preferences flag and whether twelve
 * hours have passed since first launch, returning null and finishing the activity if asked when it
 * skips; otherwise it fills one layout with an icon and text for the target. Accepting launches
 * the target and records the matching flag, so later calls skip the dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.obdeto.commonutilities.widgets.basic.FlatButton;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;

import app.base.BaseActivity;
import app.base.MainApplication;
import ids.Drawables;
import app.ids.Layouts;
import app.ids.StringResources;
import app.ids.StyleRes;
import app.ids.ViewIds;
import prefs.Preferences;
import utils.LaunchInfo;

public class SocialShareDialog {

    /**
     * Any installed package with this name counts; only NameNotFoundException maps to false.
     */
    public static boolean isWhatsAppInstalled(BaseActivity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.whatsapp",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static Intent createFacebookPageIntent(Context context, String pageUrl,
                                                  String fbId) {
        // The web URL is the fallback on every failure path.
        Uri uri = Uri.parse(pageUrl);

        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            if (context.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                uri = Uri.parse("fb://page/" + fbId);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    // shareTarget 1 shares on WhatsApp, any other value asks for a Facebook like
    @SuppressLint("InflateParams")
    public static AlertDialog showShareDialog(final BaseActivity activity, final int shareTarget, final String shareText, final boolean finishActivity) {
        if (shareTarget == 1) {
            // Each target has its own done flag, shared for WhatsApp and liked for Facebook, but
            // both use the same twelve-hour wait.
            if (Preferences.getBoolean("shared", false)) {
                if (finishActivity) {
                    activity.finish();
                }
                return null;
            } else {
                long timeSinceFirstLaunch = System.currentTimeMillis() - LaunchInfo.getFirstLaunchTime(activity);
                // Example: a first launch five hours ago is under twelve hours, so the dialog is
                // skipped.
                if (timeSinceFirstLaunch < DateUtils.HOUR_IN_MILLIS * 12) {
                    if (finishActivity) {
                        activity.finish();
                    }
                    return null;
                }
            }
        } else {
            if (Preferences.getBoolean("liked", false)) {
                if (finishActivity) {
                    activity.finish();
                }
                return null;
            } else {
                long timeSinceFirstLaunch = System.currentTimeMillis() - LaunchInfo.getFirstLaunchTime(activity);
                if (timeSinceFirstLaunch < DateUtils.HOUR_IN_MILLIS * 12) {
                    if (finishActivity) {
                        activity.finish();
                    }
                    return null;
                }
            }
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Layouts.dialog_social_share, null);
        // Not cancelable, so the user must pick accept or cancel; both paths dismiss and finish
        // the activity if asked.
        final AlertDialog dialog = new AlertDialog.Builder(activity, StyleRes.TransparentTheme)
                .setView(layout)
                .setCancelable(false)
                .create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView iconView;
        TitleView titleView;
        LabelView description1View;
        FlatButton acceptButton, cancelButton;

        iconView = layout.findViewById(ViewIds.icon);
        titleView = layout.findViewById(ViewIds.title);
        description1View = layout.findViewById(ViewIds.description1);
        acceptButton = layout.findViewById(ViewIds.button_accept);
        cancelButton = layout.findViewById(ViewIds.button_cancel);

        // Both targets use the same layout; only the icon, title, description and accept label
        // change.
        if (shareTarget == 1) {
            iconView.setImageResource(Drawables.ic_whatsapp);
            titleView.setText(StringResources.title_whatsapp_share);
            description1View.setText(StringResources.info_whatsapp_share);
            acceptButton.setText(StringResources.label_share);
        } else {
            iconView.setImageResource(Drawables.ic_facebook);
            titleView.setText(StringResources.title_like_facebook);
            description1View.setText(StringResources.info_facebook_like);
            acceptButton.setText(StringResources.label_like);
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareTarget == 1) {
                    // Restricted to the WhatsApp package; if no activity there handles the send,
                    // startActivity throws and the catch below drops it.
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        activity.startActivity(whatsappIntent);
                        // Set only after startActivity returns, so a failed launch leaves the
                        // prompt eligible again; the event is still logged either way.
                        Preferences.putBoolean("shared", true);
                    } catch (ActivityNotFoundException ex) {
                    }
                    MainApplication.logEvent("Share", "Application", "WhatsApp");
                } else {
                    // Resolves to the Facebook app or the page URL through
                    // createFacebookPageIntent, using the URL and ID from string resources.
                    activity.startActivity(createFacebookPageIntent(activity, activity.getString(StringResources.facebook_page_url), activity.getString(StringResources.facebook_page_id)));
                    // Marked liked as soon as the launch call returns, without knowing whether the
                    // user liked the page.
                    Preferences.putBoolean("liked", true);
                    MainApplication.logEvent("Share", "Application", "Facebook");
                }
                // Runs after either branch, so a failed WhatsApp launch still closes the dialog.
                dialog.dismiss();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets no flag, so the prompt can appear on a later call.
                dialog.dismiss();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });

        // Writes the same key RateDialog writes, so both dialogs share one last-shown timestamp.
        Preferences.putLong("rate_dialog_last_shown", System.currentTimeMillis());
        dialog.show();
        return dialog;
    }

}
