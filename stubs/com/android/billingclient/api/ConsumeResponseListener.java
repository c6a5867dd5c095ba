// Stand-in for Google Play Billing (ConsumeResponseListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
