// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus.
// Handed to the completion listener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
