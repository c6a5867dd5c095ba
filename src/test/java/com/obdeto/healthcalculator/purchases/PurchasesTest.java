/*
 * Checks the pro upgrade flow on the purchase screen and that no unpaid or unsigned purchase sets
 * the pro flags. A test may replace the static BillingClient.store with an anonymous Store that
 * overrides one call, and tearDown puts back a new default Store after every test. startApp stores
 * a primary user, marks the profile created and follows the splash into the main screen. open then
 * builds PurchasesActivity from whichever intent led there. Every test ends by checking that
 * app_value_1 and common_value_1 are still false.
 */
package com.obdeto.healthcalculator.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.database.UserDao;
import model.HealthRecord;
import prefs.Preferences;

/** The pro upgrade from the app's start, on the billing stand-in (unpaid unless a test says paid). */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Main screen built by startApp; the purchase screen is reached from it.
     */
    private HealthCalculatorActivity main;

    @After
    public void tearDown() {
        // store is static, so without this reset one test's override would stay in place for the
        // tests run after it.
        BillingClient.store = new BillingClient.Store();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startApp() {
        HealthRecord ann = new HealthRecord();
        ann.setName("Ann");
        ann.setWeight(60);
        ann.setHeight(170);
        ann.setPrimaryUser(true);
        UserDao.insertUser(ann);
        Preferences.putBoolean("profile_created", true);
        // The splash's next intent carries the main screen's component and extras into the build.
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(HealthCalculatorActivity.class, next).setup().get();
        idle();
        // Clears the starts the main screen made while opening, so the next recorded start is the
        // one the test's click causes.
        shadowOf(main).clearNextStartedActivities();
    }

    private static PurchasesActivity open(Intent intent) {
        // Fails at once if the intent targets any other screen.
        assertEquals(PurchasesActivity.class.getName(), intent.getComponent().getClassName());
        PurchasesActivity screen = Robolectric.buildActivity(PurchasesActivity.class, intent).setup().get();
        // Idling lets whatever the screen posted while starting run before its views are read.
        idle();
        return screen;
    }

    // The main screen's go-pro footer opens the purchase screen.
    private PurchasesActivity openFromFooter() {
        startApp();
        main.findViewById(R.id.go_pro_footer).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static String status(PurchasesActivity screen) {
        return ((TextView) screen.findViewById(R.id.purchase_status)).getText().toString();
    }

    private static void assertNotPro() {
        assertFalse(Preferences.getBoolean("app_value_1", false));
        assertFalse(Preferences.getBoolean("common_value_1", false));
    }

    @Test
    public void unpaidStoreShowsTheItemAndTheFlowEndsCancelled() {
        PurchasesActivity screen = openFromFooter();
        // The title shows the product id.
        assertEquals(PurchasesActivity.PRO_SKU, ((TextView) screen.findViewById(R.id.purchase_title)).getText().toString());
        assertTrue(screen.findViewById(R.id.buy).isEnabled());
        // With the default store the purchase flow ends cancelled, and the status shows that
        // message.
        screen.findViewById(R.id.buy).performClick();
        idle();
        assertEquals(screen.getString(R.string.error_purchase_cancelled), status(screen));
        assertNotPro();
    }

    @Test
    public void unsignedPurchaseFromTheGateGrantsNothing() {
        // This store answers OK with a purchase whose JSON has purchaseState 1 but whose signature
        // is only "sig". The screen reports a failed purchase and grants nothing.
        BillingClient.store = new BillingClient.Store() {
            @Override
            public BillingResult purchase(SkuDetails sku, List<Purchase> purchases) {
                try {
                    purchases.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + sku.d()
                            + "\",\"purchaseToken\":\"t1\",\"purchaseState\":1}", "sig"));
                } catch (Exception e) {
                    // Purchase parses its JSON in the constructor and declares a checked
                    // exception; any failure becomes a test failure here.
                    throw new AssertionError(e);
                }
                return new BillingResult(BillingClient.BillingResponseCode.OK);
            }
        };
        startApp();
        // The users screen is opened from the main screen so that its add button is present.
        main.findViewById(R.id.users).performClick();
        idle();
        // One user and no pro: the add button shows the pro dialog, whose button asks for the purchase screen.
        main.findViewById(R.id.add_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The dialog's button sends an implicit intent by action only, with no component, so the
        // package manager has to resolve it.
        assertEquals("com.obdeto.healthcalculator.intent.PURCHASE_DETAIL", detail.getAction());
        assertNull(detail.getComponent());
        assertTrue(main.getPackageManager().resolveActivity(detail, 0).activityInfo.exported); // implicit intents reach exported ones only
        // resolveActivity supplies the component the package manager picks, letting open check
        // that it is PurchasesActivity.
        PurchasesActivity screen = open(detail.setComponent(detail.resolveActivity(main.getPackageManager())));
        screen.findViewById(R.id.buy).performClick();
        idle();
        assertEquals(screen.getString(R.string.error_purchase_failed), status(screen));
        assertNotPro();
    }

    @Test
    public void restoreWithAnUnsignedRecordGrantsNothing() {
        // History holds one record for the pro product with an empty signature. Restoring does not
        // count it, so the status says no purchase was found.
        BillingClient.store = new BillingClient.Store() {
            @Override
            public List<PurchaseHistoryRecord> history(String skuType) {
                return Collections.singletonList(new PurchaseHistoryRecord(
                        "{\"productId\":\"" + PurchasesActivity.PRO_SKU + "\",\"purchaseToken\":\"t1\"}", ""));
            }
        };
        PurchasesActivity screen = openFromFooter();
        screen.findViewById(R.id.restore).performClick();
        idle();
        assertEquals(screen.getString(R.string.error_no_purchase_found), status(screen));
        assertNotPro();
    }
}
