/*
 * Two transition kinds, fade and slide, keyed by lower-case strings; the static block creates a
 * Transition2Companion.
 */
package ads.model2;

import common.KeyedValue;

public enum Transition2 implements KeyedValue {
    Fade("fade"),
    Slide("slide");

    public final String key;

    static {
        new Transition2Companion(null);
    }

    Transition2(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
