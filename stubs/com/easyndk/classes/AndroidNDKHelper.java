// Stand-in for EasyNDK's bridge to the game's C++ code, which is not here: it logs what is
// registered and, under the tag "AndroidNDKHelper", each event with its JSON, which is what the game receives.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";

    public static void AddNDKReceiver(Object receiver, String name) {
        Log.d(TAG + ".receivers", name + ": " + receiver.getClass().getSimpleName());
    }

    public static void SendMessageWithParameters(String event, JSONObject params) {
        Log.i(TAG, event + " " + params);
    }
}
