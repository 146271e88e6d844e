// Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads.MaxAdView).
// A plain empty View for layouts: loading never fills it, so no ad is ever shown.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(Context context) {
        super(context);
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void startAutoRefresh() {
    }

    public void destroy() {
        removeAllViews();
    }
}
