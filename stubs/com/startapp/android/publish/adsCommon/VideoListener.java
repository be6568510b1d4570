// Stand-in for the StartApp ad service: what a rewarded video reports when it has played to the end.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
