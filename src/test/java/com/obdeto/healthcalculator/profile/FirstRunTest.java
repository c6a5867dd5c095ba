/*
 * Walks a new install under Robolectric from the splash screen, through the three-page profile
 * wizard, to the main screen, and checks the daily reminder a later start schedules. startWizard
 * must run first in each wizard test, since it sets the wizard field that view, click, page, drag
 * and submit all read. On the first two pages the create button moves on one page once that page's
 * input passes. On the last page it stores the user, writes preferences and restarts the splash.
 * Invalid input holds the flow on the page showing the error. Saved users, notes and preferences
 * are read back directly to check what the wizard stored.
 */
package com.obdeto.healthcalculator.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.obdeto.commonutilities.widgets.advanced.ScaleView;
import com.android.obdeto.commonutilities.widgets.advanced.VerticalScaleView;
import com.android.obdeto.commonutilities.widgets.view_pager.ViewPager;
import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.misc.PrivacyPolicyActivity;
import com.obdeto.healthcalculator.misc.TermsAndConditionsActivity;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import app.database.NoteDao;
import app.database.UserDao;
import model.HealthRecord;
import prefs.Preferences;
import utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * The Robolectric application, used to load expected strings and to reach system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The wizard under test; null until startWizard builds it.
     */
    private CreateUserActivity wizard;

    // The app's start on a new install: the splash opens the wizard.
    private void startWizard() {
        // On a fresh install the splash starts CreateUserActivity. Its intent is checked and then
        // used to build the wizard, so the wizard gets whatever extras the splash set.
        Intent next = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(CreateUserActivity.class.getName(), next.getComponent().getClassName());
        wizard = Robolectric.buildActivity(CreateUserActivity.class, next).setup().get();
    }

    private static Intent nextStarted(Activity activity) {
        // Returns and removes the next recorded start intent, or null when nothing more was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends View> T view(int id) {
        return wizard.findViewById(id);
    }

    private void click(int id) {
        // performClick runs the listener at once; idling the looper then runs anything it posted,
        // such as a page change.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int page() {
        // Zero-based page index: 0 holds name and age, 1 weight, 2 height.
        return ((ViewPager) view(R.id.view_pager)).getCurrentItem();
    }

    private void fillFirstPage(String name, String age) {
        ((TextView) view(R.id.display_name)).setText(name);
        ((TextView) view(R.id.age)).setText(age);
    }

    // A finger drags across the view by dx, through the activity's window.
    private void drag(View v, float dx) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page turn ends
        View screen = wizard.getWindow().getDecorView();
        // Draws the whole window into a throwaway bitmap so each view has had a draw pass before
        // the touch events arrive.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch starts at the view's centre in window coordinates, the space that the
        // activity's dispatchTouchEvent reads.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wizard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx/10 each, 10 ms apart, then the lift at t + 110 ms. For dx = -150 the
        // finger goes 15 px left per step and ends 150 px left of the centre.
        for (int i = 1; i <= 10; i++)
            wizard.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        wizard.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Running the looper after the lift lets anything the view posted on release run before
        // the test reads the shown text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Next to the last page, then the continue button there.
    private void submit() {
        while (page() < 2) click(R.id.next_page);
        click(R.id.create_user);
    }

    @Test
    public void freshStartOpensTheWizardWhoseLinksOpenTheTermsAndPrivacy() {
        startWizard();
        // Nothing is stored before the wizard finishes.
        assertTrue(UserDao.getAllUsers().isEmpty());
        assertTrue(NoteDao.getAllNotes().isEmpty());
        assertEquals(0, page());
        // On the first page the back arrow is hidden and the first indicator dot is selected.
        assertEquals(View.GONE, view(R.id.prev_page).getVisibility());
        assertTrue(((ViewGroup) view(R.id.indicator)).getChildAt(0).isSelected());

        // Each link starts its own activity. Building that activity from the recorded intent
        // checks that it shows the matching text.
        click(R.id.terms_conditions);
        Activity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, nextStarted(wizard)).setup().get();
        assertEquals(app.getString(R.string.info_terms_conditions), ((TextView) terms.findViewById(R.id.text)).getText().toString());
        click(R.id.privacy_policy);
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, nextStarted(wizard)).setup().get();
        assertEquals(app.getString(R.string.info_privacy_policy), ((TextView) privacy.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void completeWizardStoresThePrimaryUserAndOpensTheMainScreen() {
        startWizard();
        fillFirstPage("Ann", "30");
        // One click on the gender toggle switches it from its initial side. The saved gender 1,
        // the girl drawing on the height page and "F" in common_value_3 below all follow from this
        // click.
        click(R.id.gender);
        // On the first page the create button only advances, once name and age pass.
        click(R.id.create_user);
        assertEquals(1, page());
        assertTrue(((ViewGroup) view(R.id.indicator)).getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, view(R.id.prev_page).getVisibility());
        String before = ((TextView) view(R.id.weight)).getText().toString();
        // Dragging the weight scale 150 px left changes the shown weight while the page stays at
        // 1, so the horizontal drag goes to the scale rather than the pager.
        drag(view(R.id.weight_scale), -150);
        assertEquals(1, page());
        assertNotEquals(before, ((TextView) view(R.id.weight)).getText().toString());
        // One click on the weight unit switch saves weight unit 1 while height keeps unit 0, which
        // is why the two default-unit preferences add up to 1 below.
        click(R.id.weight_unit);
        click(R.id.create_user);
        assertEquals(2, page());
        assertEquals(View.GONE, view(R.id.next_page).getVisibility());
        assertEquals(R.drawable.girl, shadowOf(((ImageView) view(R.id.height_gender)).getDrawable()).getCreatedFromResId());
        // Weight and height are read as shown just before saving, since the stored values must
        // match them within 0.001.
        float weight = StringUtils.getFloat(view(R.id.weight));
        float height = StringUtils.getFloat(view(R.id.height));
        // On the last page the same button stores the user.
        click(R.id.create_user);

        List<HealthRecord> users = UserDao.getAllUsers();
        assertEquals(1, users.size());
        HealthRecord user = users.get(0);
        assertEquals("Ann 1 30", user.getName() + " " + user.getGender() + " " + user.getAge());
        assertEquals(weight, user.getWeight(), 0.001);
        assertEquals(height, user.getHeight(), 0.001);
        // Activity level is never touched in this test, so 2 is what the wizard stores when none
        // is chosen.
        assertEquals("1 0 true 2", user.getWeightUnit() + " " + user.getHeightUnit() + " " + user.isPrimaryUser() + " " + user.getActivityLevel());
        assertTrue(Preferences.getBoolean("profile_created", false));
        // The new user becomes the selected one, by its database id.
        assertEquals(user.getId(), Preferences.getInt("selected_user_id", -1));
        assertEquals("F", Preferences.getString("common_value_3", null));
        assertEquals(1, Preferences.getInt("default_weight_unit", -1) + Preferences.getInt("default_height_unit", -1));

        // Finishing the wizard restarts the splash rather than opening the main screen. The
        // splash, now finding a created profile, goes on to HealthCalculatorActivity.
        Intent splash = nextStarted(wizard);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        Intent main = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get());
        assertEquals(HealthCalculatorActivity.class.getName(), main.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HealthCalculatorActivity.class, main).setup().get();
        assertEquals("Ann", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void eachInvalidInputShowsItsErrorOnItsPageAndNoUserIsCreated() {
        startWizard();
        // Each submit tries to reach the last page and stops on the page holding the first error,
        // which page() then reports.
        submit();
        assertEquals(app.getString(R.string.error_enter_the_field), ((TextView) view(R.id.display_name)).getError().toString());
        assertEquals(0, page());

        fillFirstPage("Ann", "");
        submit();
        assertEquals(app.getString(R.string.error_enter_the_field), ((TextView) view(R.id.age)).getError().toString());
        assertEquals(0, page());

        // Age 11 gets the minimum-age message; 12 passes, as the flow below reaches page 1.
        fillFirstPage("Ann", "11");
        submit();
        assertEquals(app.getString(R.string.error_minimum_age_must_be_12), ((TextView) view(R.id.age)).getError().toString());
        assertEquals(0, page());

        fillFirstPage("Ann", "12");
        ((ScaleView) view(R.id.weight_scale)).setCurrentValue(10, true);
        submit();
        assertEquals(View.VISIBLE, view(R.id.error_weight).getVisibility());
        assertEquals(1, page());

        ((ScaleView) view(R.id.weight_scale)).setCurrentValue(70, true);
        ((VerticalScaleView) view(R.id.height_scale)).setCurrentValue(300, true);
        submit();
        assertEquals(View.GONE, view(R.id.error_weight).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.error_height).getVisibility());
        assertEquals(2, page());

        // After all these failures nothing is saved, the profile flag stays false and no activity
        // was started.
        assertTrue(UserDao.getAllUsers().isEmpty());
        assertFalse(Preferences.getBoolean("profile_created", false));
        assertNull(nextStarted(wizard));
    }

    @Test
    public void unitSwitchesConvertTheShownValues() {
        startWizard();
        TextView weight = view(R.id.weight);
        float kg = StringUtils.getFloat(weight);
        click(R.id.weight_unit);
        assertTrue(weight.getText().toString().endsWith("lb"));
        // Kilograms become pounds at about 2.2046 per kg. The 0.15 tolerance allows for the shown
        // value being rounded, and switching back returns the kilogram figure within the same
        // tolerance.
        assertEquals(kg * 2.2046f, StringUtils.getFloat(weight), 0.15);
        click(R.id.weight_unit);
        assertEquals(kg, StringUtils.getFloat(weight), 0.15);

        TextView height = view(R.id.height);
        assertEquals("5' 3\"", ((TextView) view(R.id.height_feet)).getText().toString());
        click(R.id.height_unit);
        assertTrue(height.getText().toString().endsWith("ft"));
        // 5.2 ft is 5 ft 2.4 in, which the feet-and-inches label shows as 5' 2".
        assertEquals(5.2f, StringUtils.getFloat(height), 0.05);
        assertEquals("5' 2\"", ((TextView) view(R.id.height_feet)).getText().toString());
    }

    @Test
    public void laterStartRegistersTheReminderWhoseAlarmPostsANotificationThatOpensTheApp() {
        // A stored user, selected by id, together with the profile flag set is what makes the
        // splash treat this as a later start.
        HealthRecord user = new HealthRecord();
        user.setName("Ann");
        Preferences.putInt("selected_user_id", (int) UserDao.insertUser(user));
        Preferences.putBoolean("profile_created", true);
        Intent main = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(HealthCalculatorActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Preferences.getLong("common_value_2", 0) > 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The reminder repeats once a day. Firing it and idling runs whatever it triggers, which
        // posts exactly one notification.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification opens the splash, so the app goes through its usual start checks.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());

        // After a reboot the alarm is gone until BOOT_COMPLETED registers it again.
        ((AlarmManager) app.getSystemService(AlarmManager.class)).cancel(alarm.operation);
        assertNull(alarms.peekNextScheduledAlarm());
        // Broadcasting BOOT_COMPLETED and idling runs the app's boot receiver, which schedules the
        // alarm again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
