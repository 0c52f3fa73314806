/*
 * Fills a table sized to the number of PrivacyRegulation constants at fixed indices: slot 3 gets
 * 1, slot 4 gets 2 and slot 1 gets 3, while slot 0 and any slot past 4 stay 0.
 */
package app.moloco;

import privacy.PrivacyRegulation;

public abstract class PrivacyRegulationOrdinals {
    public static final int[] $EnumSwitchMapping$0;

    // Indices are the constants' ordinals as fixed at compile time.
    static {
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            // Reading CCPA lets a missing field end this block before its write; slot 4 needs at
            // least five constants, or the uncaught ArrayIndexOutOfBoundsException propagates.
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
