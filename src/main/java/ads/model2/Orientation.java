/*
 * Two orientations, each with a string key for getKey and an integer code, 7 for Portrait and 6
 * for Landscape; the static block builds an OrientationCompanion.
 */
package ads.model2;

import common.KeyedValue;

public enum Orientation implements KeyedValue {
    Portrait("portrait", 7),
    Landscape("landscape", 6);

    public final int code;
    public final String key;

    static {
        new OrientationCompanion(null);
    }

    Orientation(String key, int code) {
        this.key = key;
        this.code = code;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
