// Stand-in for the Unity Ads SDK (not served): what to load, by placement.
package com.unity3d.ads;

public final class LoadConfiguration {
    public final String placementId;

    private LoadConfiguration(String placementId) {
        this.placementId = placementId;
    }

    public static final class Builder {
        private final String placementId;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public LoadConfiguration build() {
            return new LoadConfiguration(placementId);
        }
    }
}
