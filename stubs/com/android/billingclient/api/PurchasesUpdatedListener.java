// Stand-in for Google Play Billing (PurchasesUpdatedListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
