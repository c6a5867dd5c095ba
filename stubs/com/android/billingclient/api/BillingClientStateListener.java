// Stand-in for Google Play Billing (BillingClientStateListener), which is not served here. See BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
