/*
 * Ready callback that shows the ad's b view; kind 0 first gives b a kind 1 AdClickListener, then
 * passes the ad's c to SAInterstitialAd.n, while other kinds only show b.
 */
package app.ads7;

import android.view.View;

import callbacks.ReadyCallback;
import tv.superawesome.sdk.publisher.SAInterstitialAd;

public final class AdShowListener2 implements ReadyCallback {
    public final int kind;
    public final SAInterstitialAd ad;

    @Override
    public final void onReady() {
        switch (this.kind) {
            case 0: {
                // Kind 1 makes clicks on b send adEnded before a() runs.
                this.ad.b.setOnClickListener(new AdClickListener(this.ad, 1));
                this.ad.b.setVisibility(View.VISIBLE);
                SAInterstitialAd.n.c(this.ad.c);
                break;
            }
            default: {
                this.ad.b.setVisibility(View.VISIBLE);
            }
        }
    }

    public AdShowListener2(SAInterstitialAd sAInterstitialAd, int n) {
        this.kind = n;
        this.ad = sAInterstitialAd;
    }
}
