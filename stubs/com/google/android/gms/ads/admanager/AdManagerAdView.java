// Stand-in for the Google Mobile Ads SDK (not served): an Ad Manager banner view (see BaseAdView).
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    /** A member that network adapters read to tell whether the SDK is bundled. */
    public static int a;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void loadAd(AdManagerAdRequest request) {
        failLoad();
    }
}
