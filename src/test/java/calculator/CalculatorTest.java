/*
 * Checks the health calculator at two levels. It drives the real launch path from the splash
 * screen and reads the result rows the list shows, and it calls MetricsCalculator directly to
 * compare formula values across gender, units, age and activity level. Records are built by one
 * helper with a fixed name and activity level 2; values() keys each result by its type number.
 * Async tasks run inline, and users and preferences are written directly, so every assertion sees
 * finished work.
 */
package calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.database.UserDao;
import calculators.MetricsCalculator;
import model.CalculationResult;
import model.HealthRecord;
import prefs.Preferences;
import segments.SegmentItem;
import store.UserStore;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Before
    public void setUp() {
        // Runs every AsyncTask on the calling thread, so database reads and writes finish before
        // the next line checks them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Gender 0 is the man and 1 the woman in the tests below. Unit 0 is metric and unit 1 is lb or
     * ft, as the converted inputs show.
     */
    private static HealthRecord record(int gender, int age, float weight, int weightUnit, float height, int heightUnit) {
        HealthRecord r = new HealthRecord();
        r.setName("Sam");
        r.setGender(gender);
        r.setAge(age);
        r.setWeight(weight);
        r.setWeightUnit(weightUnit);
        r.setHeight(height);
        r.setHeightUnit(heightUnit);
        r.setActivityLevel(2);
        r.setPrimaryUser(true);
        return r;
    }

    /**
     * Results are keyed by type, so a type the calculator leaves out is simply absent. The
     * LinkedHashMap keeps the calculator's order.
     */
    private static Map<Integer, Float> values(HealthRecord r) {
        Map<Integer, Float> map = new LinkedHashMap<>();
        for (CalculationResult result : MetricsCalculator.calculate(r))
            map.put(result.getType(), result.getValue());
        return map;
    }

    // The shown rows: "type: value unit", all rows laid out.
    private static Map<String, String> rows(RecyclerView list) {
        // A RecyclerView only creates rows that fit on screen. A 20000 px tall exact measure makes
        // every row a child, so getChildCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Value and unit are joined and then trimmed, so a row with no unit, such as the
            // first, reads "24.7" rather than "24.7 ".
            rows.put(((TextView) row.findViewById(R.id.calculation_type)).getText().toString(),
                    (((TextView) row.findViewById(R.id.result_value)).getText() + " "
                            + ((TextView) row.findViewById(R.id.result_unit)).getText()).trim());
        }
        return rows;
    }

    @Test
    public void mainScreenShowsTheCurrentUsersResults() {
        HealthRecord user = record(0, 30, 80, 0, 180, 0);
        // insertUser returns a long row id; the selected-user preference and the record store it
        // as an int.
        user.setId((int) UserDao.insertUser(user));
        Preferences.putInt("selected_user_id", user.getId());
        Preferences.putBoolean("profile_created", true);
        // The splash screen reads the two preferences and starts the next screen. Building the
        // main activity from that captured intent follows the real launch path.
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        HealthCalculatorActivity activity = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup().get();
        // Two seconds of main-looper time let delayed posts, such as loading and showing the
        // results, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RecyclerView list = activity.findViewById(R.id.frame_container).findViewById(R.id.list_view);
        String[] names = activity.getResources().getStringArray(R.array.health_calculator_result_type);
        Map<String, String> shown = rows(list);
        // With no waist or hip, types 5 to 8 are left out, so the list shows types 0 to 4 and 9 to
        // 11: 5 + 3 = 8 rows.
        assertEquals(8, shown.size());
        // 80 / 1.8² = 24.69, shown to one decimal place.
        assertEquals("24.7", shown.get(names[0]));
        assertEquals("75.0 - 78.7 kg", shown.get(names[1]));
        assertEquals("20.3 %", shown.get(names[2]));
        assertEquals("13.7", shown.get(names[3]));
        assertEquals("61.4 kg", shown.get(names[4]));
        assertEquals("2759.0 kcal", shown.get(names[9]));
        assertEquals("2.7 L", shown.get(names[10]));
        assertEquals("187 bpm", shown.get(names[11]));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.segmented_result_view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.segmented_result_view).getVisibility());

        // A tap expands a description; the state stays with its position when the rows are bound again.
        View desc = list.getChildAt(0).findViewById(R.id.result_desc);
        // result_desc is a container whose first child holds the description text. Its line limit
        // shows whether the row is collapsed (2) or expanded.
        TextView descText = (TextView) ((android.view.ViewGroup) desc).getChildAt(0);
        assertEquals(2, descText.getMaxLines());
        desc.performClick();
        assertEquals(Integer.MAX_VALUE, descText.getMaxLines());
        // Rebinding every row lets the next check show that the expanded state is kept for
        // position 0, not lost or moved to row 1.
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        TextView first = (TextView) ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.result_desc)).getChildAt(0);
        TextView second = (TextView) ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.result_desc)).getChildAt(0);
        assertEquals(Integer.MAX_VALUE, first.getMaxLines());
        assertEquals(2, second.getMaxLines());

        // onVisible (after a profile switch or the settings) recomputes for the current user, in the chosen units.
        user.setWaist(90);
        UserDao.updateUser(user);
        Preferences.putInt("default_weight_unit", 1);
        Preferences.putInt("default_water_unit", 1);
        ((CalculatorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onVisible();
        shown = rows(list);
        // Adding a waist brings in types 5, 7 and 8 (see waistAndHipResultsOnlyWhenGiven), so 8 +
        // 3 = 11 rows.
        assertEquals(11, shown.size());
        // 90 cm waist / 180 cm height = 0.5.
        assertEquals("0.5", shown.get(names[5]));
        // The range 75.0 to 78.7 kg from above, now in pounds because default_weight_unit is 1.
        assertEquals("165.3 - 173.6 lb", shown.get(names[1]));
        // 2.7 L in fluid ounces, because default_water_unit is 1.
        assertEquals("91.3 fl oz", shown.get(names[10]));

        // From 40 years on, a waist-to-height ratio is ideal up to 0.6.
        user.setAge(45);
        UserDao.updateUser(user);
        ((CalculatorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onVisible();
        rows(list);
        List<SegmentItem> segments = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.calculation_type)).getText().toString().equals(names[5]))
                segments = ReflectionHelpers.getField(row.findViewById(R.id.segmented_result_view), "segmentItems");
        }
        assertEquals(0.6f, segments.get(0).getTo(), 0);
    }

    @Test
    public void formulasFollowGenderAndUnits() {
        Map<Integer, Float> man = values(record(0, 30, 80, 0, 180, 0));
        // 80 kg and 180 cm given in lb and ft
        Map<Integer, Float> woman = values(record(1, 30, 176.37f, 1, 5.9055f, 1));
        // Both records must produce the same result types; only the values may differ by gender.
        assertEquals(man.keySet(), woman.keySet());
        assertEquals(24.69f, man.get(0), 0.01f);
        assertEquals(24.69f, woman.get(0), 0.01f);
        assertEquals(75.0f, man.get(1), 0.05f);
        assertEquals(70.5f, woman.get(1), 0.05f);
        // For an adult, 1.2 × 24.69 + 0.23 × 30 − 5.4 = 31.13 for the woman, and the man's value
        // is 10.8 lower: 20.33.
        assertEquals(20.33f, man.get(2), 0.05f);
        assertEquals(31.13f, woman.get(2), 0.05f);
        assertEquals(61.42f, man.get(4), 0.05f);
        assertEquals(56.99f, woman.get(4), 0.05f);
        // At level 2 the man's base of 1780 kcal (2136 / 1.2 from the sedentary case) × 1.55 ≈
        // 2759; the woman's 2501.7 ≈ 1614 × 1.55.
        assertEquals(2759.0f, man.get(9), 0.5f);
        assertEquals(2501.7f, woman.get(9), 0.5f);
        // Water depends on neither gender nor input units here: 80 kg given in pounds gives the
        // same value.
        assertEquals(man.get(10), woman.get(10), 0.01f);
        // Deurenberg's formula for children up to 15
        assertEquals(17.49f, values(record(0, 14, 50, 0, 160, 0)).get(2), 0.05f);
        // The activity factor: sedentary 1.2
        HealthRecord sedentary = record(0, 30, 80, 0, 180, 0);
        sedentary.setActivityLevel(0);
        assertEquals(2136.0f, values(sedentary).get(9), 0.5f);

        HealthRecord listed = record(0, 30, 80, 0, 180, 0);
        // prepare reads the computed metrics into the record's own fields, so bmi must equal the
        // type 0 result.
        listed.metrics = MetricsCalculator.calculate(listed);
        UserStore.prepare(listed);
        assertEquals(24.69f, listed.bmi, 0.01f);
    }

    @Test
    public void waistAndHipResultsOnlyWhenGiven() {
        HealthRecord r = record(0, 30, 80, 0, 180, 0);
        // Types 5 to 8 all need a waist or hip, so none appears for a bare record.
        for (int type = 5; type <= 8; type++)
            assertFalse(values(r).containsKey(type));

        r.setWaist(90);
        Map<Integer, Float> waistOnly = values(r);
        assertTrue(waistOnly.containsKey(5) && waistOnly.containsKey(7) && waistOnly.containsKey(8));
        // Type 6 also needs a hip, so a waist alone does not produce it.
        assertFalse(waistOnly.containsKey(6));
        assertEquals(0.5f, waistOnly.get(5), 0.001f);
        assertEquals(3.35f, waistOnly.get(7), 0.02f);
        assertEquals(1.2385f, waistOnly.get(8), 0.001f);

        // 90 cm and 100 cm given in inches
        r.setWaist(35.433f);
        r.setWaistUnit(1);
        r.setHip(39.370f);
        r.setHipUnit(1);
        Map<Integer, Float> both = values(r);
        // 90 cm / 100 cm = 0.9 after both inch values are converted to cm.
        assertEquals(0.9f, both.get(6), 0.001f);
        assertEquals(0.5f, both.get(5), 0.001f);
    }
}
