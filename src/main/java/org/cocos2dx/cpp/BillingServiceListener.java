/*
 * Tracks whether the billing service is connected for the shared InAppPurchaseHandler. A zero
 * setup code marks the service connected, runs every request that executeServiceRequest queued
 * while disconnected, and then empties the queue. A disconnect clears the flag, so later requests
 * are queued again and start a new connection.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

import java.util.Iterator;

class BillingServiceListener implements BillingClientStateListener {

        final InAppPurchaseHandler handler;

        BillingServiceListener(InAppPurchaseHandler handler) {
            this.handler = handler;
        }

        public void onBillingSetupFinished(int billingResponseCode) {
            if (billingResponseCode == 0) {
                Log.d(InAppPurchaseHandler.TAG, "mIsServiceConnected");
                // Set before the queue is drained, so any request a queued runnable issues runs at
                // once instead of being appended to the list under iteration.
                handler.mIsServiceConnected = true;
                Iterator<Runnable> runIter = handler.mRunablesList.iterator();
                while(runIter.hasNext()){
                    runIter.next().run();
                }
                handler.mRunablesList.clear();
            }
        }
        public void onBillingServiceDisconnected() {
            Log.d(InAppPurchaseHandler.TAG, "mIsServiceDisConnected");
            handler.mIsServiceConnected = false;
        }
    }
