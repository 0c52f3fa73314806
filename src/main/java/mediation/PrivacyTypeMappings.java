/*
 * Table used by switches on PrivacyRegulation: ordinals 1, 3, 4 and 2 map to branches 1, 2, 3 and
 * 4, and ordinal 0 or any other stays 0, the default branch.
 */
package mediation;

import privacy.PrivacyRegulation;

// Maps enum ordinals to switch branch indices.
public abstract class PrivacyTypeMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from the enum's constant count, and any constant not assigned below keeps 0; each
        // assignment has its own try, so a NoSuchFieldError skips just that slot.
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
