/*
 * Posted to the UI thread by initIAP; passes the handler's current mSkuList to
 * querySkuDetailsAsync and ignores any exception.
 */
package org.cocos2dx.cpp;

class QuerySkuListRunnable implements Runnable {

    final InAppPurchaseHandler handler;

    QuerySkuListRunnable(InAppPurchaseHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try
        {
            handler.querySkuDetailsAsync(handler.mSkuList);
        }
        catch (Exception ex)
        {
        }
    }
}
