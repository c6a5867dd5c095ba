/*
 * Covers shared base behaviour through a real notes screen: toolbar title, snackbar, the discard
 * dialog on back, preferences that persist, and the crash handler that records and then passes on
 * uncaught exceptions.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.notes.AddUpdateNotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import crash.CrashHandler;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    @Test
    public void toolbarTitleSnackbarAndDiscardDialog() {
        // setup drives the activity through create, start, resume and visible, so the toolbar and
        // its title exist.
        AddUpdateNotesActivity activity = Robolectric.buildActivity(AddUpdateNotesActivity.class).setup().get();
        TextView title = activity.toolbar.findViewById(R.id.toolbar_title);
        // The add-note screen is expected to start with its own title before setToolbarTitleRes
        // replaces it.
        assertEquals(activity.getString(R.string.title_add_note), title.getText().toString());
        activity.setToolbarTitleRes(R.string.title_notes);
        assertEquals(activity.getString(R.string.title_notes), title.getText().toString());

        activity.showSnackbarRes(R.string.error_discard_changes);
        // Showing a snackbar is posted to the main looper, so it is not shown until the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.snackbar.isShown());
        TextView snackText = activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_discard_changes), snackText.getText().toString());

        // Back on this screen is expected to open the discard dialog instead of finishing right
        // away.
        activity.onBackPressed();
        AlertDialog dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_discard_changes),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // Only accepting the dialog finishes the activity.
        dialog.findViewById(R.id.button_accept).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preferencesKeepValuesAcrossInit() {
        // Values are put before init runs; reading them back afterwards shows that init keeps
        // stored values instead of clearing them.
        Preferences.putBoolean("b", true);
        Preferences.putInt("i", 7);
        Preferences.putLong("l", 8L);
        Preferences.putString("s", "x");
        Preferences.init(RuntimeEnvironment.getApplication());
        assertTrue(Preferences.getBoolean("b", false));
        assertEquals(7, Preferences.getInt("i", 0));
        assertEquals(8L, Preferences.getLong("l", 0));
        assertEquals("x", Preferences.getString("s", null));
        // A key never stored gives the default passed in.
        assertEquals(3, Preferences.getInt("missing", 3));
    }

    @Test
    public void crashHandlerRecordsThenHandsOn() {
        final Throwable[] handedOn = new Throwable[1];
        // The default handler is global to the JVM, so the previous one is kept and restored in
        // finally for the tests that run after.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            RuntimeException crash = new RuntimeException("crash");
            // The handler is expected to record the throwable in Crashlytics and then pass the
            // same object on to the default handler.
            new CrashHandler(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), crash);
            assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().contains(crash));
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
