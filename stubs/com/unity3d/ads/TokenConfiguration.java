// Stand-in for the Unity Ads SDK (not served): which ad format a bid token is for.
package com.unity3d.ads;

public final class TokenConfiguration {
    public final AdFormat adFormat;

    public TokenConfiguration(AdFormat adFormat) {
        this.adFormat = adFormat;
    }
}
