package app.ads.mediation;

import privacy.PrivacyRegulation;

// Switch lookup table for PrivacyRegulation ordinals.
public abstract class ConsentSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Only indexes 1 and 3 get case numbers. Every other PrivacyRegulation ordinal stays 0.
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
