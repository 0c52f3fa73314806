/*
 * Three horizontal alignments, each pairing a string key for getKey with an integer gravityFlag
 * given at declaration and stored unchanged; Companion holds a BundleDefaults instance.
 */
package ads.model2;

import common.KeyedValue;

public enum HorizontalAlignment implements KeyedValue {
    Left("left", 3),
    Center("center", 1),
    Right("right", 5);

    public static final BundleDefaults Companion = new BundleDefaults();
    public final String key;
    public final int gravityFlag;

    HorizontalAlignment(String key, int gravityFlag) {
        this.key = key;
        this.gravityFlag = gravityFlag;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
