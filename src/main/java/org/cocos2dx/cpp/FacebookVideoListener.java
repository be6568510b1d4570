/*
 * Tracks the rewarded video on the shared setup: a load or an error sets its cache status, and
 * completion sets a flag. On close, the reward is reported only when that flag is set, then the
 * close is reported and the next video is requested.
 */
package org.cocos2dx.cpp;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookVideoListener implements RewardedVideoAdListener {

    final FacebookAdSetup setup;

    FacebookVideoListener(FacebookAdSetup setup) {
        this.setup = setup;
    }

    public void onError(Ad ad, AdError adError) {
        LogWrapper.e(setup.TAG, "Video failed to load: " + adError.getErrorMessage());
        setup.mIVideoAdCacheStatus = IAdNetwork.AdCacheStatus.NOTCACHED;
        setup.notifyListener_OnAdFailed(IAdNetwork.AdType.VIDEO, IAdNetwork.AdFailEvent.LOAD);
    }

    public void onAdLoaded(Ad ad) {
        LogWrapper.d(setup.TAG, "Video loaded");
        setup.mIVideoAdCacheStatus = IAdNetwork.AdCacheStatus.CACHED;
    }

    public void onRewardedVideoCompleted() {
        LogWrapper.d(setup.TAG, "Video completed");
        setup.mIsRewardedVideoCompleted = true;
    }

    public void onRewardedVideoClosed() {
        LogWrapper.d(setup.TAG, "Video closed");
        setup.mIVideoAdCacheStatus = IAdNetwork.AdCacheStatus.NOTCACHED;
        // The reward goes out before the close, so the game sees onVideoRewarded and then
        // onAdClosed; a video closed early produces only the close.
        if (setup.mIsRewardedVideoCompleted) {
            setup.notifyListener_OnVideoRewarded();
        }
        setup.notifyListener_OnAdClosed(IAdNetwork.AdType.VIDEO);
        setup.tryCacheVideoAd();
    }
}
