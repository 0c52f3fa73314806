/*
 * Builds a table with one slot per PrivacyRegulation constant, filled once by the static
 * initializer and published for switch lookups.
 */
package app.renlarix;

import privacy.PrivacyRegulation;

public abstract class PrivacyRegulationMapping {
    public static final int[] $EnumSwitchMapping$0;

    // Maps PrivacyRegulation ordinals to switch case labels.
    static {
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            // Fixed slots 1 and 2 get labels 1 and 2, and every other slot stays 0. Each write has
            // its own NoSuchFieldError guard.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
