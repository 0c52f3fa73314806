// Stand-in for the Amazon publisher services SDK (not served): what a rendered ad view tells its listener.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);
}
