/*
 * Three interpolation kinds keyed by lower-case strings through getKey; InterpolationSwitchMap
 * numbers them by ordinal, and Companion holds a YieldDefaults.
 */
package ads.model2;

import common.KeyedValue;

public enum InterpolationType implements KeyedValue {
    Linear("linear"),
    Radial("radial"),
    Bilinear("bilinear");

    public static final YieldDefaults Companion = new YieldDefaults();
    public final String key;

    InterpolationType(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
