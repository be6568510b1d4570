// Stand-in for the Audience Network ad service's rewarded video: shown, it plays to the end, then closes.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
    }

    @Override
    void play() {
        mListener.onRewardedVideoCompleted();
        mListener.onRewardedVideoClosed();
    }
}
