/*
 * Wraps one consume request so it can be posted to another thread: run hands the stored token and
 * listener to the handler's billing client, which answers asynchronously.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeRunnable implements Runnable {

    final InAppPurchaseHandler handler;
    final String purchaseToken;
    final ConsumeResponseListener listener;

    ConsumeRunnable(InAppPurchaseHandler handler, String purchaseToken, ConsumeResponseListener listener) {
        this.handler = handler;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    public void run() {
        // Consume the purchase async
        handler.mBillingClient.consumeAsync(purchaseToken, listener);
    }
}
