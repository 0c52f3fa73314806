// Stand-in for the next-gen Google Mobile Ads SDK's rewarded ad (obfuscated name; the SDK is not
// served). The stand-in loaders never fill, so nothing makes one here.
package Yb;

import app.ads.suspend.AdResponseInfo;

public abstract class d_2 {
    public abstract AdResponseInfo getResponseInfo();

    public abstract void setAdEventCallback(e_2 callback);

    public abstract void destroy();
}
