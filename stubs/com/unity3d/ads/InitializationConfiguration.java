// Stand-in for the Unity Ads SDK (not served): the game id and test mode that the SDK starts with.
package com.unity3d.ads;

public final class InitializationConfiguration {
    public final String gameId;
    public final boolean testMode;

    private InitializationConfiguration(String gameId, boolean testMode) {
        this.gameId = gameId;
        this.testMode = testMode;
    }

    public static final class Builder {
        private final String gameId;
        private boolean testMode;

        public Builder(String gameId) {
            this.gameId = gameId;
        }

        public Builder withTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public InitializationConfiguration build() {
            return new InitializationConfiguration(gameId, testMode);
        }
    }
}
