/*
 * Queries "inapp" purchases on the billing client synchronously and passes the result to
 * onQueryPurchasesFinished. A nonzero b() code is logged as a warning first. Runs through
 * executeServiceRequest, so it waits for the connected flag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.android.billingclient.api.Purchase;

class QueryPurchasesRunnable implements Runnable {

    final InAppPurchaseHandler handler;

    QueryPurchasesRunnable(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Purchase.PurchasesResult purchasesResult =
                handler.mBillingClient.a("inapp");
        if(purchasesResult.b() != 0)
            Log.w(InAppPurchaseHandler.TAG, "queryPurchases() got an error response code: " + purchasesResult.b());
        handler.onQueryPurchasesFinished(purchasesResult);
    }
}
