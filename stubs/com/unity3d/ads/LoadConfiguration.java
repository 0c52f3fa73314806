// Stand-in for the Unity Ads SDK (not served): what to load, by placement.
package com.unity3d.ads;

public final class LoadConfiguration {
    public final String placementId;
    /** The bid's ad markup to render instead of a waterfall fill; null without a bid. */
    public final String welvaTia;

    private LoadConfiguration(String placementId, String welvaTia) {
        this.placementId = placementId;
        this.welvaTia = welvaTia;
    }

    public static final class Builder {
        private final String placementId;
        private String welvaTia;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder withWelvaTia(String welvaTia) {
            this.welvaTia = welvaTia;
            return this;
        }

        public LoadConfiguration build() {
            return new LoadConfiguration(placementId, welvaTia);
        }
    }
}
