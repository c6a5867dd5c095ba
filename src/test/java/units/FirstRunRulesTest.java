/*
 * Checks the app's helpers directly, using Robolectric for an application context and real views.
 * The areas covered are unit conversion, input range checks, the user store with its selected and
 * primary user, and the removal of unused profile pictures. Each check uses fixed worked values.
 */
package units;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.database.UserDao;
import model.HealthRecord;
import prefs.Preferences;
import storage.AppCleaner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unitConverterConvertsBothWays() {
        // 154.32 lb ÷ 2.2046 ≈ 70 kg and 100 kg ≈ 220.46 lb. 182.88 cm is 72 in, or 6 ft; 5 ft is
        // 60 in, or 152.4 cm; 2 L ≈ 67.63 US fl oz.
        assertEquals(70f, UnitConverter.toMetricWeight(154.32f), 0.01);
        assertEquals(220.46f, UnitConverter.convertWeight(100), 0.01);
        assertEquals(6f, UnitConverter.toImperialHeight(182.88f), 0.001);
        assertEquals(152.4f, UnitConverter.toMetricHeight(5), 0.001);
        assertEquals(67.63f, UnitConverter.convertWater(2), 0.01);
        // 170 cm is 66.93 in, giving 5' 7". 152 cm is 59.84 in, and expecting 5' 0" rather than 4'
        // 12" means the total inches are rounded before being split into feet.
        assertEquals("5' 7\"", UnitConverter.formatFeet(170));
        assertEquals("5' 0\"", UnitConverter.formatFeet(152));
    }

    @Test
    public void validatorRangesDependOnTheUnit() {
        // The same number passes or fails depending on the unit. A weight of 400 fails with unit 0
        // and passes with unit 1; a height of 170 does the reverse.
        assertTrue(InputValidator.isValidWeight(70, 0));
        assertFalse(InputValidator.isValidWeight(19, 0));
        assertFalse(InputValidator.isValidWeight(400, 0));
        assertTrue(InputValidator.isValidWeight(400, 1));
        assertFalse(InputValidator.isValidWeight(40, 1));
        assertTrue(InputValidator.isValidHeight(170, 0));
        assertFalse(InputValidator.isValidHeight(5.5f, 0));
        assertTrue(InputValidator.isValidHeight(5.5f, 1));
        assertFalse(InputValidator.isValidHeight(170, 1));

        TextView input = new TextView(app);
        Spinner unit = new Spinner(app);
        // The view overloads read the number from the TextView and the unit from the spinner's
        // selection: index 0 is "cm" and index 1 is "in".
        unit.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_spinner_item, new String[]{"cm", "in"}));
        assertTrue(InputValidator.isValidWaist(input, unit, true));
        assertFalse(InputValidator.isValidHip(input, unit, false));
        input.setText("90");
        assertTrue(InputValidator.isValidWaist(input, unit, true));
        assertTrue(InputValidator.isValidHip(input, unit, true));
        assertTrue(InputValidator.isValidWeight(input, unit));
        // 90 is accepted as a waist in the first unit but rejected once the second is selected.
        unit.setSelection(1);
        assertFalse(InputValidator.isValidWaist(input, unit, true));
        assertFalse(InputValidator.isValidHeight(input, unit));
    }

    private static HealthRecord user(String name, boolean primary) {
        HealthRecord user = new HealthRecord();
        user.setName(name);
        user.setWeight(70.5f);
        // The weight of 70.5 and height unit 1 are checked after being read back, so a fractional
        // weight and the unit must both survive storage.
        user.setHeightUnit(1);
        user.setPrimaryUser(primary);
        user.setId((int) UserDao.insertUser(user));
        return user;
    }

    @Test
    public void userDaoStoresUsersAndFollowsTheSelectedAndPrimaryUser() {
        HealthRecord ann = user("Ann", true);
        HealthRecord bob = user("Bob", false);
        // getCurrentUser follows selected_user_id, not the primary flag: Ann is primary, but Bob
        // is returned.
        Preferences.putInt("selected_user_id", bob.getId());
        HealthRecord current = UserDao.getCurrentUser();
        assertEquals("Bob 70.5 1", current.getName() + " " + current.getWeight() + " " + current.getHeightUnit());

        UserDao.setPrimaryUser(bob);
        // After setPrimaryUser, each stored user is primary exactly when it is Bob.
        for (HealthRecord stored : UserDao.getAllUsers()) {
            assertEquals(stored.getId() == bob.getId(), stored.isPrimaryUser());
        }
        UserDao.deleteUser(ann.getId());
        List<HealthRecord> left = UserDao.getAllUsers();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).getName());
    }

    @Test
    public void cleanDeletesOnlyThePicturesNoUserHolds() throws Exception {
        // kept is referenced by a stored user, orphan by none, and other does not follow the
        // _ProfilePic naming; the test expects only orphan to be removed.
        File kept = new File(app.getCacheDir(), "1_ProfilePic.jpeg");
        File orphan = new File(app.getCacheDir(), "2_ProfilePic.jpeg");
        File other = new File(app.getCacheDir(), "other.jpeg");
        assertTrue(kept.createNewFile() && orphan.createNewFile() && other.createNewFile());
        HealthRecord ann = new HealthRecord();
        ann.setProfilePicture(kept.getPath());
        UserDao.insertUser(ann);

        AppCleaner.clean(app);
        assertTrue(kept.exists());
        assertFalse(orphan.exists());
        assertTrue(other.exists());
    }
}
