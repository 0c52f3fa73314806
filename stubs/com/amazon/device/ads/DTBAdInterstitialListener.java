// Stand-in for the Amazon publisher services SDK (not served): what an interstitial tells its listener.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener extends DTBAdListener {
    default void onVideoCompleted(View view) {
    }
}
