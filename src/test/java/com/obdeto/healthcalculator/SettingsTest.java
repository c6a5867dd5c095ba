/*
 * Drives the settings, notes and feedback screens under Robolectric through helpers statically
 * imported from NotesTest. It checks that a choice made on the settings screen changes what the
 * main list and the notes list show. The private set helper is the shared path for those checks.
 * It builds the settings activity from the intent the drawer entry produced, changes one
 * drop-down, runs the main looper and returns to the calling screen, so a test must start the main
 * screen before calling it. The feedback test covers both the case with no e-mail app and the
 * mailto intent sent once one is registered.
 */
package com.obdeto.healthcalculator;

import static com.obdeto.healthcalculator.NotesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.obdeto.commonutilities.feedback.FeedbackActivity;
import com.obdeto.healthcalculator.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Opens the settings from the drawer, picks this choice in one drop-down, and comes back.
    private static void set(int spinnerId, int choice) {
        Intent intent = choose(R.string.title_settings);
        // Building from the drawer's intent gives the settings activity the extras the drawer
        // passed. setup() takes it through create, start and resume, so its drop-downs exist
        // before a selection is made.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((Spinner) settings.findViewById(spinnerId)).setSelection(choice);
        // Running the main looper delivers the drop-down's selection callback before the screen is
        // left.
        idle();
        returnFrom(intent, settings);
    }

    @Test
    public void unitsChangeTheShownResults() {
        start();
        // With the default kilogram unit the second row shows a weight range; value and unit are
        // joined with a space so one string comparison covers both.
        assertEquals("75.0 - 78.7 kg", shown(1, R.id.result_value) + " " + shown(1, R.id.result_unit));
        main.recreate(); // turned, the screen comes back with its section
        idle();
        set(R.id.weight_unit, 1);
        // Switching weight to pounds rescales the same range, for example 75.0 kg × 2.2046 ≈ 165.3
        // lb.
        assertEquals("165.3 - 173.6 lb", shown(1, R.id.result_value) + " " + shown(1, R.id.result_unit));
        set(R.id.water_unit, 1);
        // A list view creates children only for rows within its height, so an exact 20000-pixel
        // measure and layout make every row a child before the loop searches them.
        list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1080, 20000); // all rows laid out
        // The water row is found by its title rather than a fixed row position; that title is
        // entry 10 of the result-type array.
        String water = main.get().getResources().getStringArray(R.array.health_calculator_result_type)[10];
        String unit = null;
        for (int row = 0; row < list().getChildCount(); row++)
            if (shown(row, R.id.calculation_type).equals(water)) unit = shown(row, R.id.result_unit);
        assertEquals("fl oz", unit);
    }

    @Test
    public void dateFormatChangesTheNotesDate() {
        // GregorianCalendar months count from zero, so month index 8 is the ninth month. With day
        // 8 the default format shows day first as 08-09, and the second format shows month first
        // as 09-08.
        saved("Note", new GregorianCalendar(2001, 8, 8, 13, 5).getTimeInMillis());
        start();
        choose(R.string.title_notes);
        assertEquals("08-09-2001 13:05", shown(0, R.id.date_time));
        set(R.id.date_format, 1);
        assertEquals("09-08-2001 13:05", shown(0, R.id.date_time));
    }

    @Test
    public void feedbackGoesToAnEmailApp() {
        start();
        // Building FeedbackActivity from the intent returned by choose runs the screen the drawer
        // entry opens.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, choose(R.string.title_feedback)).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback)).setText("Nice app");
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        // Idling the main looper lets the send action show its snackbar before its text is read.
        idle();
        TextView said = feedback.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(feedback.getString(R.string.error_no_email_app), said.getText().toString());

        // Registering an activity with an ACTION_SENDTO filter for the mailto scheme lets the
        // package manager resolve the send intent. The second click then starts it instead of
        // showing the no-app error.
        ComponentName mail = new ComponentName("mail", "mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        shadowOf(feedback.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(feedback.getPackageManager()).addIntentFilterForActivity(mail, filter);
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        Intent sent = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:" + feedback.getString(R.string.feedback_email), sent.getDataString());
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // Only the start of the subject is checked: it begins with the feedback title and may
        // carry more after it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(feedback.getString(R.string.title_feedback)));
        assertEquals("Nice app", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
