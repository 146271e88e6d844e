// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd.
// Only named in listener signatures; no ad is ever made, so it has no members.
package com.applovin.mediation;

public interface MaxAd {
}
