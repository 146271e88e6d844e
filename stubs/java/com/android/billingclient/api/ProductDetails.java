// Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetails).
// Only named as a field type; the stand-in sells no products, so it has no members.
package com.android.billingclient.api;

public class ProductDetails {
}
