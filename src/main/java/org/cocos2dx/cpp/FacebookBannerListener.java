/*
 * Turns Facebook banner load callbacks into state on the shared setup: a load marks the banner
 * loaded, and an error is logged and reported to the game's listener as a BANNER LOAD failure.
 */
package org.cocos2dx.cpp;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {

    final FacebookAdSetup setup;

    FacebookBannerListener(FacebookAdSetup setup) {
        this.setup = setup;
    }

    public void onError(Ad ad, AdError adError) {
        LogWrapper.e(setup.TAG, "Banner failed to load: " + adError.getErrorMessage());
        setup.notifyListener_OnAdFailed(IAdNetwork.AdType.BANNER, IAdNetwork.AdFailEvent.LOAD);
    }

    public void onAdLoaded(Ad ad) {
        LogWrapper.d(setup.TAG, "Banner loaded");
        setup.mIsBannerAdLoaded = true;
    }
}
