/*
 * Base activity around the Play Billing client. initActivity inflates a shell layout holding a
 * toolbar, a progress view and a frame container, starts the BillingClient connection and reports
 * through onBillingReady. Subclasses fetch products with querySkuDetails, start a purchase with
 * launchBillingFlow, and check past purchases with queryPurchaseHistory or isPurchaseValid.
 * launchBillingFlow records the SKU and consume choice in fields that onPurchasesUpdated reads; it
 * then consumes or acknowledges the matching purchase and ends in onPurchaseCompleted,
 * onPurchaseError or, for an already owned item, onBillingError. Asynchronous query, consume and
 * acknowledge responses are posted with runOnUiThread before they touch views or subclass hooks.
 */
package billing.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.obdeto.commonutilities.widgets.progress.SquareProgressView;

import app.base.BaseActivity;
import app.base.MainApplication;
import app.ids.ViewIds;
import app.ids.Layouts;

import security.PurchaseVerifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import utils.StringUtils;

public abstract class PurchaseActivity extends BaseActivity implements PurchasesUpdatedListener {
    public interface ResultCallback<T> {
        void onResult(List<T> results);
    }

    /**
     * Created in initActivity and null before it, which onDestroy checks.
     */
    protected BillingClient billingClient;
    protected SquareProgressView progressView;
    protected ActionMenuView actionView;
    /**
     * Set in the setup callback whatever response code arrives.
     */
    protected boolean connected = false;
    private FrameLayout frameContainer;
    /**
     * True from launchBillingFlow until the next onPurchasesUpdated; updates arriving while it is
     * false go straight to the shared error path.
     */
    private boolean purchasePending = false;
    private boolean consumeRequested = false;
    /**
     * SKU of the launched flow, used to pick the matching purchase out of the update list and
     * passed to onPurchaseCompleted; reset to null once the flow ends.
     */
    private SkuDetails pendingSku;

    /**
     * Shows the progress view and stores the SKU and the consume choice; with consume true
     * onPurchasesUpdated consumes the purchase, otherwise it acknowledges it.
     */
    protected void launchBillingFlow(SkuDetails skuDetails, boolean consume) {
        BillingFlowParams.Builder builder = BillingFlowParams
                .newBuilder().setSkuDetails(skuDetails);
        billingClient.launchBillingFlow(getHost(), builder.build());
        progressView.show();
        pendingSku = skuDetails;
        purchasePending = true;
        consumeRequested = consume;
    }

    /**
     * The callback gets only records that PurchaseVerifier accepts for sku. A non-OK response, a
     * null list or a null sku give an empty list, and any exception gives null. The progress view
     * is hidden on both paths.
     */
    protected void queryPurchaseHistory(final String type, final String sku, final ResultCallback<PurchaseHistoryRecord> callback) {
        progressView.show();
        billingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, final List<PurchaseHistoryRecord> purchasesList) {
                // Callback and view work move to the UI thread, since the listener may be invoked
                // elsewhere.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<PurchaseHistoryRecord> purchases = new ArrayList<>();
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                    purchasesList != null &&
                                    sku != null) {
                                for (PurchaseHistoryRecord purchaseHistoryRecord : purchasesList) {
                                    if (PurchaseVerifier.verifyPurchase(
                                            sku,
                                            purchaseHistoryRecord.a(),
                                            purchaseHistoryRecord.c())) {
                                        purchases.add(purchaseHistoryRecord);
                                    }
                                }
                            }
                            progressView.hide();
                            callback.onResult(purchases);
                        } catch (Exception e) {
                            progressView.hide();
                            MainApplication.recordException(e);
                            callback.onResult(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires at least one id and throws otherwise. On response 0 with a non-empty list the
     * callback receives the details. Any other outcome goes to onBillingError, so an OK response
     * with no products reports code 0.
     */
    protected void querySkuDetails(String skuType, final ResultCallback<SkuDetails> callback, String... skuIds) {
        progressView.show();
        if (skuIds == null || skuIds.length == 0) {
            throw new IllegalStateException("At least one SKU Id should be passed.");
        }

        final List<String> skuList = new ArrayList<>();
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(Arrays.asList(skuIds)).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.hide();
                        if (billingResult.getResponseCode() == 0 &&
                                skuDetailsList != null &&
                                skuDetailsList.size() > 0) {
                            callback.onResult(skuDetailsList);
                        } else {
                            onBillingError(billingResult.getResponseCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * False for a null purchase, an empty purchase.a() or an empty purchase.d(). A null skuId is
     * accepted without verification; otherwise PurchaseVerifier decides.
     */
    protected boolean isPurchaseValid(Purchase purchase, String skuId) {
        if (purchase == null ||
                purchase.a().length() == 0) {
            return false;
        }

        purchase.f();
        if (StringUtils.isEmpty(purchase.d())) {
            return false;
        }

        return skuId == null || PurchaseVerifier.verifyPurchase(skuId,
                purchase.b(), purchase.e());
    }

    @Override
    protected void onDestroy() {
        // The connection is ended only if the client exists and is ready; exceptions are printed
        // so that super.onDestroy still runs.
        try {
            if (billingClient != null &&
                    billingClient.isReady()) {
                billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void initActivity(Bundle state, BaseActivity context) {
        super.initActivity(state, context);

        // super is called directly because this class's setContentView inflates into
        // frameContainer, which is still null here.
        super.setContentView(Layouts.layout_base_billing);
        setupToolbar(ViewIds.app_toolbar, -1,
                true);

        frameContainer = findViewById(ViewIds.frame_container);
        progressView = findViewById(ViewIds.progress_view);
        actionView = findViewById(ViewIds.action_view);
        // Stays visible until billing setup answers.
        progressView.show();

        // The activity registers itself as listener, so flow results arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connected = true;
                        progressView.hide();
                        // The raw response code is passed on, so subclasses must check for OK
                        // themselves.
                        onBillingReady(billingResult.getResponseCode());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public abstract void onPurchaseCompleted(SkuDetails sku,
                                             Purchase purchase, String purchaseToken, boolean consumed);

    public abstract void onPurchaseError(int errorCode);

    public abstract void onBillingReady(int errorCode);

    public abstract void onBillingError(int errorCode);

    /**
     * Subclass layouts replace whatever is in frameContainer rather than the whole screen; this is
     * only usable after initActivity has found the container.
     */
    @Override
    public void setContentView(int layoutResID) {
        frameContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(layoutResID, frameContainer);
    }

    /**
     * Purchase updates are handled only while a flow launched here is pending.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {
        // An already owned item resets all flow state and is reported through onBillingError, not
        // onPurchaseError.
        if (purchasePending && billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            progressView.setVisibility(View.GONE);
            purchasePending = false;
            consumeRequested = false;
            pendingSku = null;
            onBillingError(billingResult.getResponseCode());
            return;
        } else if (purchasePending && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null && purchases.size() > 0) {
            purchasePending = false;
            // Pick the purchase that belongs to the SKU of the launched flow
            Purchase purchase = null;
            for (Purchase p : purchases) {
                if (p.f().contains(pendingSku.d())) {
                    purchase = p;
                    break;
                }
            }

            // With no matching purchase, or a state other than PURCHASED, control drops to the
            // shared error path below with the OK code, so onPurchaseError receives 0.
            if (purchase != null &&
                    purchase.c() ==
                            Purchase.PurchaseState.PURCHASED) {
                if (consumeRequested) {
                    // The flag is cleared before the async call.
                    consumeRequested = false;
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.d()).build();
                    // The outer purchase variable is reassigned in its loop, so it is not
                    // effectively final and cannot be captured by these anonymous classes; each
                    // callback searches the captured purchases list again.
                    billingClient.consumeAsync(consumeParams,
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressView.setVisibility(
                                                    View.GONE);
                                            // Success needs OK and a non-empty token; OK with an
                                            // empty token still ends in onPurchaseError(0).
                                            if (billingResult.getResponseCode() ==
                                                    BillingClient.BillingResponseCode.OK && purchaseToken.length() > 0) {
                                                Purchase purchase = null;
                                                for (Purchase p : purchases) {
                                                    if (p.f().contains(pendingSku.d())) {
                                                        purchase = p;
                                                        break;
                                                    }
                                                }
                                                if (purchase != null) {
                                                    // consumed is true only on this path.
                                                    onPurchaseCompleted(pendingSku, purchase, purchase.d(), true);
                                                    pendingSku = null;
                                                    return;
                                                }
                                            }
                                            pendingSku = null;
                                            onPurchaseError(
                                                    billingResult.getResponseCode());
                                        }
                                    });
                                }
                            });
                } else {
                    // When purchase.g() is false, an acknowledge request goes out first; otherwise
                    // the purchase completes at once with consumed false.
                    if (!purchase.g()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.d())
                                .build();
                        billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressView.setVisibility(View.GONE);
                                                if (billingResult.getResponseCode() ==
                                                        BillingClient.BillingResponseCode.OK) {
                                                    Purchase purchase = null;
                                                    for (Purchase p : purchases) {
                                                        if (p.f().contains(pendingSku.d())) {
                                                            purchase = p;
                                                            break;
                                                        }
                                                    }
                                                    if (purchase != null) {
                                                        onPurchaseCompleted(pendingSku, purchase, purchase.d(), false);
                                                        pendingSku = null;
                                                        return;
                                                    }
                                                }
                                                // Reached when the acknowledge fails or no purchase
                                                // matches; pendingSku is cleared before the error is
                                                // reported.
                                                pendingSku = null;
                                                onPurchaseError(
                                                        billingResult.getResponseCode());
                                            }
                                        });
                                    }
                                });
                    } else {
                        progressView.setVisibility(View.GONE);
                        onPurchaseCompleted(pendingSku, purchase, purchase.d(), false);
                        pendingSku = null;
                        return;
                    }
                }
                // Returns once async work has started so the reset below does not clear pendingSku
                // before the consume or acknowledge callback reads it.
                return;
            }
        }
        // Shared failure path for non-OK codes, null or empty lists, updates with no pending flow,
        // and unmatched or unfinished purchases; it resets all flow state and reports the response
        // code.
        purchasePending = false;
        consumeRequested = false;
        pendingSku = null;
        progressView.hide();
        onPurchaseError(billingResult.getResponseCode());
    }
}
