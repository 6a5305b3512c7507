// Stand-in for the Google Mobile Ads SDK (not served here, its servers can't be reached): an interstitial that is
// never loaded, so isLoaded() is false and the app goes on through its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is dropped. The SDK would call onAdLoaded or onAdFailedToLoad.
     */
    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
