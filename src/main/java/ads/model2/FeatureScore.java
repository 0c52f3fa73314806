/*
 * Immutable record pairing a Feature with a float score and a float threshold.
 */
package ads.model2;

public final class FeatureScore {
    public final Feature feature;
    public final float score;
    public final float threshold;

    public FeatureScore(Feature feature, float score, float threshold) {
        this.feature = feature;
        this.score = score;
        this.threshold = threshold;
    }
}
