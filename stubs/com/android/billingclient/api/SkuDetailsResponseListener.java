// Stand-in for Google Play Billing (SkuDetailsResponseListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
