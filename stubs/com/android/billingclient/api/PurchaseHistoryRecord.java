// Stand-in for Google Play Billing (PurchaseHistoryRecord), which is not served here. See
// BillingClient. a() = the purchase data, c() = the signature, the names its caller uses.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    public PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String a() {
        return originalJson;
    }

    public String c() {
        return signature;
    }
}
