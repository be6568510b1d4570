/*
 * Consume results from the billing client end here: each answer, success or failure alike, is only
 * logged with its purchase token and response code.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeListener implements ConsumeResponseListener {

    final InAppPurchaseHandler handler;

    ConsumeListener(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void onConsumeResponse(int responseCode, String purchaseToken) {
        Log.d(InAppPurchaseHandler.TAG, "Consumption finished. Purchase token: " + purchaseToken
                + ", result: " + responseCode);
    }
}
