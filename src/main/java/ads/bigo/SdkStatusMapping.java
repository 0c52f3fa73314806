/*
 * Maps each PrivacyRegulation to a small case number for switch statements, indexed by ordinal. Slots 3,
 * 4, 1 and 2 hold 1 to 4, and every other slot keeps 0, the default case; for example, ordinal 3
 * gives 1 and ordinal 0 gives 0.
 */
package ads.bigo;

import privacy.PrivacyRegulation;

// Switch table over PrivacyRegulation ordinals
public abstract class SdkStatusMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PrivacyRegulation.values().length];
        // Each store sits in its own try, so a NoSuchFieldError leaves only that slot at 0 while
        // the others are still filled.
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
