/*
 * Posted to the UI thread by queryPendingPurchases to re-run the handler's purchase query.
 */
package org.cocos2dx.cpp;

class RetryQueryPurchasesRunnable implements Runnable {

    final InAppPurchaseHandler handler;

    RetryQueryPurchasesRunnable(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.queryPurchases();
    }
}
