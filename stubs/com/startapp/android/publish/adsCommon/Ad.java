// Stand-in for the StartApp ad service: a loaded ad.
package com.startapp.android.publish.adsCommon;

public interface Ad {
}
