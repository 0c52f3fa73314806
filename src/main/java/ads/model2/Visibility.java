/*
 * Two visibility states, appear and disappear, keyed by lower-case strings; StyleBuilder uses this
 * type as its EnumMap key class.
 */
package ads.model2;

import common.KeyedValue;

public enum Visibility implements KeyedValue {
    Appear("appear"),
    Disappear("disappear");

    public static final VisibilityCompanion Companion = new VisibilityCompanion(null);
    public final String key;

    Visibility(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
