/*
 * Six anchor positions, each carrying the string key that getKey returns; the static block creates
 * a FormatDefaults instance when the enum initializes.
 */
package ads.model2;

import common.KeyedValue;

public enum Anchor implements KeyedValue {
    Left("left"),
    Top("top"),
    Right("right"),
    Bottom("bottom"),
    CenterX("centerX"),
    CenterY("centerY");

    public final String key;

    static {
        new FormatDefaults();
    }

    Anchor(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
