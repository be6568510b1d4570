/*
 * Builds "inapp" SKU detail parameters from the list it was given and starts an asynchronous query
 * on the shared billing client. The SkuDetailsQueryListener it passes holds this runnable, which
 * gives it the handler for the results.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

class QuerySkuDetailsRunnable implements Runnable {
    final List skus;

    final InAppPurchaseHandler handler;

    QuerySkuDetailsRunnable(final InAppPurchaseHandler handler, final List skus){
        this.handler = handler;
        this.skus = skus;
    }
    public void run(){
        // Query the purchase async
        SkuDetailsParams.Builder skuParams = SkuDetailsParams.c();
        skuParams.setSkusList(skus);
        skuParams.setType("inapp");
        handler.mBillingClient.querySkuDetailsAsync(skuParams.a(), new SkuDetailsQueryListener(this));
    }
}
