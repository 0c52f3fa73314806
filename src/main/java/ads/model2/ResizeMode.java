/*
 * Four resize modes keyed by snake_case strings via getKey; ResizeModeMappings numbers them by
 * ordinal, and the static block creates a ResizeModeCompanion.
 */
package ads.model2;

import common.KeyedValue;

public enum ResizeMode implements KeyedValue {
    None("none"),
    ToFill("to_fill"),
    AspectFill("aspect_fill"),
    AspectFit("aspect_fit");

    public final String key;

    static {
        new ResizeModeCompanion(null);
    }

    ResizeMode(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
