// Stand-in for the next-gen Google Mobile Ads SDK's loaded banner ad (obfuscated; not served); the
// stand-in view never fills, so nothing makes one here.
package Nb;

import app.ads.suspend.AdResponseInfo;

public abstract class d_2 {
    public abstract AdResponseInfo getResponseInfo();

    public abstract void setAdEventCallback(e_2 callback);

    public abstract void setBannerAdRefreshCallback(f_2 callback);

    public abstract void destroy();
}
