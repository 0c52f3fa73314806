// Stand-in for the Unity Ads SDK (not served): what banner to load, its size and who hears its show events.
package com.unity3d.ads;

public final class BannerConfiguration {
    public final String placementId;
    public final BannerSize size;
    public final BannerShowListener showListener;
    /** The bid's ad markup to render instead of a waterfall fill; null without a bid. */
    public final String welvaTia;

    private BannerConfiguration(String placementId, BannerSize size, BannerShowListener showListener, String welvaTia) {
        this.placementId = placementId;
        this.size = size;
        this.showListener = showListener;
        this.welvaTia = welvaTia;
    }

    public static final class Builder {
        private final String placementId;
        private final BannerSize size;
        private final BannerShowListener showListener;
        private String welvaTia;

        public Builder(String placementId, BannerSize size, BannerShowListener showListener) {
            this.placementId = placementId;
            this.size = size;
            this.showListener = showListener;
        }

        public Builder withWelvaTia(String welvaTia) {
            this.welvaTia = welvaTia;
            return this;
        }

        public BannerConfiguration build() {
            return new BannerConfiguration(placementId, size, showListener, welvaTia);
        }
    }
}
