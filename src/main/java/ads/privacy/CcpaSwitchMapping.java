/*
 * Builds a lookup table with one slot per PrivacyRegulation constant. Slots 1, 3 and 4 are set to
 * 1, 2 and 3, and every other slot stays 0. Each write sits in its own NoSuchFieldError guard, so
 * one failure does not abort the rest of the class initializer.
 */
package ads.privacy;

import privacy.PrivacyRegulation;

// maps regulation ordinals to switch case numbers
public abstract class CcpaSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
