/*
 * Builds a table indexed by LanviTecAdUnit ordinal that gives seven units the case numbers 1 to 7
 * for switching on the enum; unlisted units keep 0.
 */
package adunit;

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

public abstract class LanviTecAdUnitMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LanviTecAdUnit.values().length];
        try {
            // Each entry is guarded separately, so a constant missing at run time raises
            // NoSuchFieldError for that entry only, leaving it 0 while the rest are still filled.
            mapping[LanviTecAdUnit.PROMO_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.DREAM_BUBBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.MANUAL_NEWS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.AUTO_NEWS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.REWARDED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.HUB.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LanviTecAdUnit.EMBEDDED_PROMOTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
