// Stand-in for the next-gen Google Mobile Ads SDK's interstitial ad (obfuscated name; the SDK is not
// served). The stand-in loaders never fill, so nothing makes one here.
package Vb;

import app.ads.suspend.AdResponseInfo;

public abstract class b_2 {
    public abstract AdResponseInfo getResponseInfo();

    public abstract void setAdEventCallback(c_2 callback);

    public abstract void destroy();
}
