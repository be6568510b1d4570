// Stand-in for the Audience Network ad service's interstitial: shown, it is displayed then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    void play() {
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
    }
}
