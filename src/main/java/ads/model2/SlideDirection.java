/*
 * Four slide directions whose key is the side named second in the constant, so LeftRight has key
 * "right"; Companion holds a WindowDefaults instance.
 */
package ads.model2;

import common.KeyedValue;

public enum SlideDirection implements KeyedValue {
    LeftRight("right"),
    TopBottom("bottom"),
    RightLeft("left"),
    BottomTop("top");

    public static final WindowDefaults Companion = new WindowDefaults();
    public final String key;

    SlideDirection(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
