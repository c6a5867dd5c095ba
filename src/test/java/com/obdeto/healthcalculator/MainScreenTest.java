/*
 * Drives the main screen end to end under Robolectric. Users and preferences are written first,
 * the splash screen's intent opens HealthCalculatorActivity, and frames are drawn while time
 * passes so the navigation drawer actually opens and closes. The helpers open the drawer, tap
 * entries (expanding groups), read the started intent or the current fragment, and register fake
 * activities and install times with the shadow package manager. The tests cover navigation,
 * sibling-app and store links, profile switching, back-press gating of the rate and share dialogs,
 * and how the pro, no-ads and version flags change what is shown.
 */
package com.obdeto.healthcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.base.MainApplication;
import app.database.UserDao;
import app.dialogs.RateDialog;
import app.dialogs.SocialShareDialog;
import model.HealthRecord;
import navigation.NavigationGroup;
import navigation.NavigationItem;
import prefs.Preferences;
import startup.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One day in milliseconds, used to set the install age and the last-shown times.
     */
    private static final long DAY = 86400000L;
    /**
     * The shadow of this manager lets tests set the install time and register activities that
     * intents can resolve to.
     */
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private ActivityController<HealthCalculatorActivity> controller;
    private HealthCalculatorActivity activity;

    @After
    public void tearDown() {
        // appVersion is static and goProCrownUpgradeAndAdsFollowTheirFlags sets it. Resetting it
        // keeps that value from reaching later tests in the same process.
        MainApplication.appVersion = 0;
    }

    // Users exist (the first user is the current one); the app starts from its launcher screen.
    private void start(String... names) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < names.length; i++) {
            HealthRecord user = new HealthRecord();
            user.setName(names[i]);
            // Gender alternates 0, 1, … across the names given.
            user.setGender(i % 2);
            user.setAge(30);
            user.setWeight(70);
            user.setHeight(175);
            long id = UserDao.insertUser(user);
            // Only the first inserted id becomes the selected user.
            if (i == 0) Preferences.putInt("selected_user_id", (int) id);
        }
        Preferences.putBoolean("profile_created", true);
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        // With profile_created set, the splash must lead straight to the main screen.
        assertEquals(HealthCalculatorActivity.class.getName(), next.getComponent().getClassName());
        activity = (controller = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup()).get();
        idle();
    }

    // Lets time pass, drawing frames as the display would (the drawer slides as it is drawn).
    private void idle() {
        // Drawing into an offscreen bitmap produces the frames that the drawer's slide animation
        // advances on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 20 steps of 100 ms give 2 s of looper time, with one frame drawn after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private void installedFor(long age) {
        // Later gating checks read this package's firstInstallTime; setting it to now − age makes
        // the app look installed age ms ago.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).firstInstallTime = System.currentTimeMillis() - age;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void openDrawer() {
        ViewGroup toolbar = activity.findViewById(R.id.app_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation icon is an ImageButton, so every ImageButton child is
            // clicked to open the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    // Opens the drawer and taps the entry with this title (opening its group first).
    private Intent choose(int titleId) {
        openDrawer();
        ExpandableListView list = activity.findViewById(R.id.navigation_view);
        for (int pos = 0; pos < list.getCount(); pos++) {
            NavigationItem item = (NavigationItem) list.getItemAtPosition(pos);
            boolean found = item.getTitleId() == titleId;
            // A collapsed group with child items is clicked to expand it. Its children then become
            // later positions in the same loop, since getCount is read again on each pass.
            if (found || item instanceof NavigationGroup && ((NavigationGroup) item).getItems() != null
                    && !list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(pos)))) {
                shadowOf(list).performItemClick(pos);
                idle();
            }
            if (found) {
                assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
                // Null when the entry swapped a fragment or showed a dialog instead of starting a
                // screen.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + activity.getString(titleId));
    }

    private String started(int titleId) {
        // Removes everything up to the last dot, leaving the simple class name.
        return choose(titleId).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private String section() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName();
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one has been dismissed.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    private void addActivity(String name, IntentFilter filter) {
        // The name has the form "package/.Class"; the filter makes intents of that kind resolve to
        // the component.
        ComponentName component = ComponentName.unflattenFromString(name);
        shadowOf(pm).addActivityIfNotPresent(component);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /**
     * Registers a handler for market: VIEW intents, so store links can be resolved and started.
     */
    private void addStore() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        addActivity("com.android.vending/.Store", filter);
    }

    @Test
    public void drawerShowsSectionsAndStartsScreens() {
        start("Ann");
        assertEquals("CalculatorFragment", section());
        // Notes and users swap the fragment in the container and start no screen, so choose
        // returns null.
        assertNull(choose(R.string.title_notes));
        assertEquals("NotesListFragment", section());
        assertNull(choose(R.string.title_users));
        assertEquals("UsersFragment", section());
        assertEquals("SettingsActivity", started(R.string.title_settings));
        assertEquals("FeedbackActivity", started(R.string.title_feedback));
        assertEquals("PurchasesActivity", started(R.string.menu_purchase));
        // Back from a drawer section returns to the calculator fragment.
        activity.onBackPressed();
        idle();
        assertEquals("CalculatorFragment", section());
    }

    @Test
    public void siblingAppLaunchesWhenInstalledElseOffersTheMarket() {
        start("Ann");
        addStore();
        // The sibling app is not installed, so choosing it shows a dialog, and accepting opens its
        // store page. In the referrer, "=" is URL-encoded as %3D.
        assertNull(choose(R.string.title_weight_loss_coach));
        dialogView(R.id.button_accept).performClick();
        assertEquals("market://details?id=com.obdeto.weightlosscoach&referrer=utm_source%3DHealthCalculator",
                shadowOf(activity).getNextStartedActivity().getDataString());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.obdeto.compareapp/.Main", launcher);
        // Once a launcher activity of that package exists, the entry starts it directly instead.
        assertEquals("com.obdeto.compareapp/.Main", choose(R.string.compare_me).getComponent().flattenToShortString());
    }

    @Test
    public void profileSwitcherMakesTheTappedUserCurrent() {
        start("Ann", "Bob");
        controller.pause().stop().restart().resume(); // back from another screen
        idle();
        TextView header = activity.findViewById(R.id.user_name);
        assertEquals("Ann", header.getText().toString());
        openDrawer();
        activity.findViewById(R.id.profile_container).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.profile_view));
        RecyclerView list = activity.findViewById(R.id.profile_list);
        // The restart must leave exactly one touch listener on the profile list, so a tap is
        // handled once.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(list, "mOnItemTouchListeners")).size());
        View bob = null;
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            boolean isAnn = ((TextView) row.findViewById(R.id.user_name)).getText().toString().equals("Ann");
            // The check mark shows only on the current user's row.
            assertEquals(isAnn ? View.VISIBLE : View.GONE, row.findViewById(R.id.selected).getVisibility());
            if (!isAnn) bob = row;
        }
        long t = SystemClock.uptimeMillis();
        // A down and an up at the centre of Bob's row, 50 ms apart, make a tap for the list's
        // touch listener.
        float x = bob.getLeft() + bob.getWidth() / 2f, y = bob.getTop() + bob.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("Bob", UserDao.getCurrentUser().getName());
        assertEquals("Bob", header.getText().toString());
        assertEquals(View.GONE, visibility(R.id.profile_view));

        activity.findViewById(R.id.profile_container).performClick();
        // Adding a second profile is refused with the pro-feature message at the end of the dialog
        // text.
        activity.findViewById(R.id.add_user).performClick(); // a pro feature
        assertTrue(((TextView) dialogView(R.id.message)).getText().toString()
                .endsWith(activity.getString(R.string.error_pro_multi_user)));
    }

    // Presses back n times, or until a dialog shows; true when one showed.
    private boolean back(int n) {
        // Clears the dialogs from earlier steps so that only one raised by these presses counts.
        ShadowDialog.reset();
        for (int i = 0; i < n && ShadowDialog.getLatestDialog() == null; i++) activity.onBackPressed();
        return ShadowDialog.getLatestDialog() != null;
    }

    @Test
    public void backClosesTheDrawerThenTheExitPromptKeepsItsGating() {
        start("Ann");
        openDrawer();
        activity.onBackPressed();
        idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        installedFor(60000);
        // Installed one minute ago: 50 presses show no dialog, and back finishes the activity.
        assertFalse(back(50)); // the first hour after install
        assertTrue(activity.isFinishing());
        installedFor(DAY * 2);
        // The last dialog was one second ago, inside the one-day wait, so again none shows.
        Preferences.putLong("rate_dialog_last_shown", System.currentTimeMillis() - 1000);
        assertFalse(back(50)); // a day after the last dialog
        // Then about one press in four shows the rate or the share dialog, and the day starts again.
        Preferences.putLong("rate_dialog_last_shown", 0);
        // At one chance in four per press, 200 presses all missing has probability 0.75^200 ≈
        // 10⁻²⁵, so this does not flake.
        assertTrue(back(200));
        assertTrue(dialogView(R.id.bt_rateNow) != null || dialogView(R.id.button_accept) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(back(50));
    }

    @Test
    public void rateDialogKeepsItsGating() {
        start("Ann");
        installedFor(3600000);
        // Installed one hour ago is too soon for the rate dialog; at two days it shows.
        assertNull(RateDialog.showRateDialog(activity, false));
        installedFor(DAY * 2);
        assertNotNull(RateDialog.showRateDialog(activity, false));
        ((CheckBox) dialogView(R.id.cb_neverAskAgain)).setChecked(true);
        dialogView(R.id.bt_remindLater).performClick();
        // After "never ask again" and "remind later", the dialog is no longer offered, and with
        // true the activity finishes instead.
        assertNull(RateDialog.showRateDialog(activity, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareDialogKeepsItsGating() {
        start("Ann");
        installedFor(3600000);
        // One hour after install no share dialog shows. From a day on, with shared set, a second
        // argument of 1 still gives none while 2 shows it.
        assertNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
        installedFor(DAY);
        Preferences.putBoolean("shared", true);
        assertNull(SocialShareDialog.showShareDialog(activity, 1, "x", false));
        assertNotNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
        dialogView(R.id.button_accept).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Once the share link has been opened from the dialog, it is not offered again.
        assertNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirLinks() {
        start("Ann");
        // The share entry starts a chooser; the send intent it wraps carries the store link in its
        // text.
        Intent send = choose(R.string.label_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.play_store_link)));
        addStore();
        // Rate goes to this package's store page, which needs the market handler registered just
        // above; more apps goes to the developer's web page.
        assertEquals("market://details?id=" + activity.getPackageName(), choose(R.string.menu_rate_app).getDataString());
        assertTrue(choose(R.string.menu_more_apps).getDataString().startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void goProCrownUpgradeAndAdsFollowTheirFlags() {
        MainApplication.appVersion = 1000;
        start("Ann");
        // With appVersion at 1000 and no flags set, the go-pro footer, upgrade button and banner
        // ads show, and the crown does not.
        assertEquals(View.VISIBLE, visibility(R.id.go_pro_footer));
        assertEquals(View.GONE, visibility(R.id.crown));
        assertEquals(View.VISIBLE, visibility(R.id.upgrade));
        assertEquals(View.VISIBLE, visibility(R.id.banner_ads));
        assertFalse(AppInitializer.isAdDue()); // the start set the last ad time 35 s back
        // A last ad 80 s back makes one due, while the 35 s left by the start did not.
        Preferences.putLong("common_value_2", System.currentTimeMillis() - 80000);
        assertTrue(AppInitializer.isAdDue());
        Preferences.putBoolean("common_value_1", true); // no ads
        assertFalse(AppInitializer.isAdDue());
        Preferences.putBoolean("common_value_1", false);
        Preferences.putBoolean("app_value_1", true); // pro
        assertFalse(AppInitializer.isAdDue());
        Preferences.putBoolean("common_value_1", true);
        MainApplication.appVersion = 0;
        // A fresh activity with both flags set and appVersion back at 0 shows the crown and hides
        // the footer, the upgrade button and the ads.
        activity = Robolectric.buildActivity(HealthCalculatorActivity.class).setup().get();
        assertEquals(View.GONE, visibility(R.id.go_pro_footer));
        assertEquals(View.VISIBLE, visibility(R.id.crown));
        assertEquals(View.GONE, visibility(R.id.upgrade));
        assertEquals(View.GONE, visibility(R.id.banner_ads));
    }
}
