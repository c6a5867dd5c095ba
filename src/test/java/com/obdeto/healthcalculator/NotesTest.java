/*
 * Checks the notes screen through the real app. A profile is created and the main screen is
 * reached via the splash screen. The drawer opens the notes section, and notes are added, edited
 * or deleted in AddUpdateNotesActivity. The editor's result is then handed back to the paused main
 * screen, which shows the list again, newest note first. Every helper is static and works on the
 * one shared main controller, so start() must run before choose, list or longPress.
 */
package com.obdeto.healthcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obdeto.healthcalculator.notes.AddUpdateNotesActivity;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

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
import navigation.NavigationItem;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Set by start(); each test replaces it, and all helpers read the current activity from it.
     */
    static ActivityController<HealthCalculatorActivity> main;

    // A profile exists; the app starts from its launcher screen and follows it to the main screen.
    static void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HealthRecord user = new HealthRecord();
        user.setAge(30);
        user.setWeight(80);
        user.setHeight(180);
        user.setPrimaryUser(true);
        // The inserted user's id becomes the selected user, so the main screen has a profile to
        // show.
        Preferences.putInt("selected_user_id", (int) UserDao.insertUser(user));
        Preferences.putBoolean("profile_created", true);
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup();
        idle();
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
        // Opens the drawer directly rather than through the toolbar, then lets frames draw so the
        // entries are laid out.
        main.get().drawerLayout.openDrawer(GravityCompat.START);
        idle();
        ExpandableListView list = main.get().findViewById(R.id.navigation_view);
        for (int pos = 0; pos < list.getCount(); pos++)
            if (((NavigationItem) list.getItemAtPosition(pos)).getTitleId() == titleId) shadowOf(list).performItemClick(pos);
        idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    // The started screen ends; the main screen gets its result and comes back to the front.
    static void returnFrom(Intent started, Activity screen) {
        // The main screen is paused and stopped before the editor ends, then gets the result, then
        // resumes, in the same order as when a real screen returns.
        main.pause().stop();
        screen.finish();
        // The result code is whatever the editor set before finishing; no data intent comes back.
        shadowOf(main.get()).receiveResult(started, shadowOf(screen).getResultCode(), null);
        main.restart().resume();
        idle();
    }

    static RecyclerView list() {
        return main.get().findViewById(R.id.frame_container).findViewById(R.id.list_view);
    }

    static String shown(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Writes a note straight to the database; time is in epoch milliseconds and becomes its date.
     */
    static void saved(String text, long time) {
        Note note = new Note();
        note.setTitle(text);
        note.setDateTime(time);
        NoteDao.insertNote(note);
    }

    private static AddUpdateNotesActivity open(Intent intent) {
        return Robolectric.buildActivity(AddUpdateNotesActivity.class, intent).setup().get();
    }

    private static Intent longPress(int row) {
        View v = list().getChildAt(row);
        // Only a down event is sent, with no up. Held through the 2 s of idle(), it becomes a long
        // press.
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getX() + 5, v.getY() + 5, 0));
        idle();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        // A second started activity would mean the long press opened the editor twice.
        assertNull(shadowOf(main.get()).getNextStartedActivity()); // one editor only
        return edit;
    }

    @Test
    public void addedNotesShowNewestFirst() {
        start();
        assertNull(choose(R.string.title_notes));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty_state).getVisibility());
        assertEquals(main.get().getString(R.string.info_empty_state_default),
                ((TextView) ((ViewGroup) main.get().findViewById(R.id.empty_state)).getChildAt(0)).getText().toString());
        assertEquals(2, ((StaggeredGridLayoutManager) list().getLayoutManager()).getSpanCount());
        // GregorianCalendar months start at 0, so 8 is September, shown below as 09-09-2001 01:46.
        // The bold tags and trailing space and newline are gone from the shown text.
        saved("<b>Old</b> note \n", new GregorianCalendar(2001, 8, 9, 1, 46).getTimeInMillis());
        main.get().findViewById(R.id.add_record).performClick();
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        // intent_type 0 opens the editor to add a note; 1, as in the next test, opens it to edit
        // one.
        assertEquals(0, add.getIntExtra("intent_type", -1));
        AddUpdateNotesActivity editor = open(add);
        String typed = "Goal: waist<hip & ratio\n(check monthly)";
        ((TextView) editor.findViewById(R.id.notes)).setText(typed);
        editor.findViewById(R.id.submit_record).performClick();
        returnFrom(add, editor);
        assertEquals(View.GONE, main.get().findViewById(R.id.empty_state).getVisibility());
        assertEquals(2, list().getChildCount());
        // The note added now is newer than the 2001 one, so it is row 0, shown with its <, & and
        // line break as typed.
        assertEquals(typed, shown(0, R.id.notes));
        assertEquals("Old note", shown(1, R.id.notes));
        assertEquals("09-09-2001 01:46", shown(1, R.id.date_time));
        // Editing the new note brings back exactly the typed text.
        assertEquals(typed, ((TextView) open(longPress(0)).findViewById(R.id.notes)).getText().toString());
    }

    @Test
    public void longPressEditsTheNote() {
        saved("Old", 1000L);
        // 2000 is later than 1000, so "Keep" is row 0 and "Old" row 1.
        saved("Keep", 2000L);
        start();
        choose(R.string.title_notes);
        String date = shown(1, R.id.date_time);
        Intent edit = longPress(1);
        assertEquals(1, edit.getIntExtra("intent_type", -1));
        AddUpdateNotesActivity editor = open(edit);
        TextView input = editor.findViewById(R.id.notes);
        input.setText(input.getText() + " changed");
        editor.findViewById(R.id.submit_record).performClick();
        returnFrom(edit, editor);
        assertEquals("Old changed", shown(1, R.id.notes));
        // Editing changes the text but keeps the note's original date.
        assertEquals(date, shown(1, R.id.date_time));
        assertEquals("Keep", shown(0, R.id.notes));
    }

    // A cancelled delete keeps the note; after the return, a long-press opens one editor again.
    @Test
    public void deleteAsksFirst() {
        saved("Keep", 500L);
        // "Old" at 1000 is newer than "Keep" at 500, so it is row 0 in both rounds. Cancel keeps
        // it; accept then deletes it.
        saved("Old", 1000L);
        start();
        choose(R.string.title_notes);
        for (int button : new int[]{R.id.button_cancel, R.id.button_accept}) {
            Intent edit = longPress(0);
            AddUpdateNotesActivity editor = open(edit);
            shadowOf(editor).clickMenuItem(R.id.action_delete);
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            returnFrom(edit, editor);
        }
        assertEquals(1, list().getChildCount());
        assertEquals("Keep", shown(0, R.id.notes));
    }
}
