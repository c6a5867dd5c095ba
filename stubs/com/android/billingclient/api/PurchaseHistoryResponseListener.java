// Stand-in for Google Play Billing (PurchaseHistoryResponseListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, java.util.List<PurchaseHistoryRecord> records);
}
