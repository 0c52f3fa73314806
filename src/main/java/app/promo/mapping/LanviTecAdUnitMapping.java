/*
 * Builds a lookup table indexed by LanviTecAdUnit ordinal once, when the class is initialized, so
 * that switch statements over those units can branch on small fixed case numbers. The table is
 * sized to the enum's constant count at run time. Each entry is set in its own try block, so a
 * constant missing at run time raises a NoSuchFieldError that is swallowed: only that slot stays
 * empty and the others still load.
 */
package app.promo.mapping;

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

/**
 * Maps LanviTecAdUnit ordinals to 1–7 for switch statements; a slot left at 0 means an unmapped
 * constant.
 */
public abstract class LanviTecAdUnitMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LanviTecAdUnit.values().length];
        try {
            iArr[LanviTecAdUnit.PROMO_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.DREAM_BUBBLE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.MANUAL_NEWS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.AUTO_NEWS.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.REWARDED.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.HUB.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LanviTecAdUnit.EMBEDDED_PROMOTION.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        // The field is assigned only after all seven entries have been attempted.
        $EnumSwitchMapping$0 = iArr;
    }
}
