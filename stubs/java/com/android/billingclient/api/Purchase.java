// Stand-in for Google Play Billing (com.android.billingclient.api.Purchase).
// The stand-in BillingClient answers unpaid, so it never makes one.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final ArrayList<String> skus;
    private final int purchaseState;

    public Purchase(ArrayList<String> skus, int purchaseState) {
        this.skus = skus;
        this.purchaseState = purchaseState;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
