// Stand-in for the next-gen Google Mobile Ads SDK's full-screen ad events (obfuscated names; the SDK is
// not served): b shown, g dismissed, k paid, l failed to show, then clicked and impression.
package Vb;

import app.ads.suspend.ImpressionData2;

public interface c_2 {
    void b();

    void g();

    void k(ImpressionData2 impression);

    void l(Ob.t_2 error);

    void onAdClicked();

    void onAdImpression();
}
