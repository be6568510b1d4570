/*
 * Adapts the StartApp SDK to the IAdNetwork interface. The constructor records user consent,
 * initializes the SDK with an app id and adds a hidden bottom banner to the Cocos2d-x frame
 * layout. Nothing is cached ahead of time. Both interstitial and video availability checks return
 * true, and each show call goes straight to the SDK. A rewarded video is loaded on demand and
 * shown as soon as it arrives. Completion is reported as a reward and a failed load as a LOAD
 * failure.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppSetup extends IAdNetwork
{
    public static final String NETWORK_NAME = "StartAppAD";

    private final String TAG = StartAppSetup.class.getSimpleName();
    private Activity mParentActivity;
    /**
     * Created once in the constructor; isBannerAdAvailable checks only that it is non-null, so the
     * banner counts as available before any ad has loaded.
     */
    private com.startapp.android.publish.ads.banner.Banner m_banner;
    private FrameLayout mCocos2dFrameLayout = null;

    /**
     * Replaced by a new StartAppAd on every showVideoAd call.
     */
    private StartAppAd startAppAd;
    private StartAppAd.AdMode adMode;

    public StartAppSetup(Activity activity, IAdNetwork.Listener listener)
    {
        super(activity, listener, NETWORK_NAME);
        
        // Must be fetched before createAndLoadBannerAd, which adds the banner container to this
        // layout.
        mCocos2dFrameLayout = ModuleCommon.getCocos2dxFrameLayout();

        mParentActivity = activity;
        updateUserConsent();
        // Init
        StartAppSDK.init(mParentActivity, "YOUR_STARTAPP_APP_ID", true);
        m_banner = createAndLoadBannerAd();
    }

    /**
     * Builds the banner with its listener, wraps it in a RelativeLayout aligned to the bottom and
     * centered, and adds that to the Cocos2d-x frame layout. It starts as GONE, taking no space
     * until showBannerAd.
     */
    private com.startapp.android.publish.ads.banner.Banner createAndLoadBannerAd()
    {
        com.startapp.android.publish.ads.banner.Banner banner = new com.startapp.android.publish.ads.banner.Banner(mParentActivity, new StartAppBannerListener(this));

        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(banner, relativeParams);
        mCocos2dFrameLayout.addView(relativeLayout);

        banner.setVisibility(View.GONE);

        return banner;
    }

    @Override
    public final Size getBannerSize() {
        if (isBannerAdAvailable()) {
            return new Size(m_banner.getWidth(), m_banner.getHeight());
        }
        
        return new Size(0.f, 0.f);
    }

    @Override
    public void showBannerAd() {
        if (isBannerAdAvailable()) {
            LogWrapper.i(TAG, "Showing Unity banner");
            m_banner.setVisibility(View.VISIBLE);
            // Makes the frame layout measure and redraw now that the banner is visible.
            mCocos2dFrameLayout.requestLayout();
            mCocos2dFrameLayout.invalidate();
        }
    }

    @Override
    public void hideBannerAd()
    {
        if (m_banner != null) {
            LogWrapper.i(TAG, "Hiding Unity banner");
            m_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBannerAdAvailable()
    {
        return m_banner != null;
    }

    @Override
    public boolean isInterstitialAdAvailable()
    {
        // Always true, so showInterstitialAd's failure branch runs only if this method is
        // overridden.
        return true;
    }

    @Override
    public boolean isVideoAdAvailable()
    {
        return true;
    }

    @Override
    public void showVideoAd()
    {
        if (isVideoAdAvailable())
        {
            // A fresh StartAppAd per call. The video listener is set before loading, so completion
            // reaches notifyListener_OnVideoRewarded.
            startAppAd = new StartAppAd(mParentActivity);
            startAppAd.setVideoListener(new VideoListener() {
                public void onVideoCompleted() {
                    notifyListener_OnVideoRewarded();
                }
            });
            // The ad is shown from onReceiveAd, so the video appears only once loading finishes. A
            // failed load is reported as LOAD, while the unavailable branch below reports PLAY.
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                public void onReceiveAd(Ad ad) {
                    ((StartAppAd) ad).showAd();
                }

                public void onFailedToReceiveAd(Ad ad) {
                    notifyListener_OnAdFailed(AdType.VIDEO, AdFailEvent.LOAD);
                }
            });
        }
        else
        {
            notifyListener_OnAdFailed(AdType.VIDEO, AdFailEvent.PLAY);
            LogWrapper.e(TAG, "Failed to play VideoAd. Not available. Shouldn't be called!!");
        }
    }

    @Override
    public void showInterstitialAd() {
        if (isInterstitialAdAvailable()) {
            // Uses the static StartAppAd.showAd with the activity, independent of the startAppAd
            // field.
            StartAppAd.showAd(mParentActivity);
        }
        else {
            // Interstitial is not ready yet.
            // Notify that ad display has failed.
            notifyListener_OnAdFailed(AdType.INTERSTITIAL, AdFailEvent.PLAY);
            LogWrapper.e(TAG, "Failed to play Interstitial. Not available. Shouldn't be called!!");
        }
    }

    /**
     * Passes the activity, the current time in milliseconds and true to StartAppSDK.setUserConsent
     * under a fixed consent-type string; the constructor calls this before StartAppSDK.init.
     */
    public void updateUserConsent()
    {
        StartAppSDK.setUserConsent(mActivity, "pas", System.currentTimeMillis(), true);
    }
}
