/*
 * Drives the users screens end to end under Robolectric. Most tests seed users through UserDao and
 * Preferences, start the splash activity, follow its intent into HealthCalculatorActivity and open
 * the users list. Taps and long presses on that list start AddUpdateUserActivity for a result. The
 * test builds that screen from the captured intent, fills it in and submits, and then back()
 * delivers the result to the main screen through pause, stop, restart and resume. The shared
 * controller and main fields are set only by openUsers, so back() and longPress-driven checks
 * depend on it running first.
 */
package ui.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;
import com.obdeto.healthcalculator.users.AddUpdateUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.database.UserDao;
import model.HealthRecord;
import prefs.Preferences;

/** The users section, from the app's start: list, add, edit, delete, pro gate, picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsersTest {
    /**
     * Kept so back() can move the main screen through its lifecycle around a delivered result; it
     * stays null until openUsers runs.
     */
    private ActivityController<HealthCalculatorActivity> controller;
    private HealthCalculatorActivity main;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so background work a screen starts has
        // finished before the next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // These flags are set before any activity is built so the screens read them at start.
        // proGateBlocksASecondUserUntilPro shows that with app_value_1 false, adding a second user
        // is refused.
        Preferences.putBoolean("profile_created", true);
        Preferences.putBoolean("app_value_1", true);
    }

    /**
     * Inserts a user aged 30 with height 170 and stores the row id that the DAO returns, narrowed
     * to int, on the record so tests can compare ids later.
     */
    private static HealthRecord user(String name, boolean primary, float weight) {
        HealthRecord r = new HealthRecord();
        r.setName(name);
        r.setAge(30);
        r.setWeight(weight);
        r.setHeight(170);
        r.setPrimaryUser(primary);
        r.setId((int) UserDao.insertUser(r));
        return r;
    }

    /** Starts the launcher activity, follows it to the main screen and opens Users there. */
    private RecyclerView openUsers() {
        // The splash is used only for the intent it starts, and building main from that intent
        // keeps any extras the splash adds.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup();
        main = controller.get();
        // Drops what main started while setting itself up, so later next-started checks see only
        // what the test's own clicks start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.users).performClick();
        return list();
    }

    private RecyclerView list() {
        // Runs posted main-thread work such as adapter updates first. A fixed 1080 by 1920 measure
        // and layout then makes the RecyclerView create its row views; without this, getChildAt
        // finds no rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Opens the screen that the activity started for a result. */
    private static IntentForResult started(Activity from) {
        // Fails unless the next activity started for a result is the add/edit screen; the returned
        // request is kept so back() can answer that same intent.
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AddUpdateUserActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * Takes the screen through create, start and resume with the captured intent, so extras such
     * as intent_type reach it.
     */
    private static AddUpdateUserActivity open(IntentForResult next) {
        return Robolectric.buildActivity(AddUpdateUserActivity.class, next.intent).setup().get();
    }

    private static void longPress(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, 10 pixels inside the row at that child index. Advancing the
        // looper two seconds passes the long-press timeout, so the pending long press fires with
        // no UP event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Hands the finished screen's result back to the main screen, which comes to the front. */
    private RecyclerView back(IntentForResult request, Activity done) {
        // The screen must have called finish. Its result code is passed on with null data, so main
        // sees the code but no extras.
        assertTrue(done.isFinishing());
        // Main is paused and stopped before the result arrives, then restarted and resumed, as a
        // covered activity would be. Any reload main does on resume therefore runs after it has
        // the result.
        controller.pause().stop();
        shadowOf(main).receiveResult(request.intent, shadowOf(done).getResultCode(), null);
        controller.restart().resume();
        return list();
    }

    @Test
    public void listShowsUsersAndAddWithPictureAppendsOne() throws Exception {
        // Ann weighs 60 at height 170: 60 / (1.70 × 1.70) ≈ 20.76, so her BMI label starts with ":
        // 20".
        user("Ann", true, 60);
        Preferences.putString("common_value_3", "M");
        RecyclerView list = openUsers();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Ann", text(row, R.id.user_name));
        assertTrue(text(row, R.id.average).startsWith(main.getString(R.string.label_bmi) + ": 20"));
        // Ann is primary, so the badge shows and her picture has left padding; Bob, added later as
        // non-primary, has neither.
        assertEquals(View.VISIBLE, row.findViewById(R.id.primary_user).getVisibility());
        assertTrue(row.findViewById(R.id.profile_picture).getPaddingLeft() > 0);

        main.findViewById(R.id.add_record).performClick();
        IntentForResult request = started(main);
        // intent_type 0 is the add mode; an edit opened by a long press carries 1.
        assertEquals(0, request.intent.getIntExtra("intent_type", -1));
        AddUpdateUserActivity add = open(request);
        // a failed pick tells the user; a picked image is cropped square
        add.findViewById(R.id.select_profile_picture).performClick();
        IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(add.getString(R.string.error_profile_picture),
                text(add.snackbar.getView(), com.google.android.material.R.id.snackbar_text));
        File image = new File(add.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 20 image. The saved file checked below is 20 by 20, so the crop keeps the
            // shorter side.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.select_profile_picture).performClick();
        pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.profile_picture).getVisibility());
        type(add, R.id.display_name, "Bob");
        type(add, R.id.age, "40");
        type(add, R.id.weight, "80");
        type(add, R.id.height, "180");
        add.findViewById(R.id.submit_record).performClick();
        Bitmap saved = BitmapFactory.decodeFile(UserDao.getAllUsers().get(0).getProfilePicture());
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertEquals("M", Preferences.getString("common_value_3", null)); // the primary user's gender stays

        // Once the result is delivered, the list reloads to two rows with Ann still first.
        list = back(request, add);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann", text(list.getChildAt(0), R.id.user_name));
        row = list.getChildAt(1);
        assertEquals("Bob", text(row, R.id.user_name));
        assertEquals(View.GONE, row.findViewById(R.id.primary_user).getVisibility());
        assertEquals(0, row.findViewById(R.id.profile_picture).getPaddingLeft());
        // the saved picture loads again on Bob's edit screen
        longPress(list, 1);
        AddUpdateUserActivity edit = open(started(main));
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.profile_picture)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
    }

    @Test
    public void proGateBlocksASecondUserUntilPro() {
        // Turned off before anything is built, so the main screen starts without it while Ann
        // already exists.
        Preferences.putBoolean("app_value_1", false);
        user("Ann", true, 60);
        openUsers();
        main.findViewById(R.id.add_record).performClick();
        // The add click starts nothing and shows a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // findViewById on the message view returns that view itself, so text() reads the message
        // directly.
        assertTrue(text(gate.findViewById(R.id.message), R.id.message).endsWith(main.getString(R.string.error_pro_multi_user)));

        // the main screen's "add user" opens the add screen through the users list
        Preferences.putBoolean("app_value_1", true);
        main.findViewById(R.id.add_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, started(main).intent.getIntExtra("intent_type", -1));
    }

    @Test
    public void saveChecksEachFieldAndBackAsksToDiscard() {
        // The add screen is built directly from an add-mode intent, without the main screen. The
        // class name gives the intent a component.
        Intent intent = new Intent().putExtra("intent_type", 0);
        intent.setClassName("com.obdeto.healthcalculator", AddUpdateUserActivity.class.getName());
        AddUpdateUserActivity add = Robolectric.buildActivity(AddUpdateUserActivity.class, intent).setup().get();
        // ids and good line up by index. Step i submits, expects the error on ids[i], then writes
        // good[i], so the next submit stops at the next field. The fields start as empty name, age
        // 11, weight 10, height 500, waist 500 and hip 500. The loop ends after fixing hip, with
        // no submit while all fields are good.
        int[] ids = {R.id.display_name, R.id.age, R.id.weight, R.id.height, R.id.waist, R.id.hip};
        String[] good = {"Bob", "30", "70", "180", "80", ""};
        // each step leaves one field bad: it shows the error and nothing is saved
        type(add, R.id.age, "11");
        type(add, R.id.weight, "10");
        type(add, R.id.height, "500");
        type(add, R.id.waist, "500");
        type(add, R.id.hip, "500");
        for (int i = 0; i < ids.length; i++) {
            add.findViewById(R.id.submit_record).performClick();
            assertNotNull(((EditText) add.findViewById(ids[i])).getError());
            assertTrue(UserDao.getAllUsers().isEmpty());
            type(add, ids[i], good[i]);
        }
        // With unsaved input, back shows a discard dialog instead of finishing; accepting it
        // finishes without saving.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        add.dialog.findViewById(R.id.button_accept).performClick();
        assertTrue(add.isFinishing());
        assertTrue(UserDao.getAllUsers().isEmpty());
    }

    @Test
    public void editKeepsTheIdAndMakesTheOnlyPrimary() {
        HealthRecord ann = user("Ann", true, 60);
        HealthRecord bob = user("Bob", false, 80);
        RecyclerView list = openUsers();
        // Row 1 holds Bob here, while Ann, the primary user, is on row 0.
        longPress(list, 1);
        IntentForResult request = started(main);
        assertEquals(1, request.intent.getIntExtra("intent_type", -1));
        AddUpdateUserActivity edit = open(request);
        assertEquals(80f, Float.parseFloat(text(edit, R.id.weight)), 0.01f);
        type(edit, R.id.weight, "85");
        ((TextView) edit.findViewById(R.id.primary_user)).performClick();
        edit.findViewById(R.id.submit_record).performClick();

        list = back(request, edit);
        ArrayList<HealthRecord> users = UserDao.getAllUsers();
        assertEquals(2, users.size());
        // In getAllUsers Ann stays at 0 and Bob at 1, while the list's first row now shows Bob.
        HealthRecord saved = users.get(1);
        assertEquals(bob.getId(), saved.getId());
        assertEquals(85f, saved.getWeight(), 0.01f);
        assertTrue(saved.isPrimaryUser());
        assertFalse(users.get(0).isPrimaryUser());
        assertEquals(ann.getId(), users.get(0).getId());
        assertEquals("Bob", text(list.getChildAt(0), R.id.user_name));
        // back on the list, a long press opens one edit screen
        longPress(list, 0);
        started(main);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void deleteHandsPrimaryAndSelectionOn() {
        HealthRecord ann = user("Ann", true, 60);
        HealthRecord bob = user("Bob", false, 80);
        // Ann is both primary and selected, so deleting her checks that both roles pass to Bob.
        Preferences.putInt("selected_user_id", ann.getId());
        longPress(openUsers(), 0);
        IntentForResult request = started(main);
        AddUpdateUserActivity edit = open(request);
        // Idles so the toolbar menu exists before the delete item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = edit.findViewById(R.id.app_toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_delete));
        // Delete asks first; only the dialog's accept button removes the user.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        edit.dialog.findViewById(R.id.button_accept).performClick();

        RecyclerView list = back(request, edit);
        ArrayList<HealthRecord> users = UserDao.getAllUsers();
        assertEquals(1, users.size());
        assertTrue(users.get(0).isPrimaryUser());
        assertEquals(bob.getId(), Preferences.getInt("selected_user_id", -1));
        assertEquals(1, list.getAdapter().getItemCount());
        // After resume, the main screen's header shows the newly selected user.
        assertEquals("Bob", text(main, R.id.selected_user_name));
    }
}
