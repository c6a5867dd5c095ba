// Stand-in for Google Play Billing (Purchase), which is not served here. See BillingClient.
// The one-letter names are the ones its caller uses: a() the order id, b() the purchase data,
// c() the purchase state, d() the purchase token, e() the signature, f() the products,
// g() whether it is acknowledged.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String a() {
        return json.optString("orderId");
    }

    public String b() {
        return originalJson;
    }

    public int c() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public String d() {
        return json.optString("purchaseToken");
    }

    public String e() {
        return signature;
    }

    public ArrayList<String> f() {
        ArrayList<String> products = new ArrayList<>();
        if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public boolean g() {
        return json.optBoolean("acknowledged");
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
