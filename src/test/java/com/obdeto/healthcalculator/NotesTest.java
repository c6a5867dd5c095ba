package com.obdeto.healthcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.notes.AddUpdateNotesActivity;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.GregorianCalendar;

import app.database.NoteDao;
import app.database.UserDao;
import model.HealthRecord;
import model.Note;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    static ActivityController<HealthCalculatorActivity> main;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // A profile exists; the app starts from its launcher screen and follows it to the main screen.
    static HealthCalculatorActivity start() {
        HealthRecord user = new HealthRecord();
        user.setName("Ann");
        user.setAge(30);
        user.setWeight(80);
        user.setHeight(180);
        user.setPrimaryUser(true);
        Preferences.putInt("selected_user_id", (int) UserDao.insertUser(user));
        Preferences.putBoolean("profile_created", true);
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup();
        idle();
        return main.get();
    }

    // Lets time pass, drawing frames as the display would (the drawer slides as it is drawn).
    static void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.get().getWindow().getDecorView().draw(canvas);
        }
    }

    // Taps the drawer entry with this title; returns the screen it starts, if any.
    static Intent choose(int titleId) {
        HealthCalculatorActivity activity = main.get();
        ViewGroup toolbar = activity.findViewById(R.id.app_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        idle();
        ExpandableListView list = activity.findViewById(R.id.navigation_view);
        for (int pos = 0; pos < list.getCount(); pos++) {
            navigation.NavigationItem item = (navigation.NavigationItem) list.getItemAtPosition(pos);
            if (item.getTitleId() == titleId) shadowOf(list).performItemClick(pos);
        }
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    // The started screen ends with this result; the main screen comes back to the front.
    static void returnFrom(Intent started, Activity screen) {
        main.pause().stop();
        screen.finish();
        shadowOf(main.get()).receiveResult(started, shadowOf(screen).getResultCode(), null);
        main.restart().resume();
        idle();
    }

    static RecyclerView list() {
        RecyclerView list = main.get().findViewById(R.id.frame_container).findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    static String shown(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    private static AddUpdateNotesActivity open(Intent intent) {
        return Robolectric.buildActivity(AddUpdateNotesActivity.class, intent).setup().get();
    }

    private static Intent longPress(int row) {
        RecyclerView list = list();
        View v = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getLeft() + 5, v.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, v.getLeft() + 5, v.getTop() + 5, 0));
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertNull(shadowOf(main.get()).getNextStartedActivity()); // one editor only
        return edit;
    }

    @Test
    public void addedNotesShowNewestFirst() {
        Note old = new Note();
        old.setTitle("<b>Old</b> note \n");
        old.setDateTime(new GregorianCalendar(2001, 8, 9, 1, 46).getTimeInMillis());
        NoteDao.insertNote(old);
        start();
        assertNull(choose(R.string.title_notes));
        assertEquals(1, list().getChildCount());
        assertEquals("Old note", shown(0, R.id.notes));
        assertEquals("09-09-2001 01:46", shown(0, R.id.date_time));

        main.get().findViewById(R.id.add_record).performClick();
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(0, add.getIntExtra("intent_type", -1));
        AddUpdateNotesActivity editor = open(add);
        ((TextView) editor.findViewById(R.id.notes)).setText("New note");
        editor.findViewById(R.id.submit_record).performClick();
        returnFrom(add, editor);
        assertEquals(2, list().getChildCount());
        assertEquals("New note", shown(0, R.id.notes));
        assertEquals("Old note", shown(1, R.id.notes));
    }

    private static Note saved(String text, long time) {
        Note note = new Note();
        note.setTitle(text);
        note.setDateTime(time);
        NoteDao.insertNote(note);
        return note;
    }

    @Test
    public void longPressEditsTheNote() {
        saved("Old", 1000L);
        saved("Keep", 2000L);
        start();
        choose(R.string.title_notes);
        String date = shown(1, R.id.date_time);
        for (String text : new String[]{"Changed", "Again"}) {
            Intent edit = longPress(1);
            assertEquals(1, edit.getIntExtra("intent_type", -1));
            AddUpdateNotesActivity editor = open(edit);
            TextView input = editor.findViewById(R.id.notes);
            input.setText(input.getText() + " " + text);
            editor.findViewById(R.id.submit_record).performClick();
            returnFrom(edit, editor);
        }
        assertEquals("Old Changed Again", shown(1, R.id.notes));
        assertEquals(date, shown(1, R.id.date_time));
        assertEquals("Keep", shown(0, R.id.notes));
    }

    @Test
    public void deleteAsksFirst() {
        saved("Old", 1000L);
        start();
        choose(R.string.title_notes);
        assertEquals(View.GONE, main.get().findViewById(R.id.empty_state).getVisibility());
        for (int button : new int[]{R.id.button_cancel, R.id.button_accept}) {
            Intent edit = longPress(0);
            AddUpdateNotesActivity editor = open(edit);
            shadowOf(editor).clickMenuItem(R.id.action_delete);
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            returnFrom(edit, editor);
        }
        assertEquals(0, list().getChildCount());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty_state).getVisibility());
        assertEquals(0, NoteDao.getAllNotes().size());
    }
}
