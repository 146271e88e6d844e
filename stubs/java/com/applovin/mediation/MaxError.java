// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError.
// Only named in listener signatures; the app reads nothing from it.
package com.applovin.mediation;

public interface MaxError {
}
