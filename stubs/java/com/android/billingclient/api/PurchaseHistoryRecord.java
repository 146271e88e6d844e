// Stand-in for Google Play Billing (com.android.billingclient.api.PurchaseHistoryRecord).
// Only imported by the app; it has no members.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
