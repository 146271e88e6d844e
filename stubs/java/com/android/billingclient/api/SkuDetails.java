// Stand-in for Google Play Billing (com.android.billingclient.api.SkuDetails).
// The stand-in BillingClient sells no products, so it never makes one.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
