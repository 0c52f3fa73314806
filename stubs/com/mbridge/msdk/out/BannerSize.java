// Stand-in for the Mintegral SDK, which isn't served: a banner's size kind and its custom size.
package com.mbridge.msdk.out;

public class BannerSize {
    public static final int STANDARD_TYPE = 4;

    public final int type;
    public final int width;
    public final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
