/*
 * Robolectric tests that run the real activity against the billing stub. Each test launches
 * ModuleCommon fresh, drives the purchase handler and the ad setups the way the game would, and
 * reads what the game received from log messages under the AndroidNDKHelper tag. The stub's
 * catalogue, owned list and buyerPays flag are static and shared across tests. Callbacks posted to
 * the main looper run only when idle is called, and logged calls idle first.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The module's jobs, started from ModuleCommon; the game's calls into Java are made here. */
@RunWith(RobolectricTestRunner.class)
public class ModuleCommonTest {
    /**
     * Every purchase that own creates uses this product, so the owned-purchase tests and the
     * purchase tests meet on the same id.
     */
    private static final String TEST_PRODUCT = "android.test.purchased";

    private ActivityController<ModuleCommon> controller;
    private ModuleCommon activity;

    @Before
    public void launch() {
        // The stub's store state outlives each test, so it is cleared before the activity starts
        // and runs its start-up purchase query.
        BillingClient.catalogue.clear();
        BillingClient.owned.clear();
        BillingClient.buyerPays = false;
        // setup runs create, start and resume, so the purchase handler is already started and its
        // start-up work is posted when a test begins.
        controller = Robolectric.buildActivity(ModuleCommon.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The relaunch test swaps in a new controller first, so this closes the live activity
        // rather than destroying the same one twice.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs everything posted to the main looper, which is where the stub delivers every
        // billing callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under the tag, once the main looper has run. */
    private static List<String> logged(String tag) {
        // Idles first so that callbacks posted earlier have run and logged before the log is read.
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Each message of this event that the game received. */
    private static List<JSONObject> received(String event) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String message : logged("AndroidNDKHelper")) {
            // A message is the event name, one space, then the JSON parameters. For example,
            // "onSuccess {...}" yields the object after the space, while a message starting
            // "onSuccessful" is skipped because the space must follow the name directly.
            if (message.startsWith(event + " ")) {
                messages.add(new JSONObject(message.substring(event.length() + 1)));
            }
        }
        return messages;
    }

    private static JSONObject only(String event) throws JSONException {
        List<JSONObject> messages = received(event);
        // Fails, naming the event, unless exactly one such message arrived; zero messages and
        // duplicates both fail.
        assertEquals(event, 1, messages.size());
        return messages.get(0);
    }

    private static void stock(String productId) throws JSONException {
        // Builds the store's product JSON. A price_amount_micros of 1490000 is 1.49 in EUR, which
        // initIAP is expected to report as price.
        BillingClient.catalogue.add(new SkuDetails(new JSONObject().put("productId", productId)
                .put("title", productId + " title").put("description", productId + " description")
                .put("price", "€1.49").put("price_amount_micros", 1490000).put("price_currency_code", "EUR")
                .toString()));
    }

    private static void own(String orderId, String token) throws JSONException {
        // Adds an owned, not yet consumed purchase of TEST_PRODUCT with the given order id and
        // token and an empty signature.
        BillingClient.owned.add(new Purchase(new JSONObject().put("orderId", orderId)
                .put("productId", TEST_PRODUCT).put("purchaseToken", token).toString(), ""));
    }

    private static void purchaseProduct(String productId) throws JSONException {
        // The game's purchase call uses the key productID, unlike productId in the store's JSON.
        InAppPurchaseHandler.mHandler.purchaseProduct(new JSONObject().put("productID", productId));
    }

    private static void queryPendingPurchases() throws JSONException {
        InAppPurchaseHandler.mHandler.queryPendingPurchases(new JSONObject());
    }

    private static View banner(int index) {
        // Each ad view sits as the first child of a container in the engine's frame layout, so the
        // index picks a container. Containers 0 and 1 hold the two banners added at start-up, and
        // 2 holds a banner from a setup made inside a test.
        return ((ViewGroup) ModuleCommon.getCocos2dxFrameLayout().getChildAt(index)).getChildAt(0);
    }

    @Test
    public void startConnectsBillingQueriesPurchasesAndPutsBothBannersInTheEngineLayout() throws JSONException {
        // Nothing is owned at start-up, so exactly one onQueryPurchaseFinished arrives, with this
        // message.
        assertEquals("No pending purchase", only("onQueryPurchaseFinished").getString("message"));
        // b() reports whether the billing connection is ready.
        assertTrue(InAppPurchaseHandler.mHandler.mBillingClient.b());
        // There is one container per setup made in onCreate: Facebook's AdView first, then
        // StartApp's Banner.
        assertEquals(2, ModuleCommon.getCocos2dxFrameLayout().getChildCount());
        assertTrue(banner(0) instanceof AdView);
        assertTrue(banner(1) instanceof Banner);
    }

    @Test
    public void initIAPReportsEachListedProduct() throws JSONException {
        stock("gems");
        stock("coins");
        // unlisted is in the store but not in the request, so only two products come back: gems,
        // then coins.
        stock("unlisted");
        InAppPurchaseHandler.mHandler.initIAP(new JSONObject("{\"products\":[\"gems\",\"coins\"]}"));
        JSONArray products = only("onProductRequestSuccess").getJSONArray("products");
        assertEquals(2, products.length());
        JSONObject gems = products.getJSONObject(0);
        assertEquals("gems title", gems.getString("title"));
        assertEquals("gems description", gems.getString("description"));
        assertEquals("gems", gems.getString("productIdentifier"));
        // price is the micros divided by a million, so 1490000 becomes 1.49, while priceStr keeps
        // the store's formatted text.
        assertEquals("1.49", gems.getString("price"));
        assertEquals("EUR", gems.getString("currencyCode"));
        assertEquals("€1.49", gems.getString("priceStr"));
        assertEquals("coins", products.getJSONObject(1).getString("productIdentifier"));
    }

    @Test
    public void purchasePaidSucceedsAndIsConsumedUnpaidIsCanceledBadSignatureFails() throws JSONException {
        stock(TEST_PRODUCT);
        stock("gems");
        // With buyerPays set, the stub adds a new owned purchase and answers OK. The handler is
        // expected to report onSuccess and consume the purchase, which leaves owned empty.
        BillingClient.buyerPays = true;
        purchaseProduct(TEST_PRODUCT);
        JSONObject success = only("onSuccess");
        assertEquals(TEST_PRODUCT, success.getString("purchasedID"));
        JSONObject receipt = success.getJSONObject("receiptInfo");
        assertEquals("google_play", receipt.getString("store"));
        // dataReceipt holds the purchase JSON as a string, so it is parsed again to read
        // productId.
        assertEquals(TEST_PRODUCT, new JSONObject(receipt.getString("dataReceipt")).getString("productId"));
        assertTrue(BillingClient.owned.isEmpty());

        // gems also arrives with the stub's empty signature. Here the test expects onFailure and
        // the purchase left unconsumed in owned, while TEST_PRODUCT above succeeded.
        purchaseProduct("gems");
        assertEquals("gems", only("onFailure").getString("purchasedID"));
        assertEquals(1, BillingClient.owned.size());

        BillingClient.buyerPays = false;
        // With buyerPays false, the stub answers USER_CANCELED, which is expected as onCanceled;
        // onSuccess stays at the one from the first purchase.
        purchaseProduct(TEST_PRODUCT);
        assertEquals(TEST_PRODUCT, only("onCanceled").getString("purchasedID"));
        assertEquals(1, received("onSuccess").size());
    }

    @Test
    public void pendingPurchasesAreReportedAndConsumed() throws JSONException {
        own("order.7", "token.7");
        queryPendingPurchases();
        assertEquals(TEST_PRODUCT, only("onSuccess").getString("purchasedID"));
        // Consumption removes the token from the stub's owned list, which is how the test observes
        // it.
        assertTrue(BillingClient.owned.isEmpty());
        queryPendingPurchases();
        // Counts every onQueryPurchaseFinished logged so far, including the one from start-up.
        assertEquals(2, received("onQueryPurchaseFinished").size());
    }

    @Test
    public void facebookBannerLoadsShowsHidesAndHasItsSize() {
        // A second Facebook setup, beside the one onCreate made, so its banner lands in container
        // 2.
        FacebookAdSetup facebook = new FacebookAdSetup(activity, activity);
        // The height is 0 until the looper runs; after the idle below, it must be positive and the
        // width must match the laid-out view.
        assertEquals(0f, facebook.getBannerSize().height, 0f);
        idle();
        facebook.showBannerAd();
        assertEquals(View.VISIBLE, banner(2).getVisibility());
        idle();
        assertTrue(facebook.getBannerSize().height > 0);
        assertEquals(banner(2).getWidth(), facebook.getBannerSize().width, 0f);
        facebook.hideBannerAd();
        // Hiding uses GONE rather than INVISIBLE, so the banner also stops taking space in the
        // layout.
        assertEquals(View.GONE, banner(2).getVisibility());
    }

    @Test
    public void facebookInterstitialShowsReportsItsCloseAndCachesTheNext() throws JSONException {
        FacebookAdSetup facebook = activity.mFacebookAdSetup;
        assertTrue(facebook.isInterstitialAdAvailable());
        facebook.showInterstitialAd();
        // This call comes before idle lets a replacement load, so it is expected to fail with
        // PLAY, while the first call gives the single close.
        facebook.showInterstitialAd();
        assertEquals("INTERSTITIAL", only("onAdClosed").getString("adType"));
        JSONObject failure = only("onAdFailed");
        assertEquals("INTERSTITIAL", failure.getString("adType"));
        assertEquals("PLAY", failure.getString("failEvent"));
        assertTrue(facebook.isInterstitialAdAvailable());
    }

    @Test
    public void facebookVideoPlaysToTheEndRewardsAtItsCloseAndCachesTheNext() throws JSONException {
        FacebookAdSetup facebook = activity.mFacebookAdSetup;
        assertTrue(facebook.isVideoAdAvailable());
        facebook.showVideoAd();
        // Right after showing, no video is cached; the idle inside only lets the next one load, as
        // the last assertion checks.
        assertFalse(facebook.isVideoAdAvailable());
        // FacebookAd is the network name that every Facebook event carries.
        assertEquals("FacebookAd", only("onVideoRewarded").getString("network"));
        assertEquals("VIDEO", only("onAdClosed").getString("adType"));
        assertTrue(facebook.isVideoAdAvailable());
    }

    @Test
    public void startAppStartsWithConsentShowsItsBannerAndAdsAndRewardsItsVideo() throws JSONException {
        StartAppSetup startApp = activity.mStartAppSetup;
        startApp.showBannerAd();
        assertEquals(View.VISIBLE, banner(1).getVisibility());
        idle();
        assertTrue(startApp.getBannerSize().height > 0);
        startApp.hideBannerAd();
        assertEquals(View.GONE, banner(1).getVisibility());
        startApp.showInterstitialAd();
        startApp.showVideoAd();
        // The StartApp log is expected in this order: the consent line, init with the app id, then
        // one line per show, with the video loaded before it is shown.
        assertEquals(List.of("consent pas true", "init YOUR_STARTAPP_APP_ID", "show interstitial",
                "load REWARDED_VIDEO", "show REWARDED_VIDEO"), logged("StartApp"));
        assertEquals("StartAppAD", only("onVideoRewarded").getString("network"));
    }

    @Test
    public void destroyEndsBillingAndDestroysAdsAndARelaunchStartsAgain() throws JSONException {
        BillingClient billingClient = InAppPurchaseHandler.mHandler.mBillingClient;
        FacebookAdSetup facebook = activity.mFacebookAdSetup;
        // Destroys the activity mid-test; close later destroys the relaunched one made below.
        controller.pause().stop().destroy();
        // billingClient was taken before destroy, so this reads the old client's ready flag, which
        // ending the connection cleared.
        assertFalse(billingClient.b());
        assertFalse(facebook.isBannerAdAvailable());
        assertFalse(facebook.isInterstitialAdAvailable());
        controller = Robolectric.buildActivity(ModuleCommon.class).setup();
        // One onQueryPurchaseFinished comes from the first launch's start-up and one from the
        // relaunch's.
        assertEquals(2, received("onQueryPurchaseFinished").size());
    }

    @Test
    public void purchaseAlreadyOwnedReportsOwnedPurchasesAndAnUnknownCodeFails() throws JSONException {
        stock(TEST_PRODUCT);
        own("order.7", "token.7");
        // TEST_PRODUCT is already owned, so the stub answers ITEM_ALREADY_OWNED, and the test
        // expects the owned purchase to be reported as onSuccess.
        purchaseProduct(TEST_PRODUCT);
        assertEquals(TEST_PRODUCT, only("onSuccess").getString("purchasedID"));
        // not.in.store is missing from the catalogue, so the stub answers ITEM_UNAVAILABLE, which
        // the test expects as onFailure with the message error.
        purchaseProduct("not.in.store");
        JSONObject failure = only("onFailure");
        assertEquals("not.in.store", failure.getString("purchasedID"));
        assertEquals("error", failure.getString("message"));
    }

    @Test
    public void anOrderReportedBeforeIsAlreadyDone() throws JSONException {
        own("order.7", "token.7");
        queryPendingPurchases();
        // Same order id with a new token: the test expects onFailure with "already done", no
        // second onSuccess, and this purchase consumed as well.
        own("order.7", "token.8");
        queryPendingPurchases();
        assertEquals(1, received("onSuccess").size());
        assertEquals("already done", only("onFailure").getString("message"));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void adLoadErrorsAreReportedAndAVideoClosedEarlyEarnsNoReward() throws JSONException {
        FacebookAdSetup facebook = activity.mFacebookAdSetup;
        // The listeners are built directly to fire their error callbacks on the live setup; null
        // stands in for the ad, which these callbacks don't read.
        new FacebookInterstitialListener(facebook).onError(null, new AdError("no fill"));
        new FacebookVideoListener(facebook).onError(null, new AdError("no fill"));
        new StartAppBannerListener(activity.mStartAppSetup).onFailedToReceiveAd(null);
        assertFalse(facebook.isInterstitialAdAvailable());
        assertFalse(facebook.isVideoAdAvailable());
        List<String> failures = new ArrayList<>();
        for (JSONObject failure : received("onAdFailed")) {
            failures.add(failure.getString("adType") + " " + failure.getString("failEvent") + " " + failure.getString("network"));
        }
        // The order follows the calls above, and each failure carries LOAD and its own network
        // name.
        assertEquals(List.of("INTERSTITIAL LOAD FacebookAd", "VIDEO LOAD FacebookAd", "BANNER LOAD StartAppAD"), failures);

        // This test never completes a video, so the close is expected to report onAdClosed and no
        // reward.
        new FacebookVideoListener(facebook).onRewardedVideoClosed();
        assertEquals(1, received("onAdClosed").size());
        assertTrue(received("onVideoRewarded").isEmpty());
    }
}
