// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration.
// Handed to the initialization listener; the app reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
