// Stand-in for the cocos2d-x engine's helper: the game's stored flags, kept in the app's SharedPreferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    static Activity sActivity;

    private static SharedPreferences preferences() {
        return sActivity.getSharedPreferences("Cocos2dxHelper", Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
