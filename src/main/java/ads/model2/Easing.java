/*
 * Four easing curves, each keyed by a snake_case string from getKey; Companion is an
 * EasingCompanion built with a null argument when the enum initializes.
 */
package ads.model2;

import common.KeyedValue;

public enum Easing implements KeyedValue {
    Linear("linear"),
    EaseIn("ease_in"),
    EaseOut("ease_out"),
    EaseInOut("ease_in_out");

    public static final EasingCompanion Companion = new EasingCompanion(null);
    public final String key;

    Easing(String key) {
        this.key = key;
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
