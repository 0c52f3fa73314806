// Stand-in for the Unity Ads SDK (not served): a banner size in dp.
package com.unity3d.ads;

public final class BannerSize {
    public final int width;
    public final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The standard 320x50 banner. */
    public static BannerSize getStandard() {
        return new BannerSize(320, 50);
    }
}
