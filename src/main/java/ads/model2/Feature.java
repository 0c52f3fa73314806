/*
 * Three feature kinds, each keyed by a snake_case string from getKey; Companion holds a
 * FeatureCompanion made with a null argument during class initialization.
 */
package ads.model2;

import common.KeyedValue;

public enum Feature implements KeyedValue {
    ColorHistogram("color_histogram"),
    BrightnessVariance("brightness_variance"),
    EdgeDetection("edge_detection");

    public static final FeatureCompanion Companion = new FeatureCompanion(null);
    public final String key;

    Feature(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
