// Stand-in for Google Play Billing (AcknowledgePurchaseResponseListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
