/*
 * Keeps the setup's interstitial cache status in step with Facebook's callbacks: a load marks it
 * CACHED, and an error or a dismissal marks it NOTCACHED. Errors reach the game as INTERSTITIAL
 * LOAD failures. A dismissal reports the close and then asks the setup to cache the next
 * interstitial.
 */
package org.cocos2dx.cpp;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final FacebookAdSetup setup;

    FacebookInterstitialListener(FacebookAdSetup setup) {
        this.setup = setup;
    }

    public void onError(Ad ad, AdError adError) {
        LogWrapper.e(setup.TAG, "Interstitial failed to load: " + adError.getErrorMessage());
        setup.mInterstitialCacheStatus = IAdNetwork.AdCacheStatus.NOTCACHED;
        setup.notifyListener_OnAdFailed(IAdNetwork.AdType.INTERSTITIAL, IAdNetwork.AdFailEvent.LOAD);
    }

    public void onAdLoaded(Ad ad) {
        LogWrapper.d(setup.TAG, "Interstitial loaded");
        setup.mInterstitialCacheStatus = IAdNetwork.AdCacheStatus.CACHED;
    }

    public void onInterstitialDisplayed(Ad ad) {
        LogWrapper.d(setup.TAG, "Interstitial displayed");
    }

    public void onInterstitialDismissed(Ad ad) {
        LogWrapper.d(setup.TAG, "Interstitial dismissed");
        // The ad just shown is spent, so the status stays NOTCACHED until onAdLoaded reports a new
        // one.
        setup.mInterstitialCacheStatus = IAdNetwork.AdCacheStatus.NOTCACHED;
        setup.notifyListener_OnAdClosed(IAdNetwork.AdType.INTERSTITIAL);
        setup.tryCacheInterstitialAd();
    }
}
