/*
 * Four creative-validity conditions, each mapped to the snake_case key that getKey returns;
 * Companion holds a HandlerDefaults instance created when the enum initializes.
 */
package ads.model2;

import common.KeyedValue;

public enum CreativeValidity implements KeyedValue {
    ValidCreative("valid_creative"),
    BrokenCreative("broken_creative"),
    AnyCreative("any_creative"),
    Never("never");

    public static final HandlerDefaults Companion = new HandlerDefaults();
    public final String key;

    CreativeValidity(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
