// Stand-in for the Unity Ads SDK (not served): what banner to load, its size and who hears its show events.
package com.unity3d.ads;

public final class BannerConfiguration {
    public final String placementId;
    public final BannerSize size;
    public final BannerShowListener showListener;

    private BannerConfiguration(String placementId, BannerSize size, BannerShowListener showListener) {
        this.placementId = placementId;
        this.size = size;
        this.showListener = showListener;
    }

    public static final class Builder {
        private final String placementId;
        private final BannerSize size;
        private final BannerShowListener showListener;

        public Builder(String placementId, BannerSize size, BannerShowListener showListener) {
            this.placementId = placementId;
            this.size = size;
            this.showListener = showListener;
        }

        public BannerConfiguration build() {
            return new BannerConfiguration(placementId, size, showListener);
        }
    }
}
