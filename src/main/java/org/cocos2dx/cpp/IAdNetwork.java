/*
 * Base for each ad network's setup: subclasses show banner, interstitial and rewarded video ads,
 * report whether each is available, and call the notifyListener methods from their callbacks.
 * Those methods forward to the one Listener and tag every event with the network name given at
 * construction. Caching and onDestroy do nothing unless a subclass overrides them.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

public abstract class IAdNetwork
{
    public interface Listener
    {
        void onAdFailed(String networkName, AdType adType, AdFailEvent adFailEvent);

        void onAdClosed(String networkName, AdType adType);

        void onVideoRewarded(String networkName);
    }

    public enum AdType { BANNER, INTERSTITIAL, VIDEO }

    public enum AdFailEvent { LOAD, PLAY }

    /**
     * The Facebook listeners set NOTCACHED on errors and closes, and CACHED when a load succeeds.
     */
    public enum AdCacheStatus { NOTCACHED, INPROGRESS, CACHED }

    public static class Size
    {
        public final float width;
        public final float height;

        public Size(float width, float height)
        {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Protected so subclasses can reach the host activity; the listener and the name stay private
     * behind the notify methods.
     */
    protected final Activity mActivity;
    private final Listener mListener;
    private final String mNetworkName;

    public IAdNetwork(Activity activity, Listener listener, String networkName)
    {
        mActivity = activity;
        mListener = listener;
        mNetworkName = networkName;
    }

    public abstract Size getBannerSize();

    public abstract void showBannerAd();

    public abstract void hideBannerAd();

    public abstract boolean isBannerAdAvailable();

    public abstract boolean isInterstitialAdAvailable();

    public abstract boolean isVideoAdAvailable();

    public abstract void showVideoAd();

    public abstract void showInterstitialAd();

    public void tryCacheInterstitialAd() {
    }

    public void tryCacheVideoAd() {
    }

    public void onDestroy() {
    }

    void notifyListener_OnAdFailed(AdType adType, AdFailEvent adFailEvent)
    {
        mListener.onAdFailed(mNetworkName, adType, adFailEvent);
    }

    void notifyListener_OnAdClosed(AdType adType)
    {
        mListener.onAdClosed(mNetworkName, adType);
    }

    void notifyListener_OnVideoRewarded()
    {
        mListener.onVideoRewarded(mNetworkName);
    }
}
