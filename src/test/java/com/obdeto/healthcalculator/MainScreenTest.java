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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.base.MainApplication;
import app.database.UserDao;
import app.dialogs.RateDialog;
import app.dialogs.SocialShareDialog;
import model.HealthRecord;
import prefs.Preferences;
import startup.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long DAY = 86400000L;
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private HealthCalculatorActivity activity;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        MainApplication.appVersion = 0;
    }

    // The first-run part is done: users exist, and the app starts from its launcher screen.
    private HealthCalculatorActivity start(String... names) {
        for (int i = 0; i < names.length; i++) {
            HealthRecord user = new HealthRecord();
            user.setName(names[i]);
            user.setGender(i % 2);
            user.setAge(30);
            user.setWeight(70);
            user.setHeight(175);
            user.setPrimaryUser(i == 0);
            long id = UserDao.insertUser(user);
            if (i == 0) Preferences.putInt("selected_user_id", (int) id);
        }
        Preferences.putBoolean("profile_created", true);
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(HealthCalculatorActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup().get();
        idle();
        return activity;
    }

    // Lets time pass, drawing frames as the display would (the drawer slides as it is drawn).
    private void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (activity != null) activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private void installedFor(long age) {
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).firstInstallTime = System.currentTimeMillis() - age;
    }

    private void openDrawer() {
        ViewGroup toolbar = activity.findViewById(R.id.app_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    // Opens the drawer and taps the entry with this title (first opening its group when needed).
    private Intent choose(int titleId) {
        openDrawer();
        ExpandableListView list = activity.findViewById(R.id.navigation_view);
        String title = activity.getString(titleId);
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object item = list.getItemAtPosition(pos);
            if (item instanceof navigation.NavigationGroup && ((navigation.NavigationGroup) item).getItems() != null
                    && !list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(pos)))) {
                shadowOf(list).performItemClick(pos);
                idle();
            }
            if (activity.getString(((navigation.NavigationItem) list.getItemAtPosition(pos)).getTitleId()).equals(title)) {
                shadowOf(list).performItemClick(pos);
                idle();
                assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private String section() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName();
    }

    private static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    private void addStore(String scheme) {
        ComponentName store = new ComponentName("com.android.vending", "Store");
        shadowOf(pm).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        shadowOf(pm).addIntentFilterForActivity(store, filter);
    }

    @Test
    public void drawerShowsSectionsAndStartsScreens() throws Exception {
        start("Ann");
        assertEquals("CalculatorFragment", section());
        assertNull(choose(R.string.title_notes));
        assertEquals("NotesListFragment", section());
        assertNull(choose(R.string.title_users));
        assertEquals("UsersFragment", section());
        assertEquals("SettingsActivity", choose(R.string.title_settings).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("FeedbackActivity", choose(R.string.title_feedback).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("PurchasesActivity", choose(R.string.menu_purchase).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        activity.onBackPressed();
        idle();
        assertEquals("CalculatorFragment", section());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void siblingAppLaunchesWhenInstalledElseOffersTheMarket() {
        start("Ann");
        addStore("market");
        assertNull(choose(R.string.title_weight_loss_coach));
        latestDialogView(R.id.button_accept).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.obdeto.weightlosscoach&referrer=utm_source%3DHealthCalculator", market.getDataString());

        ComponentName app = new ComponentName("com.obdeto.compareapp", "com.obdeto.compareapp.Main");
        shadowOf(pm).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(app, launcher);
        assertEquals(app, choose(R.string.compare_me).getComponent());
    }

    @Test
    public void profileSwitcherMakesTheTappedUserCurrent() {
        start("Ann", "Bob");
        TextView header = activity.findViewById(R.id.user_name);
        assertEquals("Ann", header.getText().toString());
        openDrawer();
        activity.findViewById(R.id.profile_container).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_view).getVisibility());
        RecyclerView list = activity.findViewById(R.id.profile_list);
        assertEquals(2, list.getChildCount());
        View bob = list.getChildAt(0);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            boolean isAnn = ((TextView) row.findViewById(R.id.user_name)).getText().toString().equals("Ann");
            assertEquals(isAnn ? View.VISIBLE : View.GONE, row.findViewById(R.id.selected).getVisibility());
            if (!isAnn) bob = row;
        }
        tap(list, bob);
        idle();
        assertEquals(UserDao.getCurrentUser().getName(), "Bob");
        assertEquals("Bob", header.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_view).getVisibility());

        activity.findViewById(R.id.profile_container).performClick();
        activity.findViewById(R.id.add_user).performClick();
        idle();
        assertTrue(((TextView) latestDialogView(R.id.message)).getText().toString()
                .endsWith(activity.getString(R.string.error_pro_multi_user)));
    }

    private static void tap(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void backClosesTheDrawerThenPromptsToExitAfterTheFirstHour() {
        start("Ann");
        openDrawer();
        activity.onBackPressed();
        idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        installedFor(DAY * 2);
        Preferences.putLong("rate_dialog_last_shown", System.currentTimeMillis() - 1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Past the day since the last dialog, about one press in four shows the rate or share dialog.
        Preferences.putLong("rate_dialog_last_shown", 0);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            activity.onBackPressed();
        }
        assertTrue(latestDialogView(R.id.bt_rateNow) != null || latestDialogView(R.id.button_accept) != null);
        assertTrue(Preferences.getLong("rate_dialog_last_shown", 0) > 0);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        for (int i = 0; i < 50; i++) {
            activity.onBackPressed();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitPromptFinishesAtOnceInTheFirstHour() {
        start("Ann");
        installedFor(60000);
        for (int i = 0; i < 50; i++) {
            activity.onBackPressed();
        }
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogKeepsItsGating() {
        start("Ann");
        installedFor(3600000);
        assertNull(RateDialog.showRateDialog(activity, false));
        installedFor(DAY * 2);
        assertNotNull(RateDialog.showRateDialog(activity, false));
        ((android.widget.CheckBox) latestDialogView(R.id.cb_neverAskAgain)).setChecked(true);
        latestDialogView(R.id.bt_remindLater).performClick();
        assertTrue(Preferences.getBoolean("RATING_DONE", false));
        assertNull(RateDialog.showRateDialog(activity, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareDialogKeepsItsGating() {
        start("Ann");
        installedFor(3600000);
        assertNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
        installedFor(DAY);
        Preferences.putBoolean("shared", true);
        assertNull(SocialShareDialog.showShareDialog(activity, 1, "x", false));
        assertNotNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
        latestDialogView(R.id.button_accept).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Preferences.getBoolean("liked", false));
        assertNull(SocialShareDialog.showShareDialog(activity, 2, "x", false));
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirLinks() {
        start("Ann");
        Intent chooser = choose(R.string.label_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.play_store_link)));
        addStore("market");
        assertEquals("market://details?id=" + activity.getPackageName(), choose(R.string.menu_rate_app).getDataString());
        assertTrue(choose(R.string.menu_more_apps).getDataString().startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void goProFooterCrownAndUpgradeFollowTheirFlags() {
        MainApplication.appVersion = 1000;
        start("Ann");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_pro_footer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.crown).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade).getVisibility());
        Preferences.putBoolean("app_value_1", true);
        MainApplication.appVersion = 0;
        activity = Robolectric.buildActivity(HealthCalculatorActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.go_pro_footer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade).getVisibility());
    }

    @Test
    public void bannerAndInterstitialsFollowTheNoAdsAndProFlags() {
        start("Ann");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_ads).getVisibility());
        assertFalse(AppInitializer.isAdDue()); // the start set the last ad time 35 s back
        Preferences.putLong("common_value_2", System.currentTimeMillis() - 80000);
        assertTrue(AppInitializer.isAdDue());
        Preferences.putBoolean("app_value_1", true);
        assertFalse(AppInitializer.isAdDue());
        Preferences.putBoolean("app_value_1", false);
        Preferences.putBoolean("common_value_1", true);
        assertFalse(AppInitializer.isAdDue());
        activity = Robolectric.buildActivity(HealthCalculatorActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_ads).getVisibility());
    }
}
