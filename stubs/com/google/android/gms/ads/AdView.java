// Stand-in for the Google Mobile Ads SDK (not served here, its servers can't be reached): a banner slot that never
// loads an ad, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
