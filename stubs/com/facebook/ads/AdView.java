// Stand-in for the Audience Network ad service's banner: a View as wide as its parent lets it be
// and of the banner's height, loaded on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final int mHeightPx;
    private AdListener mListener;
    private boolean mInvalidated;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mHeightPx = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdLoaded(this));
    }

    public boolean isAdInvalidated() {
        return mInvalidated;
    }

    public void destroy() {
        mInvalidated = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeightPx);
    }
}
