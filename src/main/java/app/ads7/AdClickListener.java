/*
 * Click handler for an interstitial ad: every kind calls the ad's a(), and kinds other than 0
 * first send adEnded with the ad's c.g to the static listener i.
 */
package app.ads7;

import android.view.View;

import events.AdEventManager;
import tv.superawesome.sdk.publisher.SAInterstitialAd;

public final class AdClickListener implements View.OnClickListener {
    public final int kind;
    public final SAInterstitialAd ad;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AdEventManager eventManager = SAInterstitialAd.f;
                this.ad.a();
                break;
            }
            // AdShowListener2 installs kind 1, which lands here.
            default: {
                SAInterstitialAd.i.onEvent(this.ad.c.g, AdEvent.adEnded);
                this.ad.a();
            }
        }
    }

    public AdClickListener(SAInterstitialAd sAInterstitialAd, int n) {
        this.kind = n;
        this.ad = (SAInterstitialAd) sAInterstitialAd;
    }

}
