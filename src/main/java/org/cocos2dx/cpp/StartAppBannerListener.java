/*
 * Reports StartApp banner failures to the game's listener as BANNER LOAD failures; a received
 * banner is only logged. Both are logged under the StartApp network name.
 */
package org.cocos2dx.cpp;

import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

class StartAppBannerListener implements BannerListener {

    final StartAppSetup setup;

    StartAppBannerListener(StartAppSetup setup) {
        this.setup = setup;
    }

    public void onReceiveAd(View banner) {
        LogWrapper.d(StartAppSetup.NETWORK_NAME, "Banner received");
    }

    public void onFailedToReceiveAd(View banner) {
        LogWrapper.e(StartAppSetup.NETWORK_NAME, "Banner failed to load");
        setup.notifyListener_OnAdFailed(IAdNetwork.AdType.BANNER, IAdNetwork.AdFailEvent.LOAD);
    }
}
