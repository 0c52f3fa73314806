// Stand-in for the TorneRel ad SDK (not served): what a full-screen ad tells its listener.
package com.tornerel.tax.api;

public interface OnTorneRelInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(TorneRelAdError error);

    void onAdShown();

    void onAdShowFailed(TorneRelAdError error);

    void onAdClicked();

    void onAdClosed();
}
