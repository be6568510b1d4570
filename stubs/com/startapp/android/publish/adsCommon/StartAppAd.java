// Stand-in for the StartApp ad service's full-screen ads: loadAd reports the ad received on the
// main looper, and showing an ad logs it; a rewarded video plays to the end.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd implements Ad {
    public enum AdMode { REWARDED_VIDEO }

    private AdMode mMode;
    private VideoListener mVideoListener;

    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        Log.i("StartApp", "load " + mode);
        new Handler(Looper.getMainLooper()).post(() -> {
            mMode = mode;
            listener.onReceiveAd(this);
        });
    }

    public boolean showAd() {
        Log.i("StartApp", "show " + mMode);
        if (mMode == AdMode.REWARDED_VIDEO && mVideoListener != null) {
            mVideoListener.onVideoCompleted();
        }
        return mMode != null;
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "show interstitial");
    }
}
