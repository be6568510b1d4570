/*
 * The game's Android activity. onCreate creates the purchase handler and both ad network setups,
 * and start, pause, resume and destroy are forwarded to the purchase handler. The activity is also
 * the listener of both ad setups: each ad event becomes a JSON message that is posted to the
 * engine's GL thread for the game. A static field keeps the most recently created instance for
 * static lookups such as the frame layout.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ModuleCommon extends Cocos2dxActivity implements IAdNetwork.Listener {
    static Activity _context;

    FacebookAdSetup mFacebookAdSetup;
    StartAppSetup mStartAppSetup;

    public static FrameLayout getCocos2dxFrameLayout() {
        // Before the first onCreate, _context is null, so this throws NullPointerException.
        return ((ModuleCommon) _context).mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        InAppPurchaseHandler.initialize();
        mFacebookAdSetup = new FacebookAdSetup(this, this);
        mStartAppSetup = new StartAppSetup(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InAppPurchaseHandler.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InAppPurchaseHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InAppPurchaseHandler.resume();
    }

    @Override
    protected void onDestroy() {
        // Billing and both ad setups are torn down before super.onDestroy runs.
        InAppPurchaseHandler.destroy();
        mFacebookAdSetup.onDestroy();
        mStartAppSetup.onDestroy();
        super.onDestroy();
    }

    public void onAdFailed(String networkName, IAdNetwork.AdType adType, IAdNetwork.AdFailEvent adFailEvent) {
        sendAdEvent("onAdFailed", networkName, adType, adFailEvent);
    }

    public void onAdClosed(String networkName, IAdNetwork.AdType adType) {
        sendAdEvent("onAdClosed", networkName, adType, null);
    }

    public void onVideoRewarded(String networkName) {
        sendAdEvent("onVideoRewarded", networkName, IAdNetwork.AdType.VIDEO, null);
    }

    private void sendAdEvent(String event, String networkName, IAdNetwork.AdType adType, IAdNetwork.AdFailEvent adFailEvent) {
        Map params = new HashMap();
        params.put("network", networkName);
        params.put("adType", adType.name());
        // Only failures carry failEvent; closes and rewards send just network and adType, with a
        // reward always sent as VIDEO.
        if (adFailEvent != null) {
            params.put("failEvent", adFailEvent.name());
        }
        runOnGLThread(new GlMessageRunnable(InAppPurchaseHandler.mHandler, event, new JSONObject(params)));
    }
}
