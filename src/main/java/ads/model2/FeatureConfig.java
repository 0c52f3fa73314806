/*
 * Immutable settings for one feature: an enabled flag, the FeatureScore it uses, and a timeout in
 * milliseconds.
 */
package ads.model2;

public final class FeatureConfig {
    public final boolean enabled;
    public final FeatureScore featureScore;
    public final long timeoutMs;

    public FeatureConfig(boolean enabled, FeatureScore featureScore, long timeoutMs) {
        this.enabled = enabled;
        this.featureScore = featureScore;
        this.timeoutMs = timeoutMs;
    }
}
