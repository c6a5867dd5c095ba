/*
 * Sells and restores a single in-app product, PRO_SKU, through the billing base class. After
 * billing connects, the product's details fill the title and price and enable buying; a completed
 * purchase or a restore that finds history sets the app_value_1 and common_value_1 flags.
 * refreshViews reads app_value_1 to show the active status and keep buying disabled.
 */
package com.obdeto.healthcalculator.purchases;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.obdeto.healthcalculator.R;

import java.util.List;

import billing.ui.PurchaseActivity;
import prefs.Preferences;

/**
 * The pro upgrade: more than one user and no ads, bought from the store or restored from the
 * purchase history.
 */
public class PurchasesActivity extends PurchaseActivity implements View.OnClickListener {
    /**
     * Product id used for the details query, the history query and the purchase check.
     */
    public static final String PRO_SKU = "pro_version";
    TitleView titleView;
    LabelView priceView, statusView;
    View buyButton, restoreButton;
    /**
     * Null until the details query returns; buying is blocked until then.
     */
    SkuDetails proSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_purchases);
        setToolbarTitleRes(R.string.title_purchase);
        trackScreen("Purchases");
        titleView = findViewById(R.id.purchase_title);
        priceView = findViewById(R.id.purchase_price);
        statusView = findViewById(R.id.purchase_status);
        buyButton = findViewById(R.id.buy);
        restoreButton = findViewById(R.id.restore);
        buyButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        // Disabled until the product details arrive in onBillingReady.
        buyButton.setEnabled(false);
        refreshViews();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Once app_value_1 is set, the status reads as pro active and buying stays disabled.
        if (Preferences.getBoolean("app_value_1", false)) {
            statusView.setText(R.string.info_pro_active);
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void onBillingReady(int errorCode) {
        // A failed connection shows its response code in the status line and skips the query.
        if (errorCode != BillingClient.BillingResponseCode.OK) {
            onBillingError(errorCode);
            return;
        }
        querySkuDetails(BillingClient.SkuType.INAPP, new ResultCallback<SkuDetails>() {
            @Override
            public void onResult(List<SkuDetails> results) {
                // The first result is taken as the product, since only PRO_SKU is asked for.
                proSku = results.get(0);
                titleView.setText(proSku.getTitle());
                priceView.setText(proSku.getPrice());
                // Enabled only when app_value_1 is not already set.
                buyButton.setEnabled(!Preferences.getBoolean("app_value_1", false));
            }
        }, PRO_SKU);
    }

    @Override
    public void onClick(View view) {
        // A tap on buy does nothing until proSku is loaded.
        if (view.getId() == R.id.buy && proSku != null) {
            launchBillingFlow(proSku, false);
        } else if (view.getId() == R.id.restore) {
            queryPurchaseHistory(BillingClient.SkuType.INAPP, PRO_SKU, new ResultCallback<PurchaseHistoryRecord>() {
                @Override
                public void onResult(List<PurchaseHistoryRecord> results) {
                    // Any history record for the product restores pro; a null or empty list shows
                    // error_no_purchase_found.
                    if (results != null && results.size() > 0) {
                        grantPro();
                    } else {
                        statusView.setText(R.string.error_no_purchase_found);
                    }
                }
            });
        }
    }

    @Override
    public void onPurchaseCompleted(SkuDetails sku, Purchase purchase, String purchaseToken, boolean consumed) {
        // Pro is granted only when both checks hold; otherwise the generic error path shows
        // error_purchase_failed.
        if (isPurchaseValid(purchase, PRO_SKU) && purchase.f().contains(PRO_SKU)) {
            grantPro();
        } else {
            onPurchaseError(BillingClient.BillingResponseCode.ERROR);
        }
    }

    private void grantPro() {
        // Both flags are written before refreshViews so the refreshed status sees them.
        Preferences.putBoolean("app_value_1", true);
        Preferences.putBoolean("common_value_1", true);
        refreshViews();
    }

    @Override
    public void onPurchaseError(int errorCode) {
        // A user cancel gets its own message; every other code shows the generic failure.
        statusView.setText(errorCode == BillingClient.BillingResponseCode.USER_CANCELED
                ? R.string.error_purchase_cancelled : R.string.error_purchase_failed);
    }

    @Override
    public void onBillingError(int errorCode) {
        // The raw response code is formatted into error_billing.
        statusView.setText(getString(R.string.error_billing, errorCode));
    }
}
