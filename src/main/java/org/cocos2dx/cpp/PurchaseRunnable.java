/*
 * Launches the store purchase flow for the handler's current mActiveSku as an in-app product; the
 * outcome comes back through the billing client's purchases-updated listener, not through this
 * call.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingFlowParams;

class PurchaseRunnable implements Runnable {

    final InAppPurchaseHandler handler;

    PurchaseRunnable(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSku(handler.mActiveSku)
                .setType("inapp")
                .build();
        handler.mBillingClient.launchBillingFlow(handler.mActivity, purchaseParams);
    }
}
