/*
 * Bridges Google Play Billing to the Cocos2d-x game through one static instance created by
 * initialize, which builds the BillingClient on the UI thread. Each billing call is wrapped in a
 * Runnable and passed to executeServiceRequest. That method runs it at once when connected, or
 * queues it in mRunablesList and starts a connection whose listener drains the queue. Purchases
 * delivered to onPurchasesUpdated must pass a signature check first. Those and purchase-query
 * results are then reported to the game once per storage key kept through Cocos2dxHelper and
 * consumed. Results reach the game as named events with a JSON payload, posted to the GL thread.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseHandler implements PurchasesUpdatedListener {
    /**
     * Copied into mBase64EncodedPublicKey by init and used by verifyValidSignature through
     * Security.verifyPurchase.
     */
    public static final String Base64EncodedPublicKey = " ";
    static final String TAG = InAppPurchaseHandler.class.getSimpleName();

    Activity mActivity = null;
    private String mBase64EncodedPublicKey;
    BillingClient mBillingClient;
    final List<String> mSkuList = new ArrayList<String>();
    /**
     * Assigned only by BillingServiceListener; executeServiceRequest reads it to decide whether a
     * request runs now or waits in mRunablesList.
     */
    boolean mIsServiceConnected;
    /**
     * Created in init; the runnables queued here while disconnected are run and cleared after a
     * successful setup.
     */
    List<Runnable> mRunablesList;
    /**
     * The SKU of the latest purchaseProduct call; failure and cancel events report this id,
     * whichever purchase caused them.
     */
    String mActiveSku = "";

    /**
     * The single instance used by the static lifecycle methods, also set as the billing client's
     * purchase listener.
     */
    static InAppPurchaseHandler mHandler = null;

    /**
     * Calls a() on the client and drops it only when the client exists and its b() returns true.
     * mHandler is cleared in every case, so the next initialize builds and initializes a fresh
     * handler.
     */
    public static void destroy(){
        if ((mHandler != null) && (mHandler.mBillingClient != null) && (mHandler.mBillingClient.b())) {
            mHandler.mBillingClient.a();
            mHandler.mBillingClient = null;
        }
        mHandler = null;
    }

/**
 * A second call while mHandler is set does nothing. mHandler is assigned before init, so
 * BillingSetupRunnable reads this instance as the purchase listener.
 */
public static void initialize(){
        if (mHandler == null){
        mHandler = new InAppPurchaseHandler();
        mHandler.init();
    }
}

public static void start(){
}

public static void pause(){

}

public static void resume(){
}

    /**
     * Needs init and BillingSetupRunnable to have run, because it uses mRunablesList and
     * startServiceConnection uses mBillingClient. Example: the first queryPurchases after init
     * finds the flag false, so the query is queued and a connection started. When setup reports
     * code 0, the listener runs the query. Each queued request starts another connection.
     */
    final void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // Queue the request until the billing service is connected.
            mRunablesList.add(runnable);
            startServiceConnection();
        }
    }

    /**
     * Handle a result from querying of purchases and report each pending purchase.
     */
    final void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.b() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.b()
                    + ") was bad - quitting");
            sendQueryPurchaseFinishCallback("QueryPurchase fail response code:" + result.b());
            return;
        }

        Log.d(TAG, "Query purchases was successful.");
        if (result.a().size() > 0) {
            List<Purchase> purchases = result.a();
            for (Purchase p : purchases) {
                Log.d(TAG, "Pending Purchase:" + p.e());
                reportAndConsumePurchase(p);
            }
        } else {
            sendQueryPurchaseFinishCallback("No pending purchase");
        }
    }

    /**
     * Goes through executeServiceRequest, so the first call after init also opens the connection.
     */
    final void queryPurchases() {
        Runnable queryToExecute = new QueryPurchasesRunnable(this);
        executeServiceRequest(queryToExecute);
    }


    /**
     * A purchase whose b() and d() fail verifyValidSignature sends onFailure for mActiveSku and is
     * neither reported as a success nor consumed.
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.b(), purchase.d())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            sendFailCallback(mActiveSku, "error");
            return;
        }
        reportAndConsumePurchase(purchase);
    }

    /**
     * The storage key from purchase.a() is set to true after onSuccess is posted, so each key
     * produces one onSuccess; a repeat sends onFailure "already done". In both cases the
     * purchase's c() token goes to consumeAsync.
     */
    private void reportAndConsumePurchase(final Purchase purchase) {
        String storageKey = purchase.a();
        if (!Cocos2dxHelper.getBoolForKey(storageKey, false)) {
            String productId = purchase.e();
            Map milestoneMap = new HashMap();
            milestoneMap.put("purchasedID", productId);
            // params always holds purchasedID; receiptInfo is added unless the JSON insertion
            // throws, in which case only a log line is written.
            JSONObject params = new JSONObject(milestoneMap);

            String receiptSignature = purchase.d(); //!!!!!!! product purchase signature
            String receiptData = purchase.b();  //!!!!!! product purchase receipt
            // Base64.DEFAULT wraps long output with line breaks, so the encoded receipt can
            // contain newline characters.
            String receiptBase64 = new String(Base64.encode(receiptData.getBytes(), Base64.DEFAULT));

            try {
                Map receiptInfoMap = new HashMap();
                receiptInfoMap.put("store", "google_play");
                receiptInfoMap.put("receipt", receiptBase64);
                receiptInfoMap.put("dataReceipt", receiptData);
                receiptInfoMap.put("signature", receiptSignature);
                JSONObject receiptInfo = new JSONObject(receiptInfoMap);
                params.put("receiptInfo", receiptInfo);

            } catch (JSONException e) {
                LogWrapper.d(TAG, "onIabPurchaseFinished: signature exception");
            }

            SendMessageWithParametersInGLThread("onSuccess", params);
            Cocos2dxHelper.setBoolForKey(storageKey, true);
        } else {
            sendFailCallback(mActiveSku, "already done");
        }
        consumeAsync(purchase.c());
    }

    /**
     * Tokens already passed to consumeAsync; created on first use, and no entry is removed in this
     * class, so each token is scheduled at most once per handler.
     */
    private Set<String> mTokensToBeConsumed;

    /**
     * Returns true without verification when the productId in the signed data is the static test
     * id. Otherwise it returns what Security.verifyPurchase returns, and any exception counts as
     * invalid.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Purchases of the static test product are accepted without a signature check
        if (isStaticTestPurchase(signedData)) {
            Log.i(TAG, "Purchase is FAKE. Validating signature.");
            return true;
        }

        try {
            return Security.verifyPurchase(mBase64EncodedPublicKey, signedData, signature);
        } catch (Exception e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Malformed JSON counts as not a test purchase, so it goes on to the regular signature check.
     */
    private boolean isStaticTestPurchase(String signedData) {
        try {
            return "android.test.purchased".equals(new JSONObject(signedData).optString("productId"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Wraps the event name and payload in a GlMessageRunnable and posts it to the Cocos2d-x GL
     * thread through the ModuleCommon context.
     */
    public void SendMessageWithParametersInGLThread(final String event,final JSONObject obj){
        ((ModuleCommon)ModuleCommon._context).runOnGLThread(new GlMessageRunnable(this, event, obj));
    }

    /**
     * Example: token T reported twice creates the set and schedules T once; the second call logs
     * and returns. The consume request is a ConsumeRunnable with a ConsumeListener, sent through
     * executeServiceRequest.
     */
    public void consumeAsync(String purchaseToken) {
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<String>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        ConsumeListener consumeResponseListener = new ConsumeListener(this);
        Runnable r = new ConsumeRunnable(this, purchaseToken, consumeResponseListener);
        executeServiceRequest(r);
    }

    /**
     * Must run before any billing call. It posts BillingSetupRunnable to the UI thread, so
     * mBillingClient is still null right after init returns.
     */
    public void init() {
        mActivity = ModuleCommon._context;
        AndroidNDKHelper.AddNDKReceiver(this, "ndk-receiver-iap-module");

        mRunablesList = new ArrayList<Runnable>();

        //pls enter IAP Public Key
        mBase64EncodedPublicKey = Base64EncodedPublicKey;

        mActivity.runOnUiThread(new BillingSetupRunnable(this));
    }

    /**
     * The list is cleared before the "products" array is read, so a missing or malformed array
     * throws JSONException and leaves it empty or partly filled. On success, QuerySkuListRunnable
     * is posted to the UI thread.
     */
    public void initIAP(JSONObject params) throws JSONException {
        mSkuList.clear();
        JSONArray jsonSkus = params.getJSONArray("products");
        for (int i = 0; i < jsonSkus.length(); i++) {
            String sku = jsonSkus.getString(i);
            mSkuList.add(sku);
        }

        mActivity.runOnUiThread(new QuerySkuListRunnable(this));
    }

    /**
     * The list reference is passed to QuerySkuDetailsRunnable without copying, so a query that
     * waits in the queue uses the list's contents at the time it runs.
     */
    public void querySkuDetailsAsync(final List<String> skuList)
    {
        Runnable queryRequest = new QuerySkuDetailsRunnable(this, skuList);
        executeServiceRequest(queryRequest);
    }

    /**
     * Stores the id in the shared mActiveSku before the purchase flow is posted, so later failure
     * and cancel events name this product.
     */
    public void purchaseProduct(JSONObject params) throws JSONException{
        String productId = params.getString("productID");
        InAppPurchaseHandler.mHandler.mActiveSku = productId;
        mActivity.runOnUiThread(new PurchaseRunnable(this));
    }

    /**
     * params is not read; the purchase query is re-run on the UI thread.
     */
    public void queryPendingPurchases(JSONObject params) throws JSONException{
        Log.d(TAG, "queryPendingPurchases");
        mActivity.runOnUiThread(new RetryQueryPurchasesRunnable(this));
    }


    /**
     * Each send helper builds a flat JSON object from a HashMap and posts it to the GL thread
     * under a fixed event name.
     */
    public void sendQueryPurchaseFinishCallback(String message){
        Map milestoneMap = new HashMap();
        milestoneMap.put("message", message);
        JSONObject params = new JSONObject(milestoneMap);
        SendMessageWithParametersInGLThread("onQueryPurchaseFinished", params);
    }

    public void sendCancelCallback(String purchasedID, String message){
        postCrashlyticsCustomLog("sendCancelCallback called");
        Map milestoneMap = new HashMap();
        milestoneMap.put("message", message);
        milestoneMap.put("purchasedID", purchasedID);
        JSONObject params = new JSONObject(milestoneMap);
        SendMessageWithParametersInGLThread("onCanceled", params);
    }

    public void sendFailCallback(String purchasedID, String message){
        postCrashlyticsCustomLog("sendFailCallback called");
        Map milestoneMap = new HashMap();
        milestoneMap.put("message", message);
        milestoneMap.put("purchasedID", purchasedID);
        JSONObject params = new JSONObject(milestoneMap);
        SendMessageWithParametersInGLThread("onFailure", params);
    }

    /**
     * Handler to billing updates
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            sendCancelCallback(mActiveSku, "skip");
        } else if (responseCode == 7) {
            queryPurchases();
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            sendFailCallback(mActiveSku, "error");
        }
    }


    /**
     * Writes only a verbose log line under TAG.
     */
    public void postCrashlyticsCustomLog(final String message){
        Log.v(TAG, message);
    }

    public void productRequestResponseFailed(String message){
        postCrashlyticsCustomLog("productRequestResponseFailed called");
        Map milestoneMap = new HashMap();
        milestoneMap.put("message", message);
        JSONObject params = new JSONObject(milestoneMap);
        SendMessageWithParametersInGLThread("onProductRequestFailure", params);
    }

    /**
     * Registers a new BillingServiceListener on each call; mBillingClient exists only after
     * BillingSetupRunnable has run.
     */
    public void startServiceConnection() {
        mBillingClient.startConnection(new BillingServiceListener(this));
    }

}
