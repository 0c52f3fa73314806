// Stand-in for the TorneRel ad SDK (not served): what a banner tells its listener.
package com.tornerel.tax.api;

public interface OnTorneRelBannerListener {
    void onAdLoaded();

    void onAdFailedToLoad(TorneRelAdError error);

    void onAdShown();

    void onAdClicked();
}
