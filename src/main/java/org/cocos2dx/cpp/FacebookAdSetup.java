/*
 * Adapts the Facebook Audience Network SDK to the IAdNetwork interface. The constructor registers
 * the device as a test device, then creates and starts loading one interstitial, one
 * bottom-anchored banner and one rewarded video, each with a listener that is given this instance.
 * Interstitial and video use a cache status so the tryCache methods only build a new ad when the
 * status is NOTCACHED. This class only ever assigns INPROGRESS and never sets mIsBannerAdLoaded,
 * so availability depends on code outside this class updating those package-visible fields.
 * onDestroy releases the SDK objects before the base cleanup.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

public class FacebookAdSetup extends IAdNetwork
{
    final String TAG = FacebookAdSetup.class.getSimpleName();

    private final String mFacebookAdInterstitialAdUnitId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    private final String mFacebookAdBannerAdUnitId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    private final String mFacebookAdVideoAdUnitId = "YOUR_FACEBOOK_VIDEO_PLACEMENT_ID";

    /**
     * Filled from Settings.Secure.ANDROID_ID in the constructor and passed to
     * AdSettings.addTestDevice.
     */
    private String mThisDeviceId = "";

    private AdView mBannerView = null;
    /**
     * Never set to true in this class; until it is, isBannerAdAvailable is false, so showBannerAd
     * does nothing and getBannerSize reports 0 by 0.
     */
    boolean mIsBannerAdLoaded = false;

    InterstitialAd mInterstitialAd = null;

    RewardedVideoAd mRewardedVideoAd = null;

    /**
     * Reset to false each time showVideoAd starts a video; not read in this class.
     */
    boolean mIsRewardedVideoCompleted;

    /**
     * tryCacheInterstitialAd only creates a new ad while this is NOTCACHED, so an ad that is
     * INPROGRESS or CACHED is never replaced.
     */
    AdCacheStatus mInterstitialCacheStatus = AdCacheStatus.NOTCACHED;

    /**
     * Plays the same role for the rewarded video as mInterstitialCacheStatus does for the
     * interstitial, checked by tryCacheVideoAd.
     */
    AdCacheStatus mIVideoAdCacheStatus = AdCacheStatus.NOTCACHED;

    public static final String NETWORK_NAME = "FacebookAd";

    private FrameLayout mCocos2dFrameLayout = null;


    public FacebookAdSetup(Activity activity, IAdNetwork.Listener listener)
    {
        super(activity, listener, NETWORK_NAME);

        LogWrapper.d(TAG, "FacebookAdSetup::init");

        mThisDeviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        AdSettings.addTestDevice(mThisDeviceId);

        // Must be fetched before createAndLoadBannerAd, which adds the banner container to this
        // layout.
        mCocos2dFrameLayout = ModuleCommon.getCocos2dxFrameLayout();

        mInterstitialAd = createAndLoadInterstitialAd();
        mBannerView = createAndLoadBannerAd();
        mRewardedVideoAd = createAndLoadVideoAd();
    }

    /**
     * Wraps the banner in a RelativeLayout, aligned to the bottom and centered, adds it to the
     * Cocos2d-x frame layout and starts loading. It stays INVISIBLE, keeping its layout space but
     * not being drawn, until showBannerAd.
     */
    private AdView createAndLoadBannerAd()
    {
        AdView adView = new AdView(mActivity, mFacebookAdBannerAdUnitId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new FacebookBannerListener(this));

        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(adView, relativeParams);

        mCocos2dFrameLayout.addView(relativeLayout);

        adView.setVisibility(View.INVISIBLE);
        adView.loadAd();
        return adView;
    }

    /**
     * The status is set to INPROGRESS before the ad is created, so tryCacheInterstitialAd does
     * nothing while a load is pending. On any exception this returns null, and the status stays
     * INPROGRESS.
     */
    final InterstitialAd createAndLoadInterstitialAd()
    {
        // Create the interstitial unit and set the ad listener on it
        try {
            mInterstitialCacheStatus = AdCacheStatus.INPROGRESS;
            InterstitialAd interstitialAd = new InterstitialAd(mActivity, mFacebookAdInterstitialAdUnitId);

            interstitialAd.setAdListener(new FacebookInterstitialListener(this));

            interstitialAd.loadAd();
            return interstitialAd;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same sequence as createAndLoadInterstitialAd, but for the rewarded video and
     * mIVideoAdCacheStatus.
     */
    final RewardedVideoAd createAndLoadVideoAd()
    {
        // Create the rewarded video unit and set the ad listener on it
        try {
            mIVideoAdCacheStatus = AdCacheStatus.INPROGRESS;
            RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(mActivity, mFacebookAdVideoAdUnitId);

            rewardedVideoAd.setAdListener(new FacebookVideoListener(this));

            rewardedVideoAd.loadAd();
            return rewardedVideoAd;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the banner view's pixel width and height, which are 0 until the view has been laid
     * out; returns 0 by 0 when no banner is available.
     */
    @Override
    public final Size getBannerSize() {
        if (isBannerAdAvailable()) {
            return new Size(mBannerView.getWidth(), mBannerView.getHeight());
        }

        return new Size(0.f, 0.f);
    }

    @Override
    public void showBannerAd() {
        // Show banner
        if (isBannerAdAvailable()) {
            LogWrapper.i(TAG, "Showing Facebook banner");
            mBannerView.setVisibility(View.VISIBLE);
            // Makes the frame layout measure and redraw now that the banner is visible.
            mCocos2dFrameLayout.requestLayout();
            mCocos2dFrameLayout.invalidate();
        }
    }

    @Override
    public void hideBannerAd()
    {
        // Hide banner
        if (mBannerView != null) {
            LogWrapper.i(TAG, "Hiding Facebook banner");
            // GONE, unlike the initial INVISIBLE, also removes the banner from layout;
            // showBannerAd sets it back to VISIBLE.
            mBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBannerAdAvailable()
    {
        // Requires the loaded flag, a non-null view and an ad that the SDK has not invalidated.
        return mIsBannerAdLoaded && mBannerView!= null && !mBannerView.isAdInvalidated();
    }

    @Override
    public boolean isInterstitialAdAvailable()
    {
        // All four checks must hold: a CACHED status, a non-null ad, and the SDK's own loaded and
        // not-invalidated checks.
        return mInterstitialCacheStatus == AdCacheStatus.CACHED &&
                mInterstitialAd != null &&
                mInterstitialAd.isAdLoaded() &&
                !mInterstitialAd.isAdInvalidated();
    }

    @Override
    public boolean isVideoAdAvailable()
    {
        return mIVideoAdCacheStatus == AdCacheStatus.CACHED &&
                mRewardedVideoAd != null &&
                mRewardedVideoAd.isAdLoaded() &&
                !mRewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void showVideoAd()
    {
        if (isVideoAdAvailable()) {
            // Cleared before each show so a completion from an earlier video is not carried into
            // this one.
            mIsRewardedVideoCompleted = false;
            LogWrapper.i(TAG, "Showing Facebook video");
            mRewardedVideoAd.show();
        }
    }


    @Override
    public void showInterstitialAd() {
        // Unlike showVideoAd, an unavailable interstitial is reported to the listener as a PLAY
        // failure.
        if (isInterstitialAdAvailable()) {
            LogWrapper.i(TAG, "Showing Facebook Interstitial");
            mInterstitialAd.show();
        }
        else {
            // Interstitial is not ready yet.
            // Notify that ad display has failed.
            notifyListener_OnAdFailed(AdType.INTERSTITIAL, AdFailEvent.PLAY);
        }
    }

    @Override
    public void tryCacheInterstitialAd() {
        if (mInterstitialCacheStatus == AdCacheStatus.NOTCACHED) {
            mInterstitialAd = createAndLoadInterstitialAd();
        }
    }

    @Override
    public void tryCacheVideoAd() {
        if (mIVideoAdCacheStatus == AdCacheStatus.NOTCACHED) {
            mRewardedVideoAd = createAndLoadVideoAd();
        }
    }

    /**
     * Destroys each SDK ad that exists, then runs the base onDestroy; the references are not
     * cleared here.
     */
    @Override
    public void onDestroy(){
        if (mBannerView != null) {
            mBannerView.destroy();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }

        super.onDestroy();
    }
}
