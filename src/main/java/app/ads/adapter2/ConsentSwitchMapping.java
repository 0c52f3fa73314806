/*
 * Each PrivacyRegulation ordinal indexes the table: CCPA gets 1, every other regulation keeps 0,
 * and a missing CCPA constant is tolerated.
 */
package app.ads.adapter2;

import privacy.PrivacyRegulation;

/** Maps privacy regulation values to switch branches. */
public abstract class ConsentSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            mapping[PrivacyRegulation.CCPA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
