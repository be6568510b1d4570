/*
 * Posted to the UI thread by InAppPurchaseHandler.init; builds the billing client with the static
 * handler as its purchase listener, then queries purchases, which also opens the first service
 * connection. Any exception is swallowed.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingClient;

class BillingSetupRunnable implements Runnable {

    final InAppPurchaseHandler handler;

    BillingSetupRunnable(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try
        {
            handler.mBillingClient = BillingClient.newBuilder(handler.mActivity)
                    .setListener(InAppPurchaseHandler.mHandler)
                    .a();
            // Query pending purchases; this connects to the billing service first if needed.
            handler.queryPurchases();
        }
        catch (Exception ex)
        {
        }
    }
}
