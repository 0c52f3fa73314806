// Stand-in for the next-gen Google Mobile Ads SDK's banner ad events (obfuscated; not served): b shown,
// g dismissed (full-screen content opened from the banner), k paid, clicked, impression.
package Nb;

import app.ads.suspend.ImpressionData2;

public interface e_2 {
    void b();

    void g();

    void k(ImpressionData2 impression);

    void onAdClicked();

    void onAdImpression();
}
