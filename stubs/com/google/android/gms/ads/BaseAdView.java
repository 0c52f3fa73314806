// Stand-in for the Google Mobile Ads SDK (not served): a banner view. No ad SDK is in this build, so a load always reports no fill
// to the listener and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    /** Null: no ad has been served. */
    public ResponseInfo getResponseInfo() { return null; }

    protected void failLoad() {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError(3, "No fill: the Google Mobile Ads SDK is not part of this build", "com.google.android.gms.ads", null));
        }
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }
}
