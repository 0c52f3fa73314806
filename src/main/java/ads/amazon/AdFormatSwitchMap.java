/*
 * Builds a lookup indexed by AdType2 ordinal in which index 0 holds 1 and every other index stays
 * 0.
 */
package ads.amazon;

import ads.mediation.AdType2;

// Maps AdType2 ordinals to switch case labels.
public abstract class AdFormatSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AdType2.values().length];
        try {
            AdType2 banner = AdType2.BANNER;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
