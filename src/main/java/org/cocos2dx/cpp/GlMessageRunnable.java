/*
 * Carries one event name and its JSON parameters to the game: run, once posted to the engine's GL
 * thread, passes both to AndroidNDKHelper.SendMessageWithParameters.
 */
package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

class GlMessageRunnable implements Runnable {

    final InAppPurchaseHandler handler;
    final String event;
    final JSONObject params;

    GlMessageRunnable(InAppPurchaseHandler handler, String event, JSONObject params) {
        this.handler = handler;
        this.event = event;
        this.params = params;
    }

    public void run() {
        AndroidNDKHelper.SendMessageWithParameters(event, params);
    }
}
