// Stand-in for Google Mobile Ads' interstitial (an ad service is not rebuilt): no network; loadAd makes it
// loaded at once, and show displays nothing and leaves it no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
