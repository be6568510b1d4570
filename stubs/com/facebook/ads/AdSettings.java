// Stand-in for the Audience Network ad service's settings: it logs the test devices it is given.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.d("AdSettings", "test device " + deviceIdHash);
    }
}
