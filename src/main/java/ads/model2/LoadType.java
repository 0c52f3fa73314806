/*
 * Three load strategies keyed by snake_case strings through getKey; the static block creates a
 * ConfigDefaults instance when the enum class initializes.
 */
package ads.model2;

import common.KeyedValue;

public enum LoadType implements KeyedValue {
    FullLoad("full_load"),
    PartialLoad("partial_load"),
    StreamLoad("stream_load");

    public final String key;

    static {
        new ConfigDefaults();
    }

    LoadType(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
