// Stand-in for the Audience Network ad service: what its interstitial and rewarded video share.
// loadAd() reports loaded on the main looper; destroy() invalidates.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    L mListener;
    private boolean mLoaded;
    private boolean mInvalidated;

    public void setAdListener(L listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = true;
            mListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return mInvalidated;
    }

    /** Plays the ad through; it is then used up. */
    public boolean show() {
        if (!mLoaded || mInvalidated) {
            return false;
        }
        mLoaded = false;
        play();
        return true;
    }

    abstract void play();

    public void destroy() {
        mInvalidated = true;
    }
}
